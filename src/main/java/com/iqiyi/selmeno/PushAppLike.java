/*
 * Sets up push message routing at app creation. WebRouter gets four handlers and a route listener
 * that sends click pingbacks, then numeric view types are mapped to handlers that open app
 * screens. The route listener acts only on intent-route messages that carry an Intent.
 */
package com.iqiyi.selmeno;

import android.content.Intent;

import com.iqiyi.App;
import com.iqiyi.selmeno.pingback.params.PushPbParam;

public class PushAppLike extends BaseLifecycle {
    public static final String TAG = "lv";

    @Override
    public void onCreate(App app) {
        super.onCreate(app);
        WebRouter.init(app.getApplication());
        WebRouter.getInstance().addHandler(new ClickHandler());
        WebRouter.getInstance().addHandler(new ReceiveHandler());
        WebRouter.getInstance().addHandler(new DisplayHandler());
        WebRouter.getInstance().addHandler(new DismissHandler());
        WebRouter.addListener(new RouteCallback() {
            @Override
            public void onRoute(PushMessage2 message) {
                if (message == null) {
                    return;
                }
                // Messages without an Intent are skipped, since the pingback data comes from its
                // extras.
                if (message.getIntent() == null) {
                    return;
                }
                Intent intent = message.getIntent();
                if (message instanceof IntentRouteTask) {
                    //发送点击
                    PingbackSession.setSession(intent.getStringExtra("pageFrom"), intent.getStringExtra("msgId"));
                    if (PingbackSession.hasSession()) {
                        new PushPbParam(intent).click().send();
                    }
                }
            }
        });
        registerIntentHandlers();
    }

    private void registerIntentHandlers() {
        // View type 1001 is both made current and registered, each with its own
        // ActivityRouteBuilder.
        ViewTypeRegistry.getInstance().setCurrent(1001, new ActivityRouteBuilder(App.get()));
        registerHandler(1001, new ActivityRouteBuilder(App.get()));
        // Each type maps to a handler holding an explicit Intent for its screen; for example, 1002
        // maps to VideoActivity.
        registerHandler(2000, new ActivityRouteHandler(App.get(),
                new Intent(App.get(), FeedDetailActivity.class)));
        registerHandler(1002, new ActivityRouteHandler(App.get(),
                new Intent(App.get(), VideoActivity.class)));
        registerHandler(1003, new ActivityRouteHandler(App.get(),
                new Intent(App.get(), UserZoneActivity.class)));
        registerHandler(1004, new ActivityRouteHandler(App.get(),
                new Intent(App.get(), WebViewActivity2.class)));
    }

    private void registerHandler(int viewType, PushMessage2 intentRouteHandler) {
        ViewTypeRegistry.getInstance().register(viewType, intentRouteHandler);
    }
}

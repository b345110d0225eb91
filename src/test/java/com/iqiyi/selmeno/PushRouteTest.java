/*
 * Each test sets up WebRouter afresh with four handlers, a listener that records every message it
 * routes, view type 1001 as the current page and 1002 registered to VideoActivity. Each test then
 * routes an IntentRouteTask or a PushMessage2 and checks the next activity started on the
 * Robolectric application and what the listener recorded. Clearing the static instance in both
 * setUp and tearDown keeps one test's router and handlers out of the next.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.App;
import com.iqiyi.jinshi.FgPushMessageParser;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The push router as PushAppLike sets it up: click, receive, display and dismiss handlers, and
 * pages registered by view type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRouteTest {
    Application app;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in each test and
     * holds the routed messages in the order the listener got them.
     */
    final List<PushMessage2> routed = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared before init, so that a router left by an earlier test in this JVM is not the one
        // the handlers are added to.
        WebRouter.instance = null;
        WebRouter.init(app);
        WebRouter.getInstance().addHandler(new ClickHandler());
        WebRouter.getInstance().addHandler(new ReceiveHandler());
        WebRouter.getInstance().addHandler(new DisplayHandler());
        WebRouter.getInstance().addHandler(new DismissHandler());
        WebRouter.addListener(new RouteCallback() {
            @Override
            public void onRoute(PushMessage2 message) {
                routed.add(message);
            }
        });
        // The third test shows this page is the fallback: an unregistered view type (5) and a
        // plain https address both open WebViewActivity2.
        ViewTypeRegistry.getInstance().setCurrent(1001, new ActivityRouteHandler(app, new Intent(app, WebViewActivity2.class)));
        ViewTypeRegistry.getInstance().register(1002, new ActivityRouteHandler(app, new Intent(app, VideoActivity.class)));
    }

    @After
    public void tearDown() {
        WebRouter.instance = null;
    }

    /**
     * The intent carries only a data address and no component, so the route alone decides which
     * page opens.
     */
    static Intent withData(String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        return intent;
    }

    @Test
    public void clickedPushMessageOpensThePageOfItsViewTypeWithItsFields() {
        // a message of the server's push channel, as FGPushHandleService parses it
        PushMessage message = new FgPushMessageParser().parse("{\"message\":{\"id\":42,\"title\":\"T\","
                + "\"content\":\"C\",\"exinfo\":\"{\\\"biz_params\\\":{\\\"biz_params\\\":"
                + "\\\"viewType=1002&newsId=5\\\",\\\"biz_statistics\\\":\\\"pageFrom=push\\\"}}\"}}");
        // createUri puts the parsed fields into an address; the started intent later carries msgId
        // 42, newsId 5 and title T, all read back from that address.
        Intent click = new Intent();
        click.setData(message.createUri());
        IntentRouteTask task = new IntentRouteTask(app, click);
        WebRouter.route(task);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("msgId"));
        assertEquals("5", started.getStringExtra("newsId"));
        assertEquals("T", started.getStringExtra("title"));
        // Masking with the flag checks only that NEW_TASK is set, whatever other flags are
        // present; the start comes from the application context, which Android allows only with
        // this flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // the route callbacks (PushAppLike's click pingback) read the fields from the task
        assertSame(task, routed.get(0));
        assertEquals("push", task.getIntent().getStringExtra("pageFrom"));
        assertEquals("42", task.getIntent().getStringExtra("msgId"));
    }

    @Test
    public void dynamicParamsOfAPushMessageEnterItsAddressOnce() {
        PushMessage message = new FgPushMessageParser().parse("{\"message\":{\"id\":43,\"exinfo\":"
                + "\"{\\\"biz_params\\\":{\\\"biz_dynamic_params\\\":\\\"pageFrom=push\\\"}}\"}}");
        // getQueryParameters returns every value of the key, so a list of exactly one "push" shows
        // the dynamic parameter entered the address once and not twice.
        assertEquals(Arrays.asList("push"), message.createUri().getQueryParameters("pageFrom"));
    }

    @Test
    public void pushMessageOfUnknownViewTypeAndLaunchIntentOpenTheCurrentPage() {
        // No handler is registered for view type 5, so this push address falls back to the current
        // page of 1001.
        WebRouter.route(new IntentRouteTask(app, withData(WebRouter.PUSH_MESSAGE_ROUTE + "?msgId=8&viewType=5")));
        assertEquals(WebViewActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        WebRouter.route(new IntentRouteTask(app, withData("https://127.0.0.1/page")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("https://127.0.0.1/page", started.getDataString());
        // Both routes reach the listener, even the one that carried no push message, giving two
        // entries.
        assertEquals(2, routed.size());
    }

    @Test
    public void launchRouterActivityHandsItsIntentToTheRouterAndFinishes() {
        // the app's delegate as attached at the start (App.get() is the router's context)
        new App(app, 0, false, 0, 0, new Intent()) {
        }.onBaseContextAttached(app);
        Intent launch = withData(WebRouter.PUSH_MESSAGE_ROUTE + "?msgId=9&viewType=1002");
        launch.setClass(app, LaunchRouterActivity.class);
        LaunchRouterActivity activity = Robolectric.buildActivity(LaunchRouterActivity.class, launch).create().get();

        // The activity finishes during create, after handing its intent on.
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("msgId"));
    }

    @Test
    public void messageWithoutIntentOpensNothingButReachesTheCallbacks() {
        // A message with no intent: the route starts no activity but still calls the listener with
        // this same object.
        PushMessage2 message = new PushMessage2(null);
        WebRouter.getInstance().route(message);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertSame(message, routed.get(0));
    }
}

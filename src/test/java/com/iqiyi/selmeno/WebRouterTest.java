package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebRouterTest {

    static class Handler implements RouteHandler {
        final String action;
        final List<PushMessage2> handled = new ArrayList<>();
        final List<RouteCallback> callbacks = new ArrayList<>();

        Handler(String action) {
            this.action = action;
        }

        @Override
        public boolean canHandle(PushMessage2 message) {
            return action.equals(message.getIntent().getAction());
        }

        @Override
        public void handle(PushMessage2 message) {
            handled.add(message);
            for (RouteCallback callback : callbacks) {
                callback.onRoute(message);
            }
        }

        @Override
        public void addCallback(RouteCallback callback) {
            callbacks.add(callback);
        }
    }

    @Test
    public void dispatchRunsOnlyFirstMatchingHandlerAndItsListeners() {
        Context context = RuntimeEnvironment.getApplication();
        WebRouter.instance = null; // without the push handlers the app start registered
        WebRouter.init(context);
        Handler click = new Handler("click");
        Handler alsoClick = new Handler("click");
        WebRouter.getInstance().addHandler(click);
        WebRouter.getInstance().addHandler(alsoClick);
        final List<PushMessage2> routed = new ArrayList<>();
        WebRouter.addListener(new RouteCallback() {
            @Override
            public void onRoute(PushMessage2 message) {
                routed.add(message);
            }
        });

        RouteBuilder builder = new RouteBuilder(context, new Intent("click"));
        WebRouter.dispatch(builder);
        WebRouter.dispatch(new RouteBuilder(context, new Intent("unknown")));

        assertEquals(1, click.handled.size());
        assertSame(builder, click.handled.get(0));
        assertEquals(0, alsoClick.handled.size());
        assertEquals(1, routed.size());
    }
}

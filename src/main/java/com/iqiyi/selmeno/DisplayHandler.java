package com.iqiyi.selmeno;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the page that a RouteBuilder names and tells the route callbacks. The other push route
 * handlers (click, receive, dismiss) build on it.
 */
public class DisplayHandler implements RouteHandler {
    final List<RouteCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public boolean canHandle(PushMessage2 message) {
        return message instanceof RouteBuilder && message.getIntent() != null;
    }

    @Override
    public void handle(PushMessage2 message) {
        RouteBuilder builder = (RouteBuilder) message;
        builder.context.startActivity(builder.fillIntent(new Intent()));
        notifyRoute(message);
    }

    @Override
    public void addCallback(RouteCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Opens page (a RouteBuilder from ViewTypeRegistry) with the data and extras of the task's
     * Intent; a page that is no RouteBuilder opens nothing.
     */
    void openPage(IntentRouteTask task, PushMessage2 page) {
        if (!(page instanceof RouteBuilder)) {
            DynamicLog.warn("DisplayHandler", "no page to open for " + task.getIntent());
            return;
        }
        Intent intent = ((RouteBuilder) page).fillIntent(new Intent());
        intent.setData(task.getIntent().getData());
        intent.putExtras(task.getIntent());
        task.context.startActivity(intent);
    }

    void notifyRoute(PushMessage2 message) {
        for (RouteCallback callback : callbacks) {
            callback.onRoute(message);
        }
    }
}

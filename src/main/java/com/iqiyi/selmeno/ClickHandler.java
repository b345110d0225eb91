package com.iqiyi.selmeno;

import android.content.Intent;
import android.net.Uri;

/**
 * A clicked push message: an IntentRouteTask whose data is a PUSH_MESSAGE_ROUTE address. The
 * address's query (the message's fields) becomes string extras of the task's Intent, and the page
 * registered for its viewType opens (the current page when none is registered).
 */
public class ClickHandler extends DisplayHandler {

    @Override
    public boolean canHandle(PushMessage2 message) {
        if (!(message instanceof IntentRouteTask) || message.getIntent() == null) {
            return false;
        }
        Uri data = message.getIntent().getData();
        return data != null && data.toString().startsWith(WebRouter.PUSH_MESSAGE_ROUTE);
    }

    @Override
    public void handle(PushMessage2 message) {
        Intent intent = message.getIntent();
        Uri data = intent.getData();
        for (String key : data.getQueryParameterNames()) {
            String value = data.getQueryParameter(key);
            if (value != null) {
                intent.putExtra(key, value);
            }
        }
        ViewTypeRegistry registry = ViewTypeRegistry.getInstance();
        PushMessage2 page = null;
        try {
            page = registry.getHandler(Integer.parseInt(intent.getStringExtra("viewType")));
        } catch (NumberFormatException e) {
            // no or no numeric viewType: the current page opens
        }
        openPage((IntentRouteTask) message, page != null ? page : registry.getCurrent());
        notifyRoute(message);
    }
}

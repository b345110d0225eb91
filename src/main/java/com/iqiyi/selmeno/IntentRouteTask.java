package com.iqiyi.selmeno;

import android.content.Context;
import android.content.Intent;

/**
 * A route for an Intent that comes from outside the page stack: a clicked push message or the
 * intent that launched the app. ClickHandler and ReceiveHandler open its page.
 */
public class IntentRouteTask extends RouteBuilder {
    public IntentRouteTask(Context context, Intent intent) {
        super(context, intent);
    }
}

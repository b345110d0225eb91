package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the Intent of a route from a template Intent; WebRouter.dispatch routes it.
 */
public class RouteBuilder extends PushMessage2 {
    protected final Context context;

    public RouteBuilder(Context context, Intent intent) {
        super(intent);
        this.context = context;
    }

    /**
     * Copies the template's target and extras into intent; a start from a non-activity context
     * needs a new task.
     */
    public Intent fillIntent(Intent intent) {
        intent.setComponent(this.intent.getComponent());
        intent.putExtras(this.intent);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}

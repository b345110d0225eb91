package com.iqiyi.selmeno;

import android.content.Context;
import android.content.Intent;

/**
 * The page a push message's view type opens: the template Intent names its activity
 * (PushAppLike registers one per view type in ViewTypeRegistry).
 */
public class ActivityRouteHandler extends RouteBuilder {
    public ActivityRouteHandler(Context context, Intent intent) {
        super(context, intent);
    }
}

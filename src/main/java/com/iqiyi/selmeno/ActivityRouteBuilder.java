/*
 * Route builder whose intent opens PageContainerActivity; fillIntent adds FLAG_ACTIVITY_CLEAR_TOP
 * first, then lets RouteBuilder fill in the rest.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.Intent;

public class ActivityRouteBuilder extends RouteBuilder {
    public ActivityRouteBuilder(Context context) {
        super(context,new Intent(context, PageContainerActivity.class));
    }

    @Override
    public Intent fillIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.fillIntent(intent);
        return intent;
    }
}

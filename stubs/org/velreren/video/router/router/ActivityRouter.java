/*
 * Stand-in for the host's router library (org.velreren.video.router; not in the tree, not served):
 * starts the activity of this app whose manifest intent-filter takes the router address as a
 * VIEW of that URI; an address no activity takes starts nothing.
 */
package org.velreren.video.router.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.velreren.video.router.intent.QYIntent;

public class ActivityRouter {
    private static final ActivityRouter INSTANCE = new ActivityRouter();

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    /** Returns whether an activity took the address. */
    public boolean start(Context context, QYIntent qyIntent) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qyIntent.getUrl()));
        intent.setPackage(context.getPackageName());
        intent.putExtras(qyIntent.getExtras());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}

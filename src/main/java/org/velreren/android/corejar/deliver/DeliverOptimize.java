/*
 * Stores and reads one SharedPrefs flag that decides whether DeliverHelper.getUserId uses
 * MessageDelivery's cached user id or queries the passport module.
 */
package org.velreren.android.corejar.deliver;

import android.content.Context;

import com.iqiyi.selmeno.SharedPrefs;
import com.iqiyi.selmeno.QyContext;

public class DeliverOptimize
{
    private static final String DELIVER_OPTIMIZE_ENABLE = "DELIVER_OPTIMIZE_ENABLE";

    private DeliverOptimize()
    {
    }

    /**
     * Defaults to enabled when never set. Needs QyContext.appContext to be set.
     */
    public static boolean isDeliverOptimizeEnable()
    {
        return SharedPrefs.getBoolean(QyContext.appContext, DELIVER_OPTIMIZE_ENABLE, true);
    }

    public static void setDeliverOptimizeEnable(Context context, int enable)
    {
        // Only 1 stores true; 0, 2 or any other value stores false.
        SharedPrefs.putBoolean(context, DELIVER_OPTIMIZE_ENABLE, enable != 1 ? false : true);
    }
}

/*
 * Adds nothing to BasePingbackSender beyond a constructor that passes the context, app key and
 * queue through.
 */
package com.iqiyi.selmeno;

import android.content.Context;

public class ShowPingbackSender extends BasePingbackSender {

    public ShowPingbackSender(Context context, String appKey,PingBackQueue queue) {
        super(context, appKey, queue);
    }
}

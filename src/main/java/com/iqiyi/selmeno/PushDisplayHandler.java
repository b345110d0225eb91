/*
 * Receive handler that shows already parsed messages through the inherited dispatch, with receive
 * pingbacks switched off.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.selmeno.fgpush.msg.PushMessage;

public class PushDisplayHandler extends ParsingReceiveHandler {


    public void handle(Context context, PushMessage message) {
        dispatchMessage(context, message);
    }

    @Override
    void reportReceive(PushMessage message) {

    }
}

/*
 * Base for body parsers: subclasses turn a raw string into a PushMessage and may stamp its receive
 * time.
 */
package com.iqiyi.selmeno;

import com.iqiyi.selmeno.fgpush.msg.PushMessage;

public abstract class MessageParser {
    public abstract PushMessage parse(String msg);


    /**
     * Sets receiveTime to epoch milliseconds; a null message is ignored.
     */
    protected void stampReceiveTime(PushMessage message) {
        if (message != null) {
            message.receiveTime = System.currentTimeMillis();
        }
    }
}

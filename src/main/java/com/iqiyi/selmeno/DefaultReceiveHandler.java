/*
 * Receive handler that parses with FgPushMessageParser, created on the first parse and reused
 * through the inherited parser field.
 */
package com.iqiyi.selmeno;

import com.iqiyi.jinshi.FgPushMessageParser;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;

public class DefaultReceiveHandler extends ReceiveMessageHandler {


    @Override
    public PushMessage parse(String msg) {
        if (parser == null) {
            parser = new FgPushMessageParser();
        }
        return parser.parse(msg);
    }
}

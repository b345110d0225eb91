/*
 * Receive handler that parses JSON bodies with JsonMessageParser, created on the first parse and
 * then reused.
 */
package com.iqiyi.selmeno;

import com.iqiyi.selmeno.fgpush.msg.PushMessage;

public class ParsingReceiveHandler extends ReceiveMessageHandler {

    @Override
    public PushMessage parse(String msg) {
        if (parser == null) {
            parser = new JsonMessageParser();
        }
        return parser.parse(msg);
    }
}

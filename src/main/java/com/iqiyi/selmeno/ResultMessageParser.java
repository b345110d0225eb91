/*
 * Maps a generic update reply's code to a message string the same way as NickResultMessageParser.
 * The one extra case is P00600, which returns the bare code instead of a text.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * ClassName : ResultMessageParser
 */
public class ResultMessageParser extends AbstractParser {
    @Override
    public Object parse(JSONObject json) {
        return parseResultMessage(json);
    }

    public String parseResultMessage(JSONObject json) {
        String message = "服务器异常";
        String code = readString(json, "code");
        switch (code) {
            case "A00000":
                message = "success";
                break;
            case "A00006":
                message = "输入的昵称或个性签名不合法";
                break;
            case "P00600":
                message = "P00600";
                break;
            default:
                message = json.has("msg") ? readString(json, "msg") : message;
                // Any other code uses msg when present, else the default text. P00181 then gains a
                // "P00181#" prefix, even in front of the default text.
                if ("P00181".equals(code))
                    message = "P00181#" + message;
                break;
        }
        return message;
    }
}

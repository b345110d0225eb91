/*
 * Maps a nickname or self-intro update reply to a message string. It gives "success" for A00000
 * and a fixed invalid-input text for A00006. Any other code gets the reply's msg, or the default
 * server-error text when msg is absent.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * ClassName : NickResultMessageParser
 */
public class NickResultMessageParser extends AbstractParser {
    @Override
    public Object parse(JSONObject json) {
        return parseNickResultMessage(json);
    }

    public String parseNickResultMessage(JSONObject json) {
        String message = "服务器异常";
        String code = readString(json, "code");
        switch (code) {
            case "A00000":
                message = "success";
                break;
            case "A00006":
                message = "输入的昵称或个性签名不合法";
                break;
            default:
                message = json.has("msg") ? readString(json, "msg") : message;
                // P00181 keeps its code as a prefix, so msg "abc" becomes "P00181#abc".
                if ("P00181".equals(code))
                    message = "P00181#" + message;
                break;
        }
        return message;
    }
}

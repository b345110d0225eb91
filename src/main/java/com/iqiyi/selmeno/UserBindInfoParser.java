/*
 * Reads a bind-info reply into a UserBindInfo. Code and msg are always copied, while the four guid
 * strings are copied only on a successful reply.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.model.UserBindInfo;

import org.json.JSONObject;

public class UserBindInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject json) {
        return parseUserBindInfo(json);
    }

    public UserBindInfo parseUserBindInfo(JSONObject json) {
        // A null reply yields null; every non-null reply yields an object, even when its code is
        // not A00000.
        if (json == null)
            return null;
        UserBindInfo userInfo = new UserBindInfo();
        JSONObject data = readObject(json, "data");
        String code = readString(json, "code");
        String msg = readString(json, "msg");
        userInfo.mCode = code;
        userInfo.mMsg = msg;
        if ("A00000".equals(code)){
            // A success reply without data still returns code and msg, with the guid fields left
            // unset.
            if (data==null) {
                return userInfo;
            }
            JSONObject guid = readObject(data,"guid");
            if (guid!=null){
                userInfo.privilege_content = readString(guid,"privilege_content");
                userInfo.choose_content = readString(guid,"choose_content");
                userInfo.accept_notice = readString(guid,"accept_notice");
                userInfo.bind_type = readString(guid,"bind_type");
            }
        }
        return userInfo;
    }
}

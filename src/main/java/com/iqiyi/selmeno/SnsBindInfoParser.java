/*
 * Parses the bind-info reply text for one third-party platform. On code A00000, it records an
 * SNSBindInfo in the shared user info's bind map. The map key is the platform number as a string,
 * the same key form that SnsUnbindTask removes.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.SNSBindInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析第三方平台的绑定信息, 并保存到绑定列表<br/>
 */
public class SnsBindInfoParser extends AbstractParser<String> {

    @Override
    public String parse(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    public String parseBindInfo(int sns, String content) {
        if (content == null) {
            return null;
        }
        // code starts as "", so text that is not valid JSON returns "", while null content returns
        // null.
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            code = readString(jsonObject, "code");
            if ("A00000".equals(code)) {
                SNSBindInfo info = new SNSBindInfo();
                JSONObject data = readObject(jsonObject, "data");
                info.setAtoken(readString(data, "access_token"));
                info.setSnstype(sns);
                info.setOuid(readString(data, "ouid"));
                info.setUname(readString(data, "ouname"));

                // The map is created on the first successful bind. put replaces any earlier entry
                // for the same platform: sns 3 always uses key "3".
                if (PassportManager2.getUserInfo().mBindMap == null) {
                    PassportManager2.getUserInfo().mBindMap = new HashMap<>();
                }
                PassportManager2.getUserInfo().mBindMap.put("" + sns, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    public String parseResponse(JSONObject jsonObject) {
        return null;
    }


}

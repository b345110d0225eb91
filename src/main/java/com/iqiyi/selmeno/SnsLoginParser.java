/*
 * Parses a third-party login reply given as raw text. parseLoginResponse returns an object holding
 * only the reply's code and msg. Depending on the code, it writes either a full login response or
 * ticket-related values into the AccountManager singleton.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析第三方平台登录结果<br/>
 */
public class SnsLoginParser extends AbstractParser<UserInfo.LoginResponse> {

    public SnsLoginParser() {
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    public UserInfo.LoginResponse parseResponse(JSONObject jsonObject) {
        return null;
    }

    public UserInfo.LoginResponse parseLoginResponse(String content) {
        // The result is created before the null check, so null content gives an empty result
        // rather than null.
        UserInfo.LoginResponse result = new UserInfo.LoginResponse();
        if (content == null) {
            return result;
        }
        try {
            // The success payload goes into this separate object and into AccountManager. It never
            // goes into the returned result.
            UserInfo.LoginResponse resprance = new UserInfo.LoginResponse();
            JSONObject jsonObject = new JSONObject(content);

            final String code = readString(jsonObject, "code");
            final String msg = readString(jsonObject, "msg");
            result.code = code;
            result.msg = msg;

            // data may be absent. Only the P-code branches check it for null before reading from
            // it.
            JSONObject data = readObject(jsonObject, "data");
            // Codes not listed fall through without touching AccountManager.
            switch (code) {
                case "A00000":
                    // On success, the cookie is nested under cookie_qencry.value, the user fields
                    // sit under userinfo as nickname and phoneno, and the consent fields sit under
                    // guidResult.
                    JSONObject cookieQencry = readObject(data, "cookie_qencry");
                    JSONObject userInfo = readObject(data, "userinfo");
                    JSONObject guid = readObject(data, "guidResult");

                    resprance.setUserId(readString(userInfo, "uid"));
                    resprance.cookie_qencry = readString(cookieQencry, "value");
                    resprance.uname = readString(userInfo, "nickname");
                    resprance.phone = readString(userInfo, "phoneno");

                    // The consent fields are copied only when guidResult exists.
                    if (guid != null) {
                        resprance.privilege_content = readString(guid, "privilege_content");
                        resprance.choose_content = readString(guid, "choose_content");
                        resprance.accept_notice = readString(guid, "accept_notice");
                        resprance.bind_type = readString(guid, "bind_type");
                    }
                    AccountManager.getInstance().setLoginResponse(resprance);
                    break;
                case "P00801":
                    if (data != null) {
                        // The ticket is stored with the true flag, the phone through setSecret and
                        // the area code through setNonce. Each missing field is stored as "".
                        AccountManager.getInstance().setTicket(readString(data, "token", ""), true);
                        AccountManager.getInstance().setSecret(readString(data, "phone", ""));
                        AccountManager.getInstance().setNonce(readString(data, "area_code", ""));
                    }
                    break;
                case "P00803":
                    if (data != null) {
                        // This branch stores the ticket and passes email to setAccountName.
                        AccountManager.getInstance().setTicket(readString(data, "token", ""), true);
                        AccountManager.getInstance().setAccountName(readString(data, "email", ""));
                    }
                    break;
                case "P00807":
                    if (data != null) {
                        AccountManager.getInstance().setSmsCode(readString(data, "token", ""));
                    }
                    break;

                case "P01118":
                    if (data != null) {
                        AccountManager.getInstance().setMobileArea(readString(data, "token", ""));
                    }
                    break;
            }
        } catch (JSONException e) {
            // Text that is not valid JSON fails in the JSONObject constructor before code and msg
            // are set. The returned result then stays empty.
            SdkLogger.log("SNSLoginParser---->", e.getMessage());
        }

        return result;
    }


}

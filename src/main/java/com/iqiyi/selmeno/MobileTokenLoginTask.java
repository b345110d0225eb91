package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;

/**
 * 服务器使用手机号授权码完成登录任务
 */
public class MobileTokenLoginTask extends AbstractParser<String> {
    @Override
    public String parse(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    /**
     * area_code, cellphoneNumber and authCode are appended as given. Only the ticket is
     * URL-encoded. The token parameter is added only when AccountManager holds a ticket, such as
     * one stored from a P00801 or P00803 response.
     */
    public String buildMobileLoginUrl(String mobileArea, String mobileNumber, String authCode) {
        StringBuilder builder = new StringBuilder("https://passport.example/apis/phone/mobile_thirdparty_token_login.action");
        builder.append("?");
        builder.append("requestType=").append(18).append("&");
        builder.append("area_code=").append(mobileArea).append("&");
        builder.append("cellphoneNumber=").append(mobileNumber).append("&");
        builder.append("authCode=").append(authCode).append("&");
        builder.append("serviceId=").append(1).append("&");
        builder.append("new_device_login=").append(1);
        if (AccountManager.getInstance().hasTicket()) {
            builder.append("&");
            builder.append("token=").append(StringUtils5.urlEncode(AccountManager.getInstance().getTicket()));
        }
        return RequestParams.buildSignedUrl(builder.toString());
    }

    /**
     * Returns the raw code string, or null for null input. The parsed response reaches
     * AccountManager only on success, so imgtype is kept only in that case even though it is read
     * before the check.
     */
    public String parseResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo.LoginResponse result = new UserInfo.LoginResponse();
        String code = readString(json, "code");
        JSONObject data = readObject(json, "data");
        result.imgtype = readInt(data, "imgtype");

        if ("A00000".equals(code)) {
            // In this response the cookie sits under cookie_qencry.value and guide data under
            // "guidResult". The name and phone keys are "nickname" and "phoneno", not "uname" and
            // "phone".
            JSONObject cookieQencry = readObject(data, "cookie_qencry");
            JSONObject userInfo = readObject(data, "userinfo");
            JSONObject guid = readObject(data, "guidResult");

            result.setUserId(readString(userInfo, "uid"));
            result.cookie_qencry = readString(cookieQencry, "value");
            result.uname = readString(userInfo, "nickname");
            result.phone = readString(userInfo, "phoneno");

            if (guid != null) {
                result.privilege_content = readString(guid, "privilege_content");
                result.choose_content = readString(guid, "choose_content");
                result.accept_notice = readString(guid, "accept_notice");
                result.bind_type = readString(guid, "bind_type");
            }
            AccountManager.getInstance().setLoginResponse(result);
        }
        return code;
    }


}

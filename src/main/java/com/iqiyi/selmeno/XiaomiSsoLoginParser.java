package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;

/**
 * 使用小米openId和access_token, 通过xm_sso.action完成登录<br/>
 */
public class XiaomiSsoLoginParser extends AbstractParser<UserInfo.LoginResponse> {

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    /**
     * Builds the signed SSO URL. openId and accessToken are URL-encoded so that reserved
     * characters cannot break the query. Every parameter, including the last, is followed by "&"
     * before signing.
     */
    public String buildXiaomiSsoUrl(String openId, String accessToken) {
        StringBuffer s = new StringBuffer("https://passport.example/apis/thirdparty/xm_sso.action?");
        s.append("openid=").append(StringUtils5.urlEncode(openId)).append("&");
        s.append("access_token=").append(StringUtils5.urlEncode(accessToken)).append("&");
        s.append("verifyPhone=").append("1").append("&");
        s.append("is_reg_confirm=1").append("&");
        return RequestParams.buildSignedUrl(s.toString());
    }

    /**
     * On null input, the returned result has code and msg unset. The returned object only ever
     * carries code and msg. Other data is written into AccountManager.
     */
    public UserInfo.LoginResponse parseResponse(JSONObject jsonObject) {
        UserInfo.LoginResponse result = new UserInfo.LoginResponse();
        if (jsonObject == null) {
            return result;
        }

        final String code = readString(jsonObject, "code", null);
        final String msg = readString(jsonObject, "msg", null);
        result.code = code;
        result.msg = msg;

        JSONObject data = readObject(jsonObject, "data");
        // Any code not listed leaves AccountManager untouched. For the listed P codes, fields are
        // copied only when data is present, and a missing field is stored as "".
        switch (code == null ? "" : code) {
            case "A00000":
                String authcookie = readString(data, "authcookie", null);
                // This is a separate object holding only the auth cookie. It is stored in
                // AccountManager, not returned.
                UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
                loginResponse.cookie_qencry = authcookie;
                AccountManager.getInstance().setLoginResponse(loginResponse);
                break;
            case "P00801":
                if (data != null) {
                    AccountManager.getInstance().setTicket(readString(data, "token", ""), true);
                    AccountManager.getInstance().setSecret(readString(data, "phone", ""));
                    AccountManager.getInstance().setNonce(readString(data, "area_code", ""));
                }
                break;
            case "P00803":
                if (data != null) {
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
        return result;
    }


}

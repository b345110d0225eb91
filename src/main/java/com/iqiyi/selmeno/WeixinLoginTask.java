/*
 * Builds signed form parameters for a WeChat authorization-code login and reads the reply.
 * buildWeixinParams fills a sorted map, and getWeixinCallbackUrl gives the endpoint. parse
 * delegates to parseResponse. On success, a LoginResponse that includes VIP data goes into the
 * AccountManager singleton. Other listed codes store ticket-related values there. The returned
 * object carries only code and msg.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 服务器使用微信授权码完成登录过程
 */
public class WeixinLoginTask extends AbstractParser<UserInfo.LoginResponse> {


    public WeixinLoginTask() {
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    public Map<String, String> buildWeixinParams(String code) {
        // A TreeMap keeps the keys in name order for every pass over the map, including the one by
        // putSignedParams.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", "29");
        params.put("isapp", "1");
        params.put("verifyPhone", "1");
        // The authorization code is stored as given.
        params.put("code", code);
        params.put("envinfo", PassportManager2.getSettings().getEnvInfo());
        params.put("union_app", PassportManager2.getSettings().getUnionApp());
        params.put("is_reg_confirm", "1");
        // 签名参数
        RequestParams.putSignedParams(params);
        return params;
    }

    public UserInfo.LoginResponse parseResponse(JSONObject jsonObject) {
        // The result is created first, so a null reply gives an empty result rather than null.
        UserInfo.LoginResponse result = new UserInfo.LoginResponse();
        if (jsonObject == null) {
            return result;
        }
        final String code = readString(jsonObject, "code");
        final String msg = readString(jsonObject, "msg");
        result.code = code;
        result.msg = msg;

        // data may be absent. The P-code branches check it for null before reading from it.
        JSONObject data = readObject(jsonObject, "data");
        // Codes not listed fall through without touching AccountManager.
        switch (code) {
            case "A00000":
                UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
                // In this reply the user fields sit directly in data, and cookie_qencry is a plain
                // string rather than a nested object.
                loginResponse.setUserId(readString(data, "uid"));
                loginResponse.uname = readString(data, "uname");
                loginResponse.cookie_qencry = readString(data, "cookie_qencry");
                loginResponse.loginState = readString(data, "login_state");
                loginResponse.icon = readString(data, "icon");
                loginResponse.accountType = readString(data, "accountType");
                // email is set only when the key exists. When it is missing, email keeps the
                // LoginResponse default rather than whatever readString would return.
                if (data != null && data.has("email")) {
                    loginResponse.email = readString(data, "email");
                }

                // A Vip is always created. When qiyi_vip_info is missing, loginResponse.vip is
                // still assigned an empty Vip.
                UserInfo.Vip vip = new UserInfo.Vip();
                try {
                    JSONObject qiyiVipInfo = readObject(data, "qiyi_vip_info");
                    if (qiyiVipInfo != null) {
                        vip.level = readString(qiyiVipInfo, "level");
                        vip.status = readString(qiyiVipInfo, "status");
                        vip.pay_type = readString(qiyiVipInfo, "pay_type");
                        // name, deadline, surplus, channel and autoRenew fall back to "". The
                        // other fields use the two-argument readString.
                        vip.name = readString(qiyiVipInfo, "name", "");
                        vip.v_type = readString(qiyiVipInfo, "v_type");
                        vip.type = readString(qiyiVipInfo, "type");
                        vip.deadline = readString(qiyiVipInfo, "deadline", "");
                        vip.surplus = readString(qiyiVipInfo, "surplus", "");
                        vip.channel = readString(qiyiVipInfo, "channel", "");
                        vip.autoRenew = readString(qiyiVipInfo, "autoRenew", "");
                    }
                    loginResponse.vip = vip;
                } catch (Exception e) {
                    SdkLogger.logFormatted("IfaceWeixinLoginTask", "parse:%s", e.getMessage());
                }
                AccountManager.getInstance().setLoginResponse(loginResponse);
                break;
            case "P00801":
                if (data != null) {
                    // The ticket is stored with the true flag, the phone through setSecret and the
                    // area code through setNonce. Each missing field becomes "".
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
                    // The token value is stored through setMobileArea.
                    AccountManager.getInstance().setMobileArea(readString(data, "token", ""));
                }
                break;
        }
        return result;
    }


    public String getWeixinCallbackUrl() {
        return "https://passport.example/apis/thirdparty/weixin_callback.action";
    }

}

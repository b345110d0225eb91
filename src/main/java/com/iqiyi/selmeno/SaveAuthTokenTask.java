/*
 * Builds the signed form parameters for saving a third-party account token on the passport server,
 * and reads the server's reply. buildSaveTokenParams fills and signs a sorted map, and
 * getSaveTokenUrl gives the fixed endpoint. parse hands the reply JSON to parseResponse. The reply
 * code decides which state is written into the AccountManager singleton: a login response, or a
 * ticket and related values.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 向服务器保存用户第三方token信息
 */
public class SaveAuthTokenTask extends AbstractParser<UserInfo.LoginResponse> {

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    public Map<String, String> buildSaveTokenParams(int snsType, String openId, String openName, String offlineAccessToken,
                                                    String expire, String unionId) {
        // A TreeMap keeps the keys in name order, so any iteration over the map, including the one
        // by putSignedParams, sees them alphabetically.
        TreeMap<String, String> params = new TreeMap<>();
        // The int platform type becomes a string by concatenation, so 2 becomes "2".
        params.put("source", "" + snsType);
        params.put("ouid", openId);
        params.put("atoken", offlineAccessToken);
        params.put("ouname", openName);
        params.put("expire", expire);
        params.put("verifyPhone", "1");
        params.put("is_reg_confirm", "1");
        params.put("union_app", PassportManager2.getSettings().getUnionApp());
        // The icon entry is added only when unionId is neither null nor empty. Otherwise the key
        // is left out rather than sent empty.
        if (!TextUtils.isEmpty(unionId)) {
            params.put("icon", unionId);
        }
        params.put("envinfo", PassportManager2.getSettings().getEnvInfo());
        // 签名参数
        RequestParams.putSignedParams(params);
        return params;
    }

    /**
     * The returned result carries only code and msg. A successful login is stored in
     * AccountManager as a separate object.
     */
    public UserInfo.LoginResponse parseResponse(JSONObject jsonObject) {
        UserInfo.LoginResponse result = new UserInfo.LoginResponse();
        final String code = readString(jsonObject, "code");
        final String msg = readString(jsonObject, "msg");
        result.code = code;
        result.msg = msg;

        // data may be absent. The P-code branches check it for null before they read from it.
        JSONObject data = readObject(jsonObject, "data");
        // Codes not listed fall through without touching AccountManager.
        switch (code) {
            case "A00000":
                JSONObject userInfo = readObject(data, "userinfo");
                // This reply uses a different layout from the other login parsers. Consent fields
                // sit under "guid", and the cookie is read directly from data's "authcookie"
                // rather than from a nested cookie_qencry.value.
                JSONObject guid = readObject(data, "guid");

                UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
                loginResponse.setUserId(readString(userInfo, "uid"));
                loginResponse.cookie_qencry = readString(data, "authcookie");
                loginResponse.uname = readString(userInfo, "uname");
                loginResponse.phone = readString(userInfo, "phone");

                // The four consent fields are copied only when the guid block exists. Otherwise
                // they keep the LoginResponse defaults.
                if (guid != null) {
                    loginResponse.privilege_content = readString(guid, "privilege_content");
                    loginResponse.choose_content = readString(guid, "choose_content");
                    loginResponse.accept_notice = readString(guid, "accept_notice");
                    loginResponse.bind_type = readString(guid, "bind_type");
                }
                AccountManager.getInstance().setLoginResponse(loginResponse);
                break;
            case "P00801":
                if (data != null) {
                    // The ticket is stored with the true flag. The phone goes to setSecret and the
                    // area code to setNonce. Missing fields become "", so data {"token":"t1"}
                    // stores ticket "t1", secret "" and nonce "".
                    AccountManager.getInstance().setTicket(readString(data, "token", ""), true);
                    AccountManager.getInstance().setSecret(readString(data, "phone", ""));
                    AccountManager.getInstance().setNonce(readString(data, "area_code", ""));
                }
                break;
            case "P00803":
                if (data != null) {
                    // The ticket is stored as in the P00801 branch, but the email goes to
                    // setAccountName and no secret or nonce is written.
                    AccountManager.getInstance().setTicket(readString(data, "token", ""), true);
                    AccountManager.getInstance().setAccountName(readString(data, "email", ""));
                }
                break;
            case "P00807":
                if (data != null) {
                    // The token value is stored through setSmsCode, not as a ticket.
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

    public String getSaveTokenUrl() {
        return "https://passport.example/apis/thirdparty/save_auth_token.action";
    }

}

/*
 * Builds a signed URL for unbinding the platform given at construction. On success, it removes
 * that platform's entry from the shared user info's bind map. The source value links both steps,
 * as a query parameter and as the map key.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * 解除第三方平台账号的绑定关系
 */
public class SnsUnbindTask extends AbstractParser<String> {

    /**
     * This platform number is used as a query value and, in string form, as the bind map key.
     */
    private int source;

    @Override
    public String parse(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    public SnsUnbindTask(int source) {
        this.source = source;
    }

    /**
     * 构造解除绑定的url
     */
    public String buildUnbindUrl() {
        StringBuffer s = new StringBuffer("https://passport.example/apis/sns/unbind.php?isapp=1");
        // The values are appended without URL encoding.
        s.append("&").append("authcookie").append("=").append(LoginUserUtils.getAuthCookie());
        s.append("&").append("source").append("=").append(source);
        s.append("&").append("udid").append("=").append(PassportManager2.getSettings().getDeviceId());
        // The same device id is sent as both udid and openudid.
        s.append("&").append("openudid").append("=").append(PassportManager2.getSettings().getDeviceId());
        s.append("&").append("uniqid").append("=").append(PassportManager2.getSettings().getUniqueId());

        return RequestParams.buildSignedUrl(s.toString());
    }

    public String parseResponse(JSONObject jsonObject) {
        String code = readString(jsonObject, "code");
        if (code.equals("A00000")) {
            // The key is the string form of source, so source 3 removes "3".
            PassportManager2.getUserInfo().mBindMap.remove("" + source);
        }
        return code;
    }

}

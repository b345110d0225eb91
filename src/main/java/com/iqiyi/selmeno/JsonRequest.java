package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * The request behind the bridge's ACTION_GEN_ATOKEN_PHONE (235): an access token with the
 * logged-in user's phone. No file names its endpoint, so the path on the passport host is named
 * after the action. On "A00000" the answer's "data" (access_token, phone) is handed on; any other
 * answer parses to null, which the request reports as a failure.
 */
public class JsonRequest extends AbstractParser<JSONObject> {

    @Override
    public JSONObject parse(JSONObject jsonObject) {
        if (!"A00000".equals(readString(jsonObject, "code"))) {
            return null;
        }
        return readObject(jsonObject, "data");
    }

    /** Carries the auth cookie, signed like the other passport URLs. */
    public String getUrl() {
        String url = "https://passport.example/apis/user/gen_atoken_phone.action?authcookie="
                + StringUtils5.urlEncode(LoginUserUtils.getAuthCookie());
        return RequestParams.buildSignedUrl(url);
    }
}

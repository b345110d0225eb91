/*
 * Builds the Xiaomi open-account URL that trades a client id and access token for an openId, and
 * pulls the openId from the reply. The URL is not signed, and its parameters are appended without
 * encoding.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * 使用token请求小米接口，换取openId
 */
public class XiaomiOpenIdParser extends AbstractParser<String> {
    @Override
    public String parse(JSONObject jsonObject) {
        return parseOpenId(jsonObject);
    }

    public String buildOpenIdUrl(String clientId, String accessToken) {
        StringBuilder builder = new StringBuilder("https://open.account.xiaomi.com/user/openidV2?");
        builder.append("agenttype=").append(21).append("&");
        builder.append("clientId=").append(clientId).append("&");
        builder.append("token=").append(accessToken);
        return builder.toString();
    }

    public String parseOpenId(JSONObject jsonObject) {
        // A missing code reads as -1, so it is treated as a failure like any other non-zero value.
        final long code = readLong(jsonObject, "code", -1);
        if (code != 0L) {
            return null;
        }
        JSONObject data = readObject(jsonObject, "data");
        if (data != null) {
            // This returns null when data has no openId.
            return readString(data, "openId", null);
        }
        return null;
    }

}

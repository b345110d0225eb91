package com.iqiyi.selmeno;

import android.text.TextUtils;

import org.json.JSONObject;

public class FingerPrintParser implements Parser<FingerPrintResult> {

    @Override
    public FingerPrintResult parse(byte[] data, String charsetName) throws Exception {
        JSONObject json = ResponseParser2.parseJsonBytes(data, charsetName);
        return parseJson(json);
    }

    @Override
    public boolean validate(FingerPrintResult fingerPrintResult) {
        return fingerPrintResult != null;
    }

    /**
     * Success needs code "0" and a result object with non-empty dfp, expireAt and ttl. Anything
     * else becomes a FingerPrintValue holding the server message or "Unknown error". Null JSON
     * gives null, which validate rejects.
     */
    private FingerPrintResult parseJson(JSONObject dataJson) {
        Logger.debug("FingerPrint", "parseData data : ", dataJson);

        if (dataJson == null) {
            return null;
        }

        // optString turns a numeric code into text, so a code of 0 also matches "0".
        if (dataJson.has("code") && "0".equals(dataJson.optString("code")) && dataJson.has("result")
                && dataJson.optJSONObject("result") != null) {
            JSONObject data = dataJson.optJSONObject("result");
            String fingerPrint = data.optString("dfp");
            String expireAt = data.optString("expireAt");
            String ttl = data.optString("ttl");
            if (!TextUtils.isEmpty(fingerPrint) && !TextUtils.isEmpty(expireAt) && !TextUtils.isEmpty(ttl)) {
                return new FingerPrintRecord(fingerPrint, expireAt, ttl);
            }
        }
        if (dataJson.has("message")) {
            return new FingerPrintValue(dataJson.optString("message"));
        }
        return new FingerPrintValue("Unknown error");
    }
}

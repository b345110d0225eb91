/*
 * Wraps a typed ResponseCallback<JSONArray>: onSuccess casts the raw payload to a JSONObject, and
 * handleResponse reads its "code", "msg" and "data" fields. Code "A00000" passes the "data" array
 * on. Code "P00181" fails with "P00181#" plus msg, and any other code fails with msg alone. When
 * the wrapped callback is null, every path returns without doing anything.
 */
package com.iqiyi.selmeno;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayCallback implements ResponseCallback {

    private ResponseCallback<JSONArray> callback;

    @Override
    public void onSuccess(Object obj) {
        // A payload of any other type throws ClassCastException here.
        handleResponse((JSONObject) obj);
    }

    public JsonArrayCallback(ResponseCallback<JSONArray> callback) {
        this.callback = callback;
    }

    public void handleResponse(JSONObject resObj) {
        String code = resObj.optString("code");
        String msg = resObj.optString("msg");
        if ("A00000".equals(code)) {
            JSONArray data = resObj.optJSONArray("data");
            if (null == callback) {
                return;
            }
            callback.onSuccess(data);
        } else if ("P00181".equals(code)) {
            if (null == callback) {
                return;
            }
            callback.onFailure("P00181" + "#" + msg);
        } else {
            if (null == callback) {
                return;
            }
            callback.onFailure(msg);
        }
    }

    @Override
    public void onFailure(Object obj) {
        if (null == callback) {
            return;
        }
        callback.onFailure(obj);
    }
}

/*
 * Turns a JSON reply into a Void callback: code A00000 gives onSuccess(null), P00181 gives
 * onFailure with the message prefixed "P00181#", any other code passes the message on, and
 * transport errors are forwarded unchanged; with a null callback every outcome is dropped.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

public class ApiResponseHandler implements ResponseCallback<JSONObject>{
    private ResponseCallback<Void> callback;

    public ApiResponseHandler(ResponseCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        handleResponse(result);
    }

    @Override
    public void onFailure(Object error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    public void handleResponse(JSONObject result){
        // optString returns an empty string for a missing key, so a reply without code reaches the
        // last branch.
        String code = result.optString("code");
        String message = result.optString("msg");
        if ("A00000".equals(code)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if ("P00181".equals(code)) {
           if (callback != null) {
               callback.onFailure("P00181#" + message);
            }
        } else {
           if (callback != null) {
                callback.onFailure(message);
            }
        }
    }
}

package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;

/**
 * The passport's click records (PassportModule 211/212/236, the custom login page's back click):
 * each one is appended to SdkLogger's recent entries, which PassportModule 129/130 and the
 * feedback log read, and is reported to the callback.
 */
public class ClickRecorder {

    private static final ClickRecorder INSTANCE = new ClickRecorder();

    public static ClickRecorder getInstance() {
        return INSTANCE;
    }

    /** The module's callback may be null; the wrapped one can always be called. */
    public static ResultCallback<Object> wrapCallback(final ResultCallback callback) {
        return new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Object error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
    }

    public void record(int click, int value) {
        SdkLogger.getInstance().append("click " + click + ":" + value);
    }

    public void record(Context context, Bundle bundle, ResultCallback<Object> callback) {
        recordBundle(bundle, callback);
    }

    /** Recorded for the signed-in user only when the cookie is that user's; the cookie itself is not logged. */
    public void recordByCookie(String authcookie, Context context, ResultCallback<Object> callback) {
        if (authcookie == null || !authcookie.equals(LoginUserUtils.getAuthCookie())) {
            callback.onFail(null);
            return;
        }
        SdkLogger.getInstance().append("click user " + LoginUserUtils.getUserId2());
        callback.onSuccess(null);
    }

    public void recordBundle(Bundle bundle, ResultCallback<Object> callback) {
        if (bundle == null) {
            callback.onFail(null);
            return;
        }
        StringBuilder text = new StringBuilder("click");
        for (String key : bundle.keySet()) {
            text.append(' ').append(key).append('=').append(bundle.get(key));
        }
        SdkLogger.getInstance().append(text.toString());
        callback.onSuccess(null);
    }
}

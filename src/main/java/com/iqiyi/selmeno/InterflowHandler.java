package com.iqiyi.selmeno;

import android.os.Parcel;
import android.text.TextUtils;

/**
 * InterflowCallback's side of the interflow binder: reads what the authorizing app's
 * InterflowService sends back (see InterflowRequestHandler for the parcels).
 */
public class InterflowHandler {

    private TokenCallback tokenCallback;

    public void setTokenCallback(TokenCallback callback) {
        tokenCallback = callback;
    }

    /** 20: the token for the request callbackId; none, or one for another request, is a failure. */
    public void handleTokenParcel(Parcel data, long callbackId) {
        long id = data.readLong();
        String token = data.readString();
        TokenCallback callback = tokenCallback;
        if (callback == null) {
            return;
        }
        if (id == callbackId && !TextUtils.isEmpty(token)) {
            callback.onSuccess(token);
        } else {
            callback.onFailure();
        }
    }

    /** 24: whether the authorizing app accepted this app as a caller. */
    public void handleResultParcel(Parcel data) {
        SdkLogger.logFormatted("InterflowCallback", "authorized:%s", data.readInt() == 1);
    }
}

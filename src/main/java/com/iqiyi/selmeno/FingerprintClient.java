package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Reads the fingerprint stored on this device, "" while none is stored or it has expired.
 */
public class FingerprintClient {

    private final Context context;

    public FingerprintClient(Context context) {
        this.context = context;
    }

    public String getFingerprint() {
        return FingerPrintManager.getInstance().getFingerPrint(context);
    }
}

/*
 * Uses only the translucent status flag on API 19 and up when RomDetector says so, even where API
 * 23 would allow a transparent color; otherwise it behaves like the base helper.
 */
package com.iqiyi.selmeno;

import android.os.Build;
import android.support.annotation.NonNull;

class TranslucentStatusBarHelper extends BaseStatusBarHelper {
    public TranslucentStatusBarHelper(@NonNull StatusBarHost host) {
        super(host);
    }

    @Override
    public void applyTranslucent() {
        if (RomDetector.isTranslucentFlagOnly()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                super.applyTranslucentKitKat();
            }
        } else {
            super.applyTranslucent();
        }
    }

}

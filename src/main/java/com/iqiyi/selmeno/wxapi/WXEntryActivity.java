/*
 * Reuses another package's WXEntryActivity unchanged under this package; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.iqiyi.selmeno.wxapi;

import android.support.annotation.Keep;

@Keep
public class WXEntryActivity extends com.velreren.video.wxapi.WXEntryActivity {
}

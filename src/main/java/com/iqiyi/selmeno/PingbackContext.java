package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Supplies the common parameters every pingback carries.
 */
public interface PingbackContext {

    String getDeviceId();

    String getUserId();

    Context getAppContext();

    String getModel();

    String getPassportUid();

    String getLoginType();

    String getMkey();

    String getQyidV2();

    String getMacAddress();

    String getAppVersion();

    String getPlatformCode();

    String getLanguage();

    String getGps();
}

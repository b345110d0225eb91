package com.iqiyi.selmeno;

import android.support.v4.util.Pair;

import java.util.Map;

/**
 * Device, signing and platform settings the host gives the passport SDK (PassportConfig); read
 * through PassportManager2.getSettings().
 */
public interface SdkConfig {
    String getDeviceId();
    String getQdsc(String data);
    String getSign(String data);
    String getFingerPrintId();
    String getFingerPrintDeviceId();
    String getPlatformId();
    String getPublicKey();
    String getLanguageCode();
    String getRegion();
    String getPlatformTag();
    String getImei();
    String getMacAddress();
    String getQiyiId();
    String getQyIdV2();
    Pair<String, String> getSwitchPair();
    Map<String, String> getCommonParams();
    String getAppCode();
    String getPlatformCode();
    String getChannelCode();
    /** Latitude and longitude of the device, empty when the host has none. */
    Pair<String, String> getLocation();
    /** Base64 of the device environment JSON, sent as "envinfo". */
    String getEnvInfo();
    /** Sent as "union_app"; the app code. */
    String getUnionApp();
    /** Sent as "uniqid"; the device id. */
    String getUniqueId();
    /** Sent as the login requests' agent type. */
    String getPlatform();
    /** The app's id with the passport (its package); sent as "app_id". */
    String getAppId();
    /** Secret for exchanging auth2 for cookies; empty when the host has none. */
    String getAppSecret();
    /** Key that allows renewing the auth cookie; empty when the host has none. */
    String getAppKey();
}

/*
 * Supplies the device, user, login and locale values that pingback filters read by forwarding each
 * getter to QyContext, PingbackParameters, DeviceIdV2 or PlatformConfig. Getters that need a
 * context pass the result of getAppContext, so they all read the same QyContext.appContext field.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * application pingback context implementation.
 */

public class ApplicationPingbackContext implements PingbackContext {

    @Override
    public String getDeviceId() {
        return QyContext.getSid();
    }

    @Override
    public String getUserId() {
        return QyContext.getQiyiIdWithAppContext();
    }

    @NonNull
    @Override
    public Context getAppContext() {
        return QyContext.appContext;
    }

    @Override
    public String getModel() {
        return PingbackParameters.getDeviceIdentifier();
    }

    @Override
    public String getPassportUid() {
        return PingbackParameters.getUserUid();
    }

    @Override
    public String getLoginType() {
        return PingbackParameters.getLoginState();
    }

    @NonNull
    @Override
    public String getMkey() {
        return PlatformConfig.label;
    }

    @Override
    public String getQyidV2() {
        // This and the later getters call getAppContext rather than reading the field directly, so
        // every context-taking lookup shares one source.
        return DeviceIdV2.getQyIdV2(getAppContext());
    }

    @Override
    public String getMacAddress() {
        return QyContext.getMacAddress(getAppContext());
    }

    @Override
    public String getAppVersion() {
        return QyContext.getClientVersion(getAppContext());
    }

    @Override
    public String getPlatformCode() {
        return PingbackParameters.getPingbackVersion(getAppContext());
    }

    @Override
    public String getLanguage() {
        return PingbackParameters.getAreaCode(getAppContext());
    }

    @Override
    public String getGps() {
        // The text comes from getLocationString, which joins two location entries with a comma.
        return PingbackParameters.getLocationString(getAppContext());
    }
}

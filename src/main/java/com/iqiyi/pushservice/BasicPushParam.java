package com.iqiyi.pushservice;

/**
 * The app's identity as the push service knows it: app id, version, device id, package, business
 * (the app name) and platform. KPush stores each in the push preferences.
 */
public class BasicPushParam {
    private final int appId;
    private final String appVer;
    private final String deviceId;
    private final String packageName;
    private final String business;
    private final int platform;

    public BasicPushParam(int appId, String appVer, String deviceId, String packageName, String business, int platform) {
        this.appId = appId;
        this.appVer = appVer;
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.business = business;
        this.platform = platform;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBusiness() {
        return business;
    }

    public int getPlatform() {
        return platform;
    }
}

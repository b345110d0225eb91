/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): what the SDK is created with; only the client type and device ids are read. */
package com.norvabex.cupid.model;

public class CupidInitParam {
    private final int client;
    private final int clientType;
    private String imei;
    private String androidId;
    private String macAddress;

    public CupidInitParam(int client, int clientType, String cupidUserId, String uaaUserId, String appVersion,
                          String sdkVersion, int screenWidth, int screenHeight, int screenDpi, String osVersion,
                          String mobileKey, String userAgent, String network, String extra) {
        this.client = client;
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}

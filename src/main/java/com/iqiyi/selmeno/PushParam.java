/*
 * Plain holder for the push configuration read by PushContext, PushTaskManager and
 * DeviceTokenUploader. The uploader builds its query and signature from the app, device, user and
 * switch fields and signs with signSecret. PushTaskManager copies the vendor credential pairs into
 * the chosen push type. PushContext passes appId, version, deviceId, appName and platform to
 * KPush.
 */
package com.iqiyi.selmeno;

public class PushParam {
    private String signToken;
    // security
    private String signSecret;
    // xiaomi push config:《id》pushToken；《key》sessionKey
    private String pushToken;
    private String sessionKey;
    // oppo push config:《key》userToken；《secret》deviceCode
    private String userToken;
    private String deviceCode;

    private String appKey;
    /**
     * Sent raw by the uploader but passed through normalizeCode before it reaches KPush.
     */
    private int appId;
    private String version;
    /**
     * Appended to the URL without a default, so a null deviceId appears as the text null.
     */
    private String deviceId;
    private String uid;
    /**
     * Carries a value only alongside a non-empty token; null is sent as an empty value.
     */
    private String quid;
    private String appName;
    private int platform;
    /**
     * Defaults to 0 and is sent as 0; only -1 would be sent as an empty value. This class has no
     * setter for it.
     */
    private int clientId;
    /**
     * regionSwitch and msgSwitch are sent as plain decimal values, -1 included, because the
     * uploader uses String.valueOf rather than intToStringOr.
     */
    private int regionSwitch;
    private int msgSwitch;
    /**
     * Starts at -1, which intToStringOr sends as an empty pp_msg_sw value; this class has no
     * setter for it.
     */
    private int ppMsgSwitch = -1;
    private String osLanguage;

    private boolean initialized = false;
    private boolean pushEnabled = false;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPlatform() {
        return platform;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public int getClientId() {
        return clientId;
    }

    public void setSignSecret(String signSecret) {
        this.signSecret = signSecret;
    }

    public String getOsLanguage() {
        return osLanguage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppId() {
        return appId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getRegionSwitch() {
        return regionSwitch;
    }

    public void setRegionSwitch(int regionSwitch) {
        this.regionSwitch = regionSwitch;
    }

    public int getMsgSwitch() {
        return msgSwitch;
    }

    public void setMsgSwitch(int msgSwitch) {
        this.msgSwitch = msgSwitch;
    }

    public int getPpMsgSwitch() {
        return ppMsgSwitch;
    }

    public String getQuid() {
        return quid;
    }

    public String getSignSecret() {
        return signSecret;
    }

    public String getAppName() {
        return appName;
    }
}

/*
 * Holds one process-wide, in-memory set of device-management values that screens and requests
 * share through getInstance. Each value lasts until a setter overwrites it, and nothing here
 * clears it. MdeviceRequests.setMdevice reads the cookie value to choose its request type.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

public class DeviceManagerState {

    private OnlineDeviceInfo.Device selectedDevice;
    private OnlineDeviceInfo trustDeviceInfo;
    private OnlineDeviceInfo onlineDeviceInfo;
    private OnlineDeviceInfo addTrustCandidates;
    private MdeviceInfo mdeviceInfo;
    private ModifyPwdCall modifyPwdCall;
    /**
     * MdeviceRequests.setMdevice compares this with "1": "1" selects request type 25, and any
     * other value, null included, selects 24.
     */
    private String cookie;
    private String phone;

    private int state = 0;
    /**
     * maxRetries starts at 3 and state at 0 until a setter changes them.
     */
    private int maxRetries = 3;

    private DeviceManagerState() {
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization runs it only once, even across threads.
     */
    static class InstanceHolder {
        private static DeviceManagerState instance = new DeviceManagerState();
    }

    public static DeviceManagerState getInstance() {
        return InstanceHolder.instance;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public MdeviceInfo getMdeviceInfo() {
        return mdeviceInfo;
    }

    public void setMdeviceInfo(MdeviceInfo mdeviceInfo) {
        this.mdeviceInfo = mdeviceInfo;
    }

    public OnlineDeviceInfo getOnlineDeviceInfo() {
        return onlineDeviceInfo;
    }

    public void setOnlineDeviceInfo(OnlineDeviceInfo onlineDeviceInfo) {
        this.onlineDeviceInfo = onlineDeviceInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ModifyPwdCall getModifyPwdCall() {
        // Created lazily with ModifyPwdCall.create(0), so this getter never returns null; after
        // setting null, the next get creates a fresh one.
        if (modifyPwdCall == null) {
            modifyPwdCall = ModifyPwdCall.create(0);
        }
        return modifyPwdCall;
    }

    public void setModifyPwdCall(ModifyPwdCall modifyPwdCall) {
        this.modifyPwdCall = modifyPwdCall;
    }

    public OnlineDeviceInfo getTrustDeviceInfo() {
        return trustDeviceInfo;
    }

    public void setTrustDeviceInfo(OnlineDeviceInfo trustDeviceInfo) {
        this.trustDeviceInfo = trustDeviceInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public OnlineDeviceInfo.Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(OnlineDeviceInfo.Device selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public OnlineDeviceInfo getAddTrustCandidates() {
        return addTrustCandidates;
    }

    public void setAddTrustCandidates(OnlineDeviceInfo addTrustCandidates) {
        this.addTrustCandidates = addTrustCandidates;
    }

}

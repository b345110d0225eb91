package com.iqiyi.passportsdk.mdevice.model;

import java.util.List;

/**
 * The account's online or trusted devices (OnlineDeviceInfoParser, AddTrustDeviceParser): whether
 * login protection is on, the caps on trusted and online devices, the alert text, the caps per
 * device kind and the device list.
 */
public class OnlineDeviceInfo {
    public boolean openProtect;
    public int maxSafeNum;
    public int maxNum;
    public String alertMsg;
    public List<Device> deviceList;
    public NumItem maxNumItem;

    public static class NumItem {
        public int all;
        public int mba;
        public int pad;
        public int pca;
    }

    public static class Device {
        public String deviceId;
        public String agentType;
        public String deviceName;
        public String deviceType;
        public String location;
        public String platform;
        public String isSafe;
        public String isMaster;
        public String picType;
        public int addTime;
        public String isPlaying;
        public int isCurrent;
    }
}

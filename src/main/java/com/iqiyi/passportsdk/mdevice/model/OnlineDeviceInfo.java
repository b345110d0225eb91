package com.iqiyi.passportsdk.mdevice.model;
import java.util.List;
public class OnlineDeviceInfo {
    public boolean openProtect;
    public int maxSafeNum;
    public int maxNum;
    public String alertMsg;
    public NumItem maxNumItem;
    public List<Device> deviceList;
    public static class NumItem { public int all, mba, pad, pca; }
    public static class Device {
        public String deviceId, agentType, deviceName, deviceType, location, platform, isSafe, isMaster, picType, isPlaying;
        public int addTime, isCurrent;
    }
}

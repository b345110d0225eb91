package com.iqiyi.passportsdk.mdevice.model;
public class MdeviceInfo {
    public int deviceState, accountState;
    public boolean hasPhone;
    public String areaCode;
    public Account_in_process accountInProcess;
    public static class Account_in_process { public boolean ret; public int status; }
}

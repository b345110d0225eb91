package com.iqiyi.passportsdk.mdevice.model;

/**
 * The primary-device state of the account (MdeviceInfoParser): device_state, account_state,
 * has_phone, area_code and the account change in process, if any.
 */
public class MdeviceInfo {
    public int deviceState;
    public int accountState;
    public boolean hasPhone;
    public String areaCode;
    public Account_in_process accountInProcess;

    public static class Account_in_process {
        public boolean ret;
        public int status;
    }
}

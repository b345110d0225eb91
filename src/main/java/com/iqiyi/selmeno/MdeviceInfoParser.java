/*
 * Parses a response whose data carries device and account state into an MdeviceInfo. It returns
 * null unless the code is "A00000" and data is an object.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;

import org.json.JSONObject;

public class MdeviceInfoParser extends AbstractParser {

    @Override
    public Object parse(JSONObject jsonObject) {
        return parseMdeviceInfo(jsonObject);
    }

    public MdeviceInfo parseMdeviceInfo(JSONObject jsonObject) {
        String code = readString(jsonObject, "code");
        JSONObject data = readObject(jsonObject, "data");
        if ("A00000".equals(code) && data != null) {
            MdeviceInfo mdeviceInfo = new MdeviceInfo();
            // Explicit defaults of 0 and false are passed for the numeric and boolean fields.
            mdeviceInfo.deviceState = readInt(data, "device_state", 0);
            mdeviceInfo.accountState = readInt(data, "account_state", 0);
            mdeviceInfo.hasPhone = readBoolean(data, "has_phone", false);
            mdeviceInfo.areaCode = readString(data, "area_code");
            JSONObject accountInProcess = readObject(data, "account_in_process");
            // account_in_process is optional; without it, accountInProcess is not assigned here.
            if (accountInProcess != null) {
                MdeviceInfo.Account_in_process account = new MdeviceInfo.Account_in_process();
                account.ret = readBoolean(accountInProcess, "ret", false);
                account.status = readInt(accountInProcess, "status", 0);
                mdeviceInfo.accountInProcess = account;
            }
            return mdeviceInfo;
        } else {
            // Null covers both a non-success code and a missing data object.
            return null;
        }
    }
}

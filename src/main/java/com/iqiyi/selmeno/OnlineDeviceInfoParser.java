/*
 * Parses an online-device response into an OnlineDeviceInfo holding a protection flag, count
 * limits, alert text, an optional max_num_item breakdown and the device list. It returns null
 * unless the code is "A00000" and data is an object. Otherwise the result always carries a
 * non-null deviceList.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDeviceInfoParser extends AbstractParser {

    @Override
    public Object parse(JSONObject jsonObject) {
        return parseOnlineDeviceInfo(jsonObject);
    }

    public OnlineDeviceInfo parseOnlineDeviceInfo(JSONObject jsonObject) {
        String code = readString(jsonObject, "code");
        JSONObject data = readObject(jsonObject, "data");
        if ("A00000".equals(code) && data != null) {
            OnlineDeviceInfo deviceInfo = new OnlineDeviceInfo();
            // Only open_protect gets an explicit default (false); the integer limits use readInt
            // without one.
            deviceInfo.openProtect = readBoolean(data, "open_protect", false);
            deviceInfo.maxSafeNum = readInt(data, "max_safe_num");
            deviceInfo.maxNum = readInt(data, "max_num");
            deviceInfo.alertMsg = readString(data, "alert_msg");
            JSONArray deviceList = readArray(data, "device_list");
            JSONObject maxNumItem = readObject(data, "max_num_item");
            // max_num_item is optional; when it is absent, maxNumItem is not assigned here.
            if (maxNumItem != null) {
                OnlineDeviceInfo.NumItem numItem = new OnlineDeviceInfo.NumItem();
                numItem.all = readInt(maxNumItem, "all");
                numItem.mba = readInt(maxNumItem, "mba");
                numItem.pad = readInt(maxNumItem, "pad");
                numItem.pca = readInt(maxNumItem, "pca");
                deviceInfo.maxNumItem = numItem;
            }
            // The list is created before the array check, so a missing device_list still gives an
            // empty list rather than null.
            deviceInfo.deviceList = new ArrayList<>();
            if (deviceList != null) {
                for (int i = 0; i < deviceList.length(); i++) {
                    JSONObject item = null;
                    try {
                        item = deviceList.getJSONObject(i);
                    } catch (JSONException e) {
                        SdkLogger.log("OnlineDeviceInfoParser--->", e.getMessage());
                    }
                    // A JSON entry that is not an object is logged and skipped; for example, an
                    // array of [object, 5, object] yields two devices.
                    if (item != null) {
                        OnlineDeviceInfo.Device device = new OnlineDeviceInfo.Device();
                        device.deviceId = readString(item, "deviceId");
                        device.agentType = readString(item, "agenttype");
                        device.deviceName = readString(item, "deviceName");
                        device.deviceType = readString(item, "deviceType");
                        device.location = readString(item, "location");
                        device.platform = readString(item, "platform");
                        device.isSafe = readString(item, "isSafe");
                        device.isMaster = readString(item, "isMaster");
                        device.picType = readString(item, "picType");
                        // Unlike AddTrustDeviceParser, entries here carry addTime and isPlaying
                        // but not isCurrent.
                        device.addTime = readInt(item, "addTime");
                        device.isPlaying = readString(item, "isPlaying");
                        deviceInfo.deviceList.add(device);
                    }
                }
            }
            return deviceInfo;
        } else {
            // Both a non-success code and a missing data object return null.
            return null;
        }
    }
}

/*
 * Builds an OnlineDeviceInfo holding only a device list, from a response whose data field is an
 * array. It returns null unless the code is "A00000" and that array is present.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTrustDeviceParser extends AbstractParser {

    @Override
    public Object parse(JSONObject jsonObject) {
        return parseDeviceInfo(jsonObject);
    }

    public OnlineDeviceInfo parseDeviceInfo(JSONObject jsonObject) {
        String code = readString(jsonObject, "code");
        JSONArray data = readArray(jsonObject, "data");
        if ("A00000".equals(code) && data != null) {
            OnlineDeviceInfo deviceInfo = new OnlineDeviceInfo();
            deviceInfo.deviceList = new ArrayList<>();
            // An empty array yields an empty list, not null.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = null;
                try {
                    item = data.getJSONObject(i);
                } catch (JSONException e) {
                    SdkLogger.logFormatted("AddTrustDeviceParser", "getJSONObject:%s", e.getMessage());
                }
                // Entries that are not JSON objects are logged and skipped, so the list can be
                // shorter than the array.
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
                    // isCurrent is the only field read as an int; the rest, isSafe and isMaster
                    // included, stay strings.
                    device.isCurrent = readInt(item, "isCurrent");
                    deviceInfo.deviceList.add(device);
                }
            }
            return deviceInfo;
        } else {
            // A missing array and a non-success code both give null, so callers cannot tell them
            // apart.
            return null;
        }
    }
}

/*
 * Typed getters and setters for the push module's persisted settings, each mapped to a fixed key
 * in the ImPushSharePreference file through PreferenceUtils. Each method first checks for a null
 * context, logging under the QiyiPrefUtils tag and returning a default ("", null or true) without
 * touching storage. Most setters also reject empty or out-of-range values, so such an argument
 * leaves the stored one unchanged. Most methods are synchronized on the class, but setPushType,
 * getPushType and the notification pair are not, so they can interleave with the others.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushPrefUtils {
    public synchronized static String getImToken(Context context) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "getImToken error context = null");
            return "";
        }

        // Reads the IM_Push_DeviceId key; a missing key yields the empty string.
        return PreferenceUtils.getString2(context, "IM_Push_DeviceId", "");
    }

    public synchronized static void setImToken(Context context, String deviceId) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "setImToken error context = null");
            return;
        }

        // An empty id returns early, so the stored token survives.
        if (TextUtils.isEmpty(deviceId)) {
            ImLog.logTagged("QiyiPrefUtils", "setImToken error deviceId = null");
            return;
        }

        PreferenceUtils.putString2(context, "IM_Push_DeviceId", deviceId);
    }

    public synchronized static void setAppId(Context context, int appId) {
        // Zero is accepted here, while setPlatform refuses it.
        if (context == null || appId < 0) {
            ImLog.logTagged("QiyiPrefUtils", "setAppId error context = null appId = " + appId);
            return;
        }

        PreferenceUtils.putInt2(context, "appId", appId);
    }

    public synchronized static void setAppVer(Context context, String appVer) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "setAppVer error context = null");
            return;
        }

        if (TextUtils.isEmpty(appVer)) {
            ImLog.logTagged("QiyiPrefUtils", "setAppVer error appVer = null");
            return;
        }

        PreferenceUtils.putString2(context, "appVer", appVer);
    }

    public synchronized static void setAppDeviceId(Context context, String deviceId) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "setAppDeviceId error context = null");
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            ImLog.logTagged("QiyiPrefUtils", "setAppDeviceId error deviceId = null");
            return;
        }

        // Stored under the qyvid key, apart from the IM_Push_DeviceId key that holds the token.
        PreferenceUtils.putString2(context, "qyvid", deviceId);
    }

    public synchronized static String getSaveMessageId(Context context) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "getSaveMessageId error context = null");
            return "";
        }

        // Holds the separator-joined id list that MessageFilterManager reads and rewrites.
        return PreferenceUtils.getString2(context, "save_message_id", "");
    }

    public synchronized static void setSaveMessageId(Context context, String saveMessageId) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "setSaveMessageId error context = null");
            return;
        }

        // Unlike the other string setters, empty input is stored and clears the list; null becomes
        // empty through nullToEmpty.
        PreferenceUtils.putString2(context, "save_message_id", StringUtils4.nullToEmpty(saveMessageId));
    }

    public synchronized static void setAllowPushService(Context context, boolean isAllow) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "setAllowPushService error context = null");
            return;
        }
        PreferenceUtils.putBoolean2(context, "allow_qiyi_push", isAllow);
    }

    public synchronized static void setPlatform(Context context, int platform) {
        // Only positive platform values are stored.
        if (context == null || platform <= 0) {
            ImLog.logTagged("QiyiPrefUtils", "setPlatform error context = null platform = " + platform);
            return;
        }

        PreferenceUtils.putInt2(context, "platform", platform);
    }

    public static void setPushType(Context context, List<PushType> pushTypes) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "setPushType error context = null");
            return;
        }

        // A null or empty list leaves the stored value as it was rather than clearing it.
        if (pushTypes == null || pushTypes.size() == 0) {
            return;
        }

        // Each type is stored as its toString text; getPushType parses each element back with new
        // JSONObject, so the pair round-trips only when toString yields JSON object text.
        JSONArray array = new JSONArray();
        for (PushType type : pushTypes) {
            array.put(type.toString());
        }

        PreferenceUtils.putString2(context, "push_type", array.toString());
    }

    public static List<PushType> getPushType(Context context) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "getPushType error context = null");
            return null;
        }

        String pushTypeArrayString = PreferenceUtils.getString2(context, "push_type", "");
        // Nothing stored gives null, not an empty list.
        if (TextUtils.isEmpty(pushTypeArrayString)) {
            return null;
        }

        List<PushType> types = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(pushTypeArrayString);
            for (int i = 0; i < array.length(); i++) {
                types.add(PushType.valueOfJson(new JSONObject(array.getString(i))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return types;
    }

    public static void setNotificationEnable(Context context, boolean isAllow) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "setNotificationEnable error context = null");
            return;
        }

        PreferenceUtils.putBoolean2(context, "notification_enable", isAllow);
    }

    public static boolean getNotificationEnable(Context context) {
        if (context == null) {
            ImLog.logTagged("QiyiPrefUtils", "getPlatform error context = null");
            // Without a context, notifications count as enabled, the same as the stored default.
            return true;
        }

        return PreferenceUtils.getBoolean2(context, "notification_enable", true);
    }

    public synchronized static void setBusiness(Context context, String business) {
        // An empty business is refused; otherwise it is stored under kepler_im_business.
        if (context == null || TextUtils.isEmpty(business)) {
            ImLog.logTagged("QiyiPrefUtils", "setBusiness error context = null business = " + business);
            return;
        }

        PreferenceUtils.putString2(context, "kepler_im_business", business);
    }
}

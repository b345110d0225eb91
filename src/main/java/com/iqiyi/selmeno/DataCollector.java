/*
 * Gathers device and app attributes into a string map under short keys and turns that map into a
 * JSON string. collect fills the shared params map by calling each private getter, and toJson
 * reads the same map, so collect must run first or toJson yields "{}". Most getters turn a failure
 * into a fallback value: "", -1 for the version code, or the exception message for core props and
 * the build fingerprint. The device id is read from FingerPrintStore, and when none is stored a
 * random UUID is generated and stored so later calls return the same id.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCollector {
    private Context context;

    public DataCollector(Context context) {
        super();
        this.context = context;
    }

    /**
     * Filled by collect and read by toJson; HashMap.put replaces values, so a second collect on
     * one instance overwrites each key rather than adding entries.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Returns the same map instance it fills, not a copy, so a caller that changes it also changes
     * what toJson later serializes.
     */
    public Map collect() {
        params.put("qf", getVersion());
        params.put("fu", getPackageName());
        params.put("go", getChannelName());
        // The version code is stored as text, so a failed lookup shows up as the string "-1".
        params.put("aa", String.valueOf(getVersionCode(context)));
        params.put("ab", getCoreProps());
        params.put("bb", getBuildFingerprint());
        params.put("kl", getDeviceId());
        params.put("bg", getDeviceModel());
        params.put("ol", getSessionId());
        params.put("ak", getAuthKey());

        return getParams();
    }

    private String getAuthKey() {
        String t = (String) PassportManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(102));

        // A null or empty passport value is normalized to "" so this key never holds null.
        return TextUtils.isEmpty(t) ? "" : t;
    }

    private String getSessionId() {
        String t = (String) PassportManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(103));
        return TextUtils.isEmpty(t) ? "" : t;
    }

    /**
     * Returns -1 when there is no context or when the lookup throws.
     */
    private int getVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            // Looks up this app's own package; a missing package throws, is caught below and gives
            // -1.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
            Logger.log("DataCollector---->", e);
        }
        return -1;
    }

    private String getCoreProps() {
        String coreProps = "";
        try {

            coreProps = CoreProps.getCoreProps(context);
            Logger.log("DataCollector---->", "coreProps is : ", coreProps);
        } catch (Throwable e) {
            // Any Throwable, errors included, replaces the value with the exception message, which
            // may be null.
            coreProps = e.getMessage();
            Logger.log("DataCollector---->", "get coreProps exception : ", e);
        }
        return coreProps;
    }

    private String getBuildFingerprint() {
        String mStBuildFingerprint = "";
        try {
            mStBuildFingerprint = Build.FINGERPRINT;
        } catch (Exception e) {
            Logger.log("DataCollector---->", e);
            mStBuildFingerprint = e.getMessage();
        }

        return mStBuildFingerprint;
    }

    private String getPackageName() {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    private String getChannelName() {
        return AppInfoUtils.getChannelName(context);
    }

    public String toJson() {
        if (params == null) {
            return "";
        }


        JSONObject messageJson = new JSONObject();

        // One JSONException aborts the whole serialization: the error goes to saveErrorLog and ""
        // is returned instead of a partial object.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                messageJson.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                FingerPrintUtils.saveErrorLog(context, null, 5, "collect devInfo exception: " + e.getMessage());
                return "";
            }
        }

        return messageJson.toString();
    }

    private String getDeviceId() {
        FingerPrintStore storage = new FingerPrintStore(context);
        // Reuses the id stored under DFP_DEV__MSG_ID; only when none is stored is a UUID created
        // and stored, so repeated calls give the same id while the store keeps it.
        String devId = storage.getStoredValue("DFP_DEV__MSG_ID");
        if (devId != null) {
            return devId;
        }
        devId = UUID.randomUUID().toString();
        storage.putStoredValue("DFP_DEV__MSG_ID", devId);
        return devId;
    }

    private Map getParams() {
        return params;
    }

    /**
     * Returns the device id (QyContext.getDeviceId), or "" if it throws.
     */
    private String getDeviceModel() {
        String device_id = "";
        try {
            device_id = QyContext.getDeviceId(context);
        } catch (Exception e) {
            Logger.log("DataCollector---->", e);
        }
        return device_id;
    }

    /**
     * Matches the "6.0" literal that FingerPrintManager and FingerPrintRequester put into the
     * signed payload.
     */
    private String getVersion() {
        return "6.0";
    }
}

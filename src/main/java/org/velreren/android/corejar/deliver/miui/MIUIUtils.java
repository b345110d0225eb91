/*
 * Detects MIUI by looking up three build properties and treating the device as MIUI only when all
 * three are non-empty. The answer is cached after the first isMIUI call.
 */
package org.velreren.android.corejar.deliver.miui;

import android.text.TextUtils;

import com.iqiyi.selmeno.StringUtils4;

import java.io.IOException;

/**
 * Used to detect miui
 */
public final class MIUIUtils {
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_VERSION = "ro.build.version.incremental";

    public static String getKeyMiuiVersion() {
        String version = "";
        try {
            // Any exception leaves version as "". The result is passed through nullToEmpty either way.
            version = BuildProperties.newInstance().getProperty(KEY_MIUI_VERSION, "");
        } catch (Exception e) {

        }
        return StringUtils4.nullToEmpty(version);
    }

    public static String getKeyMiuiVersionCode() {
        try {
            // Each getter builds a new BuildProperties, so it reads build.prop again, and a
            // missing key gives "".
            return BuildProperties.newInstance().getProperty(KEY_MIUI_VERSION_CODE, "");
        } catch (IOException e) {
            return "";
        }
    }

    public static String getKeyMiuiVersionName() {
        try {
            return BuildProperties.newInstance().getProperty(KEY_MIUI_VERSION_NAME, "");
        } catch (IOException e) {
            return "";
        }
    }
    // 缓存
    private static Boolean isMIUI = null;

    public static synchronized boolean isMIUI() {
        // The method is synchronized, so the cache is filled once and later calls return it
        // without reading any file.
        if (isMIUI != null) {
            return isMIUI;
        }
        try {
            String miuiVersionCode = getKeyMiuiVersionCode();
            String miuiVersionName = getKeyMiuiVersionName();
            String miuiVersion = getKeyMiuiVersion();
            // Example: a device with a version code and a version name but an empty incremental
            // value is reported as not MIUI.
            if (TextUtils.isEmpty(miuiVersionCode) || TextUtils.isEmpty(miuiVersionName) || TextUtils.isEmpty(miuiVersion)) {
                isMIUI = false;
            } else {
                isMIUI = true;
            }
        } catch (Exception e) {
            // Any exception is treated as not MIUI, and that answer is cached too.
            isMIUI = false;
        }
        return isMIUI;
    }
}

/*
 * Holds static logging settings and caches the app's version name, which is read once from the
 * package manager and reused on later calls.
 */
package com.iqiyi.qiyipingback.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class FileLog {
    public static Boolean enabled = true;

    private static Boolean fileEnabled = true;

    private static char logLevel = 'v';

    private static String logDir = "/sdcard/PingbackLog/";

    private static final String TAG = "FileLog";

    private static int fileIndex = 0;

    private static String currentFile = null;

    private static Map<String, String> cache = new HashMap<String, String>();

    private static Object lock = new Object();

    private static String versionName = null;

    private static SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The first successful lookup fills versionName. If the package is not found, the name is
     * cached as "" and never looked up again. Any other exception, such as one from a null
     * context, leaves it null, so this call returns null and the next call retries.
     */
    @Keep
    public static String getVersionName(Context context) {
        if (versionName == null) {
            try {
                context = context.getApplicationContext();
                String name;
                try {
                    name = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0)
                            .versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    name = "";
                }
                versionName = name;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

}

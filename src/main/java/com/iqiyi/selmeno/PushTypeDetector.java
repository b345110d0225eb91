/*
 * Chooses a push type code string for the device by probing system properties in a fixed order.
 * getPushType asks getEmuiVersion(Context) first, then OtherPushChecker.isSupported, then
 * isMiuiPushSupported, returning "5", "6" or "4". Both property probes store their boolean in the
 * shared preferences under a KEY_SHOW_USE_* key, but only a stored true skips the probe; a stored
 * false is probed again on every call. The probes read build.prop, run getprop, or call
 * android.os.SystemProperties through reflection, and catch their errors instead of throwing.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检测选用哪种推送
 */
public class PushTypeDetector {

    private static String cachedVersionCode;
    private static String cachedVersionName;
    private static String cachedSuffix = "";

    /**
     * get the vaild push type, if it's not supported, return default("4")
     * @param context
     * @return
     */
    public static String getPushType(Context context) {
        // Order decides ties: a device that passes this check gets "5" even if a later check would
        // also pass.
        if (getEmuiVersion(context)){
            return "5";
        } else if(isOtherPushSupported(context)) {
            return "6";
        } else if(isMiuiPushSupported(context)) {
            // This branch and the fallback both return "4"; the call still runs and stores its
            // result in preferences.
            return "4";
        }else {
            return "4";
        }
    }

    /**
     * get the vaild push type, if it's not supported, return default("4")
     *
     * @param context
     * @return
     */
    public static String getPushTypeOrDefault(Context context) {
        return getPushType(context);
    }

    /**
     * 判断手机是否支持其他推送
     * @return
     */
    public static boolean isOtherPushSupported(Context context) {
        return OtherPushChecker.isSupported(context);
    }

    /**
     * 判断是否为MIUI手机，结果会缓存到SharedPreferences
     * @return
     */
    public static boolean isMiuiPushSupported(Context context) {

        Properties prop = new Properties();
        boolean useMiuiPush = false;
        // contains() separates a key that was never written from a stored false; only a stored
        // true returns early, and a stored false falls through to a fresh probe.
        if (PushPreferences.getSharedPrefs(context).contains("KEY_SHOW_USE_MIUI_PUSH")) {
            useMiuiPush = PushPreferences.getBoolean3(context, "KEY_SHOW_USE_MIUI_PUSH", false);
            if (useMiuiPush) {
                return useMiuiPush;
            }
        }

        FileInputStream fis = null;
        try {
            try {
                // Environment.getRootDirectory() is the system partition root, so this reads
                // build.prop from there.
                fis = new FileInputStream(new File(Environment.getRootDirectory(),
                        "build.prop"));
                prop.load(fis);

                // The presence of any one of the three keys is enough; their values are not
                // examined.
                if (prop.getProperty("ro.miui.ui.version.code", null) != null ||
                        prop.getProperty("ro.miui.ui.version.name", null) != null ||
                        prop.getProperty("ro.miui.internal.storage", null) != null) {
                    useMiuiPush = true;
                } else {
                    useMiuiPush = false;
                }
                PushPreferences.putBoolean3(context, "KEY_SHOW_USE_MIUI_PUSH", useMiuiPush);
            } catch (IOException e) {

                // 获取小米的版本号
                String line = null;
                // Reached only when build.prop cannot be opened or loaded: runs getprop and treats
                // a non-empty first line of output as a present version code.
                java.lang.Process p = null;
                BufferedReader input = null;
                try {
                    p = Runtime.getRuntime().exec(
                            "getprop ro.miui.ui.version.code");
                    input = new BufferedReader(
                            new InputStreamReader(p.getInputStream()));
                    line = input.readLine();

                    // getprop prints an empty line for an unset property, so empty output counts
                    // as not supported.
                    if (line != null && line.length() > 0) {
                        Log.i("PushSdkUtils", "miui.ui.version.code:" + line);
                        useMiuiPush = true;
                    } else {
                        Log.e("PushSdkUtils", "miui.ui.version.code is null");
                        useMiuiPush = false;
                    }

                    // The result is stored only when the command ran; if it throws, useMiuiPush
                    // stays false and nothing is written.
                    PushPreferences.putBoolean3(context, "KEY_SHOW_USE_MIUI_PUSH", useMiuiPush);
                } catch (Exception ex) {
                    Log.e("PushSdkUtils", "error occurs!");
                    ex.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                    // The child process is destroyed whether or not its output was read.
                    if (p != null) {
                        p.destroy();
                    }
                }
            }
        } catch (Throwable t) {
            // 其他异常忽略，返回当前结果
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any failure path that skips an assignment leaves this false.
        return useMiuiPush;
    }

    /**
     * 判断是否使用华为推送：EMUI版本不低于4.1时返回true，结果会缓存到SharedPreferences
     */
    public static boolean getEmuiVersion(Context context) {

        boolean useHwPush = false;
        // Same cache rule as isMiuiPushSupported: only a stored true returns early.
        if (PushPreferences.getSharedPrefs(context).contains("KEY_SHOW_USE_HUAWEI_PUSH")) {
            useHwPush = PushPreferences.getBoolean3(context, "KEY_SHOW_USE_HUAWEI_PUSH", false);
            if (useHwPush) {
                return useHwPush;
            }
        }

        // getEmuiVersion() returns -1 on any failure, which fails this test. Example: a property
        // of "EmotionUI_4.1" parses to 4.1f and passes, while "EmotionUI_4.0" parses to 4.0f and
        // fails.
        if (getEmuiVersion() >= 4.1f) {
            useHwPush = true;
            // Both branches write the key, so after this call contains() is true for it.
            PushPreferences.putBoolean3(context, "KEY_SHOW_USE_HUAWEI_PUSH", useHwPush);
        } else {
            useHwPush = false;
            PushPreferences.putBoolean3(context, "KEY_SHOW_USE_HUAWEI_PUSH", useHwPush);
        }
        return useHwPush;
    }

    /**
     * 通过系统属性获取EMUI版本号
     * @return EMUI版本号，获取失败返回-1
     */
    public static float getEmuiVersion() {
        // Stays -1 when the property cannot be read or is empty.
        float emuiVersion = -1;
        final String version = "ro.build.version.emui";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            // SystemProperties is reached through reflection; get(String) returns the property
            // value as a String.
            Method getMethod = classType.getDeclaredMethod("get", new Class<?>[]{String.class});
            // get is static, so the receiver passed to invoke is ignored.
            String emuiContent = (String) getMethod.invoke(classType, new Object[]{version});
            Log.d("PushSdkUtils", "get EMUI version is:" + emuiContent);
            if (!TextUtils.isEmpty(emuiContent)) {
                // A provisional 0 for a value naming the UI but with no number; parsed digits
                // below overwrite it.
                if (emuiContent.contains("EmotionUI")) {
                    emuiVersion = 0f;
                }
                // Removes every character that is not a digit or a dot. Example: "EmotionUI_4.1.2"
                // becomes "4.1.2".
                String regEx="[^.\\d]";
                Pattern  p   =   Pattern.compile(regEx);
                Matcher  m   =   p.matcher(emuiContent);
                emuiContent   =   m.replaceAll("");
                if (emuiContent != null && emuiContent.length() > 0) {
                    // split drops trailing empty strings, so a value of only dots yields an empty
                    // array and emuiVersion keeps its earlier value.
                    String[] emuiVersions = emuiContent.split("\\.");
                    if (emuiVersions != null && emuiVersions.length > 0) {
                        if (emuiVersions.length == 1) {
                            emuiVersion = Float.parseFloat(emuiVersions[0]);
                        } else {
                            // Only the first two parts are kept: "4.1.2" splits into "4", "1", "2"
                            // and parses as 4.1f.
                            emuiVersion = Float.parseFloat(emuiVersions[0] + "." + emuiVersions[1]);
                        }
                    }
                }
            } else {
                emuiVersion = -1;
            }
        } catch (ClassNotFoundException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NullPointerException");
        } catch (NumberFormatException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NumberFormatException");
        } catch (Exception e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong");
        }
        return emuiVersion;
    }
}

/*
 * A static helper collection for Android apps: process name lookup, device, ROM and network
 * identification, string, URL and number helpers, Intent extra readers that catch exceptions, a
 * screen capture, and HTML link styling. ROM checks and version getters share getSystemProperty,
 * which reads android.os.SystemProperties through reflection and falls back to a default on any
 * error. dipToPx, getPlatformCode and UrlClickSpan depend on PassportManager2, whose app context
 * supplies the density and package name. Public static fields instance and webLauncher are shared
 * mutable state set from outside.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenshotUtil {
    public static LoginDialogShower instance;
    /** Opens a web page for the passport screens; PassportClient sets it when passport starts. */
    public static WebLauncher webLauncher;

    public interface WebLauncher {
        void openWeb(Activity activity, String url, Bundle extras);
    }
    /**
     * Each '|' becomes '.', and isTvPackage compares the whole package name to the result with
     * equals, so only an exact match counts.
     */
    public static final String packagePrefix = "tv|pps|mobile".replace('|', '.');

    public static boolean isMainProcess(Context context) {
        // A failed lookup returns null or empty, and that case is treated as the main process.
        String procName = getProcessName(context);
        return TextUtils.isEmpty(procName) || context.getPackageName().equals(procName);
    }

    private static String getProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();

        try {
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager am = (ActivityManager)context.getSystemService("activity");
            // If the list is null the iterator call throws, the exception is swallowed, and the
            // /proc fallback below runs.
            List runningApps = am.getRunningAppProcesses();
            Iterator iterator = runningApps.iterator();

            while(iterator.hasNext()) {
                RunningAppProcessInfo procInfo = (RunningAppProcessInfo)iterator.next();
                if(procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
        }

        BufferedReader cmdlineReader = null;
        FileReader fileReader = null;
        String appName = null;

        try {
            // Fallback: the kernel exposes the process command line at /proc/<pid>/cmdline, whose
            // first entry is the process name.
            fileReader = new FileReader(String.format("/proc/%d/cmdline", new Object[]{Integer.valueOf(android.os.Process.myPid())}));
            cmdlineReader = new BufferedReader(fileReader);
            // cmdline entries are NUL-separated and trim() strips every character at or below
            // U+0020, including NUL, so padding is removed; an empty file makes readLine return
            // null, the NPE is caught, and appName stays null.
            appName = cmdlineReader.readLine().trim();
        } catch (Exception e) {
        } finally {
            if(cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                }
            }
            if(fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                }
            }
        }
        return appName;
    }

    public static String getVersionName(Context context) {
        // Returns "" when the package info cannot be read.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            SdkLogger.logFormatted("PsdkUtils", "getVersionName:%s", e.getMessage());
        }
        return version;
    }

    public static String getDeviceName() {
        String name = null;
        try {
            // getDefaultAdapter() may return null on devices without Bluetooth; the resulting
            // exception is caught and name stays null.
            name = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            SdkLogger.logFormatted("PsdkUtils", "getDeviceName:%s", e.getMessage());
        }
        // isBlank also treats the literal text "null" as blank, so that name falls back to the
        // URL-encoded model.
        if (isBlank(name)) {
            name = getModelEncoded();
        }
        return name;
    }

    public static String getModelEncoded() {
        return urlEncode(Build.MODEL);
    }

    public static String computeMd5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(str.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (int i = 0, size = bytes.length; i < size; i++) {
                // Bytes below 0x10 give a single hex digit and get a leading zero, e.g. 0x0A
                // becomes "0a", so the result is always 32 characters.
                if (Integer.toHexString(bytes[i] & 0xFF).length() == 1) {
                    hex.append("0");
                    hex.append(Integer.toHexString(bytes[i] & 0xFF));
                } else {
                    hex.append(Integer.toHexString(bytes[i] & 0xFF));
                }
            }
            return hex.toString();
        } catch (Exception e) {
            SdkLogger.logFormatted("PsdkUtils", "md5:%s", e.getMessage());
        }
        // On any exception, including a null input, the input is returned unhashed.
        return str;
    }

    public static String appendParam(String url, String param) {
        if (url.contains("?")) {
            // Examples with param "x=1": "a?" gives "a?x=1", "a?b=2" gives "a?b=2&x=1", and "a"
            // gives "a?x=1".
            if (url.endsWith("?") || url.endsWith("&")) {
                return url + param;
            }
            return url + "&" + param;
        } else {
            return url + "?" + param;
        }
    }

    public static boolean isBlank(String str) {
        // The comparison with "null" ignores case, so "NULL" is blank too; isNotEmpty below does
        // not make this exception.
        return str == null || "".equals(str) || str.equalsIgnoreCase("null");
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }

    public static String urlEncode(String url) {
        // The one-argument URLEncoder.encode uses the platform default charset.
        return isBlank(url) ? "" : URLEncoder.encode(url);
    }

    public static String urlDecode(String url) {
        return isBlank(url) ? "" : URLDecoder.decode(url);
    }

    public static String valueOrDefault(Object value, String defaultValue) {
        // String.valueOf(null) is "null", not empty, so a null value returns "null"; only an empty
        // string gives defaultValue.
        if (TextUtils.isEmpty(String.valueOf(value))) {
            return defaultValue;
        }
        return String.valueOf(value);
    }

    /**
     * dip单位转px
     *
     * @param context  context
     * @param dipValue dip值
     * @return 换算好了的px值
     */
    public static int dipToPx(@Nullable Context context, final float dipValue) {
        if (context == null) {
            return dipToPx(dipValue);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
            // density 2.75 is 27.5, plus 0.5 gives 28.
            return (int) (dipValue * scale + 0.5f);
        }
    }

    public static int dipToPx(final float dipValue) {
        // Uses the app context density when PassportManager2 has one, otherwise the system
        // resources density.
        final float scale = PassportManager2.getAppContext() != null ? PassportManager2.getAppContext().getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int toInt(Object value, int defaultValue) {
        try {
            // Only whole-number text parses: "12" gives 12, while "1.5" or "abc" throws and
            // defaultValue is returned.
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
            SdkLogger.log("PsdkUtils", e.getMessage());
            return defaultValue;
        }
    }

    public static String nullToEmpty(String value) {
        return isBlank(value) ? "" : value;
    }

    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isTvPackage(@NonNull Context context) {
        String packageName = context.getPackageName();
        return packagePrefix.equals(packageName);
    }

    public static String getStringExtraSafe(Intent intent, String key) {
        String ret = null;
        try {
            // Reading an extra can throw while the Intent's extras are unparcelled; the exception
            // is logged and the default returned, as in the readers below.
            ret = intent.getStringExtra(key);
        } catch (Exception e) {
            SdkLogger.log("getStringExtra", e.getMessage());
        }
        return ret;
    }

    public static int getIntExtraSafe(Intent intent, String key, int defaultValue) {
        int ret = defaultValue;
        try {
            ret = intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            SdkLogger.log("getIntExtra", e.getMessage());
        }
        return ret;
    }

    public static boolean getBooleanExtraSafe(Intent intent, String key, boolean defaultValue) {
        boolean ret = defaultValue;
        try {
            ret = intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            SdkLogger.log("getBooleanExtra", e.getMessage());
        }
        return ret;
    }

    public static Bundle getBundleExtraSafe(Intent intent, String key) {
        Bundle ret = null;
        try {
            ret = intent.getBundleExtra(key);
        } catch (Exception e) {
            SdkLogger.log("getBooleanExtra", e.getMessage());
        }
        return ret;
    }

    public static long getLongExtraSafe(Intent intent, String key, long defaultValue) {
        long ret = defaultValue;
        try {
            ret = intent.getLongExtra(key, defaultValue);
        } catch (Exception e) {
            SdkLogger.log("getLongExtra", e.getMessage());
        }
        return ret;
    }

    public static Parcelable getParcelableExtraSafe(Intent intent, String key) {
        Parcelable ret = null;
        try {
            ret = intent.getParcelableExtra(key);
        } catch (Exception e) {
            SdkLogger.log("getParcelableExtra", e.getMessage());
        }
        return ret;
    }

    public static boolean isRooted() {
        // Returns true as soon as a file named "su" exists in any of these five directories.
        String[] paths = new String[]{"/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/"};
        for (String path : paths) {
            File suFile = new File(path + "su");
            if (suFile.exists()) return true;
        }

        return false;
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        NetworkInfo ret = null;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A network that is present but not available is treated like no network.
            if (networkInfo != null && networkInfo.isAvailable()) {
                ret = networkInfo;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static int getNetworkTypeCode(Context context) {
        final NetworkInfo nt = getActiveNetwork(context);
        if (null == nt) {
            return -1;
        }
        // Codes: -1 for no active network, 1 for Wi-Fi, 2 to 8 for the seven mobile types listed;
        // any other mobile type, such as LTE, falls to the default -1.
        if (ConnectivityManager.TYPE_WIFI == nt.getType()) {
            return 1;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Activity.TELEPHONY_SERVICE);
            // The mobile subtype comes from TelephonyManager, not from the NetworkInfo found
            // above.
            final int networkType = telephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return 5;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return 6;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return 7;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 8;
                default:
                    return -1;
            }
        }
    }

    public static String getRomVersion() {
        // Checks run in order and the first match wins, so a device reporting both MIUI and EMUI
        // properties gets the MIUI version.
        if (isMiui()) {
            return getMiuiVersion();
        } else if (isEmui()) {
            return getEmuiVersion();
        } else if (isFlyme()) {
            return getFlymeVersion();
        } else {
            return getAndroidVersion();
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
    }

    public static String getMiuiVersion() {
        return isMiui() ? getSystemProperty("ro.miui.ui.version.name", "") : "";
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    public static String getEmuiVersion() {
        return isEmui() ? getSystemProperty("ro.build.version.emui", "") : "";
    }

    /**
     * @return 是否魅族手机
     */
    public static boolean isFlyme() {
        // Matched case-insensitively anywhere in ro.build.display.id.
        return getBuildDisplayId().toLowerCase().contains("flyme");
    }

    public static String getFlymeVersion() {
        return isFlyme() ? getSystemProperty("ro.build.display.id", "") : "";
    }

    private static String getBuildDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getSystemProperty(String key,String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            // The two-argument get returns defaultValue when the property is unset; any reflection
            // failure also ends in defaultValue.
            Method get = clz.getMethod("get", String.class, String.class);
            return (String)get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            SdkLogger.logFormatted("PsdkUtils", "getSystemProperty:%s", e.getMessage());
        }
        return defaultValue;
    }

    public static String getPlatformCode() {
        // Returns "35" only when the app's package exactly matches packagePrefix, otherwise "21".
        return isTvPackage(PassportManager2.getAppContext()) ? "35" : "21";
    }

    public static String getCallingPackage(Activity activity) {
        // getCallingActivity is non-null only when the activity was started with
        // startActivityForResult.
        ComponentName callingPkg = activity.getCallingActivity();
        if (callingPkg == null) {
            return null;
        } else {
            String packageName = callingPkg.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                SdkLogger.log(activity.getPackageName(), "Received blank Panic Intent! The Intent must be sent using startActivityForResult() and received without launchMode singleTask or singleInstance!");
            }

            return packageName;
        }
    }

    public static String getUserAgent() {
        StringBuilder sb = new StringBuilder("Android");
        // Example: release "9", manufacturer "M", product "P", model "X" give "Android9-M-P(X)".
        sb.append(getAndroidVersion()).append('-').append(getManufacturerProduct()).append('(').append(getModel()).append(')');
        return sb.toString();
    }

    public static String getManufacturerProduct() {
        StringBuilder sb = new StringBuilder(Build.MANUFACTURER);
        sb.append('-').append(Build.PRODUCT);
        return sb.toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * 将html中的超链接替换为可点击、带指定颜色且无下划线的span。
     */
    public static void setHtmlText(TextView textView, String html, @ColorInt int clickColor) {
        if (textView == null) {
            return;
        }
        Spanned spanned = Html.fromHtml(html);
        SpannableString spannableString = new SpannableString(spanned);
        //循环找出所有URLSpan。
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan urlSpan : urlSpans) {
                int start = spannableString.getSpanStart(urlSpan);
                int end = spannableString.getSpanEnd(urlSpan);
                String text = urlSpan.getURL();
                // The URLSpan is removed so its own click handling and styling no longer apply;
                // the new spans cover the same start and end.
                spannableString.removeSpan(urlSpan);
                spannableString.setSpan(new UrlClickSpan(text), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(clickColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        // A transparent highlight hides the background flash when a link is pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
        // ClickableSpan only receives clicks when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 1.捕获当前Activity的屏幕
     * 2.withStatusBar为true时裁掉顶部状态栏区域
     *
     * @return 捕获的Bitmap
     */
    public static Bitmap captureScreen(@NonNull Activity activity, boolean withStatusBar) {
        View view = activity.getWindow().getDecorView();
        // 2.启用绘图缓存
        view.setDrawingCacheEnabled(true);
        // 3.构建绘图缓存
        view.buildDrawingCache();
        // 4.获取绘图缓存
        Bitmap b = view.getDrawingCache();
        // 5.创建一个DisplayMetrics对象
        DisplayMetrics metrics = new DisplayMetrics();
        // 6.获取窗口信息
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap bitmap;
        if (withStatusBar) {
            // 8.1获取状态栏高度
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen",
                    "android");
            // The height comes from the platform's status_bar_height dimension. Example: screen
            // height 2340 and status bar 80 give a bitmap from row 80 with height 2260.
            int statusBarHeight = res.getDimensionPixelSize(resourceId);
            // 8.2根据坐标点和需要的宽和高创建bitmap
            bitmap = Bitmap.createBitmap(b, 0, statusBarHeight, metrics.widthPixels, metrics.heightPixels - statusBarHeight);
        } else {
            bitmap = Bitmap.createBitmap(b, 0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        // 9.销毁绘图缓存
        view.destroyDrawingCache();
        return bitmap;
    }

    public static boolean isValidPhone(String areaCode, String phone) {
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(phone)) {
            return false;
        }
        if (!isDigitsOnly(phone)) {
            return false;
        }
        if("86".equals(areaCode)){
            // Area code "86" needs exactly 11 digits and "886" exactly 10.
            return phone.length() == 11;
        }else if("886".equals(areaCode)){
            return phone.length() == 10;
        }
        // For any other area code a digit-only phone passes, since an empty one was already
        // rejected.
        return phone.length() != 0;
    }

    private static boolean isDigitsOnly(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() must cover the whole string, so one non-digit character fails it.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static boolean isNotDigits(String str){
        // Also true for null or empty input, since isDigitsOnly rejects those.
        return !isDigitsOnly(str);
    }

    static class UrlClickSpan extends ClickableSpan {
        private String url;

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super is not called, so ClickableSpan's default link color and underline are
            // skipped; the ForegroundColorSpan added in setHtmlText supplies the color.
            ds.setUnderlineText(false);
        }

        public UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The click is passed as a Bundle with action "webview", a null title and the link URL
            // to PassportManager2.getStorage().clientAction.
            Bundle bundle = new Bundle();
            bundle.putString("action", "webview");
            bundle.putString("title", null);
            bundle.putString("url", url);
            PassportManager2.getStorage().clientAction(bundle);
        }
    }
}

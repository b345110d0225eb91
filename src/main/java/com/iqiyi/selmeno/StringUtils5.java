/*
 * Static helpers with no shared state: text checks and URL building, intent and package lookups,
 * device and network facts, dp to pixel conversion, and turning html links into coloured clickable
 * spans. Most lookups catch their exceptions and return null or "" instead of throwing.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Helpers of the passport pages: strings, app and device facts, network state, sizes and link
 * text. Package checks use the names in AppPackages.
 */
public class StringUtils5 {
    private static final Pattern EMAIL = Pattern.compile(
            "^([a-zA-Z0-9_\\-.]+)@(([a-zA-Z0-9\\-]+\\.)+)([a-zA-Z]{2,})$");
    /**
     * An optional minus and at least one digit, with no '+', spaces or decimals: "-12" matches,
     * "+12" and "" do not.
     */
    private static final Pattern NUMBER = Pattern.compile("-?[0-9]+");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** Empty or the text "null" in any case. */
    public static boolean isBlank(String str) {
        // There is no trimming, so " " counts as not blank.
        return isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /** UTF-8 URL encoding; blank input gives "". */
    public static String urlEncode(String str) {
        // The text "null" is treated like empty and encodes to "". URLEncoder turns a space into
        // '+'.
        if (isBlank(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String encode(String str) {
        return urlEncode(str);
    }

    /** Adds a query part with '?' or '&' as the url needs. */
    public static String appendQuery(String url, String query) {
        if (isEmpty(query)) {
            return url;
        }
        // Examples with the query "x=1": "a" gives "a?x=1", "a?" gives "a?x=1", and "a?b=2" gives
        // "a?b=2&x=1".
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }

    public static String getIntentString(Intent intent, String key) {
        try {
            return intent.getStringExtra(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // "" when the package info can't be read.
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppPackage(Context context) {
        return AppPackages.getAppPackage(context);
    }

    public static boolean isPpsApp(Context context) {
        // True when AppPackages.isNotTvApp gives false.
        return !AppPackages.isNotTvApp(context);
    }

    public static boolean isHostApp(Context context) {
        return AppPackages.mainPackage.equals(context.getPackageName());
    }

    /** Whether the main app is installed on this device. */
    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(AppPackages.mainPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** "1": requests are sent by the passport SDK, not by a web page. */
    public static String getFromSdk() {
        return "1";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Root is judged by an su binary in one of the usual directories. */
    public static boolean isRooted() {
        // The check only tests whether a file named su exists in one of these five directories,
        // not whether it runs.
        String[] dirs = {"/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/"};
        for (String dir : dirs) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** The active network, or null when there is none. */
    public static NetworkInfo getNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // Also covers a missing connectivity service, where the call on the null manager
            // throws.
            return null;
        }
    }

    /** The active network if it is available, else null. */
    public static NetworkInfo getAvailableNetworkInfo(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isAvailable() ? info : null;
    }

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values, e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int convertDpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(float dp) {
        // Uses the system display metrics, so it works without a Context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Shows html with its links in the given colour, clickable and not underlined. */
    public static void setHtmlText(TextView textView, String html, int linkColor) {
        // Same as setLinkText.
        setLinkText(textView, html, linkColor);
    }

    /** Shows text with html links in the given colour; a tap on a link views its url. */
    public static void setLinkText(TextView textView, String text, int linkColor) {
        if (textView == null || text == null) {
            return;
        }
        // Html.fromHtml turns each anchor with an href into a URLSpan, and those spans are
        // collected next.
        SpannableString spannable = new SpannableString(Html.fromHtml(text));
        for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            final String url = urlSpan.getURL();
            // The URLSpan is removed so that a tap runs only the replacement click.
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                    // NEW_TASK lets the start succeed when the view's context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    widget.getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super skips the default link colour and underline; the colour
                    // comes from the ForegroundColorSpan set next.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // A transparent highlight hides the coloured background that a tapped link would otherwise
        // show.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

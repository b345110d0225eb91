/*
 * Builds the common request parameters and signs them, either as a query string or as a sorted
 * TreeMap. buildCommonParams reads device, locale, account and location values from the
 * PassportManager2 settings and from AccountManager. buildSignedUrl and appendCommonParams append
 * that string to a url and pass the result to CryptoUtil.signUrl. putSignedParams and
 * putSignedParamsAlt put the same keys into a map before signing it. The remaining helpers check
 * url hosts, wrap a callback url into a tauthcookie request, add app_version and copy map entries.
 */
package com.iqiyi.selmeno;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

public class RequestParams {

    /**
     * 追加公共请求参数及 app_version，并进行签名
     */
    public static String buildSignedUrl(String str) {
        // The StringBuilder copy leaves str itself unchanged. appendQuery joins it with the common
        // parameters, then appendAppVersion adds app_version only if it is absent. Signing runs
        // last, so the string it receives already holds every parameter.
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        // 获取公共参数
        String commonParams = buildCommonParams();

        String finalParams = StringUtils5.appendQuery(builder.toString(), commonParams);
        finalParams = appendAppVersion(finalParams);
        String m = CryptoUtil.signUrl(finalParams);

        return m;
    }

    /**
     * Returns one query string of URL-encoded values with no leading separator, for example
     * agenttype=...&lang=...&...&fromSDK=..., so each caller decides how to join it. The location
     * pair supplies lat from first and lon from second.
     */
    private static String buildCommonParams() {
        StringBuilder builder = new StringBuilder();

        Pair<String, String> pair = PassportManager2.getSettings().getLocation();

        builder.append("agenttype").append("=").append(StringUtils5.urlEncode(PassportManager2.getSettings().getAppCode()));
        builder.append("&").append("lang").append("=").append(StringUtils5.urlEncode(PassportManager2.getSettings().getLanguageCode()));
        builder.append("&").append("app_lm").append("=").append(StringUtils5.urlEncode(PassportManager2.getSettings().getRegion()));
        builder.append("&").append("device_id").append("=").append(StringUtils5.urlEncode(PassportManager2.getSettings().getDeviceId()));
        builder.append("&").append("hfvc").append("=").append(StringUtils5.urlEncode("95"));
        builder.append("&").append("device_name").append("=").append(StringUtils5.urlEncode(StringUtils5.getDeviceName()));
        builder.append("&").append("device_type").append("=").append(StringUtils5.urlEncode(StringUtils5.getDeviceType()));
        builder.append("&").append("qyidv2").append("=").append(StringUtils5.urlEncode(PassportManager2.getSettings().getQyIdV2()));
        builder.append("&").append("ptid").append("=").append(StringUtils5.urlEncode(PassportManager2.getSettings().getPlatformId()));
        builder.append("&").append("s2").append("=").append(StringUtils5.urlEncode(AccountManager.getInstance().getChannel()));
        builder.append("&").append("s3").append("=").append(StringUtils5.urlEncode(AccountManager.getInstance().getPlatform()));
        builder.append("&").append("s4").append("=").append(StringUtils5.urlEncode(AccountManager.getInstance().getOsVersion()));
        builder.append("&").append("dfp").append("=").append(StringUtils5.urlEncode(PassportManager2.getSettings().getFingerPrintId()));
        builder.append("&").append("lat").append("=").append(StringUtils5.urlEncode(pair.first));
        builder.append("&").append("lon").append("=").append(StringUtils5.urlEncode(pair.second));
        builder.append("&").append("fromSDK").append("=").append(StringUtils5.urlEncode(StringUtils5.getFromSdk()));

        return builder.toString();
    }

    /**
     * 公共请求参数将传递的参数进行签名处理，最后添加到当前参数中
     */
    public static void putSignedParams(TreeMap<String, String> parameters) {
        // Each common key overwrites any value the caller already put under that name; only
        // app_version keeps a value the caller supplied. Values go in unencoded, unlike the query
        // string from buildCommonParams.
        parameters.put("agenttype", PassportManager2.getSettings().getAppCode());
        parameters.put("device_id", PassportManager2.getSettings().getDeviceId());
        parameters.put("hfvc", "95");
        parameters.put("device_name", StringUtils5.getDeviceName());
        parameters.put("device_type", StringUtils5.getDeviceType());
        parameters.put("lang", PassportManager2.getSettings().getLanguageCode());
        parameters.put("app_lm", PassportManager2.getSettings().getRegion());
        parameters.put("qyidv2", PassportManager2.getSettings().getQyIdV2());
        parameters.put("ptid", PassportManager2.getSettings().getPlatformId());
        parameters.put("s2", AccountManager.getInstance().getChannel());
        parameters.put("s3", AccountManager.getInstance().getPlatform());
        parameters.put("s4", AccountManager.getInstance().getOsVersion());
        parameters.put("dfp", PassportManager2.getSettings().getFingerPrintId());

        Pair<String, String> pair = PassportManager2.getSettings().getLocation();
        parameters.put("lat", pair.first);
        parameters.put("lon", pair.second);

        if (!parameters.containsKey("app_version")) {
            parameters.put("app_version", StringUtils5.getAppVersion(PassportManager2.getAppContext()));
        }

        parameters.put("fromSDK", StringUtils5.getFromSdk());

        // Signing comes after every entry has been put, so it receives the complete map.
        CryptoUtil.signParams(parameters);
    }


    /**
     * Puts the same entries as putSignedParams, with the same app_version rule, but signs the map
     * with CryptoUtil.signParamsAlt instead of signParams.
     */
    public static void putSignedParamsAlt(TreeMap<String, String> parameters) {
        parameters.put("agenttype", PassportManager2.getSettings().getAppCode());
        parameters.put("device_id", PassportManager2.getSettings().getDeviceId());
        parameters.put("hfvc", "95");
        parameters.put("device_name", StringUtils5.getDeviceName());
        parameters.put("device_type", StringUtils5.getDeviceType());
        parameters.put("lang", PassportManager2.getSettings().getLanguageCode());
        parameters.put("app_lm", PassportManager2.getSettings().getRegion());
        parameters.put("qyidv2", PassportManager2.getSettings().getQyIdV2());
        parameters.put("ptid", PassportManager2.getSettings().getPlatformId());
        parameters.put("s2", AccountManager.getInstance().getChannel());
        parameters.put("s3", AccountManager.getInstance().getPlatform());
        parameters.put("s4", AccountManager.getInstance().getOsVersion());
        parameters.put("dfp", PassportManager2.getSettings().getFingerPrintId());

        Pair<String, String> pair = PassportManager2.getSettings().getLocation();
        parameters.put("lat", pair.first);
        parameters.put("lon", pair.second);

        if (!parameters.containsKey("app_version")) {
            parameters.put("app_version", StringUtils5.getAppVersion(PassportManager2.getAppContext()));
        }

        parameters.put("fromSDK", StringUtils5.getFromSdk());

        CryptoUtil.signParamsAlt(parameters);
    }

    /**
     * 获取签名后的用于请求的地址
     */
    public static String appendCommonParams(String url) {
        // 获取公共参数
        String commonParams = buildCommonParams();

        String str = url;
        if (!str.endsWith("&")) {
            str += "&";
        }

        str += commonParams;

        return CryptoUtil.signUrl(str);
    }

    /**
     * Whether url is on one of the app's own web hosts: its host ends with one of the listed
     * suffixes. The match needs the leading dot, so "a.media.example" passes but "media.example"
     * does not; an empty url or one without a host does not either.
     */
    public static boolean isTrustedUrl(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return host != null && (host.endsWith(".media.example") || host.endsWith(".stream.example") || host.endsWith(".box.tvportal.example"));
    }

    /**
     * Returns cb unchanged if it is empty or has no host, if it is not on a trusted host
     * (isTrustedUrl), or if there is no auth cookie or dfp.
     */
    public static String buildTauthcookieUrl(String cb) {
        if (TextUtils.isEmpty(cb)) {
            return cb;
        }

        // Uri.parse does not validate its input, so a string with no scheme, such as "example",
        // parses with no host and returns cb at the next check.
        Uri uri = Uri.parse(cb);
        String host = uri.getHost();

        if (TextUtils.isEmpty(host)) {
            return cb;
        }

        // 只为受信任的域名生成带授权的跳转地址
        if (isTrustedUrl(cb)) {
            // ok
        } else {
            return cb;
        }

        String authCookie = LoginUserUtils.getAuthCookie();

        if (TextUtils.isEmpty(authCookie)) {
            return cb;
        }

        String dfp = PassportManager2.getSettings().getFingerPrintId();

        if (TextUtils.isEmpty(dfp)) {
            return cb;
        }

        // The result targets the generate_tauthcookie endpoint and carries the original address
        // last, as cb_url. cb is passed through urlEncode so that the whole page address travels
        // as that one parameter's value.
        StringBuilder builder = new StringBuilder();
        builder.append("https://passport.media.example:443/apis/reglogin/generate_tauthcookie.action?");
        builder.append("authcookie").append("=").append(authCookie);
        builder.append("&").append("agenttype").append("=").append(PassportManager2.getSettings().getAppCode());
        builder.append("&").append("device_id").append("=").append(PassportManager2.getSettings().getDeviceId());
        // hfvc is appended here as the int 95, which StringBuilder writes as the same text "95"
        // that the other methods use as a string.
        builder.append("&").append("hfvc").append("=").append(95);
        builder.append("&").append("ptid").append("=").append(PassportManager2.getSettings().getPlatformId());
        builder.append("&").append("dfp").append("=").append(dfp);
        builder.append("&").append("app_version").append("=").append(StringUtils5.getAppVersion(PassportManager2.getAppContext()));
        builder.append("&").append("cb_url").append("=").append(StringUtils5.urlEncode(cb));

        return builder.toString();
    }

    /**
     * Adds app_version from the app context only when finalParams is non-empty and does not
     * already contain "app_version=" anywhere. The check is a plain substring test, and null or
     * empty input is returned as it is.
     */
    public static String appendAppVersion(String finalParams) {
        if (!TextUtils.isEmpty(finalParams) && !finalParams.contains("app_version=")) {
            finalParams = StringUtils5.appendQuery(finalParams, "app_version=" + StringUtils5.getAppVersion(PassportManager2.getAppContext()));
        }

        return finalParams;
    }


    /**
     * Copies every entry with a non-null key into paramsTreeMap, overwriting keys that are already
     * present. Null keys are skipped because a TreeMap with natural ordering throws on them, while
     * null values are copied.
     */
    public static void copyEntries(TreeMap<String, String> paramsTreeMap, Map<String, String> externalParams) {
        for (Map.Entry<String, String> entry : externalParams.entrySet()) {
            String key = entry.getKey();
            if (key != null) {
                paramsTreeMap.put(key, entry.getValue());
            }
        }
    }

}

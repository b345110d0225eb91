/*
 * Static helpers for building tracking URLs: removing or extracting query parameters by regex,
 * cutting a URL down to scheme and host, hashing with MD5 or a native routine, checking Wi-Fi and
 * mobile availability, and URL-encoding values. encodeParam combines the hashing and encoding
 * steps. It chooses MD5 from the config's per-key encodings, then applies optional UTF-8 encoding.
 * No state is kept, and several methods return a fallback string instead of throwing.
 */
package cn.com.pridevel.mobile.tracking.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.pridevel.mobile.tracking.model.ParamSpec;
import cn.com.pridevel.mobile.tracking.model.TrackingConfig;
import cn.mmachina.JniClient;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 *
 */
public class TrackingUtils {

    /**
     * 
     * 正则拼接去除设定字段
     * 
     * @param url
     *            源url
     * @param list
     *            待处理字段集合
     * @param prefix
     *            参数的起始字符，例如：?或&
     * @param keyword
     *            key和value的连接字符，例如：=
     * @return 处理后的url
     */
    public static String stripParams(String url, List<String> list, String prefix, String keyword) {

        for (String str : list) {
            if (url.contains(prefix + str)) {
                // The match runs from prefix+key+keyword up to the next prefix character. For
                // example, with prefix "&", keyword "=" and key "a", "x&a=1&b=2" becomes "x&b=2".
                String regex = prefix + str + keyword + "[^" + prefix + "]*";

                TrackLog.log("mma_" + regex);

                url = url.replaceAll(regex, "");

            }
        }
        return url;
    }

    /**
     * 根据指定字符集合处理URL
     * 
     * @param url
     *            源url
     * @param list
     *            待处理字段集合
     * @param prefix
     *            参数的起始字符，例如：?或&
     * @param keyword
     *            key和value的连接字符，例如：=
     * @param extract
     *            需要指定进行对url进行截取的元素
     * @return 处理map结果，url对应值为处理后的url
     */
    public static Map extractCleanUrl(String url, List<String> list, String prefix, String keyword, String extract) {
        
        // Collections.sort reorders the caller's list in place, so ParamComparator decides the
        // order in which keys are removed.
        list = sortList(list);

        Map map = new HashMap();

        for (String str : list) {
            if (url.contains(prefix + str)) {
                if (str.equals(extract)) {
                    // This pattern leaves out keyword, so the stored value keeps it. For example,
                    // prefix "&", keyword "=" and extract "u" on "x&u=5&v=1" store "=5".
                    String regex = prefix + str + "[^" + prefix + "]*";
                    Matcher p = Pattern.compile(regex).matcher(url);
                    if (p.find()) {
                        map.put(str, p.group(0).replace(prefix + str, ""));
                    }
                }
                // The key's pair is removed whether or not its value was extracted.
                String regex = prefix + str + keyword + "[^" + prefix + "]*";
                url = url.replaceAll(regex, "");
            }
        }
        // The map holds the "URL" entry, the url with every listed key removed as in
        // stripParams, and the extract key's value when that key appears in the url.
        map.put("URL", url);
        return map;
    }
    
   /**
    * 排序
    */
    private static List<String> sortList(List list) {
        Collections.sort(list, new ParamComparator());
        return list;
    }


    public static String extractBaseUrl(String url) {
        Pattern pattern = Pattern.compile("^([\\w\\d]+):\\/\\/([\\w\\d\\-_]+(?:\\.[\\w\\d\\-_]+)*)");
        Matcher m = pattern.matcher(url);
        if (m.find()) {
            return m.group(0);
        } else {
            return "";
        }
    }

    /**
     * 加密
     */
    public static String encryptString(Context context, String content) {
        String encyryptString = content;
        try {
            content.toLowerCase();
            // Any exception, including one from a null content, makes the method return content
            // unchanged instead of the native result.
            return JniClient.MDString("", context, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encyryptString;
    }

    /**
     *  MD5加密
     */
    public static String md5(String str) {
        String result = str;
        // Null and empty input are returned as is. If MD5 is unavailable, the input is also
        // returned unhashed.
        if (result != null && !"".equals(str)) {
            MessageDigest mdTemp = null;
            try {

                mdTemp = MessageDigest.getInstance("MD5");
                mdTemp.update(result.getBytes());
                // Signum 1 keeps the number positive, and toString(16) drops leading zeros. The
                // loop pads the result back to 32 hex digits, so a digest starting with byte 0x0f
                // gives "0f…".
                result = new BigInteger(1, mdTemp.digest()).toString(16);
                while (result.length() < 32) {
                    result = "0" + result;
                }

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 判断wifi是否可用
     */
    public static boolean isWifiAvailable(Context context) {
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo network = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // A missing Wi-Fi network info gives false, and so does a null context.
            return network != null ? network.isAvailable() : false;

        } else {
            return false;
        }
    }

    /**
     * 判断移动网络是否可用
     */
    public static boolean isMobileAvailable(Context context) {
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo network = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            return network != null ? network.isAvailable() : false;

        } else {
            return false;
        }
    }

    /**
     * url字符串编码
     */
    public static String urlEncode(String value) {
        try {
            // Null becomes an empty string, and so does an encoding failure. URLEncoder turns
            // spaces into "+".
            if (value == null) {
                value = "";
            } else {
                value = URLEncoder.encode(value, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            value = "";
        }
        return value;
    }

    /**
     * 编码参数
     */
    public static String encodeParam(String param, ParamSpec mp, TrackingConfig trackingConfig) {
        try {
            // Hashing applies only when the config maps this key to exactly "md5"; any other
            // encoding leaves the value as it is.
            if (trackingConfig.encryptConfig.paramEncodings.containsKey(mp.key)
                    && "md5".equals(trackingConfig.encryptConfig.paramEncodings.get(mp.key))) {
                // Colons are stripped before hashing, so "AA:BB" is hashed as "AABB".
                if ("MAC".equals(mp.key)) {//对MAC地址的特殊处理：去掉冒号
                    if (param == null) {
                        param = "";
                    } else {
                        param = param.replaceAll(":", "");
                    }

                }
                if (param == null) {
                    param = "";
                } else {

                    param = TrackingUtils.md5(param);
                }

            }
            // URL encoding runs after hashing, so a hashed value gets encoded too. Null becomes
            // empty in both branches, and an encoding failure returns an empty string.
            if (mp.urlEncode) {
                param = param == null ? "" : URLEncoder.encode(param, "utf-8");
            } else {
                param = param == null ? "" : param;
            }
        } catch (UnsupportedEncodingException e) {
            param = "";
        }
        return param;
    }
    
}

/*
 * Gathers parameter values for pingbacks: login state and user id from the passport module, a
 * platform code, a locale tag, the URL-encoded device model, an area code from shared preferences
 * and a location string. Each passport query goes through PassportExBean.obtain with a numeric
 * request code. A missing passport module yields a fallback value rather than an error.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 添加公共参数需要从登录状态本地存储中获取一些参数
 */

public class PingbackParameters {

    /**
     * Casts the module's reply to Boolean and treats null as false.
     */
    private static boolean queryBoolean(@NonNull PassportManager.Module extrasReader, int what) {
        PassportExBean passportExBean = PassportExBean.obtain(what);
        Boolean bool = (Boolean) extrasReader.getDataFromModule(passportExBean);
        return bool != null && bool;
    }

    @NonNull
    public static String getLoginState() {
        final String LOGGIN = "-1";
        final String NOT_LOGGIN = "0";
        final String USER = "1";
        final String VIP = "2";
        final String BAIKE_VIP = "3";
        final String SPORT_VIP = "4";
        // The result is one of "-1" to "4". It stays "-1" when the module is missing, or when
        // neither query 107 nor query 113 returns true.
        String state = LOGGIN;

        PassportManager.Module extrasReader = PassportManager.getInstance().getPassportModule();
        if (extrasReader == null) {
            return LOGGIN;
        }
        boolean isLoggedIn = queryBoolean(extrasReader, 107);
        boolean isPassportLogin = queryBoolean(extrasReader, 113);

        // Checks run in a fixed priority: the 108 result wins over 112, which wins over 111, and a
        // logged-in user with none of them gets "1". Example: 108 false, 112 true and 111 true
        // gives "4".
        if (isLoggedIn) {
            boolean isQsport = queryBoolean(extrasReader, 108);
            boolean isSportVip = queryBoolean(extrasReader, 112);
            boolean isVip = queryBoolean(extrasReader, 111);
            if (isQsport) {
                state = BAIKE_VIP;
            } else if (isSportVip) {
                state = SPORT_VIP;
            } else if (isVip) {
                state = VIP;
            } else {
                state = USER;
            }
        } else if (isPassportLogin) {
            state = NOT_LOGGIN;
        }
        return state;
    }

    @NonNull
    public static String getUserUid() {
        PassportManager.Module extrasReader = PassportManager.getInstance().getPassportModule();
        if (extrasReader == null) {
            return "";
        }
        PassportExBean passportExBean = PassportExBean.obtain(103);
        // The reply is cast to String, and null becomes "".
        String uid = (String) extrasReader.getDataFromModule(passportExBean);
        return uid != null ? uid : "";
    }

    /**
     * @return 用作 p1 参数的平台编号
     */
    @NonNull
    public static String getPingbackVersion(@Nullable Context context) {
        // When HostRouter is enabled the code is fixed; otherwise it depends on
        // AppPackages.isNotTvApp.
        if (HostRouter.isEnabled()) {
            return "2_21_212";
        }
        // A null argument falls back to QyContext.appContext.
        if (context == null) {
            context = QyContext.appContext;
        }
        return AppPackages.isNotTvApp(context) ? "2_22_222" : "202_22_222";
    }


    @NonNull
    public static String getDeviceIdentifier() {
        // The value comes from LocaleManager.getLangTag, with null mapped to "".
        String deviceIdentifier = LocaleManager.getLangTag();
        return deviceIdentifier != null ? deviceIdentifier : "";
    }

    @NonNull
    public static String getEncodedModel() {
        try {
            // Encoded as UTF-8 so spaces and symbols in Build.MODEL can go into a query string;
            // for example "Pixel 7" becomes "Pixel+7".
            return URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // it won't happen
            PingbackLogger.debug("PingbackParameters", e);
            return "";
        }
    }

    /**
     * 获取区域编码
     */
    public static String getAreaCode(Context context) {
        // A null from SharedPrefs gives ""; otherwise the stored string is passed through
        // StringUtils3.encodeUtf8.
        String areaCode = SharedPrefs.getString(context, "SP_AREA_LOCAL_STRING", "");
        return areaCode == null ? "" : StringUtils3.encodeUtf8(areaCode);
    }

    /**
     * 上报当前位置信息
     *
     * @param context context context
     * @see SimInfoProvider#getLocation(Context)
     */
    public static String getLocationString(Context context) {
        String[] loc = SimInfoProvider.getInstance().getLocation(context);
        // Puts the element at index 1 before the one at index 0, joined by a comma, so getLocation
        // must return at least two entries.
        return loc[1] + "," + loc[0];
    }
}

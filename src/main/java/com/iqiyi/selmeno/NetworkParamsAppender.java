/*
 * Adds n_mac, n_lang and n_gps to a pingback from the current PingbackContext, keeping any value
 * already set for those keys, and rejects the pingback when no context is available.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

/**
 * 给Pingback添加 n_mac、n_lang、n_gps 字段。
 */
public final class NetworkParamsAppender implements PingbackFilter {

    /**
     * 补充字段。
     *
     * @param pingback 收到的pingback
     * @return 没有PingbackContext时返回false
     */
    @Override
    public boolean accept(Pingback pingback) {
        PingbackContext context = PingbackFacade.getPingbackContext();
        if (context == null) {
            return false;
        }
        String macAddress = context.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            // Example: "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC-DD-EE-FF". A null or empty address
            // adds no n_mac key.
            pingback.addParamIfAbsent("n_mac", macAddress.replaceAll(":", "-").toUpperCase());
        }
        pingback.addParamIfAbsent("n_lang", context.getLanguage());
        pingback.addParamIfAbsent("n_gps", context.getGps());

        return true;
    }
}

/*
 * Builds the fixed set of request parameters from SIM values, device type, locale, device and
 * network identifiers, and the device model, reading each from helper classes at call time. Each
 * call returns a new LinkedHashMap, so entries come out in the order they are put.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;

public class CommonParams {

    public static int protocolVersion = 0;
    public static String clientVersion = null;

    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String[] simInfo = SimInfoProvider.getInstance().getSimInfo(context);
        // Only a two-element array is used; a null result or any other length still sends both
        // keys, with empty strings.
        if (simInfo != null && simInfo.length == 2) {
            params.put("wsc_lgt", simInfo[1]);
            params.put("wsc_ltt", simInfo[0]);
        } else {
            params.put("wsc_lgt", "");
            params.put("wsc_ltt", "");
        }

        params.put("wsc_tt", DeviceTypeUtils.isPad() ? "03" : "02");
        params.put("wsc_ost", "14");
        // Uri.encode percent-escapes the language and, below, the model, so a model name
        // containing a space is sent with %20.
        params.put("wsc_osl", Uri.encode(Locale.getDefault().getLanguage()));
        params.put("wsc_st", QyContext.getCachedDeviceId(context));
        // For example, aa:bb:cc:dd:ee:ff becomes AA-BB-CC-DD-EE-FF.
        params.put("wsc_sm", QyContext.getMacAddress(context).replace(':', '-').toUpperCase());
        params.put("wsc_istr", QyContext.getDeviceId(context));
        params.put("wsc_sp", "");
        params.put("wsc_iip", "");
        params.put("wsc_sid", QyContext.getSid());
        params.put("wsc_cc", "");
        params.put("wsc_isc", SysUtils.getIsc(context));

        String deviceModel = Build.MODEL;
        params.put("wsc_ldt", Uri.encode(deviceModel));
        params.put("wsc_imei", QyContext.getImei(context));
        return params;
    }
}

/*
 * Supplies the device, app and session parameters that ParamsInterceptor merges into each request,
 * plus a cached "t"/"sign" header pair added by decorateRequest. getHeaders builds a fresh map on
 * every call from DeviceInfo2, OpenUdidUtil, InitManager's static session fields, Build and the
 * display metrics, and drops any empty value. decorateRequest shares one static cachedSign across
 * all instances and fetches it from Protect only when it is missing or rejected by
 * Md5Util.isInvalid. RetrofitHolder.init wraps this provider in the interceptor used by repository
 * type 3.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iqiyi.libraries.utils.AppUtils;
import com.velreren.Protect;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import venus.DevHardware;

public class CommonHeaderParams implements HeaderProvider {
    Context context;

    public static String appKey = "YOUR_APP_KEY";

    public CommonHeaderParams(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders(Request request) {

        Map<String, String> map = new HashMap<>();

        Context context = this.context;

        String qyid = "";
        try {
            // If the device-id lookup fails, qyid stays empty, so putIfNotEmpty leaves out qyidv2
            // and the rest of the map is still built.
            qyid = DeviceInfo2.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String version_name = AppUtils.getAppVersionName(context.getPackageName());

        putIfNotEmpty(map, "appVersion", version_name);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();


        putIfNotEmpty(map, "net_sts", "1");
        putIfNotEmpty(map, "psp_status", "1");
        putIfNotEmpty(map, "usr_type", "-1");
        putIfNotEmpty(map, "init_crash", "1");
        putIfNotEmpty(map, "init_type", "0");
        putIfNotEmpty(map, "app_k", appKey);
        putIfNotEmpty(map, "app_v", version_name);
        putIfNotEmpty(map, "app_t", "selmeno");
        putIfNotEmpty(map, "platform_id", "1049");
        putIfNotEmpty(map, "dev_os", Build.VERSION.RELEASE);
        putIfNotEmpty(map, "dev_ua", Build.MODEL);
        putIfNotEmpty(map, "dev_hw", getHardwareInfo());
        putIfNotEmpty(map, "net_ip", "");
        putIfNotEmpty(map, "scrn_sts", "0");
        // Height comes first, so a 1080 x 2340 portrait screen gives "2340,1080".
        putIfNotEmpty(map, "scrn_res", "" + dm.heightPixels + "," + dm.widthPixels);
        putIfNotEmpty(map, "scrn_dpi", "" + dm.densityDpi);
        putIfNotEmpty(map, "scrn_sts", "0");
        putIfNotEmpty(map, "qyidv2", qyid);
        putIfNotEmpty(map, "secure_v", "1");
        putIfNotEmpty(map, "secure_p", "GPhone_selmeno");
        putIfNotEmpty(map, "core", "1");

        try {
            // init is attempted on every call and any failure is swallowed. getOpenUdid may then
            // return null, which is mapped to "" and dropped.
            OpenUdidUtil.init(context);
        } catch (Exception e) {
        }

        String str = OpenUdidUtil.getOpenUdid();
        putIfNotEmpty(map, "dev_openudid", str == null ? "" : str);


        // One timestamp feeds both req_sn and init_sid, so the two always carry the same
        // millisecond value within one request.
        long reqTime = System.currentTimeMillis();

        putIfNotEmpty(map, "req_sn", "" + reqTime);
        // sessionCount, userNew and firstLaunchTime are static InitManager state, so these values
        // reflect whatever loadState and onInitLogin last set.
        putIfNotEmpty(map, "req_times", "" + InitManager.sessionCount);
        putIfNotEmpty(map, "aqyid", DeviceInfo2.getAqyid(this.context));
        putIfNotEmpty(map, "app_vm", "2");

        putIfNotEmpty(map, "usr_new", "" + InitManager.userNew);
        putIfNotEmpty(map, "init_first_ts", "" + InitManager.firstLaunchTime);
        putIfNotEmpty(map, "dev_break", "0");
        putIfNotEmpty(map, "init_sid", "" + reqTime);

        str = DeviceInfo2.getImei(context);
        if (str == null) {
            str = "";
        }
        putIfNotEmpty(map, "dev_imei", str);
        // The hash is computed only for a non-empty IMEI. An empty IMEI yields "" for both values,
        // and both keys are left out.
        putIfNotEmpty(map, "dev_imei_md5", TextUtils.isEmpty(str) ? "" : Md5Util.md5(str));

        String mac = DeviceInfo2.getMacAddress(context);
        // An exception from either call skips the rest of the block, so dev_mac_md5 is absent
        // whenever encoding the address fails. The one-argument URLEncoder.encode uses the
        // platform default charset.
        try {
            putIfNotEmpty(map, "dev_mac", URLEncoder.encode(mac));

            putIfNotEmpty(map, "dev_mac_md5", DeviceInfo2.md5(mac));
        } catch (Exception ex) {
        }


        putIfNotEmpty(map, "dev_androidid", DeviceInfo2.getAndroidId(context));
        return map;
    }

   /**
    * Computed once and shared by all instances. It is recomputed while it is empty or invalid.
    */
   static volatile String cachedSign;

    @Override
    public Request decorateRequest(Request request) {

        Request.Builder builder = request.newBuilder();

        // This check runs on every request. The Protect call runs only when the cached value is
        // empty or isInvalid rejects it, and its result is stored even if it is still invalid.
        if (TextUtils.isEmpty(cachedSign) || Md5Util.isInvalid(cachedSign)) {
            cachedSign = Protect.getContent2(context, "YOUR_APP_ID", "YOUR_APP_SECRET", appKey, AppUtils.getAppVersionName());
        }

        // A value that stays invalid after the refresh attempt leaves the request untouched.
        boolean isTimeout = Md5Util.isInvalid(cachedSign);
        if (!isTimeout) {
            // expected form: "t=...&sign=..."
            String[] parts = cachedSign.split("&");
            // Anything other than exactly two '&'-separated parts is ignored, and the original
            // request is returned without t or sign headers.
            if (parts.length == 2) {
                String t = parts[0];
                String sign = parts[1];

                // replace removes the prefix wherever it occurs, and the value is then
                // lower-cased. For example, "t=123&sign=AB9F" yields header t "123" and header
                // sign "ab9f".
                t = null != t ? t.replace("t=", "").toLowerCase() : "";
                sign = null != sign ? sign.replace("sign=", "").toLowerCase() : "";

                builder = builder.addHeader("t", t).addHeader("sign", sign);

                request = builder.build();
            }

        }

        return request;
    }

    /**
     * Drops the entry when the key or value is null or empty, so a value such as the "" passed for
     * net_ip never reaches the map.
     */
    private void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (map == null) {
            return;
        }

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        map.put(key, value);
    }


    /**
     * Serialises a new DevHardware to JSON and URL-encodes it as UTF-8. On any failure it returns
     * "", which getHeaders then omits.
     */
    static String getHardwareInfo() {
        DevHardware hw = new DevHardware();
        String content = "";
        try {
            content = URLEncoder.encode(JsonUtil2.toJsonString(hw), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }
}

/*
 * HeaderProvider that builds the signed parameter set sent by the common ParamsInterceptor. The
 * set covers device id, passport user id and cookie, app and OS version, network type, device
 * model, a seconds timestamp and the request's rpage, plus an MD5 sign over selected values.
 * getHeaders recomputes everything on each call, so ts and sign change between requests.
 * decorateRequest leaves the request untouched.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.libraries.utils.DeviceUtils;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.libraries.utils.StringUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class SignParamsProvider implements HeaderProvider {

    private final String tag = SignParamsProvider.class.getSimpleName();

    Context context;

    public SignParamsProvider(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders(Request request) {
        Map<String, String> map = new HashMap<>();

        Context context = this.context;
        String qyid = "";
        try {
            qyid = DeviceInfo2.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The timestamp is in seconds, not milliseconds, so 12345678 ms gives "12345".
        long now = System.currentTimeMillis() / 1000;
        String ts = Long.toString(now);

        String version_name = AppUtils.getAppVersionName(context.getPackageName());
        String ppuid = PassportUtil.getUserId();
        // A missing user and the literal text "null" both become "". ppuid is then left out of the
        // map but still takes an empty slot in the sign.
        if (TextUtils.isEmpty(ppuid) || "null".equals(PassportUtil.getUserId())) {
            ppuid = "";
        }

        String path = (null == request ? new HttpUrl.Builder().build() : request.url()).encodedPath();


        String rpage = getRpage(request);
        // rpage falls back to "default", and that value is used in both the map and the sign.
        rpage = TextUtils.isEmpty(rpage) ? "default" : rpage;


        String platform = "ANDROID_PHONE_IQIYI";

        putIfNotEmpty(map, "platform", platform);
        putIfNotEmpty(map, "ppuid", ppuid);
        putIfNotEmpty(map, "deviceId", qyid);
        putIfNotEmpty(map, "ts", ts);
        putIfNotEmpty(map, "appVersion", version_name);
        putIfNotEmpty(map, "authCookie", PassportUtil.getAuthcookie());
        putIfNotEmpty(map, "netstat", NetworkUtils.getNetworkType().value());
        putIfNotEmpty(map, "osVersion", DeviceUtils.getSDKVersionName());
        putIfNotEmpty(map, "deviceModel", DeviceUtils.getModel());
        putIfNotEmpty(map, "rpage", rpage);

        // The sign is computed from the raw values even when putIfNotEmpty dropped them. It is put
        // directly, so the key is always present.
        String sign = computeSign(path, qyid, platform, ppuid, version_name, ts, rpage, "YOUR_SIGN_SECRET");
        map.put("sign", sign);

        return map;
    }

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
     * Joins the values with '|' in the order path, device id, ppuid, platform, version, ts, rpage,
     * secret, and returns the MD5 of that string. ppuid comes before platform here, the reverse of
     * the order the parameters are built in. For example, path "/a", device "D" and an empty ppuid
     * start the string as "/a|D||" followed by the platform.
     */
    public String computeSign(String path, String deVId, String platform, String ppuid, String versionName, String tmp, String rpage, String secret) {
        StringBuilder sb = new StringBuilder(path).append("|")
                .append(deVId)
                .append("|").append(ppuid)
                .append("|").append(platform)
                .append("|").append(versionName)
                .append("|").append(tmp)
                .append("|").append(rpage)
                .append("|").append(secret);
        return StringUtils.stringToMD5(sb.toString());
    }

    /**
     * Returns the rpage query parameter when it is present and non-empty. Otherwise, for a
     * FormBody request, it returns the decoded value of the first rpage field. If neither applies,
     * it returns the query result, which may be null or empty.
     */
    private String getRpage(Request request) {

        if (null == request) {
            return "";
        }
        String rpage = request.url().queryParameter("rpage");
        if (TextUtils.isEmpty(rpage) && request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            int bodySize = body.size();
            String name;
            for (int i = 0; i < bodySize; ++i) {
                name = body.name(i);
                if ("rpage".equals(name)) {
                    return body.value(i);
                }
            }
        }
        return rpage;
    }


    @Override
    public Request decorateRequest(Request request) {
        return request;
    }
}

/*
 * Reports the device's push token to a server over HTTP, at most once per three days for an
 * unchanged token unless a forced upload is requested. uploadDeviceToken decides under a shared
 * lock whether to upload, stores the token in preferences, asks buildUploadUrl for a signed query
 * string and sends it through the shared client. Its callback either records the upload time or
 * schedules one delayed retry. buildUploadUrl reads every field from PushContext.getConfig(), so
 * PushContext.init must run first. The static flags forceUpload and tokenUploaded and the stored
 * lastUploadTokenDate, kept in seconds, are shared between calls and their callbacks.
 */
package com.iqiyi.selmeno;

import static com.iqiyi.selmeno.PushStringUtils.defaultIfEmpty;
import static com.iqiyi.selmeno.PushStringUtils.intToStringOr;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class DeviceTokenUploader {
    /**
     * Serializes the preference check-and-store and the URL building in uploadDeviceToken; the
     * request is sent only after the lock is released.
     */
    private static final Object lock = new Object();
    /**
     * Written by every call that passes the argument check and read later by the callbacks, so a
     * newer call changes what an older pending callback sees.
     */
    private static boolean forceUpload;
    /**
     * Reset to false by a forced upload and set to true by buildUploadUrl; the success callbacks
     * store the upload time only while it is true.
     */
    private static boolean tokenUploaded;
    private static PushHttpClient httpClient = new PushHttpClient();
    /**
     * Set through setDebugMode, which PushContext.init calls; selects which base address
     * buildUploadUrl starts from.
     */
    private static boolean debugMode;

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    /**
     * Builds the full GET URL by first signing a map of the fields and then appending the same
     * fields as key=value pairs joined by '&', with sign last. In the signed map token, os_v and
     * ua pass through decodeUrl, but the appended copies do not: for a token of a%3Ab the
     * signature covers a:b while the URL carries a%3Ab. An unset int (-1) or an empty string
     * becomes an empty value.
     */
    private static String buildUploadUrl(Context context, String token, String pushApp) {
        PushParam deviceInfo = PushContext.getConfig();
        StringBuffer url = new StringBuffer(debugMode ?
                "http://203.0.113.10:8090/mbdpushservice/api/v2/device/upload.action?" :
                "https://push-upload.example/mbdpushservice/api/v2/device/upload.action?");
        String scheme = "";
        url.append( scheme);

        // Marks the token as uploaded before any response arrives; because of this flag the
        // success callback then stores the upload time.
        tokenUploaded = true;

        // The device model string is what is sent as the ua field.
        String ua = Build.MODEL;

        // Insertion order does not matter here, since signParams sorts the keys before hashing.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", defaultIfEmpty(deviceInfo.getAppKey(), ""));
        params.put("app_id", String.valueOf(deviceInfo.getAppId()));
        params.put("deviceId", deviceInfo.getDeviceId());
        params.put("platform", String.valueOf(deviceInfo.getPlatform()));
        params.put("clientId", intToStringOr(deviceInfo.getClientId(), ""));
        params.put("token", PushStringUtils.decodeUrl(defaultIfEmpty(token, "")));
        params.put("uid", defaultIfEmpty(deviceInfo.getUid(), ""));
        params.put("version", deviceInfo.getVersion());
        params.put("os_v", PushStringUtils.decodeUrl(Build.VERSION.RELEASE));
        params.put("os_lan", defaultIfEmpty(deviceInfo.getOsLanguage(), ""));
        params.put("region_sw", String.valueOf(deviceInfo.getRegionSwitch()));
        params.put("msg_sw", String.valueOf(deviceInfo.getMsgSwitch()));
        params.put("pp_msg_sw", intToStringOr(deviceInfo.getPpMsgSwitch(), ""));
        params.put("push_app", defaultIfEmpty(pushApp, ""));
        params.put("ua", PushStringUtils.decodeUrl(defaultIfEmpty(ua, "")));

        // quid carries a value only with a non-empty token; otherwise the key is still present but
        // empty, so the signed key set is the same in both cases.
        if (token != null && !token.isEmpty()) {
            params.put("quid", defaultIfEmpty(deviceInfo.getQuid(), ""));
        } else {
            params.put("quid", "");
        }

        // Signed before any query text is appended, so the sign value can be added as the final
        // parameter.
        String sign = signParams(params,
                deviceInfo.getSignSecret());

        url.append("key");
        url.append("=");
        url.append(defaultIfEmpty(deviceInfo.getAppKey(), ""));
        url.append("&");

        url.append("app_id");
        url.append("=");
        url.append(deviceInfo.getAppId());
        url.append("&");

        url.append("deviceId");
        url.append("=");
        url.append(deviceInfo.getDeviceId());
        url.append("&");

        url.append("platform");
        url.append("=");
        url.append(deviceInfo.getPlatform());
        url.append("&");

        url.append("clientId");
        url.append("=");
        url.append(intToStringOr(deviceInfo.getClientId(), ""));
        url.append("&");

        url.append("token");
        url.append("=");
        url.append(defaultIfEmpty(token, ""));
        url.append("&");

        url.append("uid");
        url.append("=");
        url.append(defaultIfEmpty(deviceInfo.getUid(), ""));
        url.append("&");

        url.append("version");
        url.append("=");
        url.append(deviceInfo.getVersion());
        url.append("&");

        url.append("os_v");
        url.append("=");
        url.append(Build.VERSION.RELEASE);
        url.append("&");

        url.append("os_lan");
        url.append("=");
        url.append(defaultIfEmpty(deviceInfo.getOsLanguage(), ""));
        url.append("&");

        url.append("region_sw");
        url.append("=");
        url.append(deviceInfo.getRegionSwitch());
        url.append("&");

        url.append("msg_sw");
        url.append("=");
        url.append(deviceInfo.getMsgSwitch());
        url.append("&");

        url.append("pp_msg_sw");
        url.append("=");
        url.append(intToStringOr(deviceInfo.getPpMsgSwitch(), ""));
        url.append("&");

        url.append("push_app");
        url.append("=");
        url.append(defaultIfEmpty(pushApp, ""));
        url.append("&");

        url.append("ua");
        url.append("=");
        url.append(defaultIfEmpty(ua, ""));

        if (token != null && !token.isEmpty()) {
            url.append("&");
            url.append("quid");
            url.append("=");
            url.append(defaultIfEmpty(deviceInfo.getQuid(), ""));
        }else {
            url.append("&");
            url.append("quid");
            url.append("=");
            url.append("");
        }

        // sign is never part of its own input, because signParams removes any sign key before
        // hashing.
        url.append("&");
        url.append("sign");
        url.append("=");
        url.append(sign);

        PushLogger.debug("PushMsgRegisterDeviceToken", "https url: ", url.toString());

        return url.toString();
    }

    //注册失败5分钟后再次尝试注册一次
    private static void retryUploadToken(final Context context, final String url) {
        // The handler uses the main looper, so the delayed runnable runs on the main thread 300000
        // ms (5 × 60 × 1000) later and only starts the request.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Resends the exact URL, sign included, that was built for the first attempt, so
                // config changes made in between are not picked up.
                httpClient.request(context, url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed retry is logged and clears the timestamp. No further attempt is scheduled.
                        PushLogger.error("PushMsgRegisterDeviceToken", "onErrorResponse when register device token again");
                        PushPreferences.putLong3(context, "lastUploadTokenDate", 0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        PushLogger.debug("PushMsgRegisterDeviceToken", "uploadDeviceToken onResponse");
                        int code = response.code();
                        String body = response.body().string();
                        PushLogger.debug("PushMsgRegisterDeviceToken", "onResponse code = " + code);
                        PushLogger.debug("PushMsgRegisterDeviceToken", "onResponse body = " + body);

                        try {
                            JSONObject jo = new JSONObject(body);
                            // A JSON body without a code key leaves the timestamp untouched,
                            // whereas a non-success code or a parse failure resets it to 0.
                            if (jo.has("code")) {
                                String status = jo.optString("code");
                                if (status.equals("A00000")) {
                                    PushLogger.debug("PushMsgRegisterDeviceToken", "register device token again success!");
                                    // Same rule as the first attempt: store the time in seconds
                                    // while tokenUploaded is set, otherwise set the flag only for
                                    // an unforced upload.
                                    if(tokenUploaded) {
                                        PushPreferences.putLong3(context, "lastUploadTokenDate", System.currentTimeMillis() / 1000);
                                    }
                                    else {
                                        if(!forceUpload) {
                                            tokenUploaded = true;
                                        }
                                    }
                                } else {
                                    PushLogger.error("PushMsgRegisterDeviceToken", "register device token again return ", status);
                                    PushPreferences.putLong3(context, "lastUploadTokenDate", 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PushPreferences.putLong3(context, "lastUploadTokenDate", 0);
                        }
                    }
                });
            }
        };
        handler.postDelayed(task, 5 * 60 * 1000);
    }

    /**
     * Does nothing for an empty token or key name. keyName is the preference key under which the
     * last reported token is kept, and pushType is sent as push_app. A forced upload skips the
     * change check and clears the stored time and the uploaded flag.
     */
    public static void uploadDeviceToken(final Context context, String keyName, String token, boolean isForceUpload, String pushType) {
        if (token == null || token.isEmpty() || keyName == null || keyName.isEmpty()) {
            return;
        }

        // Written before the lock is taken, so it holds the latest caller's choice for every
        // pending callback.
        forceUpload = isForceUpload;
        String url;

        synchronized (lock) {
            if (!isForceUpload) {
                String param = "";
                if (keyName.equals("key_iqiyi_push_uuid")) {
                    param = PushPreferences.getString4(context, keyName, "");
                } else {
                    param = PushPreferences.getString4(context, keyName, "");
                }

                // Both times are in seconds and the window is 3 × 24 × 60 × 60 = 259200. Example:
                // with the last upload at 1000 and the same token at 200000, 199000 < 259200 and
                // the call returns; a different token, or a time of 261000, goes on to upload.
                long currentTime = System.currentTimeMillis() / 1000;
                long lastUploadTokenDate = PushPreferences.getLong3(context, "lastUploadTokenDate", 0);

                // token有变化或是超过3天以上才上报
                if (param.equals(token) && currentTime - lastUploadTokenDate < 3 * 24 * 60 * 60) {
                    Log.d("PushTaskManager", "token not changed or just uploaded!");
                    return;
                } else {
                    // Stored before the request. A failed retry clears the timestamp, so the
                    // next unforced call with this token uploads again.
                    PushPreferences.putString4(context, keyName, token);
                }
            } else {
                // The forced path does not write the token under keyName, so the next unforced
                // call compares against the previously stored value; the zeroed time makes it
                // upload again until a success stores a new time.
                PushPreferences.putLong3(context, "lastUploadTokenDate", 0);
                tokenUploaded = false;
            }

            url = "";

            if (token != null && !token.isEmpty()) {
                url = buildUploadUrl(context, token, pushType);
            } else {
                Log.d("PushTaskManager", "token is null or empty! ");
                return;
            }
        }

        // Captured as final for the callbacks, which hand it unchanged to retryUploadToken.
        final String uploadUrl = url;

        httpClient.request(context, uploadUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("PushTaskManager", "onErrorResponse when register device token");
                // A network failure schedules one delayed retry, and that retry's outcome decides
                // the stored timestamp.
                retryUploadToken(context, uploadUrl);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body = response.body().string();
                Log.d("PushTaskManager", "onResponse code = " + code);
                Log.d("PushTaskManager", "onResponse body = " + body);

                try {
                    JSONObject jo = new JSONObject(body);
                    // A missing "code" gives "" and so leads to a retry. A body that is not JSON
                    // is logged and retried.
                    String status = jo.optString("code");
                    if (status.equals("A00000")) {
                        Log.d("PushTaskManager", "register device token success!");
                        if(tokenUploaded) {
                            PushPreferences.putLong3(context, "lastUploadTokenDate", System.currentTimeMillis() / 1000);
                        }
                        else {
                            if(!forceUpload) {
                                tokenUploaded = true;
                            }
                        }
                    } else {
                        // Any non-success code, like a body that fails to parse, schedules the
                        // single delayed retry; this log prints the HTTP status, not the JSON
                        // code.
                        Log.d("PushTaskManager", "register device token return " + code);
                        retryUploadToken(context, uploadUrl);
                    }
                } catch (Exception e) {
                    Log.d("PushTaskManager", "register device token bad response", e);
                    retryUploadToken(context, uploadUrl);
                }
            }
        });
    }

    /**
     * Returns the MD5 of the parameters sorted by key, each written as key=value|, followed by the
     * secret. Example: {token=t, app_id=7} hashes app_id=7|token=t| followed by the secret. A null
     * or empty value contributes key=|, and any existing sign entry is dropped first.
     */
    public static String signParams(Map<String, String> params,
                                    String signSecret) {
        // Copies into a TreeMap, so the caller's map is left unchanged and keys follow String
        // order; the uploader's fields therefore start with app_id, clientId, deviceId, key.
        Map<String, String> sortedMap = new TreeMap<String, String>(params);
        sortedMap.remove("sign");

        StringBuilder input = new StringBuilder();
        for (String k : sortedMap.keySet()) {
            String v = sortedMap.get(k);
            input.append(k).append("=").append(defaultIfEmpty(v, "")).append("|");
        }

        // 日志中不输出签名密钥
        PushLogger.debug("PushMsgRegisterDeviceToken", "input " + input.toString());
        input.append(signSecret);

        String sign = Md5Util.md5(input.toString());
        PushLogger.debug("PushMsgRegisterDeviceToken", "sign is " + sign);

        return sign;
    }
}

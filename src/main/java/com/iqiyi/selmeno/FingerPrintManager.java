/*
 * Singleton facade that reads the device fingerprint (dfp) and the device-info blob (dim) from
 * FingerPrintStore, falling back from the store's cached copy to its file copy. When the
 * fingerprint is missing, getFingerPrintAsync starts a background thread running
 * FingerPrintRequester. When device info is missing, getDeviceInfo starts a thread that collects
 * it with DataCollector, Base64-encodes the JSON and stores it both in the cache and on file.
 * buildSignedInfo puts both values, platform and version into a JSON object signed with hmacSha1,
 * and the synchronous getters return "" rather than null.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerPrintManager {
    private FingerPrintManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static class InstanceHolder {
        static FingerPrintManager instance = new FingerPrintManager();
    }

    public static FingerPrintManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getFingerPrint(Context mContext) {
        String fingerPrint = null;
        String value;
        // An expiry thrown by the cached read skips the file read entirely, so in that case the
        // file copy is not consulted.
        try {
            // 1.查看内存中的cookie
            value = getCachedFingerPrint(mContext);

            // 2.如果内存中没有，则查看文件。
            if (TextUtils.isEmpty(value)) {
                value = getStoredFingerPrint(mContext);
            }
            fingerPrint = value;
        } catch (FingerPrintExpiredException e) {
            // 存在，但过期
            Logger.log("FingerPrintManager : ", e);
        }
        // An expired fingerprint leaves fingerPrint null, so the caller gets "" just as when none
        // exists.
        return (fingerPrint == null ? "" : fingerPrint);
    }

    // 从内存中读取
    private String getCachedFingerPrint(Context context) throws FingerPrintExpiredException {
        return new FingerPrintStore(context).getFingerPrint();
    }

    /**
     * Reads only the store's cached copy, never the file, and maps both null and expiry to "".
     */
    public String getFingerPrintOrEmpty(Context mContext) {
        FingerPrintStore storage = new FingerPrintStore(mContext);
        try {
            String value = storage.getFingerPrint();
            return value == null ? "" : value;
        } catch (FingerPrintExpiredException e) {
            Logger.log("FingerPrintManager : ", e);
        }
        return "";
    }

    // 从文件读取
    private String getStoredFingerPrint(Context context) throws FingerPrintExpiredException {
        return new FingerPrintStore(context).readFingerPrintFromFile();
    }

    /**
     * Returns the local fingerprint at once and also passes it to onSuccess; when none exists it
     * returns "" and the listener hears back later from the request thread.
     */
    public String getFingerPrintAsync(Context mContext, FingerPrintListener fingerPrintHelper) {
        try {

            // 1.查看内存中的cookie
            String fingerPrint = getCachedFingerPrint(mContext);

            // 2.如果内存中没有，则查看文件。
            if (TextUtils.isEmpty(fingerPrint)) {
                fingerPrint = getStoredFingerPrint(mContext);
            }

            // 3.如果内存和文件中都没有，向服务器发送请求获取。
            if (TextUtils.isEmpty(fingerPrint)) {
                // In this branch the listener is called only from the background request, never
                // from the current thread.
                requestFingerPrintAsync(mContext, fingerPrintHelper);
                return "";
            }

            if (fingerPrintHelper != null) {
                fingerPrintHelper.onSuccess(fingerPrint);
            }

            // 4.如果内存和文件中存在，直接返回
            return fingerPrint;
        } catch (Exception e) {
            // Any failure, expiry included, both starts a network request and reports onError
            // right away, so the listener may get onError and later an onSuccess from that
            // request.
            requestFingerPrintAsync(mContext, fingerPrintHelper);
            if (fingerPrintHelper != null) {
                fingerPrintHelper.onError("local dfp get exception : " + e.getMessage());
                Logger.log("FingerPrintManager : ", e);
            }
        }
        return "";
    }

    /**
     * Inner thread, named for debugging, that runs one full request-and-retry sequence per start.
     */
    class RequestDfpThread extends Thread {
        private Context context;
        private FingerPrintListener callback;

        public RequestDfpThread(Context context, FingerPrintListener callback) {
            super("RequestDFPThread");
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            new FingerPrintRequester().requestFingerPrint(context, callback);
        }
    }


    private void requestFingerPrintAsync(Context context, FingerPrintListener callback) {
        new RequestDfpThread(context, callback).start();
    }

    // 根据设备数据，生成新的dim数据并返回
    public String getDeviceFingerPrint() {
        return generateAndStore();
    }

    /**
     * Always collects afresh and overwrites both stored copies; NO_WRAP keeps the Base64 text free
     * of line breaks so it can go into the request body as one value.
     */
    private static String generateAndStore() {
        DataCollector dc = new DataCollector(QyContext.appContext);
        dc.collect();
        String data = new String(Base64.encode(dc.toJson().getBytes(), Base64.NO_WRAP));

        // 缓存到内存
        FingerPrintStore storage = new FingerPrintStore(QyContext.appContext);
        storage.saveDevEnvInfo(data);
        // 保存到文件
        storage.writeDevEnvDataToFile(data);

        return data;
    }

    static class GenerateTask implements Runnable {

        private GenerateTask() {
        }

        @Override
        public void run() {
            generateAndStore();
        }
    }

    // 开启线程，生成dim数据并缓存
    private void startBackgroundGenerate() {
        new Thread(new GenerateTask()).start();
    }

    // 从内存或文件中获取dim数据。若获取到了则返回，否则开启线程生成dim数据并缓存。
    public String getDeviceInfo(Context context) {
        FingerPrintStore storage = new FingerPrintStore(context);

        String devInfo = storage.getDevEnvInfo();
        // Only null falls back to the file; an empty cached value skips the file read yet still
        // triggers generation below.
        if (devInfo == null) {
            devInfo = storage.readDevEnvDataFromFile();
        }

        if (TextUtils.isEmpty(devInfo)) {
            startBackgroundGenerate();
        }

        // Generation is not awaited, so the first call after the data is wiped returns "" and
        // later calls see the stored value.
        return devInfo == null ? "" : devInfo;
    }

    public JSONObject buildSignedInfo(Context context) {
        JSONObject response = new JSONObject();
        try {
            String fingerPrint = getFingerPrint(context);
            String dimInfo = getDeviceInfo(context);
            String appVersion = "6.0";
            // The signature input is a plain concatenation in the order dfp, dim, "ANDROID",
            // "6.0": a dfp of "abc" and a dim of "ZGF0" sign "abcZGF0ANDROID6.0", the same order
            // FingerPrintRequester uses.
            String sign = fingerPrint + dimInfo + "ANDROID" + appVersion;
            String hmacSHA1 = FingerPrintUtils.hmacSha1(sign);

            response.put("dfp", fingerPrint);
            response.put("dim", dimInfo);
            response.put("ver", appVersion);
            response.put("plat", "ANDROID");
            response.put("sig", hmacSHA1);
        } catch (JSONException e) {
            Logger.log("FingerPrintManager : ", e);
        }
        return response;
    }
}

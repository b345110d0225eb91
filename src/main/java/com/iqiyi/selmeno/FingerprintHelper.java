/*
 * Process-wide singleton that hands out a device fingerprint and a Base64-encoded environment
 * report. getFingerprint first reads the stored value from FingerPrintStore. If one is present, it
 * passes that value to the callback synchronously and also returns it. When the read throws or
 * yields null, it hands the callback to a FingerprintTask and returns null, so callers must rely
 * on the callback for the result. getEnvInfo runs EnvCollector.collect and then toJson, and turns
 * the JSON's UTF-8 bytes into Base64; it returns "" on any failure.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.Base64;

public class FingerprintHelper {
    private static FingerprintHelper instance = new FingerprintHelper();
    public static boolean debugMode = false;
    
    public static FingerprintHelper getInstance() {
        return instance;
    }

    private FingerprintHelper() {
    }

    public String getFingerprint(Context context, ResultCallback4 callback) {
        DiagnosticLog.init(context);

        // A null callback returns null before any lookup starts and before any task is created.
        if (null == callback) {
            DiagnosticLog.log(context,"FingerPrintCallBack is Null");
            return null;
        }

        FingerPrintStore fpp = new FingerPrintStore(context);

        String clicaffid = null;
        try {
            clicaffid = fpp.getFingerPrint();
        } catch (Exception e) {
            // 读取失败时异步获取
            new FingerprintTask(context).execute(callback);
            return null;
        }

        if (null != clicaffid) {
            //直接返回
            callback.onSuccess(clicaffid);
            return clicaffid;
        }

        new FingerprintTask(context).execute(callback);

        return null;
    }

    public String getEnvInfo(Context context, boolean simple) {
        EnvCollector collector;
        
        String envInfo = "";
        try {
            collector = new EnvCollector(context);
            collector.collect(simple);
            String s =  collector.toJson();
            byte[] buf = s.getBytes("UTF-8");
            // NO_WRAP omits line breaks, so the result is one continuous string.
            envInfo = Base64.encodeToString(buf, Base64.NO_WRAP);
        }
        catch (Exception e) {
            DebugLog2.log("getEnvinfo: " + e.toString());
            DiagnosticLog.logError(context,"getEnvinfo: " + e.toString());
            return "";
        }
        
        return envInfo;
    }

}

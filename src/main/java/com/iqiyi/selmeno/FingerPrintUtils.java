package com.iqiyi.selmeno;

import android.content.Context;

import com.velreren.Protect;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the fingerprint requests: the DNS IPs they may use instead of resolving the service
 * domain, the request signature, files and the error log.
 */
public class FingerPrintUtils {

    private static final String TAG = "FingerPrintUtils";

    private static final List<String> dnsIps = new ArrayList<>();
    private static int dnsIpCount;

    public static synchronized int getDnsIpCount() {
        return dnsIpCount;
    }

    public static synchronized void setDnsIpCount(int count) {
        dnsIpCount = count;
    }

    public static synchronized void saveDnsIps(List<String> ips) {
        dnsIps.clear();
        dnsIps.addAll(ips);
    }

    public static synchronized String getDnsIp(int index) {
        return index >= 0 && index < dnsIps.size() ? dnsIps.get(index) : null;
    }

    /**
     * Resolves the fingerprint service domain on a new thread and hands its IPs to the callback;
     * onError when it can't be resolved.
     */
    public static void fetchDnsIps(final FingerPrintCallback<List<String>> callback) {
        new Thread("FetchDfpIps") {
            @Override
            public void run() {
                List<String> ips = new ArrayList<>();
                try {
                    for (InetAddress address : InetAddress.getAllByName("fp.service.example")) {
                        ips.add(address.getHostAddress());
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "resolve dfp domain failed: ", e.getMessage());
                    callback.onError();
                    return;
                }
                callback.onResult(ips);
            }
        }.start();
    }

    /**
     * Hex HMAC-SHA1 of the text, keyed with the secret of the native security library. Without a
     * secret the text goes unsigned: "".
     */
    public static String hmacSha1(String text) {
        String key = Protect.getDfpSignKey();
        if (key == null || key.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.error(TAG, "hmacSha1 failed: ", e.getMessage());
            return "";
        }
    }

    /**
     * Writes the data to dir/name, creating dir; appends when append is set. A failure is put in the
     * error log when logError is set, with the fingerprint being written.
     */
    public static void writeToFile(Context context, String dir, String name, String data, boolean append,
                                   boolean logError, String fingerPrint) {
        FileWriter writer = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            writer = new FileWriter(new File(folder, name), append);
            writer.write(data);
        } catch (Exception e) {
            Logger.error(TAG, "write ", name, " failed: ", e.getMessage());
            if (logError) {
                saveErrorLog(context, fingerPrint, 4, "write " + name + " failed: " + e.getMessage());
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    Logger.debug(TAG, (Object) e.getMessage());
                }
            }
        }
    }

    /**
     * Appends one line "type|fingerprint|message" to the finger/error_log file.
     */
    public static void saveErrorLog(Context context, String fingerPrint, int type, String message) {
        Logger.error(TAG, "dfp error ", type, ": ", message);
        if (context == null) {
            return;
        }
        writeToFile(context, context.getFilesDir() + File.separator + "finger", "error_log",
                type + "|" + fingerPrint + "|" + message + "\n", true, false, null);
    }

    /** Asks the service for a new fingerprint in the background, whatever is stored. */
    public static void refresh(Context context) {
        FingerPrintManager.getInstance().new RequestDfpThread(context, null).start();
    }
}

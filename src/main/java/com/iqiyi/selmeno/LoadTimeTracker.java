/*
 * Measures how long image loads take and keeps running averages of successful loads for three
 * destination codes. start records the elapsed-realtime clock for a URL. stop, called with the
 * same URL, removes that entry and, on success, folds the duration into the matching average. Keys
 * are the URL's MD5 hex, and every map access and average update runs under the startTimes lock.
 */
package com.iqiyi.selmeno;

import android.os.SystemClock;
import android.util.Log;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LoadTimeTracker {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private boolean logEnabled = false;
    /**
     * Insertion-ordered map that drops its oldest pending start once a put brings it to 1000
     * entries, so at most 999 loads are tracked and a start that is never stopped is eventually
     * evicted.
     */
    private final Map<String, Long> startTimes = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry entry) {
            return size() >= 1000;
        }
    };

    private volatile float avgMemoryTime = 0F;
    private volatile float avgDiskTime = 0F;
    private volatile float avgNetworkTime = 0F;
    private volatile int memoryCount = 0;
    private volatile int diskCount = 0;
    private volatile int networkCount = 0;

    public void start(String url, int destination) {

        url = md5(url);
        synchronized (startTimes) {
            // A repeated start for a URL that is still pending keeps the first time.
            if (!startTimes.containsKey(url)) {
                startTimes.put(url, SystemClock.elapsedRealtime());
            }
        }
    }

    public void stop(String url, boolean isSuccess, int destination) {
        url = md5(url);

        synchronized (startTimes) {
            Long start = startTimes.get(url);
            if (start != null) {
                startTimes.remove(url);
            }
            if (isSuccess && start != null) {
                long time = SystemClock.elapsedRealtime() - start;
                // running averages of the load time, kept per source
                if (destination == 0x200) {

                    memoryCount++;
                    avgMemoryTime = avgMemoryTime * (memoryCount - 1) / memoryCount + time * 1F / memoryCount;
                    if (logEnabled && (memoryCount % 50) == 0) {
                        Log.e("ImageLoaderTracker", avgMemoryTime+"");
                    }
                } else if (destination == 0x300) {
                    diskCount++;
                    avgDiskTime = avgDiskTime * (diskCount - 1) / diskCount + time * 1F / diskCount;
                } else if (destination == 0x100) {
                    networkCount++;
                    avgNetworkTime = avgNetworkTime * (networkCount - 1) / networkCount + time * 1F / networkCount;
                }

            }
        }
    }

    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
            byte[] tmp = digest.digest();
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < tmp.length; i++) {
                // High nibble then low nibble; masking with 0x0F undoes sign extension, so byte -1
                // prints as ff.
                ret.append(HEX_DIGITS[(tmp[i] >> 4) & 0x0F]);
                ret.append(HEX_DIGITS[tmp[i] & 0x0F]);
            }
            return ret.toString();
        } catch (Exception ex) {
            return s;
        }
    }
}

/*
 * Measures how long named tasks take, keeping all state in one static concurrent map shared by
 * every caller. onTaskStart stores the current time under the key, and onTaskFinish reads it back,
 * stores the elapsed milliseconds under the key plus "_SAVED" and returns them. getSavedRecord
 * reads that duration later. removeRecord clears both entries; without it the start time stays,
 * and a second onTaskFinish measures again from the same start.
 */
package org.velreren.android.corejar.deliver;

import com.iqiyi.selmeno.Logger;
import com.iqiyi.selmeno.ExceptionUtils;
import com.iqiyi.selmeno.Md5Util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Just time statistics task
 */
public class TimeStatisticsHelper {

    public static final String TAG = TimeStatisticsHelper.class.getName();
    private static ConcurrentMap<String, String> sCurrentStatistics = new ConcurrentHashMap<String, String>();
    private static final String SAVED = "_SAVED";

    private TimeStatisticsHelper() {
    }

    /**
     * Values only get here through putLongRecord as String.valueOf(long), so parseLong accepts any
     * value that passes the isEmpty check.
     */
    public static long getLongRecord(String key) throws RecordNotFoundException {
        String value = sCurrentStatistics.get(key);
        // A failed Md5Util.isEmpty check becomes a RecordNotFoundException naming the key, which
        // onTaskFinish and getSavedRecord turn into -1.
        if (Md5Util.isEmpty(value)) {
            throw new RecordNotFoundException("Cann't found record with tag: " + key);
        }
        return Long.parseLong(value);
    }

    /**
     * get saved time for the task
     *
     * @return the saved time, or -1 if not found
     */
    public static long getSavedRecord(String key) {
        try {
            return getLongRecord(key + SAVED);
        } catch (RecordNotFoundException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return -1;
    }

    /**
     * statistic when task finish
     * @return the time spend in task
     */
    public static long onTaskFinish(String key) {
        long end = System.currentTimeMillis();
        long idstart = 0;
        try {
            idstart = getLongRecord(key);
        } catch (RecordNotFoundException e) {
            ExceptionUtils.printStackTrace(e);
            return -1;
        }
        long movtime = end - idstart;
        // Example: start 1000 and end 1250 give 250. A clock set back can make the difference
        // negative, so it is clamped to 0, which keeps every saved duration at 0 or above and
        // leaves -1 free to mean not found.
        if (movtime < 0) movtime = 0;
        saveRecord(key, movtime);
        return movtime;
    }

    public static void onTaskStart(String key) {
        long currentTime = System.currentTimeMillis();
        putLongRecord(key, currentTime);
        if (Logger.isDebug()) {
            Logger.info(TAG, key + ">>>start = " + currentTime);
        }
    }

    public static void putLongRecord(String key, long val) {
        sCurrentStatistics.put(key, String.valueOf(val));
    }

    public static void removeRecord(String key) {
        sCurrentStatistics.remove(key);
        sCurrentStatistics.remove(key + SAVED);
    }

    private static void saveRecord(String key, long val) {
        putLongRecord(key + SAVED, val);
    }
}

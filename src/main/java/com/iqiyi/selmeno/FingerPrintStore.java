/*
 * Persists a device fingerprint with its expiry data, both in shared preferences and in a
 * Base64-encoded JSON file, and reads it back only while it is still valid. Both read paths pass
 * the stored ttl, expire time and fetch time to isExpired. That check prefers the
 * ttl-plus-fetch-time rule and falls back to the absolute expire time. The file readers look first
 * directly in the app files directory and then in its finger subdirectory, which is where the
 * writers put their files. Device environment data is kept alongside it, in a preferences store
 * and a plain text file, and two helpers pass any string key straight to shared preferences.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class helping to read or write fingerprint to SharePreference/file and
 * parse fingerprint time related info to determine whether to expire or not.
 */
public class FingerPrintStore {
    private static final String TAG = "act";
    /**
     * May be null; every public method checks it first and then returns null or does nothing.
     */
    private Context context;

    public FingerPrintStore(Context context) {
        this.context = context;
    }

    /**
     * get fingerprint from sp.
     * @return fingerprint string
     */
    public String getFingerPrint() throws FingerPrintExpiredException {
        if (context == null) {
            return null;
        }

        // These four keys are the ones saveFingerPrint writes; a missing fetch time reads as 0,
        // which together with a stored ttl makes the record count as expired.
        String dfp = SharedPrefs.getString(context, "DFP_DEV_FP", null);
        String expTime = SharedPrefs.getString(context, "DFP_FP_EXP_TIME", null);
        String ttl = SharedPrefs.getString(context, "DFP_TTL", null);
        long lastTime = SharedPrefs.getLong(context, "DFP_LAST_GET_TIME", 0L);

        // An empty or missing fingerprint returns null without any expiry check, so callers can
        // tell none stored (null) apart from stored but stale (the exception).
        if (!TextUtils.isEmpty(dfp)) {
            if (isExpired(ttl, expTime, lastTime)) {
                throw new FingerPrintExpiredException("FingerPrint is expired");
            }

            return dfp;
        }

        return null;
    }

    /**
     * Save FingerPrintRecord to SharePreference
     * @param record fingerprint record
     * @param lastTime time the fingerprint was fetched
     */
    public void saveFingerPrint(FingerPrintRecord record, long lastTime) {
        if (context == null || record == null) {
            return;
        }

        // The fetch time is stored next to the ttl because the ttl alone gives no end point;
        // isExpired adds the two together later.
        SharedPrefs.putString(context, "DFP_DEV_FP", record.getFingerPrint());
        SharedPrefs.putString(context, "DFP_FP_EXP_TIME", record.getExpireTime());
        SharedPrefs.putString(context, "DFP_TTL", record.getTtl());
        SharedPrefs.putLong(context, "DFP_LAST_GET_TIME", lastTime);
        // Besides being stored, the fingerprint is also put into Analytics under the
        // BI_FINGER_PRINT key.
        Analytics.getInstance(context).put("BI_FINGER_PRINT", record.getFingerPrint());
    }

    /**
     * read fingerprint from file
     * @return fingerprint string
     */
    public String readFingerPrintFromFile() throws FingerPrintExpiredException {
        if (context == null) {
            return null;
        }

        BufferedReader reader = null;
        FileReader fileReader = null;
        File file;

        try {
            // The root files directory is tried first, then files/finger, which is where
            // writeFingerPrintToFile writes.
            file = new File(context.getFilesDir(), "fingerprint");
            if (!file.exists()) {
                file = new File(context.getFilesDir() + File.separator + "finger", "fingerprint");
                if (!file.exists()) {
                    return null;
                }
            }
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);

            // Only the first line is read, which is enough because the writer encodes with NO_WRAP
            // and so produces a single line.
            String encodeFingerPrint = reader.readLine();
            String fingerPrint = parseFingerPrint(new String(Base64.decode(encodeFingerPrint, Base64.NO_WRAP)));

            return fingerPrint;
        } catch (Exception e) {
            Logger.error(TAG, "Read FingerPrint from file exception e : ", e.getMessage());
            return null;
        } finally {
            // Both the FileReader and the BufferedReader wrapping it are closed, each in its own
            // try, so a failure closing one does not skip the other.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    Logger.error(TAG, "Read fingerprint from file failed, IOException e : ", e.getMessage());
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.debug(TAG, (Object) e.getMessage());
                }
            }
        }
    }

    /**
     * Write fingerprint to file dir.
     * @param record 指纹记录
     * @param lastTime 拉取新fingerprint的时间
     */
    public void writeFingerPrintToFile(FingerPrintRecord record, long lastTime) {
        if (context == null || record == null) {
            return;
        }

        String dfpJsonString;
        try {
            JSONObject jsonObject = new JSONObject();
            // These key names must match the ones parseFingerPrint reads back.
            jsonObject.put("dfp", record.getFingerPrint());
            jsonObject.put("exp_time", record.getExpireTime());
            jsonObject.put("ttl", record.getTtl());
            jsonObject.put("last_time", lastTime);

            dfpJsonString = jsonObject.toString();
        } catch (Exception e) {
            Logger.debug(TAG, (Object) e.getMessage());
            FingerPrintUtils.saveErrorLog(context, record.getFingerPrint(), 3, "convert date to Json exception" + e.getMessage());
            return;
        }

        String path = context.getFilesDir() + File.separator + "finger";
        // The JSON is Base64-encoded with NO_WRAP so readFingerPrintFromFile can recover it with a
        // single readLine.
        FingerPrintUtils.writeToFile(context, path, "fingerprint",
                Base64.encodeToString(dfpJsonString.getBytes(), Base64.NO_WRAP), false, true, record.getFingerPrint());
    }

    /**
     * Save device environment info to sp
     *
     * @param data jsonString
     */
    public void saveDevEnvInfo(String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }

        // Unlike the fingerprint, environment info goes through PrefsStore rather than
        // SharedPrefs.
        PrefsStore sp = PrefsStore.getInstance(context);
        sp.put("DFP_DEV_ENV_INFO", data);
    }

    /**
     * Get device environment info from sp
     */
    public String getDevEnvInfo() {
        if (context == null) {
            return null;
        }

        PrefsStore sp = PrefsStore.getInstance(context);
        String devEnvInfo = sp.get("DFP_DEV_ENV_INFO", null, "default_sharePreference");

        return devEnvInfo;
    }

    /**
     * Write device environment data to file.
     *
     * @param data device environment data
     */
    public void writeDevEnvDataToFile(String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }

        // Written to the finger subdirectory, which is the second place readDevEnvDataFromFile
        // looks.
        String path = context.getFilesDir() + File.separator + "finger";
        FingerPrintUtils.writeToFile(context, path, "dev_env_data", data, false, false, null);
    }

    /**
     * Read device environment data from file dir.
     */
    public String readDevEnvDataFromFile() {
        if (context == null) {
            return null;
        }

        BufferedReader reader = null;
        FileReader fileReader = null;
        File file;
        StringBuilder sb = new StringBuilder();

        try {
            // Same lookup order as the fingerprint file: the files directory root first, then
            // files/finger.
            file = new File(context.getFilesDir(), "dev_env_data");
            if (!file.exists()) {
                file = new File(context.getFilesDir() + File.separator + "finger",
                        "dev_env_data");
                if (!file.exists()) {
                    return null;
                }
            }
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);

            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so any line breaks in the stored data are
                // dropped.
                sb.append(line);
            }
            String devEnvData = sb.toString();

            // An empty file yields null, the same result as a missing file.
            return TextUtils.isEmpty(devEnvData) ? null : devEnvData;
        } catch (Exception e) {
            Logger.debug(TAG, (Object) e.getMessage());
            return null;
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    Logger.debug(TAG, (Object) e.getMessage());
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.debug(TAG, (Object) e.getMessage());
                }
            }
        }
    }

    /**
     * parse fingerprint string and return fingerPrint
     * @param fingerDataString json string stored in the fingerprint file
     * @return fingerprint, or null if absent or unparsable
     */
    private String parseFingerPrint(String fingerDataString) throws FingerPrintExpiredException {
        if (TextUtils.isEmpty(fingerDataString)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(fingerDataString);
            // optString gives an empty string and optLong gives 0 for absent keys, so a missing
            // dfp returns null, and a missing last_time together with a ttl counts as expired.
            String dfp = json.optString("dfp");
            String timeStamp = json.optString("exp_time");
            String ttl = json.optString("ttl");
            long lastTime = json.optLong("last_time");

            if (!TextUtils.isEmpty(dfp)) {
                if (isExpired(ttl, timeStamp, lastTime)) {
                    throw new FingerPrintExpiredException("FingerPrint is expired");
                }

                return dfp;
            }
        } catch (JSONException e) {
            Logger.debug(TAG, (Object) e.getMessage());
        }

        return null;
    }

    /**
     * judge fingerPrint isExpired or not
     * @param ttl time to live in seconds, preferred when present
     * @param timeStamp expire time in milliseconds
     * @param lastTime time the fingerprint was fetched
     * @return isExpired
     */
    private boolean isExpired(String ttl, String timeStamp, long lastTime) {
        // A non-empty ttl decides on its own; otherwise a non-empty absolute expire time decides;
        // with neither, the record is expired.
        if (!TextUtils.isEmpty(ttl)) {
            return isExpiredNew(ttl, lastTime);
        }

        if (!TextUtils.isEmpty(timeStamp)) {
            return isExpiredByTimestamp(timeStamp);
        }

        return true;
    }

    /**
     * Valid only while now lies in [lastTime, lastTime + ttl seconds]. Example: lastTime 1,000,000
     * ms with ttl "3600" gives an end of 4,600,000 ms, so the record is valid at 4,600,000 and
     * expired at 4,600,001. A clock earlier than lastTime, or a ttl that is not a base-10 long,
     * keeps the default of expired.
     */
    private boolean isExpiredNew(String ttl, long lastTime) {
        boolean isExpired = true;
        long curTime = System.currentTimeMillis();

        if (curTime >= lastTime) {
            try {
                long ttLong = Long.valueOf(ttl, 10);
                if (curTime <= lastTime + ttLong * 1000) {
                    isExpired = false;
                }
            } catch (Exception e) {
                Logger.warn(TAG, "[isExpiredNew exception] : ", e.getMessage());
            }
        }

        return isExpired;
    }

    /**
     * Judge fingerprint expired by the timestamp
     *
     * @param timeStamp timestamp
     * @return is expired or not
     */
    private boolean isExpiredByTimestamp(String timeStamp) {
        // Expired unless now is at or before the timestamp, read as base-10 milliseconds; an
        // unparsable value also counts as expired.
        boolean isExpired = true;
        long curTime = System.currentTimeMillis();

        try {
            if (curTime <= Long.valueOf(timeStamp, 10)) {
                isExpired = false;
            }

        } catch (Exception e) {
            Logger.warn(TAG, "[isExpiredNew exception] : ", e.getMessage());
        }

        return isExpired;
    }

    /**
     * Reads any string key from the same SharedPrefs store the fingerprint uses, giving null when
     * the key is absent.
     */
    public String getStoredValue(String key) {
        if (context == null) {
            return null;
        }
        return SharedPrefs.getString(context, key, null);
    }

    public void putStoredValue(String key, String value) {
        if (context == null) {
            return;
        }
        SharedPrefs.putString(context, key, value);
    }

}

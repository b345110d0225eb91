/*
 * Downloads a module archive over HTTP into a given file, retrying failed or corrupt downloads and
 * reporting success or final failure as an analytics event. downloadVerified drives the retry
 * loop, calling downloadToFile for each attempt and checking the result against the entity's CRC32
 * when one is given. downloadToFile deletes the target, then streams the whole response body into
 * it. The static delete helpers are also used by the module installer to clear patch files and
 * module directories.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import iqiyi.com.dynamic.umeng.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import venus.DynamicEntity;

public class DynamicDownloader {
    final static String TAG = "com.iqiyi.selmeno.aqz";

    private static final int CONN_TIMEOUT = 10 * 1000;
    private static final int SO_TIMEOUT = 15 * 1000;

    OkHttpClient httpClient = null;

    public DynamicDownloader() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(CONN_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(CONN_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(SO_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    public boolean download(Context context, DynamicEntity entity, String savePath, boolean verifyMD5) {
        return downloadVerified(context, entity, savePath, verifyMD5, false);
    }

    public boolean downloadVerified(Context context, DynamicEntity entity, String savePath, boolean verifyMD5,
                                    boolean verifySigned) {
        // A null entity, empty URL or empty save path fails at once without touching the network.
        if (entity == null || TextUtils.isEmpty(entity.url) || TextUtils.isEmpty(savePath))
            return false;
        // zipId only labels log lines.
        String zipId = TextUtils.isEmpty(entity.id) ? "default_zip_id" : entity.id;

        File file = new File(savePath);
        // 10次重试机制，并且每次重试等待时间，依次递增，最多10秒
        int retryGap = 1000;
        int timeGap = 5 * 1000;

        int retryCount = 0;
        // Runs at most 11 attempts (retryCount 0 through 10); the loop ends early only on a
        // download whose CRC matches or whose entity has no CRC.
        while (retryCount <= 10) {
            boolean downloadRet = downloadToFile(context, entity, file);
            DynamicLog.debugObject(TAG, " [downloadAndCheckSig] zipId:" + zipId + "，download result:" + downloadRet
                    + ", retry_count:" + retryCount);
            if (downloadRet) {
                // Each successful transfer logs a success event, even if the CRC check then
                // rejects the file and another attempt follows.
                MobclickAgent.onEvent(context, "dydl", "1");
                // No expected CRC means the file is accepted as downloaded.
                if (TextUtils.isEmpty(entity.scrc))
                    break;

                boolean crcRet = FileUtils2.checkCrc32(savePath, entity.scrc);
                DynamicLog.debugObject(TAG, " [downloadAndCheckSig] zipId:" + zipId + "，equals of CRC result:" + crcRet);
                if (crcRet) {
                    break;
                } else if (file.exists()) {
                    file.delete();
                }
                // CRC mismatch: retry at once without waiting
                retryCount++;
                continue;
            }

            retryCount++;
            // The wait grows by one second per failure: after the first failure 5000 + 1000*1 =
            // 6000 ms, after the fifth 10000 ms, and the cap keeps every later wait at 10000 ms; a
            // failed final attempt still waits before the loop ends.
            int holdValue = timeGap + retryGap * retryCount;
            try {
                Thread.sleep(Math.min(holdValue, 10 * 1000));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // retryCount only exceeds 10 when every attempt failed, so any break out of the loop
        // returns true.
        if (retryCount <= 10) {
            return true;
        } else {
            MobclickAgent.onEvent(context, "dydl", "0");
            return false;
        }
    }

    /**
     * An absent file is not an error; an existing file that cannot be deleted throws a bare
     * IOException.
     */
    public static void deleteFileOrThrow(File f) throws IOException {
        if (f.exists()) {
            if (!f.delete())
                throw new IOException();
        }
    }

    /**
     * Deletes children depth first but skips any entry whose name ends in .patch; since
     * File.delete fails on a non-empty directory, a kept patch makes this return false and leaves
     * its parent directories in place. A plain file is simply deleted.
     */
    public static boolean deleteDirExceptPatches(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].getName().endsWith(".patch"))
                        deleteDirExceptPatches(files[i]);
                }
            }
        }
        return dir.delete();
    }

    boolean downloadToFile(Context context, DynamicEntity entity, File intoFile) {
        try {
            // The target is cleared first because the output stream below appends; a failed delete
            // is only logged.
            deleteFileOrThrow(intoFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        final int bufferSize = 16 * 1024;
        long downloadSize = 0;

        // downloadSize stays 0, so the Range header asks for the whole resource from byte 0.
        Request req = new Request.Builder()
                .url(entity.url)
                .header("Connection", "Keep-Alive")
                .addHeader("Range", "bytes=" + downloadSize + "-")
                .addHeader("PackageTag", context.getPackageName())
                .build();


        byte[] buffer = new byte[bufferSize];
        InputStream inputStream = null;
        FileOutputStream outStream = null;
        BufferedInputStream input = null;
        ResponseBody responseBody = null;
        try {
            Response response = httpClient.newCall(req).execute();
            int responseCode = response.code();
            // Both 200 and 206 are accepted since the server may honour or ignore the Range
            // header; any other code fails the attempt.
            if (responseCode == 200 || responseCode == 206) {
                responseBody = response.body();
                inputStream = responseBody.byteStream();
                input = new BufferedInputStream(inputStream);
                outStream = new FileOutputStream(intoFile, true);

                int len = 0;
                int read;
                // fill the whole buffer before each write
                while ((read = inputStream.read(buffer, len, bufferSize - len)) != -1) {
                    // read may return fewer bytes than asked, so len tracks how full the buffer is
                    // and each read asks only for the space left.
                    len += read;
                    // With the 16384-byte buffer, reads of 10000 and 6384 bytes reach 16384, so
                    // one full write happens and filling restarts at offset 0.
                    if (len >= bufferSize) {
                        outStream.write(buffer, 0, bufferSize);
                        len = 0;
                    }
                }
                // Writes the partial buffer left when the stream ends mid-fill.
                if (len > 0) {
                    outStream.write(buffer, 0, len);
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Network or file errors count as a failed attempt so the caller retries.
            return false;
        } finally {
            // Every stream and the body are closed whether the copy succeeded or not; close errors
            // are only logged.
            if (input != null)
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (outStream != null)
                try {
                    outStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            if (responseBody != null)
                responseBody.close();
        }

        return true;
    }
}

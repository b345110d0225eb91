/*
 * Keeps ids as AES-encrypted files in a .secIds folder under the directory StorageUtils returns
 * for DIRECTORY_DOWNLOADS. Each key has one file, named by the MD5 of the key followed by ".cfg".
 * Callers pass id file names as keys, so "imei.txt" is stored as md5("imei.txt") + ".cfg". Both
 * methods need WRITE_EXTERNAL_STORAGE granted. Without it, or when the directory cannot be
 * resolved, they do nothing or return "".
 */
package com.iqiyi.selmeno;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;

public class SecretIdStore {
    /**
     * Empty keys and empty ids are ignored. The folder is created on demand before the write.
     */
    public static void saveEncryptedId(Context context, String key, String id) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(id)) {
            return;
        }

        // 加密后保存到sd卡 Download/.secIds 目录, 文件名为 md5(key).cfg
        boolean hasPermission = (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (hasPermission) {
            File downloadPublicDir = null;
            try {
                downloadPublicDir = StorageUtils.getPublicDir(context, Environment.DIRECTORY_DOWNLOADS);
            } catch (Exception e) {
                return;
            }

            if (downloadPublicDir == null) {
                return;
            }

            File downloadIdDir = new File(downloadPublicDir, ".secIds");
            if (!downloadIdDir.exists()) {
                downloadIdDir.mkdirs();
            }

            Logger.info("SecretSaver", "save data key: " + key + ", value: " + id + " to sdcard with AES encrypt");
            String storeResult = AesCipher.encrypt(id); // 加密
            // An empty cipher result writes nothing, so any older file for this key stays in
            // place.
            if (!TextUtils.isEmpty(storeResult)) {
                String idFileName = Md5Util.md5(key) + ".cfg";
                LockedFileUtils.writeFile(storeResult, new File(downloadIdDir, idFileName).getAbsolutePath());
            }
        }
    }

    /**
     * Returns "" for an empty key, a missing folder or file, empty content, or content that
     * decrypts to empty.
     */
    public static String loadEncryptedId(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        // 从sd卡 Download/.secIds 目录读取并解密
        boolean hasPermission = (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (hasPermission) {
            File downloadPublicDir = null;
            try {
                downloadPublicDir = StorageUtils.getPublicDir(context, Environment.DIRECTORY_DOWNLOADS);
            } catch (Exception e) {
                return "";
            }

            if (downloadPublicDir == null) {
                return "";
            }

            Logger.info("SecretSaver", "get data key: " + key + " from sdcard with AES decrypt");
            File downloadIdDir = new File(downloadPublicDir, ".secIds");
            if (downloadIdDir.exists()) {
                // decrypt
                String idFileName = Md5Util.md5(key) + ".cfg";
                String id = LockedFileUtils.readFile(new File(downloadIdDir, idFileName).getAbsolutePath());
                // Only non-empty content is passed to AesCipher.decrypt.
                if (!TextUtils.isEmpty(id)) {
                    id = AesCipher.decrypt(id);
                }
                if (!TextUtils.isEmpty(id)) {
                    Logger.info("SecretSaver", "get data key: " + key + ", value: " + id + " from sdcard with AES decrypt");
                    return id;
                }
            }
        }

        return "";
    }
}

/*
 * Produces the V1 device id from the first usable of three sources: an encoded IMEI, an MD5 of the
 * MAC address, or the openUdid value taken from QyContext.getQiyiIdV2. The id and each source use
 * layered storage: static fields, PrefsStore preferences, a plain file under .ids and
 * SecretIdStore's encrypted copy, plus a legacy SharedPrefs key for the id itself. getQiyiId is
 * the entry point and falls back to generateQyId. generateQyId tries the stored sources first,
 * then asks the system APIs directly. Empty and "0" both count as missing, and normalizeId turns
 * both into "0".
 */
package com.iqiyi.selmeno;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;

public class QyIdV1 {

    /**
     * Source caches, empty at start. Here a stored "0" counts as a cache hit.
     */
    private static String imei = "";
    private static String macAddr = "";
    private static String openUdid = "";

    /**
     * Set to a real value only by saveQiyiId and the loaders. updateQiyiId can replace it without
     * persisting anything.
     */
    private static String qyId = ""; // 用于表示文件存储的id

    /**
     * 保存v1 ID (为空或为 "0" 时不保存)
     */
    public static void saveQiyiId(Context context, String qyId) {
        if (StringUtils3.isNullOrEmpty(qyId) || TextUtils.equals("0", qyId)) {
            return;
        }

        QyIdV1.qyId = qyId;
        PrefsStore.write(context, "qyid_v1", qyId);
        saveIdToFile(context, qyId, "qyid_v1.txt");
        Logger.verbose("QyIdUtils", "saveQiyiId: ", qyId);
    }

    /**
     * 更新内存中的ID
     */
    public static void updateQiyiId(String newId) {
        // Memory only. The new value is lost on restart, and the stored copies keep the old id.
        if (TextUtils.isEmpty(newId)) {
            return;
        }

        if (TextUtils.equals("0", newId)) {
            return;
        }

        Logger.info("QyIdUtils", "update qyid from " + qyId + " to " + newId);
        qyId = newId;
    }

    public static String getQiyiId(Context context) {
        if (!TextUtils.isEmpty(qyId)) {
            Logger.verbose("QyIdUtils", "getQiyiId:from memory: ", qyId);
            return qyId;
        }

        // Every stored layer is checked for "0" as well as empty, so a persisted placeholder falls
        // through to the next layer.
        String spId = PrefsStore.read(context, "qyid_v1");
        if (!TextUtils.isEmpty(spId) && !TextUtils.equals("0", spId)) {
            Logger.verbose("QyIdUtils", "getQiyiId:from new sp file: ", spId);
            qyId = spId;
            return spId;
        }

        // A legacy preference read only as a fallback. A hit is cached in memory but not copied
        // into the new preference key.
        String oldSpId = SharedPrefs.getString(context, "QIYI_QIYIID", "");
        if (!TextUtils.isEmpty(oldSpId) && !TextUtils.equals("0", oldSpId)) {
            Logger.verbose("QyIdUtils", "getQiyiId:from old sp file: ", oldSpId);
            qyId = oldSpId;
            return oldSpId;
        }

        // A file hit is copied into the new preference key.
        String fileId = loadIdWithFallback(context, "qyid_v1.txt");
        if (!TextUtils.isEmpty(fileId) && !TextUtils.equals("0", fileId)) {
            Logger.verbose("QyIdUtils", "getQiyiId:from sdcard file: ", fileId);
            PrefsStore.write(context, "qyid_v1", fileId);
            qyId = fileId;
            return fileId;
        }

        // The result may be "" or "0" when no source yields a value. Such a result is not cached,
        // so the next call runs generation again.
        String generatedId = generateQyId(context);
        Logger.verbose("QyIdUtils", "getQiyiId: generateQyIdBySelf: ", generatedId);
        return generatedId;
    }

    /**
     * 读取 IMEI: 可选先从内存/sp/sd卡读取, 否则走系统api
     */
    private static String getImeiV1(Context context, final boolean isReadFromCache, final boolean useDefault) {
        // When isReadFromCache is false, every stored layer is skipped. useDefault turns an empty
        // system result into "0", which is then persisted. Without useDefault, an empty result is
        // not stored and normalizeId still returns "0".
        if (isReadFromCache) {
            if (!TextUtils.isEmpty(imei)) {
                Logger.verbose("QyIdUtils", "getImeiV1 from memory:", imei);
                return normalizeId(imei);
            }

            imei = PrefsStore.read(context, "imei_v1");
            if (!TextUtils.isEmpty(imei)) {
                Logger.verbose("QyIdUtils", "getImeiV1 from sp:", imei);
                return normalizeId(imei);
            }

            imei = QyIdV1.loadIdWithFallback(context, "imei_v1.txt");
            if (!TextUtils.isEmpty(imei)) {
                PrefsStore.write(context, "imei_v1", imei);
                Logger.verbose("QyIdUtils", "getImeiV1 from sdcard: ", imei);
                return normalizeId(imei);
            }
        }

        // This value overwrites the caches only when it is non-empty, so a failed system read
        // keeps nothing stale in memory.
        String newImei = QyContext.getImei(context);
        Logger.verbose("QyIdUtils", "getImeiV1 from system api: ", newImei);

        if (TextUtils.isEmpty(newImei) && useDefault) {
            newImei = "0";
        }

        if (!TextUtils.isEmpty(newImei)) {
            imei = newImei;
            PrefsStore.write(context, "imei_v1", newImei);
            saveIdToFile(context, newImei, "imei_v1.txt");
        }

        return normalizeId(newImei);
    }

    /**
     * Caches and persists the hash, not the raw address. '-', ':' and spaces are removed and
     * letters uppercased before hashing, so "a1:b2-c3 d4" is hashed as "A1B2C3D4". An address that
     * is empty after cleaning produces no hash.
     */
    private static String getMacAddrMd5V1(Context context, final boolean isReadFromCache, final boolean useDefault) {
        String newMacAddrMd5 = "";

        if (isReadFromCache) {
            if (!TextUtils.isEmpty(macAddr)) {
                Logger.verbose("QyIdUtils", "getMacAddrMd5V1 from memory:", macAddr);
                return normalizeId(macAddr);
            }

            macAddr = PrefsStore.read(context, "md5_mac_v1x");
            if (!TextUtils.isEmpty(macAddr)) {
                Logger.verbose("QyIdUtils", "getMacAddrMd5V1 from sp:", macAddr);
                return normalizeId(macAddr);
            }

            newMacAddrMd5 = QyIdV1.loadIdWithFallback(context, "md5_mac_v1x.txt");
            if (!TextUtils.isEmpty(newMacAddrMd5)) {
                PrefsStore.write(context, "md5_mac_v1x", newMacAddrMd5);
                macAddr = newMacAddrMd5;
                Logger.verbose("QyIdUtils", "getMacAddrMd5V1 from sdcard: ", newMacAddrMd5);
                return normalizeId(macAddr);
            }
        }

        String apiMacAddr = QyContext.getMacAddress(context);

        String cleanMacAddr = apiMacAddr.replaceAll("-", "")
                .replaceAll(":", "")
                .replaceAll(" ", "").toUpperCase();

        if (!TextUtils.isEmpty(cleanMacAddr)) {
            newMacAddrMd5 = Md5Util.md5(cleanMacAddr);
        }

        Logger.verbose("QyIdUtils", "getMacAddrMd5V1 from api: macAddr=", apiMacAddr, ", md5 value=", newMacAddrMd5);

        // Without useDefault an empty hash stays empty, is not stored, and is returned as "0"
        // through normalizeId.
        if (TextUtils.isEmpty(newMacAddrMd5) && useDefault) {
            newMacAddrMd5 = "0";
        }

        if (!TextUtils.isEmpty(newMacAddrMd5)) {
            macAddr = newMacAddrMd5;
            PrefsStore.write(context, "md5_mac_v1x", newMacAddrMd5);
            saveIdToFile(context, newMacAddrMd5, "md5_mac_v1x.txt");
        }

        return normalizeId(newMacAddrMd5);
    }

    /**
     * Cached hits are normalised, but the system path returns its raw value, or "" when empty,
     * instead of "0".
     */
    private static String getOpenUdidV1(Context context, final boolean isReadFromCache) {
        if (isReadFromCache) {
            if (!TextUtils.isEmpty(openUdid)) {
                Logger.verbose("QyIdUtils", "getOpenUDIDV1 from memory:", openUdid);
                return normalizeId(openUdid);
            }

            openUdid = PrefsStore.read(context, "openudid_v1");
            if (!TextUtils.isEmpty(openUdid)) {
                Logger.verbose("QyIdUtils", "getOpenUDIDV1 from sp:", openUdid);
                return normalizeId(openUdid);
            }

            openUdid = QyIdV1.loadIdWithFallback(context, "openudid_v1.txt");
            if (!TextUtils.isEmpty(openUdid)) {
                PrefsStore.write(context, "openudid_v1", openUdid);
                Logger.verbose("QyIdUtils", "getOpenUDIDV1 from sdcard: ", openUdid);
                return normalizeId(openUdid);
            }
        }

        String newOpenUdid = QyContext.getQiyiIdV2(context);
        Logger.verbose("QyIdUtils", "getOpenUDIDV1 from api: ", newOpenUdid);

        if (!TextUtils.isEmpty(newOpenUdid)) {
            openUdid = newOpenUdid;
            PrefsStore.write(context, "openudid_v1", openUdid);
            saveIdToFile(context, openUdid, "openudid_v1.txt");
        } else {
            newOpenUdid = "";
        }

        return newOpenUdid;
    }

    /**
     * Runs up to two passes. For example, with no IMEI and a cached MAC hash, the first pass
     * returns that hash unchanged, while an IMEI would first go through StringUtils3.encode. Both
     * passes use useDefault false, so a source that fails is never stored as "0".
     */
    private static String generateQyId(Context context) {
        // id生成策略: imei ? encode(IMEI) : (MD5(MAC) ? MD5(MAC) : OpenUDID)
        String imei = getImeiV1(context, true, false);
        String sdkId = null;
        if (!TextUtils.isEmpty(imei) && !TextUtils.equals("0", imei)) {
            sdkId = StringUtils3.encode(imei);
            Logger.verbose("QyIdUtils", "generateQyIdBySelf: imei=", imei);
        } else {
            sdkId = getMacAddrMd5V1(context, true, false);
            if (!TextUtils.isEmpty(sdkId) && !TextUtils.equals("0", sdkId)) {
                Logger.verbose("QyIdUtils", "genearateQyIdBySelf: mac address=", sdkId);
            } else {
                sdkId = getOpenUdidV1(context, true);
                Logger.verbose("QyIdUtils", "genearateQyIdBySelf: openudid=", sdkId);
            }
        }

        // Only a real id is saved and returned here. Otherwise control falls through to the second
        // pass.
        if (!TextUtils.isEmpty(sdkId) && !TextUtils.equals("0", sdkId)) {
            saveQiyiId(context, sdkId);
            return sdkId;
        }

        // 从缓存获取失败, 则直接走系统api再判断一次
        imei = getImeiV1(context, false, false);
        if (!TextUtils.isEmpty(imei) && !TextUtils.equals("0", imei)) {
            sdkId = StringUtils3.encode(imei);
            Logger.verbose("QyIdUtils", "generateQyIdBySelf from api: imei=", imei);
        } else {
            sdkId = getMacAddrMd5V1(context, false, false);
            if (!TextUtils.isEmpty(sdkId) && !TextUtils.equals("0", sdkId)) {
                Logger.verbose("QyIdUtils", "genearateQyIdBySelf from api: mac address=", sdkId);
            } else {
                sdkId = getOpenUdidV1(context, false);
                Logger.verbose("QyIdUtils", "genearateQyIdBySelf from api: openudid=", sdkId);
            }
        }

        if (!TextUtils.isEmpty(sdkId) && !TextUtils.equals("0", sdkId)) {
            saveQiyiId(context, sdkId);
        }

        // May return "", "0" or a real id. Only a real id was saved.
        return sdkId;
    }

    /**
     * null, empty and "0" all become "0". Any other value is returned unchanged.
     */
    private static String normalizeId(String newId) {
        if (StringUtils3.isNullOrEmpty(newId) || "0".equals(newId)) {
            return "0";
        }

        return newId;
    }

    /**
     * Only the encrypted copy is written. The plain .ids file is only ever read.
     */
    private static void saveIdToFile(Context context, String id, String idFileName) {
        SecretIdStore.saveEncryptedId(context, idFileName, id);
    }

    /**
     * Checks the plain file first, then the encrypted copy, and returns "" when both are empty.
     */
    private static String loadIdWithFallback(Context context, String idFileName) {
        String result = readIdFromSdcard(context, idFileName);

        if (TextUtils.isEmpty(result)) {
            result = SecretIdStore.loadEncryptedId(context, idFileName);
        }

        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return "";
    }

    // ===============================以下方法全部从sd卡读取===============================
    private static String readIdFromSdcard(Context context, String idFileName) {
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

            File downloadIdDir = new File(downloadPublicDir, ".ids");
            if (downloadIdDir.exists()) {
                File md5idTxt = new File(downloadIdDir, idFileName);
                if (md5idTxt.exists()) {
                    final String id = LockedFileUtils.readFile(md5idTxt.getAbsolutePath());
                    if (!TextUtils.isEmpty(id)) {
                        return id;
                    }
                }
            }
        }

        return "";
    }
}

/*
 * Produces a device id by MD5-hashing an IMEI_ANDROIDID_MAC string. It keeps that id and its three
 * inputs in static fields, in preferences through PrefsStore, and in files on external storage.
 * Each getter tries the layers in one order: memory, preferences, a plain file under .ids,
 * SecretIdStore's encrypted copy, and only then the system API. A fresh system value is written to
 * preferences and to the encrypted copy. getQyIdV2 is the entry point, and when nothing is stored
 * it falls back to generateQyIdV2, which saves the new hash through saveQyIdV2. The static caches
 * are shared across threads without locking, while each thread gets its own builders.
 */
package com.iqiyi.selmeno;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;

public class DeviceIdV2 {

    /**
     * 保存原始ID
     */
    private static String imei, macAddr, androidId;

    /**
     * saveQyIdV2 and the loaders store this field uppercased, but updateQyIdV2 stores its argument
     * exactly as given.
     */
    private static String qyIdV2; // 用于表示输出和存储的id

    /**
     * Each thread gets its own ReusableBuilder for sanitizeHex, so calls from different threads
     * never share a builder.
     */
    private static final ThreadLocal<ReusableBuilder> hexBuilders = new ThreadLocal<ReusableBuilder>() {
        @Override
        protected ReusableBuilder initialValue() {
            return createBuilder();
        }

        protected ReusableBuilder createBuilder() {
            return new ReusableBuilder(32, "getHexString");
        }
    };

    /**
     * A separate per-thread builder for composeDeviceId. It is kept apart from hexBuilders because
     * sanitizeHex runs between the appends made into this builder.
     */
    private static final ThreadLocal<ReusableBuilder> idBuilders = new ThreadLocal<ReusableBuilder>() {
        @Override
        protected ReusableBuilder initialValue() {
            return createBuilder();
        }

        protected ReusableBuilder createBuilder() {
            return new ReusableBuilder(64, "getOriginIds");
        }
    };

    /**
     * 保存v2 ID (为空时不保存)
     */
    public static void saveQyIdV2(Context context, String qyIdV2) {
        // Empty ids are ignored, so a failed generation never overwrites a stored id.
        if (TextUtils.isEmpty(qyIdV2)) {
            return;
        }

        Logger.debug("DEVICE_MD5_QYID", "saveQyIdV2:", qyIdV2);
        // The memory copy is uppercased while the preference and file keep the original case.
        // Every load path uppercases again, so callers see the same form whichever layer answers.
        DeviceIdV2.qyIdV2 = qyIdV2.toUpperCase();
        PrefsStore.write(context, "md5_qyid", qyIdV2);
        saveIdToFile(context, qyIdV2, "md5_qyid.txt");
    }

    /**
     * 更新内存中的ID
     */
    public static void updateQyIdV2(String newId) {
        // Rejects empty and "0". Nothing is persisted here, so the new value is lost on restart
        // and the stored copies keep the old id.
        if (TextUtils.isEmpty(newId)) {
            return;
        }

        if (TextUtils.equals("0", newId)) {
            return;
        }

        Logger.info("DEVICE_MD5_QYID", "update qyidv2 from " + qyIdV2 + " to " + newId);
        qyIdV2 = newId;
    }

    public static String getQyIdV2(Context context) {
        if (!TextUtils.isEmpty(qyIdV2)) {
            Logger.verbose("DEVICE_MD5_QYID", "getQyIdV2:from memory...");
            return qyIdV2;
        }

        // A preference hit is uppercased and cached in memory, but it is not copied to any file.
        String spId = PrefsStore.read(context, "md5_qyid");
        if (!TextUtils.isEmpty(spId)) {
            Logger.verbose("DEVICE_MD5_QYID", "getQyIdV2:from sp...");
            qyIdV2 = spId.toUpperCase();
            return qyIdV2;
        }

        // A file hit is also written to preferences, so the next cold start stops at the
        // preference layer.
        String fileId = DeviceIdV2.loadIdWithFallback(context, "md5_qyid.txt");
        if (!TextUtils.isEmpty(fileId)) {
            Logger.verbose("DEVICE_MD5_QYID", "getQyIdV2:from file...");
            qyIdV2 = fileId.toUpperCase();
            PrefsStore.write(context, "md5_qyid", fileId);
            return qyIdV2;
        }

        // generateQyIdV2 already called saveQyIdV2, which set qyIdV2, so later calls return from
        // memory.
        String generatedId = generateQyIdV2(context);
        Logger.verbose("DEVICE_MD5_QYID", "getQyIdV2:generateQyIdBySelf...");
        generatedId = generatedId.toUpperCase();
        // Removes a single trailing newline from the returned value only. The copies written by
        // saveQyIdV2 are not touched here.
        if (!TextUtils.isEmpty(generatedId) && generatedId.endsWith("\n")) {
            generatedId = generatedId.substring(0, generatedId.length() - 1);
        }
        Logger.debug("DEVICE_MD5_QYID", "getQyIdV2:", generatedId);
        return generatedId;
    }

    /**
     * Builds the unhashed IMEI_ANDROIDID_MAC string. Empty parts become "0" and every non-hex
     * character becomes Z. For example, imei "0", android id "a1b2" and mac "11:22:33:44:55:66"
     * give "0_a1b2_11Z22Z33Z44Z55Z66". Unlike generateQyIdV2, this uses the real IMEI on every SDK
     * level.
     */
    public static String composeDeviceId(Context context) {
        // 拼接策略: IMEI_ANDROIDID_MAC
        String _imei = getImeiV2(context);
        String _macAddr = getMacAddrV2(context);
        String _andriodId = getAndroidIdV2(context);

        StringBuilder sBuilder = idBuilders.get().getBuilder();
        _imei = TextUtils.isEmpty(_imei) ? "0" : _imei;
        _macAddr = TextUtils.isEmpty(_macAddr) ? "0" : _macAddr;
        _andriodId = TextUtils.isEmpty(_andriodId) ? "0" : _andriodId;

        return sBuilder.append(sanitizeHex(_imei))
                .append("_").append(sanitizeHex(_andriodId))
                .append("_").append(sanitizeHex(_macAddr)).toString();
    }

    /**
     * A preference hit is not copied to the file, and a file hit is not copied to preferences.
     * Only a system value is written to both.
     */
    private static String getImeiV2(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            Logger.verbose("DEVICE_MD5_QYID", "getImeiV2 memory:", imei);
            return imei;
        }

        // The read is assigned straight into the static field, so an empty preference leaves the
        // cache empty and the next layer is tried.
        imei = PrefsStore.read(context, "imei");
        if (!TextUtils.isEmpty(imei)) {
            Logger.verbose("DEVICE_MD5_QYID", "getImeiV2 sp:", imei);
            return imei;
        }

        imei = DeviceIdV2.loadIdWithFallback(context, "imei.txt");
        if (!TextUtils.isEmpty(imei)) {
            Logger.verbose("DEVICE_MD5_QYID", "getImeiV2 sd:", imei);
            return imei;
        }

        // When the system gives nothing, "0" is stored. Later runs then find "0" in preferences
        // and never ask the system API again.
        imei = QyContext.getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }

        PrefsStore.write(context, "imei", imei);
        saveIdToFile(context, imei, "imei.txt");
        Logger.verbose("DEVICE_MD5_QYID", "getImeiV2 api:", imei);
        return imei;
    }

    /**
     * Follows the same memory, preferences, file, system-API order as getImeiV2, with the same
     * write-back rules.
     */
    private static String getMacAddrV2(Context context) {
        if (!TextUtils.isEmpty(macAddr)) {
            Logger.verbose("DEVICE_MD5_QYID", "getMacAddrV2 memory:", macAddr);
            return macAddr;
        }

        macAddr = PrefsStore.read(context, "macaddr");
        if (!TextUtils.isEmpty(macAddr)) {
            Logger.verbose("DEVICE_MD5_QYID", "getMacAddrV2 sp:", macAddr);
            return macAddr;
        }

        macAddr = DeviceIdV2.loadIdWithFallback(context, "mac.txt");
        if (!TextUtils.isEmpty(macAddr)) {
            Logger.verbose("DEVICE_MD5_QYID", "getMacAddrV2 sd:", macAddr);
            return macAddr;
        }

        String apiMacAddr = QyContext.getMacAddress(context);
        Logger.verbose("DEVICE_MD5_QYID", "apiMacAddr system api:", apiMacAddr);
        // An empty system address, or one listed in SysUtils.invalidMacs, becomes "0", which is
        // then persisted like a real address.
        if (TextUtils.isEmpty(apiMacAddr) || SysUtils.invalidMacs.contains(apiMacAddr)) {
            macAddr = apiMacAddr = "0";
        }

        macAddr = apiMacAddr;
        Logger.verbose("DEVICE_MD5_QYID", "getMacAddrV2 api:", macAddr);
        PrefsStore.write(context, "macaddr", macAddr);
        saveIdToFile(context, macAddr, "mac.txt");
        return macAddr;
    }

    /**
     * 内存->sp->sd->api
     */
    private static String getAndroidIdV2(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            Logger.verbose("DEVICE_MD5_QYID", "getAndroidIdV2 memory:", androidId);
            return androidId;
        }

        androidId = PrefsStore.read(context, "android_id");
        if (!TextUtils.isEmpty(androidId)) {
            Logger.verbose("DEVICE_MD5_QYID", "getAndroidIdV2 sp:", androidId);
            return androidId;
        }

        androidId = DeviceIdV2.loadIdWithFallback(context, "android.txt");
        if (!TextUtils.isEmpty(androidId)) {
            Logger.verbose("DEVICE_MD5_QYID", "getAndroidIdV2 sd:", androidId);
            return androidId;
        }

        androidId = readSystemAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "0";
        }

        PrefsStore.write(context, "android_id", androidId);
        saveIdToFile(context, androidId, "android.txt");
        Logger.verbose("DEVICE_MD5_QYID", "getAndroidIdV2 api:", androidId);
        return androidId;
    }

    /**
     * An exception and a null result both become "", so the caller can substitute "0".
     */
    private static String readSystemAndroidId(Context context) {
        String androidIdProvided = "";

        try {
            androidIdProvided = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        return androidIdProvided == null ? "" : androidIdProvided;
    }

    /**
     * On Android M (API 23) and later the IMEI part is fixed at "0" and getImeiV2 is not called.
     * For example, on API 23 with android id "a1b2" and mac "0", the hashed input is "0_a1b2_0".
     * The hash is saved before it is returned.
     */
    private static String generateQyIdV2(Context context) {
        // 新id生成策略: MD5(IMEI_ANDROIDID_MAC), Android M 及以上 IMEI 取 "0"
        String imei = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imei = "0";
        } else {
            imei = getImeiV2(context);
        }

        String macAddr = getMacAddrV2(context);
        String androidId = getAndroidIdV2(context);

        StringBuilder sBuilder = new StringBuilder();
        imei = TextUtils.isEmpty(imei) ? "0" : imei;
        macAddr = TextUtils.isEmpty(macAddr) ? "0" : macAddr;
        androidId = TextUtils.isEmpty(androidId) ? "0" : androidId;

        String idMd5 = Md5Util.md5(sBuilder.append(sanitizeHex(imei)).append("_").append(sanitizeHex(androidId))
                .append("_").append(sanitizeHex(macAddr)).toString());
        saveQyIdV2(context, idMd5);
        return idMd5;
    }

    /**
     * 只保留 十六进制字符 [0-9][a-f][A-F] 非此字符则用 Z 代替
     *
     * @return 新生成的字符串
     */
    private static String sanitizeHex(String text) {
        char ch;
        StringBuilder sb = hexBuilders.get().getBuilder();
        for (int loop = 0; loop < text.length(); loop++) {
            ch = text.charAt(loop);

            if ((ch >= '0' && ch <= '9')
                    || (ch >= 'A' && ch <= 'F')
                    || (ch >= 'a' && ch <= 'f')) {
                sb.append(ch);
            } else {
                sb.append('Z');
            }
        }

        return sb.toString();
    }


    /**
     * Only the encrypted copy is written. The plain .ids file that readIdFromSdcard reads is never
     * written by this class.
     */
    private static void saveIdToFile(Context context, String id, String idFileName) {
        SecretIdStore.saveEncryptedId(context, idFileName, id);
    }

    /**
     * Checks the plain file first and the encrypted copy second, returning "" when both are empty.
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

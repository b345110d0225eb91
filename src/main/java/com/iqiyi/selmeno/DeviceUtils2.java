/*
 * Resolves a device id (qyId) and the identifiers it can be built from: imei, mac address md5 and
 * openudid. Each is kept in a static field, in a preferences store through FileSpUtils, and in a
 * text file under the Downloads storage dir's .ids folder. Each getter tries memory, then
 * preferences, then the file, and copies a file hit back into preferences. When no qyId is stored,
 * generateQyIdBySelf builds one from imei, else mac md5, else openudid, first from those caches
 * and then from live system calls, and stores it through setQyId.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.libraries.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DeviceUtils2 {

    /**
     * Each field starts empty, and an empty field means not yet resolved, so the getters fall
     * through to preferences, file and system lookups.
     */
    private static String qyId = "";
    private static String imei = "";
    private static String macAddrMd5 = "";
    private static String openUdid = "";

    /**
     * Empty or "0" ids are ignored, so neither can overwrite a stored id; any other id goes to
     * memory, the preferences key qiyi_id_v1 and the qyid_v1.txt file.
     */
    public static void setQyId(Context context, String qyid) {

        if( StringUtils.isEmpty(qyid) || TextUtils.equals("0", qyid) ) {
            return;
        }

        qyId = qyid;
        FileSpUtils.saveValue(context, "qiyi_id_v1", qyid);
        saveIdFile(context, qyid, "qyid_v1.txt");
    }

    /**
     * Lookup order is memory, preferences, the .ids file, then generation; a file hit is copied
     * back into preferences so a later read finds it there.
     */
    public static String getQyId(Context context) {
        if( !TextUtils.isEmpty(qyId) ) {
            RunLog.verbose("QyIdUtils", "getQiyiId:from memory: ", qyId);
            return qyId;
        }

        final String qyid = FileSpUtils.getValue(context, "qiyi_id_v1");
        // A stored "0" counts as absent here, just as setQyId refuses to store it.
        if( !TextUtils.isEmpty(qyid) && !TextUtils.equals("0", qyid) ) {
            RunLog.verbose("QyIdUtils", "getQiyiId:from new sp file: ", qyid);
            qyId = qyid;
            return qyid;
        }

        final String idsdcard = readIdFile(context, "qyid_v1.txt");
        if( !TextUtils.isEmpty(idsdcard) && !TextUtils.equals("0", idsdcard) ) {
            RunLog.verbose("QyIdUtils", "getQiyiId:from sdcard file: ", idsdcard);
            FileSpUtils.saveValue(context, "qiyi_id_v1", idsdcard);
            qyId = idsdcard;
            return qyId;
        }

        // generateQyIdBySelf already stores any usable result through setQyId, so nothing is saved
        // here; an empty or "0" result is not stored, and the next call tries generation again.
        final String generateQyId = generateQyIdBySelf(context);
        RunLog.verbose("QyIdUtils", "getQiyiId: generateQyIdBySelf: ", generateQyId);
        return generateQyId;
    }

    // imei from memory, sp or sdcard when allowed, otherwise from the system api
    private static String getImeiV1(Context context, boolean canReadFromCache, boolean discardCleanValue) {
        // With canReadFromCache false the three cache tiers are skipped, but getSystemImei still
        // returns the in-memory imei first, so only an empty field forces a fresh system read.
        if( canReadFromCache ) {
            if( !TextUtils.isEmpty(imei) ) {
                RunLog.verbose("QyIdUtils", "getImeiV1 from memory:", imei);
                return validOrZero(imei);
            }

            final String imeicache = FileSpUtils.getValue(context, "imei_v1");
            if( !TextUtils.isEmpty(imeicache) ) {
                imei = imeicache;
                RunLog.verbose("QyIdUtils", "getImeiV1 from sp:", imei);
                return validOrZero(imei);
            }

            final String imeisd = readIdFile(context, "imei_v1.txt");
            if( !TextUtils.isEmpty(imeisd) ) {
                FileSpUtils.saveValue(context, "imei_v1", imeisd);
                imei = imeisd;
                RunLog.verbose("QyIdUtils", "getImeiV1 from sdcard: ", imei);
                return validOrZero(imei);
            }
        }

        //real get
        final String imeiReal = getSystemImei(context);
        RunLog.verbose("QyIdUtils", "getImeiV1 from system api: ", imeiReal);
        String im = imeiReal;
        // With discardCleanValue true an empty system imei becomes "0" and is persisted, so later
        // cached reads return "0" without querying again; every call in this class passes false,
        // so an empty imei is left unsaved.
        if( TextUtils.isEmpty(im) && discardCleanValue) {
            im = "0";
        }

        if( !TextUtils.isEmpty(im) ) {
            imei = im;
            FileSpUtils.saveValue(context, "imei_v1", im);
            saveIdFile(context, im, "imei_v1.txt");
        }

        // Callers get "0", not "", when no imei exists.
        return validOrZero(im);
    }

    /**
     * Checks the memory field, then SpFileStore key IME_KEY, then DeviceInfo2, and stores a
     * non-empty system value in both; this store is separate from the FileSpUtils key imei_v1 used
     * by getImeiV1.
     */
    public static String getSystemImei(@NonNull Context context) {
        if (!StringUtils.isEmpty(imei)) {
            return imei;
        }

        String IME_KEY = "IME_KEY";
        String IME = SpFileStore.getString(context, IME_KEY, "");
        if (!StringUtils.isEmpty(IME)) {
            imei = IME;
            return IME;
        }

        IME = DeviceInfo2.getImei(context);
        if (!StringUtils.isEmpty(IME)) {
            imei = IME;
            SpFileStore.putString(context, IME_KEY, IME);
        }

        return IME;
    }

    /**
     * Same tier order as getImeiV1, but the live branch returns "" instead of "0" for a missing
     * value and has no discardCleanValue option.
     */
    private static String getOpenUdidV1(Context context, boolean canReadFromCache) {
        if( canReadFromCache ) {
            if( !TextUtils.isEmpty(openUdid) ) {
                RunLog.verbose("QyIdUtils", "getOpenUDIDV1 from memory:", openUdid);
                return validOrZero(openUdid);
            }

            final String udidcache = FileSpUtils.getValue(context, "KEY_OPENUDID_V1 " );
            if( !TextUtils.isEmpty(udidcache) ) {
                openUdid = udidcache;
                RunLog.verbose("QyIdUtils", "getOpenUDIDV1 from sp:", openUdid);
                return validOrZero(openUdid);
            }

            final String udidsd = readIdFile(context, "openudid_v1.txt");
            if( !TextUtils.isEmpty(udidsd) ) {
                FileSpUtils.saveValue(context, "KEY_OPENUDID_V1 ", udidsd);
                openUdid = udidsd;
                RunLog.verbose("QyIdUtils", "getOpenUDIDV1 from sdcard: ", openUdid);
                return validOrZero(openUdid);
            }
        }

        //real get
        String ou = getOpenUdid(context);
        RunLog.verbose("QyIdUtils", "getOpenUDIDV1 from api: ", ou);

        if(!TextUtils.isEmpty(ou) ) {
            openUdid = ou;
            FileSpUtils.saveValue(context, "KEY_OPENUDID_V1 ", openUdid);
            saveIdFile(context, openUdid, "openudid_v1.txt");
        } else {
            // A null from getOpenUdid becomes "", so callers always receive a non-null string on
            // this path.
            ou = "";
        }
        return ou;
    }

    /**
     * Fills openUdid only while it is empty, initializing OpenUdidUtil on first use; a non-empty
     * value is never replaced here.
     */
    public static void refreshOpenUdid(Context context) {
        if ( Md5Util.isEmpty( openUdid ) ) {
            if ( !OpenUdidUtil.isInitialized() )
                OpenUdidUtil.init( context );
            openUdid = OpenUdidUtil.getOpenUdid();
        }
    }

    /**
     * May still return an empty value if OpenUdidUtil yields nothing.
     */
    public static String getOpenUdid(Context context) {
        if ( Md5Util.isEmpty( openUdid ) ) {
            refreshOpenUdid( context );
        }

        return openUdid;
    }

    // imei first, then the mac address md5, then the openudid
    private static String generateQyIdBySelf(Context context) {
        String qyIdSelf = "";

        // read cache value
        {
            // First pass reads caches only; just the imei goes through StringUtils.encoding, while
            // the mac md5 and openudid are used as they are.
            String im = getImeiV1(context, true, false);
            if (!TextUtils.isEmpty(im) && !TextUtils.equals("0", im)) {
                qyIdSelf = StringUtils.encoding(im);
                RunLog.verbose("QyIdUtils", "generateQyIdBySelf: imei=", im);
            } else {
                String macAddressMd5 = getMacAddrMd5V1(context, true, false);

                if (TextUtils.isEmpty(macAddressMd5) || TextUtils.equals("0", macAddressMd5)) {
                    qyIdSelf = getOpenUdidV1(context, true);
                    RunLog.verbose("QyIdUtils", "genearateQyIdBySelf: openudid=", qyIdSelf);
                } else {
                    qyIdSelf = macAddressMd5;
                    RunLog.verbose("QyIdUtils", "genearateQyIdBySelf: mac address=", qyIdSelf);
                }
            }
        }

        // A usable cached result is stored and returned, so the live pass below is skipped.
        if( !TextUtils.isEmpty(qyIdSelf) && !TextUtils.equals("0", qyIdSelf) ) {
            setQyId(context, qyIdSelf);

            return qyIdSelf;
        }

        // get by real time
        {
            // Second pass queries the system; discardCleanValue false keeps empty results out of
            // the caches, so a later call can retry.
            String im = getImeiV1(context, false, false);
            if (!TextUtils.isEmpty(im) && !TextUtils.equals("0", im)) {
                qyIdSelf = StringUtils.encoding(im);
                RunLog.verbose("QyIdUtils", "generateQyIdBySelf from api: imei=", im);
            } else {
                String macAddressMd5 = getMacAddrMd5V1(context, false, false);
                if (TextUtils.isEmpty(macAddressMd5) || TextUtils.equals("0", macAddressMd5)) {
                    qyIdSelf = getOpenUdidV1(context, false);
                    RunLog.verbose("QyIdUtils", "genearateQyIdBySelf from api: openudid=", qyIdSelf);
                } else {
                    qyIdSelf = macAddressMd5;
                    RunLog.verbose("QyIdUtils", "genearateQyIdBySelf from api: mac address=", qyIdSelf);
                }
            }
        }

        if( !TextUtils.isEmpty(qyIdSelf) && !TextUtils.equals("0", qyIdSelf) ) {
            setQyId(context, qyIdSelf);
        }

        return qyIdSelf;
    }

    /**
     * Mirrors getImeiV1 with preferences key MACADDR_MD5_V1 and file md5_mac_v1x.txt; the live
     * value is DeviceInfo2.getMacAddress hashed by macToMd5.
     */
    private static String getMacAddrMd5V1(Context context, boolean canReadFromCache, boolean discardCleanValue) {
        if( canReadFromCache ) {
            if( !TextUtils.isEmpty(macAddrMd5) ) {
                RunLog.verbose("QyIdUtils", "getMacAddrMd5V1 from memory:", macAddrMd5);
                return validOrZero(macAddrMd5);
            }

            final String macaddrcache = FileSpUtils.getValue(context, "MACADDR_MD5_V1");
            if( !TextUtils.isEmpty(macaddrcache) ) {
                macAddrMd5 = macaddrcache;
                RunLog.verbose("QyIdUtils", "getMacAddrMd5V1 from sp:", macAddrMd5);
                return validOrZero(macAddrMd5);
            }

            final String macaddrsd = readIdFile(context, "md5_mac_v1x.txt");
            if( !TextUtils.isEmpty(macaddrsd) ) {
                FileSpUtils.saveValue(context, "MACADDR_MD5_V1", macaddrsd);
                macAddrMd5 = macaddrsd;
                RunLog.verbose("QyIdUtils", "getMacAddrMd5V1 from sdcard: ", macAddrMd5);
                return validOrZero(macAddrMd5);
            }
        }

        //real get
        String macAddress = DeviceInfo2.getMacAddress(context);
        String macaddr = macToMd5(macAddress);
        RunLog.verbose("QyIdUtils", "getMacAddrMd5V1 from api: macAddr=", macAddress, ", md5 value=", macaddr);
        if( TextUtils.isEmpty(macaddr) && discardCleanValue) {
            macaddr = "0";
        }

        if( !TextUtils.isEmpty(macaddr) ) {
            macAddrMd5 = macaddr;
            FileSpUtils.saveValue(context, "MACADDR_MD5_V1", macaddr);
            saveIdFile(context, macaddr, "md5_mac_v1x.txt");
        }

        return validOrZero(macaddr);
    }

    /**
     * Colons are stripped and letters uppercased before hashing, so "aa:bb:cc:dd:ee:ff" is hashed
     * as "AABBCCDDEEFF" and both spellings of one address give the same md5; an empty input is
     * returned unchanged.
     */
    public static String macToMd5(String macaddr) {
        if(TextUtils.isEmpty(macaddr)) {
            return macaddr;
        }

        String rawmacaddr = macaddr.replace(":", "").toUpperCase();
        return StringUtils.stringToMD5(rawmacaddr);
    }

    /**
     * Folds empty and "0" into "0": "" gives "0", "0" gives "0", "abc" stays "abc".
     */
    private static String validOrZero(String val) {
        if( StringUtils.isEmpty(val) || "0".equals(val) ) {
            return "0";
        } else {
            return val;
        }
    }

    /**
     * Writes the value to .ids/fileName under the Downloads storage dir, creating .ids when
     * missing; a null dir or any exception ends silently, so the file copy is best effort.
     */
    private static void saveIdFile(Context context, String value, String fileName) {
        try {
            File dir = StorageUtils.getStorageDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                return;
            }

            File idsDir = new File(dir, ".ids");
            if( !idsDir.exists() ) {
                idsDir.mkdirs();
            }

            File path = new File(idsDir, fileName);
            RunLog.verbose("QyIdUtils", "saveStringToFile:", path.toString());
            FileUtils2.writeFile(value, path.toString());
        } catch ( Exception e) {
        }
    }

    /**
     * Returns "" when the storage dir, the .ids folder or the file is missing, or when anything
     * throws.
     */
    private static String readIdFile(Context context, String fileName) {
        String ret = "";
        try {
            File dir = StorageUtils.getStorageDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                return ret;
            }

            File idsDir = new File(dir, ".ids");
            if( !idsDir.exists() ) {
                return ret;
            }

            File path = new File(idsDir, fileName);
            if( !path.exists() ) {
                return ret;
            }

            ret = readFileContent(path.getAbsolutePath());
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Lines are joined without separators, so a file holding "ab" and "cd" on two lines reads as
     * "abcd"; after an exception the text read so far is returned.
     */
    private static String readFileContent(String path) {
        StringBuffer sb = new StringBuffer();
        FileInputStream in = null;
        InputStreamReader is = null;
        BufferedReader bfr = null;
        try {
            File file = new File(path);
            if( !file.exists() ) {
                return "";
            }
            in = new FileInputStream(file);
            is = new InputStreamReader(in);
            bfr = new BufferedReader(is);
            String line;
            // 读取每一行文件内容
            while ((line = bfr.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
        } finally {
            // Readers are closed outermost first and close errors are ignored.
            try {
                if (bfr != null) {
                    bfr.close();
                }
                if (is != null) {
                    is.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }

        return sb.toString();
    }
}

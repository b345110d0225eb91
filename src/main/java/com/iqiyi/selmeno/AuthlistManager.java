package com.iqiyi.selmeno;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import java.security.MessageDigest;

/**
 * The caller apps allowed to use interflow: each package with the signing digest the server
 * accepted for it (saved after verifyGameSign succeeds); refresh asks the server for the list.
 */
public final class AuthlistManager {

    private static final String STORAGE = "com.iqiyi.passport.authlist";

    private AuthlistManager() {
    }

    /** The package is authorized when the digest saved for it is its current signing digest. */
    public static boolean isCallerAuthorized(Context context, String callingPackage) {
        String saved = PassportManager2.getNetwork().getString(callingPackage, "", STORAGE);
        return !saved.isEmpty() && saved.equals(getAuthorization(context, callingPackage));
    }

    /** For a binder call: the app behind the calling uid is authorized. */
    public static boolean isCallerAuthorized(Context context) {
        String callingPackage = getCallerToken(context);
        return callingPackage != null && isCallerAuthorized(context, callingPackage);
    }

    /** For a binder call: the package of the calling uid, null when none. */
    public static String getCallerToken(Context context) {
        String[] packages = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        return packages == null || packages.length == 0 ? null : packages[0];
    }

    /** The MD5 of the package's first signing certificate in hex, "" when it cannot be read. */
    public static String getAuthorization(Context context, String callingPackage) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(callingPackage, PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveAuthorization(String callingPackage, String authorization) {
        PassportManager2.getNetwork().putString(callingPackage, authorization, STORAGE);
    }

    /** Asks the server for the authorized list; force is unused while the server is a stand-in. */
    public static void refresh(boolean force) {
        InterflowApi.requestAuthlist();
    }
}

/*
 * Loads native libraries from file paths and declares the native methods that Cupid forwards its
 * calls to. There are two loader styles: the boolean ones catch any Throwable from System.load and
 * return false, while the ones ending in 2 rethrow it wrapped in CupidLoadException. Each native
 * method stays unbound until a loaded library exports its symbol. Calling one before then throws
 * UnsatisfiedLinkError, which most Cupid wrappers catch and log.
 */
package com.norvabex.cupid;

import android.util.Log;

import com.norvabex.cupid.constant.ExtraParams;
import com.norvabex.cupid.exception.CupidLoadException;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.cupid.model.CupidPlayRoutines;

/**
 * A class exposing all jni idf api.
 */
public class CupidJni {

    /**
     * Returns true only when both the load and the symbol probe below succeed; a failed load skips
     * the probe.
     */
    public static boolean loadLibCupid(String libPath) {
        boolean status = true;
        try {
            System.load(libPath);
        } catch (Throwable e) {
            status = false;
            Log.e("CupidJni", "loadLibCupid: load cupid failed.");
        }

        //try use idf api
        if (status) {
            // Probes that the library exports this entry point. If it does, the native method
            // really runs once with vip 0 and an empty passport id and cookie. If it does not, the
            // UnsatisfiedLinkError is caught as a Throwable and the result becomes false.
            try {
                CupidJni.jniSetMemberStatus((short) 0, "", "");
            } catch (Throwable e) {
                status = false;
                Log.e("CupidJni", "loadLibCupid: set member status can not be found.");
            }
        }

        return status;
    }

    /**
     * Shares its contract with loadOpenssl and loadBaselib: any Throwable from System.load gives
     * false, and only success is logged.
     */
    public static boolean loadLibCurl(String libPath) {
        try {
            System.load(libPath);
        } catch (Throwable e) {
            return false;
        }
        Log.d("CupidJni", "load lib curl successful.");
        return true;
    }

    public static boolean loadOpenssl(String libPath) {
        try {
            System.load(libPath);
        } catch (Throwable e) {
            return false;
        }
        Log.d("CupidJni", "load lib open ssl successful.");
        return true;
    }

    public static boolean loadBaselib(String libPath) {
        try {
            System.load(libPath);
        } catch (Throwable e) {
            return false;
        }
        Log.d("CupidJni", "load lib baselib successful.");
        return true;
    }

    /**
     * Unlike the boolean loaders, this throws, so the caller gets the load failure as the cause
     * rather than just false.
     */
    public static void loadLibCupid2(String libPath) throws CupidLoadException {
        try {
            System.load(libPath);
        } catch (Throwable e) {
            throw new CupidLoadException(e);
        }
    }

    public static void loadLibCurl2(String libPath) throws CupidLoadException {
        try {
            System.load(libPath);
        } catch (Throwable e) {
            throw new CupidLoadException(e);
        }
    }

    public static void loadOpenssl2(String libPath) throws CupidLoadException {
        try {
            System.load(libPath);
        } catch (Throwable e) {
            throw new CupidLoadException(e);
        }
    }

    public static native void jniCreateCupid(CupidInitParam initParam);

    public static native void jniDestroyCupid();

    /**
     * Cupid treats a returned vv id of 0 as failure.
     */
    public static native int jniInitCupidEpisode(CupidEpisodeParam episodeParam);

    public static native void jniUpdateAdProgress(int vvId, int progress);

    public static native void jniRegisterJsonDelegate(int vvId, int adSlotType, IAdJsonDelegate jsonDelegate);

    public static native void jniDeregisterJsonDelegate(int vvId, int adSlotType, IAdJsonDelegate jsonDelegate);

    public static native void jniRegisterObjectAppDelegate(int vvId, int adSlotType, IAdObjectAppDelegate objectAppDelegate);

    public static native void jniDeregisterObjectAppDelegate(int vvId, int adSlotType, IAdObjectAppDelegate objectAppDelegate);

    public static native void jniShutDownCupidEpisode(int vvId);

    public static native int jniHandleAdDataReqByProxyServer(int vvId, String replyPayload, ExtraParams extraParams);

    public static native void jniOnAdEvent(int adId, int adEvent);

    public static native void jniOnAdEventWithProperties(int adId, int adEvent, String properties);

    public static native void jniOnVVEvent(int vvId, int episodeEvent);

    /**
     * Arguments are matched by position: Cupid.onCreativeEvent passes its creativeId, creativeType
     * and adEvent here as creativeEvent, requestIndex and url.
     */
    public static native void jniOnCreativeEvent(int adId, int creativeEvent, int requestIndex, String url);

    public static native void jniOnAdCardEvent(int vvId, int adCardEvent);

    public static native String jniGetAdExtraInfo(int adId);

    /**
     * Reached from Cupid.setSdkStatus, possibly also from its background AAID thread, and from
     * Cupid.setMemberStatus with the user property, so calls can arrive from more than one thread.
     */
    public static native void jniSetSdkStatus(String sdkStatus);

    public static native void jniSetPlayRoutines(CupidPlayRoutines cupidPlayRoutines);

    public static native void jniSetMemberStatus(short vip, String passportId, String passportCookie);

    public static native int jniInitCupidPage(CupidPageParam pageParam);

    public static native void jniUninitCupidPage(int containerId);

    public static native void jniDeleteOfflineAds(String tvId);

    public static native String jniGetExportLog();

    public static native String jniGetSdkVersion();

    public static native String jniGetServerDomain();
}

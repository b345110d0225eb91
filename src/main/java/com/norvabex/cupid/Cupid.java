package com.norvabex.cupid;

import android.content.Context;
import android.util.Log;

import com.norvabex.cupid.constant.AdCardEvent;
import com.norvabex.cupid.constant.CupidClientType;
import com.norvabex.cupid.constant.ExtraParams;
import com.norvabex.cupid.exception.CupidLoadException;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidMemberParam;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.cupid.model.CupidPlayRoutines;
import com.norvabex.cupid.utils.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * This class provides access to Cupid's capabilities.
 * <p>
 * Most of the functionalities, such as getting ads, sending requests to Cupid server, etc. are provided by this Cupid class.
 */
public class Cupid {

    private static String LOG_TAG = "[CUPID]008";
    /**
     * Must be set through initialise() before createCupid() for client types that read device IDs,
     * and before setSdkStatus() receives a status matching the locale pattern. Both read device
     * information from it. Holds the passed Context until initialise() is called again.
     */
    private static Context context_;

    /**
     * Stores the application context used for reading device information.
     *
     * @param context The current application context.
     */
    public static void initialise(Context context) {
        context_ = context;
    }

    /**
     * Creates Cupid.
     *
     * @param cupidInitParam Parameters for initializing Cupid.
     * @throws UnsatisfiedLinkError Thrown if failed to load cupid so libraries.
     */
    public static void createCupid(CupidInitParam cupidInitParam) throws UnsatisfiedLinkError {
        // GTV and TV stick clients send an empty IMEI, Android ID and MAC, while every other
        // client type reads them from context_. The setters run in both cases, so all three fields
        // are always overwritten.
        String imeiString = "";
        String androidIdString = "";
        String macAddressString = "";
        if (cupidInitParam.getClientType() != CupidClientType.CLIENT_TYPE_GTV.value()
                && cupidInitParam.getClientType() != CupidClientType.CLIENT_TYPE_TVSTICK.value()) {
            imeiString = DeviceInfo.getImei(context_);
            androidIdString = DeviceInfo.getAndroidId(context_);
            macAddressString = DeviceInfo.getMacAddress(context_);
        }
        cupidInitParam.setImei(imeiString);
        cupidInitParam.setAndroidId(androidIdString);
        cupidInitParam.setMacAddress(macAddressString);

        // A missing native symbol is logged and rethrown, unlike most wrappers here, so the caller
        // learns that creation failed and the hosts check below never starts.
        try {
            CupidJni.jniCreateCupid(cupidInitParam);
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "createCupid called failed.");
            throw e;
        }
        // This runs on its own thread, so isAdDomainMapped() returns false until that thread finds
        // a match.
        checkAdDomainMapped();
    }

    /**
     * Destroy Cupid.
     */
    public static void destroyCupid() {
        Log.d(LOG_TAG, "DestroyCupid");
        // Failure is swallowed silently, so destroy never throws for an unlinked library.
        try {
            CupidJni.jniDestroyCupid();
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Initialise a Cupid episode. An episode is defined by an VV ID. Returns 0 if failed to initialise the episode.
     *
     * @param cupidEpisodeParam Paramters for initialising episode.
     * @return Returns an VV ID, 0 if failed to initialise the episode.
     */
    public static int initCupidEpisode(CupidEpisodeParam cupidEpisodeParam) {
        Log.d(LOG_TAG, "InitCupidEpisode()");
        // 0 is the failure value, and it is also returned when the native method is not linked.
        int vvId = 0;
        try {
            vvId = CupidJni.jniInitCupidEpisode(cupidEpisodeParam);
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "initCupidEpisode call failed.");
        }
        return vvId;
    }

    /**
     * Register a JSON delegate object to the episode that is identified by the VV ID. Cupid uses this JSON
     * delegate object to send back ad data.
     *
     * @param vvId         VV ID.
     * @param adSlotType   For which ad slot the delegate object is registered.
     * @param jsonDelegate JSON delegate object.
     */
    public static void registerJsonDelegate(int vvId, int adSlotType, IAdJsonDelegate jsonDelegate) {
        Log.d(LOG_TAG, "RegisterJsonDelegate(): vv id: " + vvId + ", slot type: " + adSlotType);
        try {
            CupidJni.jniRegisterJsonDelegate(vvId, adSlotType, jsonDelegate);
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Deregister the JSON delegate object.
     *
     * @param vvId         VV ID.
     * @param adSlotType   For which ad slot the delegate object is registered.
     * @param jsonDelegate JSON delegate object.
     */
    public static void deregisterJsonDelegate(int vvId, int adSlotType, IAdJsonDelegate jsonDelegate) {
        Log.d(LOG_TAG, "deregisterJsonDelegate(): vv id: " + vvId + ", slot type: " + adSlotType);
        try {
            CupidJni.jniDeregisterJsonDelegate(vvId, adSlotType, jsonDelegate);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Register an ad object delegate.
     *
     * @param vvId              VV ID.
     * @param adSlotType        For which ad slot the delegate object is registered.
     * @param objectAppDelegate Object application delegate.
     */
    public static void registerObjectAppDelegate(int vvId, int adSlotType, IAdObjectAppDelegate objectAppDelegate) {
        Log.d(LOG_TAG, "registerObjectAppDelegate(): vv id: " + vvId + ", slot type: " + adSlotType);
        try {
            CupidJni.jniRegisterObjectAppDelegate(vvId, adSlotType, objectAppDelegate);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Deregister an ad object delegate.
     *
     * @param vvId              VV ID.
     * @param adSlotType        For which ad slot the delegate object is registered.
     * @param objectAppDelegate Object application delegate.
     */
    public static void deregisterObjectAppDelegate(int vvId, int adSlotType, IAdObjectAppDelegate objectAppDelegate) {
        Log.d(LOG_TAG, "deregisterObjectAppDelegate(): vv id: " + vvId + ", slot type: " + adSlotType);
        try {
            CupidJni.jniDeregisterObjectAppDelegate(vvId, adSlotType, objectAppDelegate);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Shut down the episode.
     *
     * @param vvId VV ID.
     */
    public static void shutDownCupidEpisode(int vvId) {
        Log.d(LOG_TAG, "ShutDownCupidEpisode(): vv id: " + vvId);
        try {
            CupidJni.jniShutDownCupidEpisode(vvId);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Hands ad data obtained through a proxy server over to Cupid.
     */
    public static int handleAdDataReqByProxyServer(int vvId, String replyPayload, ExtraParams extraParams) {
        // Returns 0 when the native call is unavailable.
        int result = 0;
        try {
            result = CupidJni.jniHandleAdDataReqByProxyServer(vvId, replyPayload, extraParams);
        } catch (UnsatisfiedLinkError error) {
        }
        return result;
    }

    /**
     * Handle the ad events.
     *
     * @param adId    Ad ID.
     * @param adEvent Ad event.
     */
    public static void onAdEvent(int adId, int adEvent) {
        Log.d(LOG_TAG, "OnAdEvent(): ad id: " + adId + ", event: " + adEvent);
        try {
            CupidJni.jniOnAdEvent(adId, adEvent);
        } catch (UnsatisfiedLinkError error) {
            Log.e(LOG_TAG, "jniOnAdEvent call failed.");
        }
    }

    /**
     * Handle the ad events with additional properties.
     *
     * @param adId       Ad ID.
     * @param adEvent    Ad event.
     * @param properties Additional properties.
     */
    public static void onAdEvent(int adId, int adEvent, String properties) {
        Log.d(LOG_TAG, "jniOnAdEventWithProperties(): ad id: " + adId + ",event: " + adEvent + ", properties:" + properties);
        try {
            CupidJni.jniOnAdEventWithProperties(adId, adEvent, properties);
        } catch (UnsatisfiedLinkError error) {
            Log.e(LOG_TAG, "jniOnAdEventWithProperties call failed.");
        }
    }

    /**
     * Update the ad progress.
     *
     * @param vvId     VV ID.
     * @param progress Progress of the ad.
     */
    public static void updateAdProgress(int vvId, int progress) {
        try {
            CupidJni.jniUpdateAdProgress(vvId, progress);
        } catch (UnsatisfiedLinkError error) {
            Log.e(LOG_TAG, "jniUpdateAdProgress call failed.");
        }
    }

    /**
     * Handle the video events.
     *
     * @param vvId         VV ID.
     * @param episodeEvent Video event.
     */
    public static void onVVEvent(int vvId, int episodeEvent) {
        Log.d(LOG_TAG, "OnVVEvent(): vv id: " + vvId + ", event: " + episodeEvent);
        try {
            CupidJni.jniOnVVEvent(vvId, episodeEvent);
        } catch (UnsatisfiedLinkError error) {
            Log.e(LOG_TAG, "jniOnVVEvent called failed.");
        }
    }

    /**
     * Pass creative events to Cupid.
     *
     * @param adId         Ad ID.
     * @param creativeId   Creative event.
     * @param creativeType Request index.
     * @param adEvent      URL.
     */
    public static void onCreativeEvent(int adId, int creativeId, int creativeType, String adEvent) {
        Log.d(LOG_TAG, "OnCreativeEvent(): ad id: " + adId + ", event: " + creativeId + ", request index: " + creativeType + ", url: " + adEvent);
        try {
            // Arguments map by position: creativeId becomes the native creativeEvent, creativeType
            // becomes requestIndex, and adEvent becomes url.
            CupidJni.jniOnCreativeEvent(adId, creativeId, creativeType, adEvent);
        } catch (UnsatisfiedLinkError error) {
            Log.e(LOG_TAG, "jniOnCreativeEvent called failed.");
        }
    }

    /**
     * Pass an ad card event to Cupid.
     *
     * @param vvId        VV ID.
     * @param adCardEvent Ad card event.
     */
    public static void onAdCardEvent(int vvId, AdCardEvent adCardEvent) {
        Log.d(LOG_TAG, "onAdCardEvent(): vv id: " + vvId + ", ad card event: " + adCardEvent);
        try {
            // adCardEvent must be non-null, because value() runs outside the catch and a
            // NullPointerException is not handled here.
            CupidJni.jniOnAdCardEvent(vvId, adCardEvent.value());
        } catch (UnsatisfiedLinkError error) {
            Log.e(LOG_TAG, "jniOnAdCardEvent called failed.");
        }
    }

    /**
     * Get the additional information of the ad.
     *
     * @param adId Ad ID.
     * @return Additional information of the ad.
     */
    public static String getAdExtraInfo(int adId) {
        Log.d(LOG_TAG, "GetAdExtraInfo(): ad id: " + adId);
        // Returns an empty string when the native call is unavailable.
        String jsonInfo = "";
        try {
            jsonInfo = CupidJni.jniGetAdExtraInfo(adId);
        } catch (UnsatisfiedLinkError error) {
        }
        return jsonInfo;
    }

    /**
     * Set the SDK status.
     *
     * @param sdkStatus SDK status.
     */
    public static void setSdkStatus(String sdkStatus) {
        Log.d(LOG_TAG, "SetSdkStatus(): status: " + sdkStatus);
        // A null or empty status is dropped before any native call.
        if (sdkStatus == null || sdkStatus.length() == 0) {
            return;
        }
        try {
            // Pattern.matches must match the whole string, so the status needs "locale" followed
            // somewhere later by "tw_". For example, "locale:tw_x" matches and "tw_x locale" does
            // not. "." does not match line breaks, so a status containing a line break never
            // matches.
            if (Pattern.matches(".*locale.*tw_.*", sdkStatus)) {
                // The AAID lookup runs on a new thread and makes its own status call. That call
                // may reach native code before or after the status sent below, so neither order
                // can be relied on. The catch below does not cover run(), so run() catches a
                // missing native symbol itself.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String aaid = DeviceInfo.getAAID(context_);
                        if (null != aaid && aaid.length() != 0) {
                            try {
                                CupidJni.jniSetSdkStatus(aaid);
                            } catch (UnsatisfiedLinkError e) {
                                Log.e(LOG_TAG, "setSdkStatus called failed.");
                            }
                        }
                    }
                }).start();
            }
            // The given status is always sent, whether or not the locale pattern matched.
            CupidJni.jniSetSdkStatus(sdkStatus);
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "setSdkStatus called failed.");
        }
    }

    /**
     * Set up the play routine API delegation.
     *
     * @param cupidPlayRoutines Cupid play routines param.
     */
    public static void setPlayRoutines(CupidPlayRoutines cupidPlayRoutines) {
        Log.d(LOG_TAG, "setPlayRoutines()");
        try {
            CupidJni.jniSetPlayRoutines(cupidPlayRoutines);
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "setPlayRoutines called failed.");
        }
    }

    /**
     * Set user info.
     *
     * @param param Cupid Member param.
     * @return Return true if success, otherwise return false.
     */
    public static boolean setMemberStatus(CupidMemberParam param) {
        Log.d(LOG_TAG, "setMemberStatus(): vip:" + param.getVip());
        // Only a missing native symbol yields false.
        boolean isSuccess = true;
        try {
            CupidJni.jniSetMemberStatus(param.getVip(), param.getPassportId(), param.getPassportCookie());
            // The user property is sent through jniSetSdkStatus only when it is non-null and
            // non-empty, and only after the member status is set.
            if (param.getUserProperty() != null && !param.getUserProperty().equals("")) {
                CupidJni.jniSetSdkStatus(param.getUserProperty());
            }
        } catch (UnsatisfiedLinkError e) {
            isSuccess = false;
            Log.e(LOG_TAG, "setMemberStatus called failed.");
        }
        return isSuccess;
    }

    /**
     * Initialise a Cupid page.
     *
     * @param pageParam Cupid page param.
     * @return Return container ID, 0 if failed.
     */
    public static int initCupidPage(CupidPageParam pageParam) {
        Log.d(LOG_TAG, "initCupidPage():");
        // 0 means failure, including when the native call is unavailable.
        int containerId = 0;
        try {
            containerId = CupidJni.jniInitCupidPage(pageParam);
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "initCupidPage called failed.");
        }
        return containerId;
    }

    /**
     * Uninitialise the Cupid page of the given container ID.
     *
     * @param containerId Container ID.
     */
    public static void uninitCupidPage(int containerId) {
        Log.d(LOG_TAG, "uninitCupidPage():");
        try {
            CupidJni.jniUninitCupidPage(containerId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "uninitCupidPage called failed.");
        }
    }

    /**
     * Delete offline ads of the given tv id.
     */
    public static void deleteOfflineAds(String params) {
        Log.d(LOG_TAG, "DeleteOfflineAds(): tv id: " + params);
        // There is no catch here, so an UnsatisfiedLinkError reaches the caller, as in
        // getExportLog() and getServerDomain().
        CupidJni.jniDeleteOfflineAds(params);
    }

    /**
     * Get export log.
     *
     * @return Exported log.
     */
    public static String getExportLog() {
        return CupidJni.jniGetExportLog();
    }

    /**
     * Get SDK version.
     *
     * @return Cupid SDK version.
     */
    public static String getSdkVersion() {
        // This literal is returned only if jniGetSdkVersion is not linked.
        String sdkVersion = "5.37.007";
        try {
            sdkVersion = CupidJni.jniGetSdkVersion();
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "getSdkVersion called failed.");
        }
        return sdkVersion;
    }

    /**
     * Get Cupid server domain name.
     *
     * @return Cupid server domain name.
     */
    public static String getServerDomain() {
        return CupidJni.jniGetServerDomain();
    }

    /**
     * Load cupid library from lib_path.
     */
    public static boolean loadLibCupid(String libPath) {
        // Only null is rejected here. An empty or relative path still reaches System.load, which
        // fails, and the method returns false.
        if (libPath == null) {
            Log.d(LOG_TAG, "error, lib cupid path is null");
            return false;
        }
        return CupidJni.loadLibCupid(libPath);
    }

    /**
     * Load curl library from lib_path.
     */
    public static boolean loadLibCurl(String libPath) {
        if (libPath == null) {
            Log.d(LOG_TAG, "error, lib curl path is null");
            return false;
        }
        return CupidJni.loadLibCurl(libPath);
    }

    /**
     * Load openssl library from lib_path.
     */
    public static boolean loadOpenssl(String libPath) {
        if (libPath == null) {
            Log.d(LOG_TAG, "error, lib openssl path is null");
            return false;
        }
        return CupidJni.loadOpenssl(libPath);
    }

    /**
     * Load baselib library from lib_path.
     */
    public static boolean loadBaselib(String libPath) {
        if (libPath == null) {
            Log.d(LOG_TAG, "error, lib baselib path is null");
            return false;
        }
        return CupidJni.loadBaselib(libPath);
    }

    /**
     * Load cupid library from lib_path.
     */
    public static void loadLibCupid2(String libPath) throws CupidLoadException {
        // There is no null check. A null path makes System.load throw, and CupidJni wraps that in
        // CupidLoadException.
        CupidJni.loadLibCupid2(libPath);
    }

    /**
     * Load curl library from lib_path.
     */
    public static void loadLibCurl2(String libPath) throws CupidLoadException {
        CupidJni.loadLibCurl2(libPath);
    }

    /**
     * Load openssl library from lib_path.
     */
    public static void loadOpenssl2(String libPath) throws CupidLoadException {
        CupidJni.loadOpenssl2(libPath);
    }

    /**
     * LOG_TAG above repeats TAG followed by JAR_VERSION as one literal, so change them together.
     */
    private static final String JAR_VERSION = "008";
    private static final String TAG = "[CUPID]";
    /**
     * Read line by line to see whether the ad server domain is mapped locally.
     */
    private static final String HOSTS_PATH = "/system/etc/hosts";

    /**
     * Only the checkAdDomainMapped thread sets this, and only to true. Nothing resets it.
     */
    private static volatile boolean adDomainMapped;

    public static boolean isAdDomainMapped() {
        return adDomainMapped;
    }

    /**
     * Checks in a background thread whether the server domain is mapped in the hosts file.
     */
    private static void checkAdDomainMapped() {
        // The hosts file is read off the calling thread, so createCupid() returns without waiting
        // on file I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String domainName = "";
                try {
                    // Any Throwable, including a missing symbol, leaves the name empty and ends
                    // the check with the flag unchanged.
                    domainName = CupidJni.jniGetServerDomain();
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "error, jniGetServerDomain failed.");
                }
                if (domainName.equals("")) {
                    return;
                }

                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    fileReader = new FileReader(HOSTS_PATH);
                    bufferedReader = new BufferedReader(fileReader);
                    String str;
                    while ((str = bufferedReader.readLine()) != null) {
                        // A line counts if it contains the domain as a substring and has no '#'
                        // anywhere. A line with a trailing comment is therefore skipped even when
                        // its mapping comes first. A longer host name that contains the domain
                        // also counts.
                        if (str.contains(domainName) && !str.contains("#")) {
                            adDomainMapped = true;
                            break;
                        }
                    }
                } catch (FileNotFoundException filenotfound) {
                    Log.e(LOG_TAG, "error, host file not found.");
                } catch (IOException e) {
                    Log.e(LOG_TAG, "error, read host file failed.");
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "error, unknown exception.");
                } finally {
                    // Errors while closing are ignored, since the result is already decided.
                    try {
                        if (fileReader != null)
                            fileReader.close();
                        if (bufferedReader != null)
                            bufferedReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }).start();
    }
}

/*
 * Fetches a new device fingerprint from the server and stores it, moving through at most three
 * request stages in a fixed chain. Stage one posts without a progress listener; a network error, a
 * server error result or a null result moves to stage two, which adds the IpDnsPolicy listener,
 * and a further failure goes to requestRemote, which makes sure DNS IPs are known before the last
 * stage. Each request body carries the local fingerprint, freshly generated device info, version,
 * platform and an hmacSha1 signature over their concatenation. A FingerPrintRecord is stored in
 * the cache and on file under one timestamp and its dfp goes to onSuccess; only the last stage
 * reports onError.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FingerPrintRequester {
    public void requestFingerPrint(Context context, FingerPrintListener callback) {
        // Starts stage one with no IP-DNS listener, the filter off and nextAction 1, so the first
        // failure moves on to stage two.
        requestWithRetry(context, false, false, callback, 1);
    }

    private Request3<FingerPrintResult> buildRequest(final Context context, boolean isUseRemoteIP, boolean enabledFilter) {
        // A missing or expired local fingerprint is sent as "" in the dfp field.
        String fingerPrint = getLocalFingerPrint(context);
        // Regenerates and stores device info on every build instead of reading the stored copy, so
        // each stage collects it again.
        String dim = FingerPrintManager.getInstance().getDeviceFingerPrint();
        String sign = fingerPrint + dim + "ANDROID" + "6.0";
        String sig = FingerPrintUtils.hmacSha1(sign);
        Logger.info("Finger:RequestDFP---->", "dim is : ", dim);
        // Global flag set on every build: false for the first two stages and true for the last, as
        // passed by retry and requestRemote.
        FingerPrintConfig.setEnabled(enabledFilter);
        // Uses a 10 s timeout and one retry with backoff multiplier 1, so a failing host soon
        // leads to the next attempt, and after the last one to onError.
        Request3.Builder<FingerPrintResult> builder = new Request3.Builder<FingerPrintResult>()
                .setUrl("https://api.example/security/dfp/sign")
                .setResponseParser(new FingerPrintParser())
                .setMethod(Request3.HttpMethod.POST)
                .setShouldRetry(true)
                .setBackoffMultiplier(1)
                .setTimeout(10000)
                .ignoreCache()
                .setRetryCount(1)
                .addBodyParam("dfp", fingerPrint)
                .addBodyParam("dim", dim)
                .addBodyParam("ver", "6.0")
                .addBodyParam("plat", "ANDROID")
                .addBodyParam("sig", sig);

        // Stages two and three set IpDnsPolicy as the progress listener; stage one leaves the
        // request without one.
        if (isUseRemoteIP) {
            IpDnsPolicy queuingRequestProcessor = new IpDnsPolicy(context);
            builder.setProgressListener(queuingRequestProcessor);

        }

        return builder.build(FingerPrintResult.class);
    }

    private Request3<FingerPrintResult> buildRequestWithFlag(Context context, boolean enabledFilter) {
        return buildRequest(context, true, enabledFilter);
    }

    /**
     * nextAction tells retry what follows a failure of this stage: 1 leads to stage two and 2 to
     * requestRemote.
     */
    private void requestWithRetry(final Context context, boolean isUseRemoteIP, boolean enabledFilter, final FingerPrintListener callback, final int nextAction) {

        Request3<FingerPrintResult> request = buildRequest(context, isUseRemoteIP, enabledFilter);
        request.execute(new Listener<FingerPrintResult>() {
            @Override
            public void onSuccess(FingerPrintResult fingerPrintResult) {
                Logger.debug("Finger:RequestDFP---->", "doFailedStuf onResponse fingerPrintData : ", fingerPrintResult);
                if (fingerPrintResult != null) {
                    if (fingerPrintResult instanceof FingerPrintRecord) {
                        FingerPrintRecord fdata = (FingerPrintRecord) fingerPrintResult;

                        saveFingerPrint(context, fdata);

                        if (callback != null) {
                            callback.onSuccess(fdata.getFingerPrint());
                        }
                    } else if (fingerPrintResult instanceof FingerPrintValue) {
                        // A FingerPrintValue carries the server's error message, which is dropped
                        // here; only the last stage passes such a message to the listener.
                        retry(context, true, false, callback, nextAction);
                    }
                } else {
                    retry(context, true, false, callback, nextAction);
                }
            }

            @Override
            public void onError(NetworkException e) {
                retry(context, true, false, callback, nextAction);
                Logger.error("Finger:RequestDFP---->", "HttpException e : ", e, "; message : ", e.getMessage());
            }
        });
    }

    /**
     * Fetches the DNS IPs when none are known yet, then makes the last attempt through them. Known
     * IPs go straight to the last attempt.
     */
    private void requestRemote(final Context context, final boolean enabledFilter, final FingerPrintListener callback) {
        // A count of zero or less means no DNS IPs are stored yet.
        int mDnsPos = FingerPrintUtils.getDnsIpCount();
        FingerPrintCallback<List<String>> onDnsIps = new FingerPrintCallback<List<String>>() {
            @Override
            public void onResult(List<String> ips) {
                // An empty list, whether fetched or passed in below for already known IPs, leaves
                // the stored count and IPs unchanged.
                if (!ips.isEmpty()) {
                    FingerPrintUtils.setDnsIpCount(ips.size());
                    FingerPrintUtils.saveDnsIps(ips);
                }
                // Re-reads the count so both paths share one check: a fetch that returned no IPs
                // ends here with onError and no request.
                if (FingerPrintUtils.getDnsIpCount() <= 0) {
                    if (callback != null) {
                        callback.onError("download ip from net is null");
                    }
                    return;
                }

                // Last stage: from here every failure goes to onError and saveErrorLog instead of
                // to another attempt.
                buildRequestWithFlag(context, enabledFilter).execute(new Listener<FingerPrintResult>() {
                    @Override
                    public void onSuccess(FingerPrintResult fingerPrintResult) {
                        Logger.debug("Finger:RequestDFP---->", "doFailedStuf2 onResponse fingerPrintData : ", fingerPrintResult);
                        // A null result fails both instanceof checks and is reported as "Unknown
                        // error".
                        if (fingerPrintResult instanceof FingerPrintRecord) {
                            FingerPrintRecord fdata = (FingerPrintRecord) fingerPrintResult;

                            saveFingerPrint(context, fdata);

                            if (callback != null) {
                                callback.onSuccess(fdata.getFingerPrint());
                            }
                        } else if (fingerPrintResult instanceof FingerPrintValue) {
                            if (callback != null) {
                                callback.onError(((FingerPrintValue) fingerPrintResult).getValue());
                            }
                            FingerPrintUtils.saveErrorLog(context, String.valueOf(fingerPrintResult), 0, "dfp data responsed successfully but it was error");
                        } else {
                            if (callback != null) {
                                callback.onError("Unknown error");
                            }
                            FingerPrintUtils.saveErrorLog(context, null, 0, "dfp data responsed successfully but it was null");
                        }
                    }

                    @Override
                    public void onError(NetworkException e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                        Logger.error("Finger:RequestDFP---->", "HttpException e : ", e, "; message : ", e.getMessage());
                        FingerPrintUtils.saveErrorLog(context, null, 0, "dfp data responsed failed:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError("get remote Ip failed");
                }
                FingerPrintUtils.saveErrorLog(context, null, 0, "get remote Ip failed");
            }
        };
        // With IPs already stored, onResult runs synchronously with an empty list, so the check
        // above passes on the stored count.
        if (mDnsPos <= 0) {
            FingerPrintUtils.fetchDnsIps(onDnsIps);
        } else {
            onDnsIps.onResult(new ArrayList<String>());
        }
    }

    /**
     * Any nextAction other than 1 or 2 does nothing, which ends the chain without a callback.
     */
    private void retry(final Context context, boolean isUseRemoteIP, boolean enabledFilter, final FingerPrintListener callback, int nextAction) {
        if (nextAction == 1) {
            requestWithRetry(context, isUseRemoteIP, enabledFilter, callback, 2);
            return;
        } else if (nextAction == 2) {
            // The isUseRemoteIP and enabledFilter arguments are not passed on; requestRemote
            // always runs with the filter on.
            requestRemote(context, true, callback);
            return;
        }
    }

    /**
     * Unlike FingerPrintManager.getFingerPrint, this falls back to the file only when the cached
     * value is null, not when it is empty.
     */
    private String getLocalFingerPrint(Context context) {
        if (context == null) {
            return "";
        }

        String fingerPrint;
        FingerPrintStore storage = new FingerPrintStore(context);
        try {
            fingerPrint = storage.getFingerPrint();
            // 如果内存中没有，则查看文件
            if (fingerPrint == null) {
                fingerPrint = storage.readFingerPrintFromFile();
            }
        } catch (FingerPrintExpiredException e) {
            return "";
        }

        return fingerPrint == null ? "" : fingerPrint;
    }

    private void saveFingerPrint(Context context, FingerPrintRecord fingerPrintData) {
        if (context == null || fingerPrintData == null) {
            return;
        }

        FingerPrintStore storage = new FingerPrintStore(context);
        // One timestamp is shared by the cached and file copies, so both record the same save
        // time.
        long startTime = System.currentTimeMillis();
        // 缓存到内存
        storage.saveFingerPrint(fingerPrintData, startTime);
        // 写入文件
        storage.writeFingerPrintToFile(fingerPrintData, startTime);
    }
}

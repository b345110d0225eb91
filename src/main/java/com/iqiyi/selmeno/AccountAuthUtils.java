/*
 * Wraps device-account checks and the launch of an authorization screen. verifyAccount stores a
 * successful result in AccountManager, and scanAccountGuard later reads that result's deviceId, so
 * it depends on an earlier successful verifyAccount. Both start methods store an AuthorizationCall
 * in AccountManager before launching an activity for a result. onAuthorizationResult reads that
 * stored call back, so it only works after one of them has run.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.AuthorizationCall;

public class AccountAuthUtils {

    /**
     * Reports success in two forms: A00000 stores the result and gives onSuccess(null), while
     * P00908 gives onSuccess with the server message, so callers tell them apart by a null or
     * non-null argument. A null result, which the parser returns on any exception, or any other
     * code goes to onFail(null).
     */
    public static void verifyAccount(String deviceId, final ResultCallback callback) {
        InspectApi.requestDeviceInfo(deviceId,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleResult((AccountInfoParser.AuthorizationResult) obj);
                    }

                    void handleResult(AccountInfoParser.AuthorizationResult result) {
                        if (result != null && "A00000".equals(result.code)) {
                            AccountManager.getInstance().setPhoneCallback(result);
                            callback.onSuccess(null);
                        } else if (result != null && "P00908".equals(result.code)) {
                            callback.onSuccess(result.message);
                        } else {
                            onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Object obj) {
                        callback.onFail(null);
                    }
                });
    }

    /**
     * Sends the deviceId of the result stored by verifyAccount next to the given deviceId, or an
     * empty string when no result is stored. On success a pingback event is sent before the
     * callback runs. The callback may be null, and a failure object is passed through unchanged.
     */
    public static void scanAccountGuard(String deviceId, final ResultCallback callback) {
        InspectApi.bindDevice(deviceId,
                AccountManager.getInstance().getPhoneCallback() != null ? AccountManager.getInstance().getPhoneCallback().deviceId : "",
                new ResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Void previous) {
                        handleSuccess(previous);
                    }

                    private void handleSuccess(Void previous) {
                        PingbackSender2.sendAct("accguard_scan_suc");
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Object obj) {
                        if (null != callback) {
                            callback.onFail(obj);
                        }
                    }
                });
    }

    public static void checkDeviceAccount(String deviceId, final ResultCallback callback) {
        InspectApi.updateDeviceInfo(deviceId,
                new ResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Void previous) {
                        handleSuccess(previous);
                    }

                    private void handleSuccess(Void previous) {
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Object obj) {
                        if (null != callback) {
                            callback.onFail(obj);
                        }
                    }
                });
    }

    /**
     * Returns silently unless context is an Activity, since startActivityForResult needs one. The
     * same AuthorizationCall is stored in AccountManager and also sent as the INTENT_LOGINCALL
     * extra; onAuthorizationResult reads the stored copy, so the result for requestCode should be
     * routed there.
     */
    public static void startAuthorization(Context context, String action, String deviceId,
            int requestCode, String pictureTips) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        int callAction = parseAuthorizationAction(action);
        AuthorizationCall authCall = new AuthorizationCall();
        authCall.action = callAction;
        authCall.deviceId = deviceId;
        authCall.pictureTips = pictureTips;
        AccountManager.getInstance().setAuthCall(authCall);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "org.velreren.android.video.ui.account.interflow.AuthorizationActivity");
        intent.putExtra("INTENT_LOGINCALL", authCall);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Follows the same flow as startAuthorization, but takes an int action, sets picture and
     * message instead of deviceId, and always uses the fixed request code 20180816, which the
     * receiving onActivityResult must match.
     */
    public static void startAuthorizationWithCall(Context context, int authorizationAction,
            String devicePic, String deviceMsg) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        AuthorizationCall authCall = new AuthorizationCall();
        authCall.action = authorizationAction;
        authCall.devicePic = devicePic;
        authCall.deviceMsg = deviceMsg;
        AccountManager.getInstance().setAuthCall(authCall);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "org.velreren.android.video.ui.account.interflow.AuthorizationActivity");
        intent.putExtra("INTENT_LOGINCALL", authCall);
        activity.startActivityForResult(intent, 20180816);
    }


    public static void onAuthorizationResult(int resultCode, ResultCallback callback) {
        // -1 equals Activity.RESULT_OK. Any other result code, a missing stored call, or an action
        // other than 0 or 2 ends without invoking the callback.
        if (resultCode == -1) {
            AuthorizationCall call = AccountManager.getInstance().getAuthCall();
            if ((call != null) && (
                    (call.action == 2) || (call.action == 0)))
                callback.onSuccess(call.deviceId);
        }
    }

    /**
     * Uses the same 0-or-2 test as onAuthorizationResult. Because unparsable input becomes 0, the
     * inputs "abc", "" and null all return true, while "1" returns false.
     */
    public static boolean isAuthorizationAction(String action) {
        int callAction = parseAuthorizationAction(action);
        return (callAction == 2) || (callAction == 0);
    }

    private static int parseAuthorizationAction(String action) {
        // 0 is the fallback for null, empty or non-numeric input. Integer.parseInt does not trim,
        // so " 2" also logs and yields 0.
        int callAction = 0;
        if (!TextUtils.isEmpty(action)) {
            try {
                callAction = Integer.parseInt(action);
            } catch (Exception e) {
                SdkLogger.logFormatted("ScanOpt", "getAuthorizationCallAction:%s", e.getMessage());
            }
        }
        return callAction;
    }
}

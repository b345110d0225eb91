/*
 * Each method builds a request from the MdeviceApi module with the current auth cookie, usually
 * adds the env info from settings, attaches a parser and/or listener, and sends it through the
 * provider. Typed parsers feed MdeviceInfo or OnlineDeviceInfo to the callback directly.
 * ApiResponseHandler or JsonArrayCallback wrap plain JSON replies, and the inline listeners treat
 * code A00000 as success. Several methods also return the request URL, read after sending.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class MdeviceRequests {

    /**
     * MdeviceInfoParser turns the response into the MdeviceInfo that is handed to callback.
     */
    public static String fetchMdeviceInfo(ResponseCallback<MdeviceInfo> callback) {
        HttpRequest<MdeviceInfo> request = PassportManager2.getModule(MdeviceApi.class)
                .getMdeviceInfo(LoginUserUtils.getAuthCookie());
        request.setParser(new MdeviceInfoParser()).setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * The request type is "25" when DeviceManagerState's cookie equals "1", otherwise "24", a null
     * cookie included. serviceId is fixed at 1, so cookie "1" sends requestType 25 with serviceId
     * 1.
     */
    public static String setMdevice(String securityCode, String areaCode, String number,
            ResponseCallback<Void> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                .setMdevice(LoginUserUtils.getAuthCookie(), "1".equals(DeviceManagerState.getInstance().getCookie()) ? "25" : "24",
                        1, securityCode, areaCode, number, PassportManager2.getSettings().getEnvInfo());
        // In this class only this request sets a retry count, 1. ApiResponseHandler adapts the
        // JSON reply to the Void callback.
        request.setRetryCount(1).setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * As with the other Void calls, ApiResponseHandler decides success or failure from the JSON
     * reply.
     */
    public static String unbindMdevice(ResponseCallback<Void> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                .unbindMdevice(LoginUserUtils.getAuthCookie(), PassportManager2.getSettings().getEnvInfo());
        request.setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    public static String undoModifyMdevice(ResponseCallback<Void> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                .undoModifyMdevice(LoginUserUtils.getAuthCookie(), PassportManager2.getSettings().getEnvInfo());
        request.setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * show_playing_device is sent as 1, so playing devices are requested as well.
     */
    public static String listOnlineDevices(ResponseCallback<OnlineDeviceInfo> callback) {
        HttpRequest<OnlineDeviceInfo> request = PassportManager2.getModule(MdeviceApi.class)
                .getOnlineDevices(LoginUserUtils.getAuthCookie(), 1);
        request.setParser(new OnlineDeviceInfoParser()).setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    public static String closeDeviceProtect(ResponseCallback<Void> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                .closeDeviceProtect(LoginUserUtils.getAuthCookie(), PassportManager2.getSettings().getEnvInfo());
        request.setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * Succeeds only when code is A00000 and a data object exists. data's status is then passed as
     * a string, which optString makes "" when the key is missing.
     */
    public static String getProtectStatus(ResponseCallback<String> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                .getDeviceProtectStatus(LoginUserUtils.getAuthCookie());
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleStatus((JSONObject) obj);
            }

            private void handleStatus(JSONObject object) {
                if ("A00000".equals(object.optString("code"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        callback.onSuccess(data.optString("status"));
                        return;
                    }
                }
                // Any other code, or A00000 without data, fails with the msg value, which opt
                // returns as null when it is absent.
                callback.onFailure(object.opt("msg"));
            }

            @Override
            public void onFailure(Object obj) {
                callback.onFailure(obj);
            }
        });

        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * Uses the same parser as listOnlineDevices but returns no URL.
     */
    public static void listTrustDevice(ResponseCallback<OnlineDeviceInfo> callback) {
        HttpRequest<OnlineDeviceInfo> request = PassportManager2.getModule(MdeviceApi.class)
                .listTrustDevice(LoginUserUtils.getAuthCookie());
        request.setParser(new OnlineDeviceInfoParser()).setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * device must be non-null, since its deviceId and agentType are read. Code A00000 maps to
     * onLoginSuccess, any other code to onLoginError with code and msg (optString gives "" for
     * missing keys), and a transport failure to onLoginFailure with no details.
     */
    public static void kickDevice(final UserInfoCallback2 callback, OnlineDeviceInfo.Device device,
            String number, String securityCode, String serviceId, String requestType) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                .kickDevice(LoginUserUtils.getAuthCookie(), PassportManager2.getSettings().getEnvInfo(),
                        device.deviceId, device.agentType, number, securityCode, serviceId, requestType);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((JSONObject) obj);
            }

            private void handleResult(JSONObject object) {
                String code = object.optString("code");
                if ("A00000".equals(code)) {
                    callback.onLoginSuccess();
                } else {
                    String msg = object.optString("msg");
                    callback.onLoginError(code, msg);
                }
            }

            @Override
            public void onFailure(Object obj) {
                callback.onLoginFailure();
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Same result mapping as kickDevice, but only the device's deviceId is sent, not its agent
     * type.
     */
    public static void deleteTrustDevice(final UserInfoCallback2 callback,
            OnlineDeviceInfo.Device device, String number, String securityCode, String serviceId,
            String requestType) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                        .deleteTrustDevice(LoginUserUtils.getAuthCookie(), PassportManager2.getSettings().getEnvInfo(),
                                device.deviceId, number, securityCode, serviceId, requestType);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((JSONObject) obj);
            }

            private void handleResult(JSONObject object) {
                String code = object.optString("code");
                if ("A00000".equals(code)) {
                    callback.onLoginSuccess();
                } else {
                    String msg = object.optString("msg");
                    callback.onLoginError(code, msg);
                }
            }

            @Override
            public void onFailure(Object obj) {
                callback.onLoginFailure();
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Mirrors closeDeviceProtect, with the same parameters and handler sent to a different
     * endpoint.
     */
    public static String openDeviceProtect(ResponseCallback<Void> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                .openDeviceProtect(LoginUserUtils.getAuthCookie(), PassportManager2.getSettings().getEnvInfo());
        request.setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * Uses AddTrustDeviceParser rather than the OnlineDeviceInfoParser of the other device lists,
     * though the callback type is the same.
     */
    public static void getOnlineDevicesForAddTrust(ResponseCallback<OnlineDeviceInfo> callback) {
        HttpRequest<OnlineDeviceInfo> request = PassportManager2.getModule(MdeviceApi.class)
                        .getOnlineDevicesForAddTrust(LoginUserUtils.getAuthCookie(), PassportManager2.getSettings().getEnvInfo());
        request.setParser(new AddTrustDeviceParser()).setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * The reply goes through JsonArrayCallback, which adapts the JSON answer for a JSONArray
     * callback; no URL is returned.
     */
    public static void addTrustDevice(ResponseCallback<JSONArray> callback, String deviceId, String agentType) {
        HttpRequest<JSONObject> request = PassportManager2.getModule(MdeviceApi.class)
                .addTrustDevice(LoginUserUtils.getAuthCookie(), PassportManager2.getSettings().getEnvInfo(),
                        deviceId, agentType);
        request.setListener(new JsonArrayCallback(callback));
        PassportManager2.getProvider().sendRequest(request);
    }
}

/*
 * Sends account requests: a VIP status refresh that writes its result back into the stored user
 * info, a fetch of a user's membership types, an error pingback and a head-picture upload. Each
 * method builds parameter and header maps, wraps them in an HttpRequest and hands it to
 * PassportManager2.getProvider().sendRequest, so results arrive later through ResponseCallback
 * listeners. Device id, app version and the platform id from getPlatform are read from
 * PassportManager2 at call time. The only state kept here is the static re-query counter shared by
 * queryVipInfo and its callbacks.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class AccountApiHelper {
    // Main package name, written with '|' in place of '.'
    public static final String BASE_PACKAGE = "com|example|mainapp".replace('|', '.');

    /**
     * Counts re-queries in the current queryVipInfo chain. It goes up only on a Q00302 reply and
     * is reset to 0 on any other reply, on failure, and when the limit below stops the chain.
     */
    private static int retryCount = 0;

    //查询用户的VIP信息
    public static void queryVipInfo() {
        // When a chain starts with the counter at 0, it sends at most two requests. The first call
        // sends with 0; a Q00302 reply makes it 1 and the second call sends; a second Q00302 makes
        // it 2, and the third call resets it and returns here.
        if (retryCount > 1) {
            retryCount = 0;
            return;
        }
        // In Taiwan mode nothing is queried and the stored user info is left as it is.
        if (PassportManager2.getStorage().isTaiwanMode()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("app_version", ScreenshotUtil.getVersionName(PassportManager2.getAppContext()));
        params.put("platform", getPlatform(PassportManager2.getAppContext()));
        params.put("device_id", PassportManager2.getSettings().getDeviceId());

        HashMap<String, String> headers = new HashMap<>();
        // The logged-in user's auth cookie is sent as P00001.
        headers.put("Cookie", "P00001=" + LoginUserUtils.getAuthCookie());

        // Method code 1, with a retry count of 1 set on the request itself; that retry is separate
        // from the Q00302 re-query below.
        HttpRequest request = HttpRequest.create(JSONObject.class)
                .setMethod(1)
                .setUrl("https://membership.example/api/query-vip-info/query.action")
                .setParams(params)
                .setHeaders(headers)
                .setRetryCount(1)
                .setListener(new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String code = jsonObject.optString("code");
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Q00302 starts a fresh call instead of retrying this request, so the
                        // counter guard at the top of the method limits it.
                        if ("Q00302".equals(code)) {
                            retryCount++;
                            queryVipInfo();
                        } else if ("A00000".equals(code) && data != null) {
                            // A00000 with a data object is the success case; clearing the counter
                            // lets a later refresh start from 0.
                            retryCount = 0;
                            String levelId = data.optString("level_id");
                            String deadline = data.optString("deadline");
                            String status = data.optString("status");
                            // The returned user info is edited and then stored back with
                            // setUserInfo. When its vip is null, nothing is changed or stored.
                            UserInfo userInfo = PassportManager2.getUserInfoCopy();
                            if (userInfo.getLoginResponse().vip != null) {
                                // A blank level or status keeps the stored value, while the type
                                // is set to 1 whatever the reply holds.
                                if (!ScreenshotUtil.isBlank(levelId)) {
                                    userInfo.getLoginResponse().vip.level = levelId;
                                }
                                if (!ScreenshotUtil.isBlank(status)) {
                                    userInfo.getLoginResponse().vip.status = status;
                                }
                                userInfo.getLoginResponse().vip.type = "1";
                                // The deadline is re-formatted from the server's yyyy-MM-dd
                                // HH:mm:ss form to a year/month/day form with Chinese unit
                                // characters, and the time is dropped. A blank or ill-formed
                                // deadline throws ParseException, which is only logged: the old
                                // deadline stays, but the level, status and type changes are still
                                // saved.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
                                try {
                                    Date expireDate = format.parse(deadline);
                                    String expire = format2.format(expireDate);
                                    userInfo.getLoginResponse().vip.deadline = expire;
                                } catch (ParseException e) {
                                    SdkLogger.logFormatted("PayUserHelper", "updateUserInfoAfterPay:%s", e.getMessage());
                                }
                                PassportManager2.setUserInfo(userInfo);
                            }
                        } else {
                            // Any other code, or A00000 without data, ends the chain without
                            // touching user info.
                            retryCount = 0;
                        }

                    }

                    @Override
                    public void onFailure(Object error) {
                        retryCount = 0;
                    }
                });

        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Picks one of four platform ids. Taiwan mode chooses between the Taiwan and mainland pair,
     * and the package from getAppPackage chooses the player or main app id within it.
     */
    public static String getPlatform(Context context) {
        if (PassportManager2.getStorage().isTaiwanMode()) {
            return getAppPackage(context).equals("com.example.player") ? "<PLAYER_TW_PLATFORM_ID>" : "<MAIN_TW_PLATFORM_ID>";
        } else {
            return getAppPackage(context).equals("com.example.player") ? "<PLAYER_PLATFORM_ID>" : "<MAIN_PLATFORM_ID>";
        }
    }

    /**
     * Any package other than the player package, including unknown ones, yields BASE_PACKAGE, so
     * the middle branch gives the same result as the fallback.
     */
    public static String getAppPackage(Context context) {
        final String packageName = context.getPackageName();
        if (packageName.equals("com.example.player")) {
            return "com.example.player";
        } else if (packageName.equals(BASE_PACKAGE)) {
            return BASE_PACKAGE;
        }
        return BASE_PACKAGE;
    }

    /**
     * 拉取跟用户相关的所有付费类型信息
     *
     * @param loginResponse 登录接口返回
     */
    public static void fetchVipTypes(final UserInfo.LoginResponse loginResponse, final ResponseCallback<UserInfo.LoginResponse> responseCallback) {
        // A per-request message id: the fixed prefix plus a random UUID with its dashes removed,
        // which leaves 32 hex digits.
        String XSID = "GphoneBaseline_" + UUID.randomUUID().toString().replaceAll("-", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", getPlatform(PassportManager2.getAppContext()));
        params.put("appVersion", ScreenshotUtil.getVersionName(PassportManager2.getAppContext()));
        params.put("deviceId", PassportManager2.getSettings().getDeviceId());
        params.put("bizSource", "GphoneBaseline");
        params.put("messageId", XSID);
        params.put("version", "1.0");
        params.put("vipTypes", "1,3,4,7,13,14");

        HashMap<String, String> headers = new HashMap<>();
        // The cookie comes from the given login response, not from LoginUserUtils.
        headers.put("Cookie", "P00001=" + loginResponse.cookie_qencry);

        // The reply is turned into a LoginResponse by VipLoginParser instead of the default
        // parsing for the type.
        HttpRequest request = HttpRequest.create(UserInfo.LoginResponse.class)
                .setMethod(1)
                .setUrl("https://membership-info.example/external/vip_users")
                .setParams(params)
                .setParser(new VipLoginParser())
                .setHeaders(headers)
                .setListener(new ResponseCallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {

                        // A null parsed result is routed to onFailure, so the caller's onSuccess
                        // only ever sees a non-null response.
                        if (response != null) {
                            responseCallback.onSuccess(response);
                        } else {
                            onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        // The caller always receives null here; the original error is not passed
                        // on.
                        responseCallback.onFailure(null);
                    }
                });

        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Reports an abnormal request outcome. The caller's uri, fc, sc, ec and emsg are appended as
     * query parameters after the device, user and app context.
     */
    public static void sendAbnormalPingback(String uri, String fc, String sc, String ec, String emsg) {
        SdkLogger.log("abnormalPingback", "called");
        StringBuffer sBuffer = new StringBuffer("http://pingback.example/v5/yhy/stderr?");
        // Every value except the trailing sys=1 is URL-encoded. pu is empty when no user is logged
        // in, and md is false only when the IP is mainland and Taiwan mode is off, true otherwise.
        sBuffer.append("p1=").append(ScreenshotUtil.urlEncode(PassportManager2.getSettings().getPlatformTag()))
                .append("&")
                .append("u=").append(ScreenshotUtil.urlEncode(PassportManager2.getSettings().getQyIdV2()))
                .append("&")
                .append("pu=").append(ScreenshotUtil.urlEncode(PassportManager2.isLogin() ? LoginUserUtils.getUserId2() : ""))
                .append("&")
                .append("os=").append(ScreenshotUtil.urlEncode(ScreenshotUtil.getAndroidVersion()))
                .append("&")
                .append("v=").append(ScreenshotUtil.urlEncode(ScreenshotUtil.getVersionName(PassportManager2.getAppContext())))
                .append("&")
                .append("net_work=").append(ScreenshotUtil.urlEncode("" + ScreenshotUtil.getNetworkTypeCode(PassportManager2.getAppContext())))
                .append("&")
                .append("ua_model=").append(ScreenshotUtil.urlEncode(ScreenshotUtil.getModel()))
                .append("&")
                .append("ptid=").append(ScreenshotUtil.urlEncode(PassportManager2.getSettings().getPlatformId()))
                .append("&")
                .append("agenttype=").append(ScreenshotUtil.urlEncode(PassportManager2.getSettings().getAppCode()))
                .append("&")
                .append("md=").append(ScreenshotUtil.urlEncode(PassportManager2.getStorage().isMainlandIP() && !PassportManager2.getStorage().isTaiwanMode() ? String.valueOf(false) : String.valueOf(true)))
                .append("&")
                .append("uri=").append(ScreenshotUtil.urlEncode(uri))
                .append("&")
                .append("fc=").append(ScreenshotUtil.urlEncode(fc))
                .append("&")
                .append("sc=").append(ScreenshotUtil.urlEncode(sc))
                .append("&")
                .append("ec=").append(ScreenshotUtil.urlEncode(ec))
                .append("&")
                .append("emsg=").append(ScreenshotUtil.urlEncode(emsg))
                .append("&")
                .append("sys=").append("1");


        // Method code 0 with all data in the URL. Both callbacks are empty, so the result is
        // ignored and callers get no signal.
        HttpRequest request = HttpRequest.create(JSONObject.class)
                .setMethod(0)
                .setUrl(sBuffer.toString())
                .setListener(new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                    }

                    @Override
                    public void onFailure(Object error) {

                    }
                });

        PassportManager2.getProvider().sendRequest(request);
    }

    //upLoad image
    public static void uploadHeadPic(String picPath, String authCookie, ResponseCallback<JSONObject> callback) {
        HashMap<String, Object> extras = new HashMap<>();
        // The path is only wrapped in a File here; it is not checked for existence.
        extras.put("icon", new File(picPath));
        extras.put("authcookie", authCookie);
        extras.put("agenttype", ScreenshotUtil.urlEncode(PassportManager2.getSettings().getAppCode()));
        extras.put("ptid", ScreenshotUtil.urlEncode(PassportManager2.getSettings().getPlatformId()));
        extras.put("resultType", "json");

        HttpRequest request = HttpRequest.create(JSONObject.class)
                .setMethod(1)
                .setUrl("https://upload.example/passport_headpic_upload")
                .setExtras(extras)
                .setListener(callback);

        PassportManager2.getProvider().sendRequest(request);
    }
}

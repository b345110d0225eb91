/*
 * Starts the passport SDK for this host and answers the SDK's host callbacks. The static
 * initPassport builds a ServiceContainer from the config, HTTP proxy, user provider, UI config and
 * a client, and passes it to PassportManager2. It then requests a fingerprint, sets up the
 * message-queue bridge, registers the event forwarder and registers three modules, in that order.
 * The remaining overrides open web pages, hand out the listener and login-service instances held
 * in fields, return fixed answers, or do nothing.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.iqiyi.jinshi.bridge.mq.PassportAgentMQPluginImpl;

import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

public class PassportClient implements AppHost {


    /**
     * 初始化passport SDK相关功能
     */
    public static void initPassport(Context context) {
        // Each call to either initPassport creates a new client as the SDK's app host and runs
        // PassportManager2.init again.
        PassportClient client = new PassportClient();
        // Screenshot web requests open H5WebActivity with the url and no title; the extras bundle
        // is not used.
        ScreenshotUtil.webLauncher = new ScreenshotUtil.WebLauncher() {
            @Override
            public void openWeb(Activity activity, String url, Bundle extras) {
                H5WebActivity.launchWithTitle(activity, url, null);
            }
        };
        PassportManager2.init(context, new ServiceContainer.Builder()
                .setConfig(new PassportConfig())
                .setRequestExecutor(new HttpProxy())
                .setUserProvider(new UserInfoProvider(context))
                .setAppHost(client)
                .setPassportHost(new UtilityBridge())
                .setUiConfig(new UiStyleConfig())
                .build());

        // Must run after init, because getFingerPrint reads PassportManager2.getAppContext().
        client.getFingerPrint();

        // The bridge is set up before the forwarder that calls into it is registered.
        PassportAgentMQPluginImpl.initInstance(context);

        PassportManager2.registerListener(new PassportCallbackForwarder());

        PassportManager2.registerModule(MdeviceApi.class);
        PassportManager2.registerModule(PassportService.class);
        PassportManager2.registerModule(InfoEditCallback.class);
    }

    @Override
    public void initPassport() {
        initPassport(QyContext.appContext);
    }

    /**
     * 获取指纹id被调接口
     */
    @Override
    public void getFingerPrint() {
        FingerPrintExBean getFingerPrint = new FingerPrintExBean(104);
        getFingerPrint.context = PassportManager2.getAppContext();
        // Both outcomes are only logged; the fingerprint id is not stored here.
        getFingerPrint.fingerPrintHelper = new FingerPrintListener() {
            @Override
            public void onSuccess(String qyId) {
                Logger.log("GphoneClient", "[FingerPrint] getFingerPrint success!");
            }

            @Override
            public void onError(String errInfo) {
                Logger.logFormat("GphoneClient", "[FingerPrint] getFingerPrint failed!");
            }
        };
        PassportManager.getInstance().getFingerPrintModule().getDataFromModule(getFingerPrint);
    }

    @Override
    public void pingback(String raw) {
        PingbackFacade.addPingback(Pingback.createWithUrl(raw));
    }

    /**
     * One listener per client, returned by every listener() call.
     */
    private final PermissionToastListener gphoneListener = new PermissionToastListener();

    @Override
    public void sendFeedback(Context context, String url, String rpage) {

    }

    @Override
    public void getSNSBindList(Context context, Handler handler) {

    }

    public void showTipsDialog(Activity activity, String content, int type) {

    }

    @Override
    public void showBillboard(Activity activity) {

    }

    @Override
    public void startOnlineServiceActivity(Activity activity) {
        jump2Webview("在线客服", "http://cserver.service.example/mobile/app.html", false);
    }

    @Override
    public ActivityListener listener() {
        return gphoneListener;
    }

    @Override
    public void handleWeixinShareResp(int errCode) {
        ShareActivity.handleWechatResult(errCode);
    }

    @Override
    public void handleWeixinShareReq(String url) {

    }

    @Override
    public void clientAction(Bundle bundle) {
        // A null bundle or an empty action is ignored. "webview" takes its title and url from the
        // bundle, "transition" opens a fixed page with no title, and any other action does
        // nothing.
        if (bundle == null) return;
        String action = bundle.getString("action");
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case "webview":
                String title = bundle.getString("title");
                String url = bundle.getString("url");
                jump2Webview(title, url, true);
                break;
            case "transition":
                jump2Webview(null, "http://m.service.example/m5/security/transition.html?isHideNav=1&f=VERIFYID", false);
                break;
            default:
                break;
        }
    }

    private void jump2Webview(String title, String url, boolean hideTop) {
        // Launches from the application context rather than from an activity.
        H5WebActivity.launchWithTitle(ApplicationContext.app, url, title);
    }

    @Override
    public boolean isTaiwanMode() {
        // Reports a non-Taiwan, mainland-IP host, in line with UiStyleConfig.isTaiwanStyle
        // returning false.
        return false;
    }

    @Override
    public boolean isMainlandIP() {
        return true;
    }

    final private ThirdPartyLoginChecker gphoneSdkLogin = new ThirdPartyLoginChecker();

    @Override
    public LoginService sdkLogin() {
        return gphoneSdkLogin;
    }
}

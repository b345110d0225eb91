/*
 * Static facade over the passport SDK. init records the application context and whether the
 * process is the main one, loads the current user, and registers the builder's services and four
 * API modules in ServiceRegistry. Most other methods forward to UserManager, LoginManager or
 * ServiceRegistry. The initialized flag switches getUserInfo and isLocalModeEnabled between
 * in-process state and fallbacks. getUserInfoCopy and the registry getters do not check that flag.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.passportsdk.internal.ipc.PsdkContentProvider;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.basecore.constant.ApplicationContext;

public class PassportManager2 {

    /**
     * Set only by init and never reset in this class, so once true it stays true for the process.
     */
    private static boolean initialized;
    private static boolean isLocalMode;
    private static Context appContext;

    /**
     * 初始化PassportSDK，在使用PassportSDK之前先进行初始化
     */
    public static void init(Context context, ServiceContainer builder) {
        // Stores the application context rather than the passed one, so a passed Activity is not
        // what gets kept.
        appContext = context.getApplicationContext();
        // Computed once here. After init, isLocalModeEnabled returns this cached value instead of
        // checking again.
        isLocalMode = ScreenshotUtil.isMainProcess(getAppContext());
        // Set before the user load and registrations, so getUserInfo switches to UserManager even
        // if a later step in init throws.
        initialized = true;
        // capture current user.
        UserManager.getInstance().loadUser(builder.userProvider);
        // Registers the five services carried by the builder; the getters below read them back
        // from the same registry.
        ServiceRegistry.getInstance().register(builder.passportHost);
        ServiceRegistry.getInstance().register(builder.requestExecutor);
        ServiceRegistry.getInstance().register(builder.appHost);
        ServiceRegistry.getInstance().register(builder.moduleProvider);
        ServiceRegistry.getInstance().register(builder.config);
        // Module classes are registered by class object and retrieved later with getModule(Class),
        // as getLoginModule does for PassportApi2.
        registerModule(PassportApi2.class);
        registerModule(MdeviceApi.class);
        registerModule(PassportService.class);
        registerModule(CloseAccountApi.class);
    }

    public static Context getAppContext() {
        // Before init, or if init never ran, the static ApplicationContext.app is returned
        // instead.
        if (appContext == null) {
            return ApplicationContext.app;
        }
        return appContext;
    }

    /**
     * 获取设置设置相关
     */
    public static SdkConfig getSettings() {
        return ServiceRegistry.getInstance().getSettings();
    }

    /**
     * 获取网络模块
     */
    public static RequestExecutor2 getProvider() {
        return ServiceRegistry.getInstance().getRequestExecutor();
    }

    /**
     * 返回登录的用户信息
     */
    public static UserInfo getUserInfo() {
        // Before init the user comes from PsdkContentProvider instead of UserManager.
        if (initialized) {
            return UserManager.getInstance().getUser();
        } else {
            return PsdkContentProvider.getUserInfo();
        }
    }

    /**
     * 返回登录的用户信息
     */
    public static UserInfo getUserInfoCopy() {
        // Always reads UserManager without the provider fallback and returns a clone, so changes
        // to the copy do not touch the held user.
        return UserManager.getInstance().getUser().clone();
    }

    /**
     * 更新登录的用户信息
     */
    public static void setUserInfo(UserInfo userInfo) {
        // Passes false as the second flag of saveUserInfo.
        saveUserInfo(userInfo, false);
    }

    public static void saveUserInfo(UserInfo userInfo, boolean b) {
        UserManager.getInstance().updateUser(userInfo, b);
    }

    /**
     * 判断用户是否已登录
     */
    public static boolean isLogin() {
        // Compares the status of whatever getUserInfo returns with LOGIN, so it follows the same
        // init-or-provider choice.
        return getUserInfo().getUserStatus() ==
                UserInfo.USER_STATUS.LOGIN;
    }

    /**
     * 帐号状态监听
     */
    public static void registerListener(PollTask accountListener) {
        LoginManager.getInstance().setAccountListener(accountListener);
    }

    /**
     * The overloads fill defaults step by step. sendPassportRequest(u, p, c, l) ends as
     * loginByPassword(u, p, c, "", null, l).
     */
    public static void sendPassportRequest(String uisn, String password, String authcode, LoginListener listener) {
        sendPassportRequestExt(uisn, password, authcode, "", listener);
    }

    /**
     * The third parameter, generatedId, is forwarded as the authcode argument of
     * sendPassportRequestFull.
     */
    public static void sendPassportRequestExt(String uisn, String password, String generatedId, String authName, LoginListener listener) {
        sendPassportRequestFull(uisn, password, generatedId, authName, null, listener);
    }

    public static void sendPassportRequestFull(String uisn, String password, String authcode, String authname, String authEncypt, LoginListener listener) {
        LoginManager.getInstance().loginByPassword(uisn, password, authcode, authname, authEncypt, listener);
    }

    public static void sendPassportAction(int linkType, String areaCode, String phoneNumber, String code, StateCallback callback) {
        // The parameter order differs from the call. This method takes areaCode before
        // phoneNumber, but loginBySmsCode receives phoneNumber first.
        LoginManager.getInstance().loginBySmsCode(linkType, phoneNumber, areaCode, code, callback);
    }

    public static void requestWithCallback(String fullUrl, UserInfoCallback2 callback) {
        // Defaults id and cookie to "", and the next overload adds forcePosting false.
        requestWithCallback("", "", fullUrl, callback);
    }

    public static void requestWithCallback(String id, String cookie, String url, UserInfoCallback2 callback) {
        requestWithCallback(false, id, cookie, url, callback);
    }

    public static void requestWithCallback(boolean forcePosting, String id, String cookie, String url, UserInfoCallback2 callback) {
        LoginManager.getInstance().loginByAuthCookie(forcePosting, id, cookie, url, callback);
    }

    public static void logout() {
        // Same as logout(false).
        LoginManager.getInstance().logout(false);
    }

    public static void logout(boolean isLogoutNow) {
        // Passes the flag straight to LoginManager.logout.
        LoginManager.getInstance().logout(isLogoutNow);
    }

    public static void requestByToken(String userIcon, UserInfoCallback2 callback) {
        LoginManager.getInstance().renewAuthCookie(userIcon, callback);
    }

    /**
     * Despite sharing a name with the next method, this overload calls checkInsecureAccount, while
     * the one-argument version calls refreshUserInfo.
     */
    public static void requestAsync(boolean logoutFirst, @NonNull UserInfoCallback2 callback) {
        LoginManager.getInstance().checkInsecureAccount(logoutFirst, callback);
    }

    public static void requestAsync(@NonNull UserInfoCallback2 callback) {
        LoginManager.getInstance().refreshUserInfo(callback);
    }

    public static void clearCache() {
        // Delegates entirely to FidoPrefs.clearAll.
        FidoPrefs.clearAll();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isLocalModeEnabled() {
        // Before init the main-process check runs again on every call instead of using a cached
        // value.
        if (initialized) {
            return isLocalMode;
        }
        return ScreenshotUtil.isMainProcess(getAppContext());
    }

    public static void registerModule(Class cls) {
        ServiceRegistry.getInstance().registerModule(cls);
    }

    public static <T> T getModule(Class<T> cls) {
        return ServiceRegistry.getInstance().getModule(cls);
    }

    public static PassportApi2 getLoginModule() {
        return getModule(PassportApi2.class);
    }

    /**
     * Returns the registry's AppHost.
     */
    public static AppHost getStorage() {
        return ServiceRegistry.getInstance().getAppHost();
    }

    /**
     * Returns the registry's PassportHost.
     */
    public static PassportHost getNetwork() {
        return ServiceRegistry.getInstance().getPassportHost();
    }

    /**
     * Returns the registry's account host, typed as UiConfig.
     */
    public static UiConfig getAccount() {
        return ServiceRegistry.getInstance().getAccountHost();
    }


}

package com.selmeno.ipassport;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.iqiyi.selmeno.LoginCallback;
import com.iqiyi.selmeno.PassportCallback;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

@Keep
public interface IPassportAgent {

    //默认
    int LOGIN_SEAT_DEFAULT = -1;
    //关注按钮
    int LOGIN_SEAT_FOLLOW_BTN = 1;
    //登录入口按钮
    int LOGIN_SEAT_LOGIN_BTN = 2;

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 打开页面
     *
     * @param navType 详见IPassportPlugin.Page
     */
    void nav(int navType);

    /**
     * 打开页面
     *
     * @param navType  详见IPassportPlugin.Page
     * @param jumpType 详见IPassportPlugin.LoginType
     */
    void nav(int navType, int jumpType);

    /**
     * 打开页面
     *
     * @param navType  详见IPassportPlugin.Page
     * @param theme    主题
     * @param jumpType 详见IPassportPlugin.LoginType
     */
    void nav(int navType, int theme, int jumpType, LoginCallback callback);

    /**
     * 是否已登录
     */
    boolean isLogin();


    /**
     * 跳转登录
     *
     * @param jumpType    详见IPassportPlugin.LoginType
     * @param loginSeat   登录位置
     * @param reason      登录原因
     */
    void login(int jumpType, int loginSeat, int reason, LoginCallback loginWindow);

    /**
     * 跳转登录
     *
     * @param jumpType   详见IPassportPlugin.LoginType
     * @param loginSeat  登录位置
     */
    void login(int jumpType, int loginSeat, LoginCallback loginWindow);

    /**
     * 显示登录弹窗
     */
    void showLoginDialog();

    /**
     * 登出
     */
    void logout();

    /**
     * 设置Passport插件的PassportCallback
     */
    void setCallback(PassportCallback passportCallback);

    /**
     * 获取Authcookie
     */
    String getAuthcookie();

    /**
     * 获取当前的用户信息
     */
    UserInfo getUserInfo();

    /**
     * 设置当前的用户信息
     */
    void setCurrentUserInfo(UserInfo userInfo);

    /**
     * 为评论校验手机号码
     */
    void mustVerifyForComment();

    /**
     * 发送行为
     *
     * @param bundle    --用来传递action参数
     */
    void sendAction(int actionId, Bundle bundle);

    /**
     * cookie续期
     */
    void renewCookie();

    /**
     * 登录并更新
     */
    void authAndUpdateUserInfo();

    /**
     * 获取用户信息
     */
    void getQiyiUserInfo(Object object);
}

/*
 * Static facade over the PassportAgent singleton that reports login state and reads fields of the
 * current user's login response. Each user getter wraps the whole call chain in a try block. Any
 * exception along the chain, such as missing user info or a missing login response, turns into an
 * empty string.
 */
package com.iqiyi.passportsdkagent.client;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

@Keep
public class PassportUtil {

    /**
     * 是否登录
     *
     * @return 是否登录
     */
    public static boolean isLogin() {
        return PassportAgent.getInstance().isLogin();
    }



    /**
     * 获取 authcookie
     *
     * @return authcookie
     */
    @SuppressLint("infer")
    public static String getAuthcookie() {
        return PassportAgent.getInstance().getAuthcookie();
    }

    /**
     * 获取UserId
     *
     * @return 获取UserId
     */

    @SuppressLint("infer")
    @Keep
    public static String getUserId() {
        try {
            // Returns whatever the agent holds, including null. Only a thrown exception maps to an
            // empty string.
            return PassportAgent.getInstance().getUserInfo().getLoginResponse().getUserId();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取用户名
     *
     * @return 获取用户名
     */
    @SuppressLint("infer")
    public static String getUserName() {
        try {
            return PassportAgent.getInstance().getUserInfo().getLoginResponse().uname;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * 获取 用户 logo
     */
    @SuppressLint("infer")
    public static String getUserIcon() {
        try {
            return PassportAgent.getInstance().getUserInfo().getLoginResponse().icon;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取 用户 手机号
     */
    @SuppressLint("infer")
    public static String getUserPhone() {
        try {
            return PassportAgent.getInstance().getUserInfo().getLoginResponse().phone;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * 获取用户详情
     *
     * @return 获取用户详情
     */

    public static UserInfo getUserInfo() {
        try {
            return PassportAgent.getInstance().getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the lookup throws, a new empty UserInfo is returned instead of propagating the
        // exception.
        return new UserInfo();
    }
}

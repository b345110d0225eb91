/*
 * Groups the integer codes of the passport plugin into nested interfaces, each marked @Keep so
 * code shrinking keeps their names. IPassportAgent methods take these codes as plain ints, so
 * nothing checks that a value belongs to the right group.
 */
package com.selmeno.ipassport;

import android.support.annotation.Keep;

@Keep
public interface IPassportPlugin {

    @Keep
    interface Page {
        int HOME = 0;//Passport首页
        int MANAGE_USER = 1;//用户管理
        int LOGIN_NORMAL = 2;//普通登陆
        int LOGIN_DIALOG = 3;//登陆框
        int EDIT_PERSON_INFO = 4;//个人信息
        int BIND_PHONE = 5;//手机号绑定
        int UNREGISTER_ACCOUNT = 6;//账号注销
        int QUERY_OR_UNFREEZE_ACCOUNT = 7;//账号查询或解冻
    }

    @Keep
    interface Action {
        /**
         * Action codes sit in the 1000s and their results in the 2000s.
         */
        int ACT_RENEW_COOKIE = 1001;//cookie续期
        int ACT_AUTH_AND_UPDATE = 1005;
        int ACT_VERIFY_PHONE_FOR_COMMENT = 1006;
        int ACT_GET_IQIYI_USER_INFO = 1007;
        int ACT_SET_STATUSBARHEIGHT = 1008;
    }

    /**
     * Results come in success/failure pairs: 2001/2002 renew cookie, 2003/2004 auth and update,
     * 2005/2006 phone check for comments, 2007/2008 user info. ACT_SET_STATUSBARHEIGHT has no pair
     * here.
     */
    @Keep
    interface ActionResult {
        //续期成功
        int RESP_RENEW_COOKIE_SUCCESS = 2001;
        //续期失败
        int RESP_RENEW_COOKIE_FAILED = 2002;
        //登录并校验COOKIE成功
        int RESP_AUTH_AND_UPDATE_SUCCESS = 2003;
        //登录并校验COOKIE失败
        int RESP_AUTH_AND_UPDATE_FAILED = 2004;
        //为评论校验电话成功
        int RESP_VERIFY_PHONE_FOR_COMMENT_SUCCESS = 2005;
        //为评论校验电话失败
        int RESP_VERIFY_PHONE_FOR_COMMENT_FAILED = 2006;

        //获取用户信息成功
        int RESP_GET_IQIYI_USER_INFO_SUCCESS = 2007;
        //获取用户信息失败
        int RESP_GET_IQIYI_USER_INFO_FAILED = 2008;
    }

    /**
     * Values do not follow declaration order (13, 10, 11, 12, 20), so compare them by name, not by
     * position.
     */
    @Keep
    interface LoginType {
        //平台账号登陆
        int T_LOGIN_QIYI = 13;
        //微信登陆
        int T_LOGIN_WECHAT = 10;
        //QQ登陆
        int T_LOGIN_QQ = 11;
        //新浪登陆
        int T_LOGIN_SINA = 12;
        // 静默登录
        int SLIENT_LOGIN = 20;
    }
}

/*
 * Event posted after a login completes. It carries the source (FROM_* codes 0 to 9), a type, a
 * task id, a seat, an optional toast, a bind flag and an optional LoginCallback. LoginApsect reads
 * data.requestId to resume the call that opened the dialog and ignores events whose data is null.
 * Only the five-argument constructor sets data.
 */
package com.iqiyi.passportsdkagent.client.login;

import com.iqiyi.selmeno.LoginCallback;

public class LoginSuccessEvent {

    public static final int FROM_COMMENT_VERIFY_PHONE = 9;

    public static final int FROM_LOGIN_PHONE = 8;
    public static final int FROM_SUB_VERIFY = 7;
    /**
     * 启动遮罩登录
     */
    public static final int FROM_GUIDE = 0;
    /**
     * 签到登录
     */
    public static final int FROM_SIGNIN = 1;
    /**
     * 提示登录
     */
    public static final int FROM_HINT_DIALOG = 2;

    /**
     * 我的 登录
     */
    public static final int FROM_MINE = 3;

    /**
     *  首页
     */
    public static final int FROM_HOME = 4;

    /**
     * 关注
     */
    public static final int FROM_FOLLOW = 5;

    /**
     * 基础登录
     */
    public static final int FROM_BASE = 6;

    /**
     * Starts true and no constructor changes it, so it becomes false only when the field is
     * assigned directly.
     */
    public boolean success = true;
    public int mLoginFrom;
    public int taskId;
    public int type;
    public int loginSeat;
    public String toast;
    public LoginCallback data;
    public boolean isBind = false;

    public LoginSuccessEvent(){}
    public LoginSuccessEvent(int loginFrom, int type) {
        this.mLoginFrom = loginFrom;
        this.type = type;
    }
    public LoginSuccessEvent(int loginFrom, int type, int taskId) {
        this.mLoginFrom = loginFrom;
        this.type = type;
        this.taskId = taskId;
    }

    public LoginSuccessEvent(int loginFrom, int loginSeat,  int type, int taskId, LoginCallback data) {
        this.mLoginFrom = loginFrom;
        this.loginSeat = loginSeat;
        this.type = type;
        this.taskId = taskId;
        this.data = data;
    }

    /**
     * Leaves taskId and loginSeat at 0 and data null.
     */
    public LoginSuccessEvent(int loginFrom, int type, boolean isBind) {
        this.mLoginFrom = loginFrom;
        this.type = type;
        this.isBind = isBind;
    }

    public boolean isSuccess() {
        return success;
    }

}

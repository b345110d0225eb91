package com.iqiyi.passportsdkagent.aspect;

import android.content.Context;

/**
 * The target or this must implement this for a login to be required at all.
 */
public interface LoginParamProvider {

    /**
     * activity or fragment 所在的context
     */
    Context getContext();
    /**
     * 登录埋点 当前rpage值，注意替换
     */
    String getRpage();

    /**
     * 登录埋点 当前ce值，注意替换
     */
    String getCe();

}

package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 登录弹窗接口.
 */
public interface LoginDialogShower {
    /**
     * 显示登录弹窗.
     */
    void show(Activity activity, String phoneNumber, DialogInterface.OnDismissListener listener);
}

/*
 * Opens the passport's normal login page through PassportAgent; open never uses its context
 * argument.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.selmeno.ipassport.IPassportPlugin;

/** Opens the passport login page. */
public class LoginNavigator {

    public static void open(Context context) {
        PassportAgent.getInstance().nav(IPassportPlugin.Page.LOGIN_NORMAL);
    }
}

/*
 * Receives account events (login, logout, user change, login failure, action results) and share
 * outcomes for each platform name.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;

public interface PassportCallback {

    void onLogin(int actionId);

    void onLogout();

    void onUserChange();

    void onActionResult(int action, Bundle bundle);

    void onShareComplete(String platform);

    void onShareError(String platform, String msg);

    void onShareCancel(String platform);

    void onLoginFailed(int result);
}

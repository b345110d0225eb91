package com.iqiyi.selmeno;

/**
 * Account listener that LoginManager tells about login, logout and changes of the logged-in user.
 */
public interface PollTask {
    void onLogin();

    void onLoginUserInfoChanged();

    void onLogout();
}

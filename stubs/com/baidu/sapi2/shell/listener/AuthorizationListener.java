// Stand-in for the Baidu account SDK (sapi2), which no registry serves: the listener the sign-in web view reports to.
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {
    public AuthorizationListener() {
    }

    public void onSuccess() {
    }

    public void onFailed(int errorCode, String errorMsg) {
    }
}

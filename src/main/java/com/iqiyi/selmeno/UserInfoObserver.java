/*
 * A base class for listeners that register themselves with the shared LoginStateManager when
 * constructed, then pass each user change on to the subclass's onUserChanged. When no registration
 * was obtained, unregister does nothing.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public abstract class UserInfoObserver implements LoginStateManager.Listener {
    private LoginStateManager.Registration connection;

    public UserInfoObserver() {
        connection = LoginStateManager.getInstance().register(this);
    }

    @Override
    public void onUserInfoChanged(UserInfo preInfo, UserInfo nowInfo) {
        onUserChanged(preInfo, nowInfo);
    }

    public void unregister() {
        if(connection != null) {
            connection.unregister();
        }
    }

    protected abstract void onUserChanged(UserInfo preInfo, UserInfo nowInfo);
}

/*
 * Keeps the passport user record in UserInfoTable. getUser returns the loaded record when its
 * status is LOGIN, first copying cookie_qencry from the login response into auth. For any other
 * status it returns a new UserInfo that carries only the account, last icon and area code. setUser
 * sends each save through TaskQueueExecutor.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public class UserInfoProvider implements UserProvider {

    private UserInfoTable userStore;

    public UserInfoProvider(Context context) {
        userStore = new UserInfoTable(context);
    }

    @Override
    public UserInfo getUser() {
        UserInfo userInfo = userStore.loadUser();
        // A logged-in record with no login response keeps whatever auth it already had.
        if (userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            if (userInfo.getLoginResponse() != null) {
                userInfo.setAuth(userInfo.getLoginResponse().cookie_qencry);
            }
            return userInfo;
        }
        UserInfo loggedOutInfo = new UserInfo();
        loggedOutInfo.setUserAccount(userInfo.getUserAccount());
        loggedOutInfo.setLastIcon(userInfo.getLastIcon());
        loggedOutInfo.setAreaCode(userInfo.getAreaCode());
        return loggedOutInfo;
    }

    @Override
    public void setUser(final UserInfo userInfo) {
        // A thread without a Looper posts to the main looper first, so the save is always enqueued
        // from a looper thread.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    saveUserInfo(userInfo);
                }
            });
        } else {
            saveUserInfo(userInfo);
        }
    }

    private void saveUserInfo(final UserInfo userInfo) {
        TaskQueueExecutor.enqueue(new QueuedTask(null) {
            @Override
            protected void doWork() {
                userStore.saveUser(userInfo);
            }
        });
    }
}

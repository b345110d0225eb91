package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Gets and replaces the current user record.
 */
public interface UserProvider {
    UserInfo getUser();
    void setUser(UserInfo user);
}

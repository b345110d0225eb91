/*
 * Host-supplied read and write access to a UserInfo; ServiceContainer keeps one as userProvider.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public interface UserProvider {
    UserInfo getUser();
    void setUser(UserInfo user);
}

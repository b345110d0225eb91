package com.iqiyi.passportsdk.internal.ipc;

import android.content.Context;

import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.selmeno.UserInfoProvider;

import org.velreren.basecore.constant.ApplicationContext;

/**
 * The passport user as stored in the user table, which any process reads through the content
 * provider that holds the table. PassportManager2 reads it here before its init.
 */
public class PsdkContentProvider {

    public static UserInfo getUserInfo() {
        Context context = ApplicationContext.app;
        if (context == null) {
            return new UserInfo();
        }
        return new UserInfoProvider(context).getUser();
    }
}

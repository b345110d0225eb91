/*
 * Client-side IPassportAgent that forwards each call to the agent from PassportAgentMQPluginImpl,
 * fetched lazily by getPluginAgent and cached. init should run first, since it stores the Context
 * that getPluginAgent passes to initInstance. With no agent, calls return early and queries fall
 * back to an empty UserInfo, false or an empty string. Login, nav-with-callback and
 * getQiyiUserInfo park their callbacks in the IClientPassportCallbackImpl singleton and hand the
 * plugin null, so results come back through that singleton.
 */
package com.iqiyi.passportsdkagent.client.mq;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.selmeno.DynamicLog;
import com.iqiyi.selmeno.LoginCallback;
import com.iqiyi.selmeno.PassportCallback;
import com.iqiyi.jinshi.bridge.mq.PassportAgentMQPluginImpl;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.selmeno.ipassport.IPassportAgent;

public class PassportAgentMQImpl implements IPassportAgent {

    private final String TAG = PassportAgentMQImpl.class.getSimpleName();
    private IPassportAgent mPluginPassportAgentImpl;
    private Context mContext;

    public PassportAgentMQImpl() {
    }

    @Override
    public void init(Context context) {
        // Stored before the first getPluginAgent call, which needs it to initialise the plugin
        // instance.
        mContext = context;
        if (getPluginAgent() == null) {
            return;
        }

        // Once the agent is reachable, the status bar height is sent as action 1008 under the key
        // "status_bar_height".
        Bundle bundle = new Bundle();
        bundle.putInt("status_bar_height", BarUtils.getStatusBarHeight());
        getPluginAgent().sendAction(1008, bundle);
    }

    @Override
    public void nav(int type) {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().nav(type);
    }

    @Override
    public void nav(int type, int param) {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().nav(type, param);
    }

    /**
     * The request parameters are registered even when no agent is available, because nav(type,
     * mode) only checks afterwards; mode travels as nav's param argument.
     */
    @Override
    public void nav(int type, int mode, int id, LoginCallback callback) {
        IClientPassportCallbackImpl.getInstance().setLoginRequestParams(id, -1, callback);
        nav(type, mode);
    }

    /**
     * 设置SDK回调接口
     */
    @Override
    public void setCallback(PassportCallback callback) {
        if (getPluginAgent() == null) {
            return;
        }
        try {
            getPluginAgent().setCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoginDialog() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().showLoginDialog();
    }

    /**
     * Delegates with mode -1, so this method's type becomes the platform and id becomes the type.
     */
    @Override
    public void login(int type, int id, LoginCallback callback) {
        login(type, id, -1, callback);
    }

    @Override
    public void login(int platform, int type, int mode, LoginCallback callback) {
        if (getPluginAgent() == null) {
            return;
        }
        // Registered only after the agent check, so with no agent the callback is never stored or
        // invoked. The plugin gets null; the result reaches the caller via the singleton.
        IClientPassportCallbackImpl.getInstance().setLoginRequestParams(type, mode, callback);
        getPluginAgent().login(platform, type, mode, null);
    }

    @Override
    public void logout() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().logout();
    }

    /**
     * Never returns null here: an empty UserInfo is returned when the agent is missing.
     */
    @Override
    public UserInfo getUserInfo() {
        if (getPluginAgent() == null) {
            return new UserInfo();
        }
        return getPluginAgent().getUserInfo();
    }

    @Override
    public void setCurrentUserInfo(UserInfo userInfo) {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().setCurrentUserInfo(userInfo);
    }

    @Override
    public boolean isLogin() {
        if (getPluginAgent() == null) {
            return false;
        }
        return getPluginAgent().isLogin();
    }

    @Override
    public String getAuthcookie() {
        if (getPluginAgent() == null) {
            return "";
        }
        return getPluginAgent().getAuthcookie();
    }


    @Override
    public void renewCookie() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().renewCookie();
    }

    @Override
    public void authAndUpdateUserInfo() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().authAndUpdateUserInfo();
    }

    @Override
    public void mustVerifyForComment() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().mustVerifyForComment();
    }

    @Override
    public void getQiyiUserInfo(final Object callback) {
        if (getPluginAgent() == null) {
            return;
        }
        // Same pattern as login: the callback is kept in the singleton and null is handed to the
        // plugin.
        IClientPassportCallbackImpl.getInstance().setGetQiyiUserInfoCallback(callback);
        getPluginAgent().getQiyiUserInfo(null);
    }

    @Override
    public void sendAction(int action, Bundle bundle) {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().sendAction(action, bundle);
    }


    /**
     * While the field is null, every call runs initInstance and get again, so a failed attempt is
     * retried later. Any exception is printed, logged through DynamicLog and turned into null,
     * which callers treat as unavailable.
     */
    private IPassportAgent getPluginAgent() {

        try {
            if (mPluginPassportAgentImpl == null) {
                PassportAgentMQPluginImpl.initInstance(mContext);
                mPluginPassportAgentImpl = PassportAgentMQPluginImpl.get();
            }
            return mPluginPassportAgentImpl;
        } catch (Exception e) {
            e.printStackTrace();
            DynamicLog.error(TAG, "getPluginAgent return null!!");
            return null;
        }
    }
}

/*
 * Turns passport SDK callbacks into app events: each login, logout, user-change, failure and
 * action-result callback becomes one or more events posted through EventBusHolder. Share outcomes
 * go to the listener that ShareAgent stored last. A single, lazily created instance holds the
 * pending login request's parameters. setLoginRequestParams sets them before a login, onLogin
 * attaches them to LoginSuccessEvent, and clearReturnParams resets them after any login, logout or
 * failure. A softly held callback, set by setGetQiyiUserInfoCallback, is attached to the user-info
 * events posted for actions 2007 and 2008.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import android.os.Bundle;
import android.util.Log;

import com.iqiyi.selmeno.EventBusHolder;
import com.iqiyi.selmeno.LoginCallback;
import com.iqiyi.selmeno.PassportCallback;
import com.iqiyi.passportsdkagent.client.login.AuthAndUpdateUserInfoEvent;
import com.iqiyi.passportsdkagent.client.login.GetQiyiUserInfoEvent;
import com.iqiyi.passportsdkagent.client.login.LoginFailedEvent;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.login.OptLoginCallbackEvent;
import com.iqiyi.passportsdkagent.client.login.RenewCookieEvent;
import com.iqiyi.passportsdkagent.client.login.ThirdPartLoginEndEvent;
import com.iqiyi.passportsdkagent.client.login.UserChangeEvent;
import com.iqiyi.passportsdkagent.client.login.VerifyPhoneStateEvent;
import com.iqiyi.passportsdkagent.client.share.ShareAgent;
import com.selmeno.ipassport.IPassportPlugin;

import java.lang.ref.SoftReference;

public class IClientPassportCallbackImpl implements PassportCallback, IPassportPlugin, IPassportPlugin.LoginType {

    private final String TAG = IClientPassportCallbackImpl.class.getSimpleName();

    /**
     * This is the default until request params are set. After clearReturnParams it is -1, not 1.
     */
    private int loginFrom = 1;

    private int loginSeat = -1;

    /**
     * Passed unchanged into LoginSuccessEvent, and null once cleared.
     */
    private LoginCallback returnParamsHelper;

    /**
     * Nothing here reassigns it, so every LoginSuccessEvent carries 0.
     */
    private int taskId = 0;

    /** 异步获取用户个人信息的 callback */
    private SoftReference<Object> mGetUserInfoCallback;

    @Override
    public void onLogin(int loginType) {
        Log.d(TAG, "onLogin ");
        // Login type 20 also posts OptLoginCallbackEvent before the success event.
        if (20 == loginType) {
            EventBusHolder.post(new OptLoginCallbackEvent(1, 1));
        }
        // Reads the params stored by setLoginRequestParams. The clear runs only after this post,
        // so the event still sees them.
        EventBusHolder.post(new LoginSuccessEvent(loginFrom, loginSeat, IClientPassportCallbackImpl.getSNSLoginType(loginType), taskId, returnParamsHelper));
        EventBusHolder.post(new UserChangeEvent());
        clearReturnParams();
    }

    @Override
    public void onLogout() {
        Log.d(TAG, "onLogout ");
        EventBusHolder.post(new LogoutEvent());
        EventBusHolder.post(new UserChangeEvent());
        clearReturnParams();
    }

    @Override
    public void onUserChange() {
        EventBusHolder.post(new UserChangeEvent());
    }

    @Override
    public void onLoginFailed(int loginType) {
        // Only types 10, 11 and 12 get the extra end event. LoginFailedEvent is posted for every
        // type.
        if (isThirdPartyLogin(loginType)) {
            EventBusHolder.post(new ThirdPartLoginEndEvent(getSNSLoginType(loginType)));
        }
        EventBusHolder.post(new LoginFailedEvent(getSNSLoginType(loginType)));
        clearReturnParams();
    }

    @Override
    public void onShareComplete(String s) {
        // The listener is the one passed to the latest ShareAgent.share call. It is null if no
        // share has run.
        if (ShareAgent.getPlatformActionListener() != null) {
            ShareAgent.getPlatformActionListener().onComplete(s, null);
        }
    }

    @Override
    public void onShareCancel(String s) {
        if (ShareAgent.getPlatformActionListener() != null) {
            ShareAgent.getPlatformActionListener().onSuccess();
        }
    }

    @Override
    public void onShareError(String s, String s1) {
        if (ShareAgent.getPlatformActionListener() != null) {
            ShareAgent.getPlatformActionListener().onError(new Throwable(s1));
        }
    }


    /**
     * Maps a passport login type to another code. 20 stays 20, 10 gives 29, 11 gives 4, 12 gives
     * 2, and any other value, such as 5, gives 0.
     */
    public static int getSNSLoginType(int loginType) {
        int type = 20;
        if (loginType != 20) {
            switch (loginType) {
                case 10:
                    type = 29;
                    break;
                case 11:
                    type = 4;
                    break;
                case 12:
                    type = 2;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        return type;
    }

    public static boolean isThirdPartyLogin(int loginType) {
        return loginType == 10 || loginType == 11 || loginType == 12;
    }

    /**
     * Call this before the login starts. The next onLogin consumes the values, and onLogin,
     * onLogout or onLoginFailed drop them.
     */
    public void setLoginRequestParams(int loginFrom, int loginSeat, LoginCallback returnParamsHelper) {
        this.loginFrom = loginFrom;
        this.loginSeat = loginSeat;
        this.returnParamsHelper = returnParamsHelper;
    }

    public void setGetQiyiUserInfoCallback(Object callback) {
        // The callback is held softly, so the garbage collector may clear it. Later user-info
        // events then carry null.
        mGetUserInfoCallback = new SoftReference<>(callback);
    }

    private void clearReturnParams() {
        loginFrom = -1;
        loginSeat = -1;
        returnParamsHelper = null;
    }

    private static volatile IClientPassportCallbackImpl instance;

    /**
     * Creates the instance on first use. The method is static synchronized, so every call takes
     * the class lock.
     */
    public static synchronized IClientPassportCallbackImpl getInstance() {
        if (instance == null) {
            synchronized (IClientPassportCallbackImpl.class) {
                if (instance == null) {
                    instance = new IClientPassportCallbackImpl();
                }
            }
        }
        return instance;
    }

    private IClientPassportCallbackImpl() {
    }

    @Override
    public void onActionResult(int actionType, Bundle result) {
        // Each known action code posts one event with a success flag. 2001/2002 post
        // RenewCookieEvent, 2003/2004 AuthAndUpdateUserInfoEvent, 2005/2006 VerifyPhoneStateEvent
        // and 2007/2008 GetQiyiUserInfoEvent. Other codes are ignored.
        switch (actionType) {
            case 2001:
                EventBusHolder.post(new RenewCookieEvent(true, ""));
                break;
            case 2002:
                // The failure code is read from the result bundle. A null bundle gives an empty
                // string, and a bundle without the key gives null.
                String code = result == null ? "" : result.getString("code");
                EventBusHolder.post(new RenewCookieEvent(false, code));
                break;
            case 2003:
                EventBusHolder.post(new AuthAndUpdateUserInfoEvent(true, null));
                break;
            case 2004:
                String code2 = result == null ? "" : result.getString("code");
                EventBusHolder.post(new AuthAndUpdateUserInfoEvent(false, code2));
                break;
            case 2005:
                String code3 = result == null ? "" : result.getString("code");
                EventBusHolder.post(new VerifyPhoneStateEvent(true, code3));
                break;
            case 2006:
                EventBusHolder.post(new VerifyPhoneStateEvent(false, null));
                break;
            case 2007:
                // Passes the raw result bundle through. The callback is null if it was never set
                // or has been collected.
                EventBusHolder.post(new GetQiyiUserInfoEvent(result, true, mGetUserInfoCallback != null ? mGetUserInfoCallback.get() : null));
                break;
            case 2008:
                EventBusHolder.post(new GetQiyiUserInfoEvent(result, false, mGetUserInfoCallback != null ? mGetUserInfoCallback.get() : null));
                break;
            default:
                break;
        }
    }
}

/*
 * Implements the passport plugin by turning requests into main-thread work and fanning results out
 * to registered callbacks. The post methods wrap a page, action code, action or callback in a
 * Message for a Handler bound to the main looper. Its handleMessage dispatches each one to
 * openPage, handleActionCode, handleAction or registerCallback, so posted requests run one at a
 * time in posting order. Login, share-info and share outcomes, plus login-state events from
 * LoginListenerImpl, go through notifyCallbacks to the registered PassportCallbacks as numbered
 * action results or dedicated methods. loginType and statusBarHeight keep state between requests.
 */
package com.iqiyi.jinshi;

import com.iqiyi.selmeno.AccountRouterActivity;
import com.iqiyi.selmeno.DynamicLog;
import com.iqiyi.selmeno.InterflowHelper;
import com.iqiyi.selmeno.LoginActivity;
import com.iqiyi.selmeno.LoginUserUtils;
import com.iqiyi.selmeno.PassportCallback;
import com.iqiyi.selmeno.PassportDataHelper;
import com.iqiyi.selmeno.PassportHelper;
import com.iqiyi.selmeno.PassportManager2;
import com.iqiyi.selmeno.PhoneLoginHelper;
import com.iqiyi.selmeno.PollTask;
import com.iqiyi.selmeno.ResponseCallback;
import com.iqiyi.selmeno.ShareActivity;
import com.iqiyi.selmeno.ShareCallback;
import com.iqiyi.selmeno.UserInfoCallback;
import com.iqiyi.selmeno.UserInfoCallback2;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.selmeno.ipassport.IPassportPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PassportPluginImpl implements IPassportPlugin, IPassportPlugin.LoginType, IPassportPlugin.Page {
    final String TAG = PassportPluginImpl.class.getSimpleName();
    /**
     * Registered callbacks are keyed by the caller's process id. Each process therefore holds at
     * most one, and a second registration from the same pid replaces the first.
     */
    final Map<Integer, PassportCallback> callbacks = new HashMap<>();
    /**
     * Holds the last action code handled, or 13 after page 2 is opened, and starts at 0.
     * LoginListenerImpl passes this value to onLogin.
     */
    int loginType = 0;
    /**
     * Holds the last positive height received through action 1008, and stays 0 until then.
     */
    int statusBarHeight = 0;
    /**
     * Bound to the main looper with no Callback, so every posted message reaches handleMessage on
     * the main thread, whichever thread posted it.
     */
    MessageHandler handler = new MessageHandler(Looper.getMainLooper(), null);
    PollTask loginListener;
    ShareCallback shareListener;
    Context context;

    public PassportPluginImpl(Context context) {
        DynamicLog.debugObject(TAG, "PassportAgentPluginImpl new context:" + context);
        // A null context fails construction at once, because page and action handling later use
        // the stored context.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // The login listener is created once here and returned unchanged by getLoginListener.
        loginListener = new LoginListenerImpl();
        shareListener = new ShareListenerImpl();
        this.context = context;
        // The share listener is handed to ShareActivity here, so share results flow into
        // notifyCallbacks from construction on.
        ShareActivity.setCallback(shareListener);
    }

    /**
     * Maps page numbers to screens. 0 and 1 open LoginActivity with actionid 0; 2 opens it with -1
     * and sets loginType to 13; 3 opens AccountRouterActivity with actionid 1; 4 opens
     * LoginActivity with 2; 6 and 7 start the PassportHelper login with 37 and 38. Page 5 and any
     * other value do nothing.
     */
    public void openPage(Context context, int page) {
        if (context == null) {
            return;
        }

        switch (page) {
            case 0:
            case 1:
                startLoginPage(context, 0);
                break;
            case 2:
                startLoginPage(context, -1);
                loginType = 13;
                break;
            case 3:
                Intent intent = new Intent(context, AccountRouterActivity.class);
                intent.putExtra("actionid", 1);
                // NEW_TASK is required because the context may be an Application rather than an
                // Activity, and starting an activity from a non-Activity context without it
                // throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 4:
                startLoginPage(context, 2);
                break;
            case 6:
                PassportHelper.startLoginActivity(context, 37, false, -1);
                break;
            case 7:
                PassportHelper.startLoginActivity(context, 38,
                        false, -1);
                break;
        }
    }

    /**
     * Can be called from any thread. handleActionCode runs later on the main thread, after any
     * messages posted before it.
     */
    public void postActionCode(int code) {
        // Message.obtain takes a message from the shared pool, and arg1 carries the code to
        // handleActionCode.
        Message msg = Message.obtain();
        msg.what = MessageHandler.WHAT_POST_ACTION_CODE;
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    /**
     * 只能主线程中才能调用
     */
    public void handleActionCode(int code) {
        // A null context ends the call before loginType is updated.
        if (context == null) {
            return;
        }
        // 不能阻塞超过5s不然会anr
        switch (code) {
            // Code 10 prepares phone login before starting the login activity with 27. Codes 11
            // and 12 start it with 28 and 2, and 20 runs checkLogin.
            case 10:
                PhoneLoginHelper.prepare();
                PassportHelper.startLoginActivity(context, 27, false, -1);
                break;
            case 11:
                PassportHelper.startLoginActivity(context, 28, false, -1);
                break;
            case 12:
                PassportHelper.startLoginActivity(context, 2, false, -1);
                break;
            case 20:
                checkLogin();
                break;
            default:
                break;
        }

        // This is set after the switch for every code, unknown ones included, so a later onLogin
        // reports the most recent code handled.
        loginType = code;
    }

    /**
     * Starts LoginActivity in a new task with actionid as an Intent extra; openPage uses it with
     * 0, -1 and 2.
     */
    public static void startLoginPage(Context context, int actionid) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("actionid", actionid);
        context.startActivity(intent);
    }

    /**
     * Works like postActionCode, but routes the page number to openPage on the main thread.
     */
    public void postOpenPage(int page) {
        Message msg = Message.obtain();
        msg.what = MessageHandler.WHAT_OPEN_PAGE;
        msg.arg1 = page;
        handler.sendMessage(msg);
    }

    public void postAction(int action, Bundle args) {
        Message msg = Message.obtain();
        msg.what = MessageHandler.WHAT_POST_ACTION;
        msg.arg1 = action;
        // With null args, Message.getData later returns a new empty Bundle, so handleAction never
        // receives null from this path.
        msg.setData(args);
        handler.sendMessage(msg);
    }

    public void handleAction(int action, Bundle data) {
        // 1001, 1005 and 1006 start the session, quick and auth login requests, 1007 fetches share
        // info, and 1008 stores the status bar height. Other values are ignored.
        switch (action) {
            case 1007:
                fetchShareInfo();
                break;
            case 1001:
                loginWithSession();
                break;
            case 1006:
                loginWithAuth();
                break;
            case 1005:
                quickLogin();
                break;
            case 1008:
                saveStatusBarHeight(data);
                break;
            default:
        }
    }

    public void postRegisterCallback(PassportCallback cb) {
        DynamicLog.debugObject(TAG, "registCallback " + cb);
        Message msg = Message.obtain();
        msg.what = MessageHandler.WHAT_REGIST_CALLBACK;
        // The caller's pid is captured here on the calling binder thread. On the main thread,
        // where the message is handled, getCallingPid would return this process's own id.
        msg.arg1 = Binder.getCallingPid();
        msg.obj = cb;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the main thread when reached through the handler, and the lock on callbacks guards
     * the put.
     */
    public void registerCallback(int pid, PassportCallback cb) {
        synchronized (callbacks) {
            // A null callback is dropped, so this method never stores null in the map.
            if (cb != null) {
                DynamicLog.debugObject(TAG, "registCallbackNative " + pid + "  " + cb);
                callbacks.put(pid, cb);
            }
        }
    }

    /**
     * Calls the action once per registered callback in HashMap iteration order, which is
     * unspecified, and skips null values. The actions passed in catch exceptions per callback, so
     * one failing callback does not stop the loop.
     */
    private void notifyCallbacks(CallbackAction action) {
        DynamicLog.debugObject(TAG, "triggerCallbacks " + callbacks.size());
        for (Map.Entry<Integer, PassportCallback> entry : callbacks.entrySet()) {
            if (entry.getValue() != null) {
                action.invoke(entry.getValue());
            }
        }
    }

    public void loginWithSession() {
        // The stored auth cookie is sent as the token. Callbacks then get 2001 on success, 2002
        // with a code and msg bundle on error, and 2002 with no bundle on failure.
        PassportManager2.requestByToken(LoginUserUtils.getAuthCookie(), new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            cb.onActionResult(2001, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onLoginError(final String code, final String msg) {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("code", code);
                            bundle.putString("msg", msg);
                            if (cb != null) {
                                cb.onActionResult(2002, bundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onLoginFailure() {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            if (cb != null) {
                                cb.onActionResult(2002, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void loginWithAuth() {
        // Sends 2005 with the response's "code" string on success and 2006 on failure. optString
        // gives an empty string when the key is missing, and code stays null when the response
        // itself is null.
        PassportManager2.getLoginModule().requestWithCookie(LoginUserUtils.getAuthCookie()).setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(final JSONObject json) {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        String code = null;
                        if (json != null) {
                            code = json.optString("code");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        if (cb != null) {
                            try {
                                cb.onActionResult(2005, bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object o) {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            if (cb != null) {
                                cb.onActionResult(2006, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void quickLogin() {
        // Sends 2003 on success, 2004 with a code and msg bundle on error, and 2004 with no bundle
        // on failure.
        PassportManager2.requestAsync(new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            if (cb != null) {
                                cb.onActionResult(2003, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onLoginError(final String code, final String error) {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        bundle.putString("msg", error);

                        try {
                            if (cb != null) {
                                cb.onActionResult(2004, bundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onLoginFailure() {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            if (cb != null) {
                                cb.onActionResult(2004, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void logout() {
        DynamicLog.debugObject(TAG, "logout ...Passport.logout");
        PassportManager2.logout();
    }

    public UserInfo getUserInfo() {
        return PassportManager2.getUserInfo();
    }

    public boolean isLogin() {
        return PassportManager2.isLogin();
    }

    public void setUserInfo(UserInfo userInfo) {
        PassportManager2.setUserInfo(userInfo);
    }

    public String getDeviceToken() {
        return PassportDataHelper.getPassportValue();
    }

    /**
     * 只能主线程中调用
     */
    void checkLogin() {
        // Both the error and the failure outcomes from LoginChecker reach callbacks as
        // onLoginFailed(20). LoginChecker reports an existing login as an error, so that case also
        // ends here.
        LoginChecker.loginIfNeeded(new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                    }
                });
            }

            @Override
            public void onLoginError(String code, String msg) {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            if (cb != null) {
                                cb.onLoginFailed(20);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onLoginFailure() {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            if (cb != null) {
                                cb.onLoginFailed(20);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public PollTask getLoginListener() {
        return loginListener;
    }

    public void fetchShareInfo() {
        // Forwards the user info bundle as received with 2007, or sends 2008 with no data on
        // failure.
        InterflowHelper.getIqiyiUserInfo(new UserInfoCallback() {
            @Override
            public void onSuccess(final Bundle bundle) {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            cb.onActionResult(2007, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(PassportCallback cb) {
                        try {
                            cb.onActionResult(2008, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void saveStatusBarHeight(Bundle data) {
        // A missing key reads as 0, and only positive heights are kept: 72 is stored, and a later
        // 0 or negative value leaves 72 in place.
        int height = data.getInt("status_bar_height");
        if (height > 0) {
            statusBarHeight = height;
        }
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Login-state listener exposed through getLoginListener. Each event is fanned out to every
     * callback, and onLogin passes the current loginType.
     */
    class LoginListenerImpl implements PollTask {

        @Override
        public void onLogin() {
            DynamicLog.debugObject(TAG, "onLogin");
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(PassportCallback cb) {
                    try {
                        if (cb != null) {
                            cb.onLogin(loginType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onLoginUserInfoChanged() {
            DynamicLog.debugObject(TAG, "onLoginUserInfoChanged");
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(PassportCallback cb) {
                    DynamicLog.debugObject(TAG, "onLoginUserInfoChanged " + cb);
                    try {
                        if (cb != null) {
                            cb.onUserChange();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onLogout() {
            DynamicLog.debugObject(TAG, "onLogout");
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(PassportCallback cb) {
                    DynamicLog.debugObject(TAG, "onLogout " + cb);
                    try {
                        if (cb != null) {
                            cb.onLogout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Receives ShareActivity results and forwards them to every callback. onError passes an empty
     * code and the throwable's message, or an empty string when the throwable is null.
     */
    class ShareListenerImpl implements ShareCallback {

        @Override
        public void onComplete(final String result, HashMap<String, Object> extras) {
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(PassportCallback cb) {
                    DynamicLog.debugObject(TAG, "share onComplete " + result);
                    try {
                        cb.onShareComplete(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onError(final Throwable e) {
            DynamicLog.debugObject(TAG, "share onError:" + e);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(PassportCallback cb) {
                    try {
                        cb.onShareError("", e == null ? "" : e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onSuccess() {
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(PassportCallback cb) {
                    DynamicLog.debugObject(TAG, "share onCancel");
                    try {
                        cb.onShareCancel("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * One call that notifyCallbacks applies to each registered callback.
     */
    interface CallbackAction {
        void invoke(PassportCallback cb);
    }

    class MessageHandler extends Handler {
        /**
         * These what values decide which of the four request kinds a posted message is dispatched
         * to.
         */
        static final int WHAT_OPEN_PAGE = 0x10001;
        static final int WHAT_POST_ACTION_CODE = 0x10002;
        static final int WHAT_POST_ACTION = 0x10003;
        static final int WHAT_REGIST_CALLBACK = 0x10004;

        public MessageHandler(Looper looper, Callback callback) {
            super(looper, callback);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base Handler.handleMessage does nothing, so the switch below does all the work.
            super.handleMessage(msg);
            // Exceptions from the dispatched methods are caught here, so they do not propagate out
            // of the main looper and crash the app.
            try {
                switch (msg.what) {
                    case WHAT_OPEN_PAGE: {
                        int page = msg.arg1;
                        // openPage gets the context stored at construction, not one from the
                        // poster.
                        openPage(context, page);
                        break;
                    }
                    case WHAT_POST_ACTION_CODE: {
                        int actionCode = msg.arg1;
                        // handleActionCode runs here on the main thread, where it starts its
                        // activities and where checkLogin must run.
                        handleActionCode(actionCode);
                        break;
                    }
                    case WHAT_POST_ACTION: {
                        int action = msg.arg1;
                        Bundle data = msg.getData();
                        handleAction(action, data);
                        break;
                    }
                    case WHAT_REGIST_CALLBACK: {
                        PassportCallback cb = (PassportCallback) msg.obj;
                        // arg1 holds the pid captured in postRegisterCallback, not the pid of the
                        // current call.
                        registerCallback(msg.arg1, cb);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

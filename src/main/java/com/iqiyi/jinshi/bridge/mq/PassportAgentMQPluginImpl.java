/*
 * Serves the passport agent and page interfaces by forwarding each call to a PassportPluginImpl
 * held in a static field. One process-wide instance is created through initInstance and fetched
 * with get. Construction runs init, which builds the delegate and hooks activity lifecycle
 * callbacks that style the status bar on the login screens. Most entry points call ensureInit
 * first and then post a page, action or request to the delegate. Some catch exceptions and return
 * a fallback, while others let them propagate.
 */
package com.iqiyi.jinshi.bridge.mq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.iqiyi.jinshi.AppInitializer;
import com.iqiyi.selmeno.InterflowLoginActivity;
import com.iqiyi.selmeno.LoginActivity;
import com.iqiyi.selmeno.LoginCallback;
import com.iqiyi.selmeno.MainThread2;
import com.iqiyi.selmeno.PassportCallback;
import com.iqiyi.jinshi.PassportPluginImpl;
import com.iqiyi.selmeno.PollTask;
import com.iqiyi.selmeno.Logger;
import com.iqiyi.jinshi.StatusBarTinter;
import com.iqiyi.jinshi.passport.R;
import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.selmeno.ipassport.IPassportAgent;
import com.selmeno.ipassport.IPassportPlugin;

/**
 * implements for interface of  {@link IPassportAgent}
 */

@Keep
public class PassportAgentMQPluginImpl implements IPassportAgent, IPassportPlugin.Page {

    private static final String TAG = "PassportAgentMQPluginImpl";
    /**
     * Shared by every instance and replaced on each init. It is volatile so a delegate assigned on
     * one thread is visible to others.
     */
    volatile static PassportPluginImpl mAgentImpl;
    /**
     * Volatile is what lets the double-checked locking in initInstance avoid handing out a partly
     * built instance.
     */
    volatile static PassportAgentMQPluginImpl mInstance;
    private Context mContext;
    AppInitializer passportPlugin;

    public static void initInstance(Context context) {
        // Only the first call creates the instance. Later calls return without using their
        // context, even a different one.
        if (mInstance == null) {
            synchronized (PassportAgentMQPluginImpl.class) {
                if (mInstance == null) {
                    mInstance = new PassportAgentMQPluginImpl(context);
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until initInstance has run; it never creates the instance
     * itself.
     */
    public static PassportAgentMQPluginImpl get() {
        if (mInstance == null) {
            throw new IllegalStateException("init PassportAgentMQPluginImpl first");
        }
        return mInstance;
    }

    /**
     * Returns null, after logging, when no delegate exists yet. Unlike most methods here, it does
     * not call ensureInit.
     */
    public PollTask getPassportCallback() {
        if (mAgentImpl == null) {
            Logger.debug(TAG, "mAgentImpl is null");
            return null;
        }
        return mAgentImpl.getLoginListener();
    }

    /**
     * init runs before the AppInitializer is built, so the delegate and lifecycle hooks exist
     * first.
     */
    private PassportAgentMQPluginImpl(Context context) {
        init(context);
        passportPlugin = new AppInitializer(context);
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        MainThread2.init(context);
        mAgentImpl = new PassportPluginImpl(context);
        resolveTitlebarStyle(context);
    }

    /**
     * With a null context nothing is registered, and the login screens keep their default status
     * bar. Otherwise the callbacks go on the Application, so the cast assumes the application
     * context is an Application.
     */
    private void resolveTitlebarStyle(Context context) {
        if (context == null) {
            return;
        }

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    // For LoginActivity, styling is done per fragment. Each fragment view gets the
                    // status bar color and the delegate's height when it is created, and is
                    // cleared when it is destroyed. Passing true makes the callbacks fire for
                    // nested child fragments too.
                    if (activity instanceof LoginActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override
                            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                                try {
                                    StatusBarTinter.with(f)
                                            .setColor(R.color.status_bar_color)
                                            .setHeight(mAgentImpl.getStatusBarHeight())
                                            .setFitsSystem(true)
                                            .setDark(true)
                                            .apply();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                                super.onFragmentViewDestroyed(fm, f);
                                try {
                                    StatusBarTinter.with(f).clear();
                                } catch (Exception e) {
                                }
                            }
                        }, true);
                        // The activity itself gets the builder's defaults, with no color or height
                        // set here.
                        StatusBarTinter.with(activity).apply();
                    } else if (activity instanceof InterflowLoginActivity) {
                        // InterflowLoginActivity has no fragment hook, so the activity gets the
                        // same color, height, fit and dark settings directly.
                        StatusBarTinter.with(activity)
                                .setColor(R.color.status_bar_color)
                                .setFitsSystem(true)
                                .setHeight(mAgentImpl.getStatusBarHeight())
                                .setDark(true)
                                .apply();
                    }
                } catch (Exception e) {
                    // A styling failure is printed and swallowed, so activity creation goes on.
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    if (activity instanceof LoginActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(null);
                        StatusBarTinter.with(activity).clear();
                    } else if (activity instanceof InterflowLoginActivity) {
                        StatusBarTinter.with(activity).clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static PassportPluginImpl getAgent() {
        return mAgentImpl;
    }

    @Override
    public void nav(int page) {
        // Delegates with requestCode -1, which the two-int overload does not pass on; only page is
        // posted.
        ensureInit();
        this.nav(page, -1);
    }

    @Override
    public void nav(int page, int requestCode) {
        try {
            ensureInit();
            getAgent().postOpenPage(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nav(int type, int fromType, int requestCode, LoginCallback callback) {
        ensureInit();
        // Resolves to nav(int, int), so fromType fills the requestCode slot and only type is
        // posted as the page to open.
        nav(type, fromType);
    }

    @Override
    @Deprecated
    public void setCallback(PassportCallback callback) {
        try {
            Logger.debug(TAG, "setCallback " + callback);
            ensureInit();
            getAgent().postRegisterCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoginDialog() {
        try {
            ensureInit();
            // Opens page 3 through the same postOpenPage path as nav.
            getAgent().postOpenPage(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(int actionId, int fromType, LoginCallback loginCallback) {
        ensureInit();
        // Delegates with requestCode -1; the four-argument form posts only actionId to the
        // delegate.
        login(actionId, fromType, -1, loginCallback);
    }

    @Override
    public void login(int actionId, int fromType, int requestCode, LoginCallback loginCallback) {
        ensureInit();
        getAgent().postActionCode(actionId);
    }

    @Override
    public void logout() {
        try {
            ensureInit();
            getAgent().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public UserInfo getUserInfo() {
        ensureInit();
        return getAgent().getUserInfo();
    }

    @Override
    public void setCurrentUserInfo(UserInfo userInfo) {
        try {
            ensureInit();
            getAgent().setUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLogin() {
        // Any exception, including one from a missing delegate, yields false instead of
        // propagating.
        try {
            ensureInit();
            return getAgent().isLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getAuthcookie() {
        // Returns the delegate's device token as the auth cookie, or an empty string if the call
        // throws.
        try {
            ensureInit();
            return getAgent().getDeviceToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void renewCookie() {
        // There is no try here, so an exception from the delegate reaches the caller. The same
        // holds for getUserInfo, authAndUpdateUserInfo and mustVerifyForComment.
        ensureInit();
        getAgent().loginWithSession();
    }

    @Override
    public void authAndUpdateUserInfo() {
        ensureInit();
        getAgent().quickLogin();
    }

    @Override
    public void mustVerifyForComment() {
        ensureInit();
        getAgent().loginWithAuth();
    }

    @Override
    public void getQiyiUserInfo(Object callback) {
        // Skips ensureInit, so init must already have run. The callback is not passed to the
        // delegate.
        getAgent().fetchShareInfo();
    }

    @Override
    public void sendAction(int action, Bundle bundle) {
        // Also skips ensureInit; action and bundle are passed to the delegate as given.
        getAgent().postAction(action, bundle);
    }

    private void ensureInit() {
        // A null delegate triggers a full init with the context saved at construction. That also
        // registers the lifecycle callbacks again.
        if (mAgentImpl == null) {
            init(mContext);
        }
    }
}

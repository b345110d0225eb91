package com.iqiyi.selmeno;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.iqiyi.jinshi.PushInitializer2;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.spkit.SPKit;

/**
 * The signed-in state and the push switch as the push prompts, the user zone and the settings
 * page ask for them. UserSessionAppLike initialises it at the start.
 */
public class LoginInit {
    static final String PUSH_ENABLED = "push_enabled";
    private static final LoginInit instance = new LoginInit();
    Context context;

    public static LoginInit getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance.context = application;
    }

    public boolean isLoggedIn() {
        return PassportUtil.isLogin();
    }

    /**
     * Opens the passport's login page, from any context (the push prompt's dialog too).
     */
    public void login(Context context) {
        PassportAgent.getInstance().showLoginDialog();
    }

    /**
     * The user's push switch, on until the user turns it off.
     */
    public boolean isPushEnabled() {
        return SPKit.getInstance().getSettingSharedPrefs().getBoolean(PUSH_ENABLED, true);
    }

    /**
     * Flips the push switch and starts push again with the new message switch.
     */
    public void togglePush(Context context) {
        boolean enabled = !isPushEnabled();
        SPKit.getInstance().getSettingSharedPrefs().putBoolean(PUSH_ENABLED, enabled);
        PushInitializer2.getInstance().initPushSdk(context, PassportUtil.getUserId(),
                PingbackConfig2.getParamProvider().getU(), PingbackConfig2.getParamProvider().getV(), enabled, false);
    }

    /**
     * Opens the system's notification settings of the app.
     */
    public void openPushSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Runs one fingerprint flow, chosen by the int extra under KEY_ACTION that the two static
 * launchers put into the Intent. onCreate sends ACTION_FINGER_LOGIN to verifyFinger, which asks
 * LoginSessionStore whether FIDO login is available and opens the guide dialog if that check
 * returns an error. ACTION_FINGER_REGISTER opens the guide dialog directly in register mode. The
 * guide dialog first turns the stored fingerprint switch off, then closes the activity on cancel
 * or hands setup to FingerLoginHelper on confirm.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.velreren.android.video.ui.account.R;

/**
 * 指纹登录activity
 */

public class FingerLoginActivity extends AccountBaseActivity {

    /**
     * Prefix for every SdkLogger line this class writes.
     */
    public static final String TAG = "PassportFingerLoginActivity: ";

    private static final String KEY_UAF_REQUEST = "key_uafRequest";
    private static final String KEY_IS_FIDO = "key_is_fido";

    private static final String KEY_ACTION = "key_action";
    /**
     * Action codes stored under KEY_ACTION; the register code is derived as 1000 + 1 = 1001, and
     * onCreate matches the login case against the literal 1000.
     */
    public static final int ACTION_FINGER_LOGIN = 1000;
    public static final int ACTION_FINGER_REGISTER = ACTION_FINGER_LOGIN + 1;


    public static void launchWithRequest(Context context, String uafRequest, boolean isFido, int action) {
        Intent intent = new Intent(context, FingerLoginActivity.class);
        intent.putExtra(KEY_UAF_REQUEST, uafRequest);
        intent.putExtra(KEY_IS_FIDO, isFido);
        intent.putExtra(KEY_ACTION, action);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Works like launchWithRequest but sets only the action extra, so the Intent carries neither
     * KEY_UAF_REQUEST nor KEY_IS_FIDO.
     */
    public static void launchWithAction(Context context, int action) {
        Intent intent = new Intent(context, FingerLoginActivity.class);
        intent.putExtra(KEY_ACTION, action);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SdkLogger.log(TAG,"on create");

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // An absent extra reads as 0, which matches neither action, so no flow starts.
                int action = intent.getIntExtra(KEY_ACTION, 0);
                if (action == 1000) {
                    verifyFinger(FingerLoginActivity.this);
                } else if (action == ACTION_FINGER_REGISTER) {
                    showFingerGuide(FingerLoginActivity.this, true);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while dispatching is logged and the activity finishes.
            SdkLogger.log(TAG, e.getMessage());
            finish();
        }
    }

    //校验指纹
    private void verifyFinger(final AccountBaseActivity activity) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // Sessions that need verification pass check type 1 and all others pass 2; the value is
        // only forwarded to checkFidoAvailable.
        int checkType = LoginSessionStore.getInstance().isNeedVerify() ? 1 : 2;
        LoginSessionStore.getInstance().checkFidoAvailable(checkType, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();
                activity.finish();
                // finish() only schedules teardown, so the activity can still serve as the
                // broadcast context right after the call.
                FingerLoginHelper.sendFingerResultBroadcast(activity, "FINGER_SET_RESULT_SUCCESS");
            }

            @Override
            public void onLoginError(String code, String msg) {
                activity.dismissLoadingBar();

                // The fallback passes isRegister false, so cancelling this guide only closes the
                // activity, with no cancel broadcast and no logout.
                fallbackToGuide(activity);
            }

            @Override
            public void onLoginFailure() {
                //网络异常
                activity.dismissLoadingBar();
                activity.finish();
            }
        });
    }

    private void fallbackToGuide(final AccountBaseActivity activity) {
        showFingerGuide(activity, false);
    }


    //弹出指纹获取引导框
    private void showFingerGuide(final AccountBaseActivity activity, final boolean isRegister) {
        // The switch is turned off before the dialog appears, so it stays off whenever the user
        // cancels.
        FidoPrefs.setFidoEnabled(false);//关闭指纹开关

        DialogHelper.createFingerRegisterDialog(activity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendPsprtAct("psprt_cncl", "open_finger");
                        activity.finish();
                        // Only the register flow notifies listeners of the cancel and logs out.
                        if (isRegister) {
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                            PassportManager2.logout(false);
                        }

                        SdkLogger.log(TAG, "user cancel register finger");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading bar is left showing here; nothing in this class dismisses it
                        // after the confirm click.
                        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

                        PingbackSender2.sendPsprtAct("open_fingerbtn", "open_finger");

                        FingerLoginHelper.setupFingerLogin(activity, null);
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

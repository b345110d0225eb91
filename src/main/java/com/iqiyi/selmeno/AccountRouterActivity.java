/*
 * Routes an account request to a dialog hosted in this activity, chosen by the integer in the
 * "actionid" extra. onCreate first clears shared AccountManager state (login listener, auto-login
 * flag, result callback), except for the actions that keep it, and then dispatches. On the default
 * path it finishes for a logged-in user, shows a relogin dialog chosen by the last login way, or
 * starts phone login. Phone login can prefetch the mobile number, racing the async result against
 * a 3000 ms countdown, and the two boolean fields let only the first of them call goToNextPage.
 * Every finish also sends a local LITE_FINISH broadcast.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class AccountRouterActivity extends AccountBaseActivity {

    /**
     * Set when the countdown finishes; once true, a late prefetch result only sends a pingback and
     * no longer navigates.
     */
    private boolean prefetchTimedOut = false;
    /**
     * Set by a prefetch callback that arrives before the timeout, so the countdown's finish does
     * not also call goToNextPage.
     */
    private boolean prefetchDone = false;

    /**
     * The action id is read back in onCreate with a default of 1, which falls into the default
     * branch.
     */
    public static void start(final Activity activity, int action) {
        final Intent intent = new Intent(activity, AccountRouterActivity.class);
        intent.putExtra("actionid", action);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FIDO is switched off and fingerprint login is started in the background before any
        // dialog is picked.
        FidoPrefs.setFidoEnabled(false);
        FingerLoginHelper.enableFingerLoginInBackground();

        // Paired with release in onDestroy.
        ImmersiveHelper.get(this).init();

        int action = StringUtils.getIntExtra(getIntent(), "actionid", 1);

        // Only action 17 keeps a login listener that was registered earlier.
        if (action != 17) {
            AccountManager.getInstance().setLoginListener(null);
        }

        // Only action 34 keeps the auto-login flag and the AccountManager callback; for every
        // other action both are cleared, so finishAndCallback in the dialogs then finds no
        // callback to call.
        if (action != 34) {
            AccountManager.getInstance().setAutoLogin(false);
            AccountManager.getInstance().setCallback(null);
        }

        switch (action) {
            case 16:
                LiteVerifyPhoneDialog.openVerifyPhoneDialog(this);
                break;

            case 32:
                LiteSelfInfoHelper.showSelfInfo(this);
                break;

            case 34:
                LiteSelfInfoHelper.showSelfInfoForPaopao(this);
                break;

            // Covers the default id 1 and any unknown id. A logged-in user finishes at once.
            // Otherwise, when the last login way was C, fingerprint availability chooses between
            // two relogin dialogs; in every other case phone login starts.
            default:
                    if (PassportManager2.isLogin()) {
                        finish();
                    } else if (LoginPreferences.isLastLoginWayC()) {
                        if (FingerLoginHelper.isFingerLoginAvailable()) {
                            ReSmsLoginDialog.show3(this);
                        } else {
                            ReSnsLoginDialog.show4(this);
                        }
                    } else {
                        startPhoneLogin();
                    }
                break;
        }
    }

    /**
     * If mobile prefetch isn't possible, goes straight to goToNextPage(false). A prefetch that is
     * still valid goes to goToNextPage(true) without waiting. Otherwise it shows a loading bar,
     * starts the timeout and sends a prefetch request to the passport module.
     */
    private void startPhoneLogin() {
        if (PassportManager2.getStorage().sdkLogin().canPrefetchMobile(this)) {
            if (AccountManager.getInstance().isPrefetchValid()) {
                goToNextPage(true);
            } else {
                showLoginLoadingBar(getString(R.string.psdk_on_loading));
                // Used only to log the elapsed time in the callbacks.
                final long startTime = System.currentTimeMillis();
                // The timer starts before the request, so a result that never arrives still ends
                // in goToNextPage(false) after 3000 ms.
                startPrefetchTimer();
                PassportManager.Module reader = PassportManager.getInstance().getPassportModule();
                PassportExBean exBean = PassportExBean.obtain(311);
                exBean.context = this;
                reader.sendDataToModule(exBean, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // After a timeout the timer has already navigated, so a result here is
                        // only reported as a pingback.
                        if (!prefetchTimedOut) {
                            prefetchDone = true;
                            SdkLogger.logFormatted("AccountBaseActivity", "prefetch phone success time is %d", System.currentTimeMillis() - startTime);
                            goToNextPage(true);
                        } else {
                            PingbackSender2.sendAct("quick_getphoneex");
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        if (!prefetchTimedOut) {
                            prefetchDone = true;
                            SdkLogger.logFormatted("AccountBaseActivity", "prefetch phone fail time is %d", System.currentTimeMillis() - startTime);
                            goToNextPage(false);
                        } else {
                            PingbackSender2.sendAct("quick_getphoneex");
                        }
                    }
                });
            }
        } else {
            goToNextPage(false);
        }
    }

    /**
     * Counts down 3000 ms in 1000 ms ticks, then marks the timeout and falls back to the
     * non-prefetched path if no result came. Example: a result at 1200 ms sets prefetchDone, so
     * the finish at 3000 ms only sets prefetchTimedOut.
     */
    private void startPrefetchTimer() {
        SmsCountDownTimer timer = new SmsCountDownTimer(3000, 1000);
        timer.setOnFinishListener(new SmsCountDownTimer.OnFinishListener() {
            @Override
            public void onCountdownFinished() {
                SdkLogger.log("AccountBaseActivity", "prefetch phone is over 2s");
                prefetchTimedOut = true;
                if (!prefetchDone) {
                    goToNextPage(false);
                }
            }
        });
        timer.start();
    }

    /**
     * Hides the loading bar and picks a dialog from the stored account and area code. If the
     * number was prefetched, a blank account, an email-like account or a masked number matching
     * the last login key opens the mobile dialog; otherwise a non-empty area code picks show3 and
     * an empty one show5. If it was not prefetched, show5 is used for an empty area code or an
     * account containing "@", and show3 in every other case.
     */
    private void goToNextPage(boolean prefetched) {
        dismissLoadingBar();
        UserInfo info = PassportManager2.getUserInfo();
        String phone = info.getUserAccount();

        if (prefetched) {
            if (StringUtils.isBlank(phone)) {
                MobileLoginDialog.show2(this);
            } else {
                String maskedPhone = DisplayUtils.maskPhone(info.getAreaCode(), phone);
                String lastKey = AccountManager.getInstance().getLastKey();
                // A masked number that is a substring of the last key, or equal to it, counts as
                // the same account.
                if (lastKey.contains(maskedPhone) || maskedPhone.equals(lastKey) ||
                        phone.contains("@")) {
                    MobileLoginDialog.show2(this);
                } else {
                    if (!TextUtils.isEmpty(info.getAreaCode())) {
                        ReSmsLoginDialog.show3(this);
                    } else {
                        SmsLoginDialog.show5(this);
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(info.getAreaCode()) || phone.contains("@")) {
                SmsLoginDialog.show5(this);
            } else {
                ReSmsLoginDialog.show3(this);
            }
        }
    }

    @Override
    public void jumpToPageId(int pageId) {
        // Only 6000 (verify phone) and 6001 (new device) are routed; other ids are ignored.
        switch (pageId) {
            case 6000:
                jumpToVerifyPhonePage();
                break;

            case 6001:
                jumpToNewDevicePage();
                break;

            default:
                break;
        }
    }

    private void jumpToVerifyPhonePage() {
        AccountManager.getInstance().setBindPhone(true);
        AccountManager.getInstance().setFastLogin(false);
        LiteVerifyPhoneDialog.openVerifyPhoneDialog(this);
    }

    private void jumpToNewDevicePage() {
        Bundle b = new Bundle();
        b.putBoolean("isSetPrimaryDevice",false);
        // Hands off to the full login activity and then finishes the router, which also sends the
        // LITE_FINISH broadcast.
        PassportHelper.startLoginActivity(this, 9, false, -1);
        finish();
    }

    @Override
    public void jumpToSmsVerifyPage(Context from, int target, boolean landscape, Bundle extra) {
        // from, target and landscape are ignored; only the extra bundle reaches the SMS verify
        // dialog.
        PhoneVerifySmsDialog.showDialog(getSupportFragmentManager(), "LiteSmsVerifyUI", extra);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached while resumed and detached in onPause, so the two calls must stay paired.
        PassportManager2.getStorage().listener().onAttach((Context) this);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is turned off, and LITE_FINISH is broadcast on every finish,
        // including the early one for a logged-in user in onCreate.
        overridePendingTransition(0, 0);
        Intent intent = new Intent("IPassportAction.BroadCast.LITE_FINISH");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        PassportManager2.getStorage().listener().onDetach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ImmersiveHelper.get(this).release();
    }
}

/*
 * Shows the page confirming that a password-reset mail was sent, and lets the user resend it or
 * open a webmail site. On creation it fills in the address, wires the resend and open-mail
 * buttons, and starts a 60-second countdown. The static EmailResendHandler keeps that countdown,
 * ticking once a second through message 1 and reaching the fragment only through a weak reference.
 * Resending calls InspectApi.sendVerifyEmail and restarts the countdown. The back key picks a
 * finish or a return page from the login state and the from value of the shared modify-password
 * call state. The address shown, resent to and used for the webmail link is the value of
 * DeviceManagerState.getPhone.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.lang.ref.WeakReference;

public class ModifyPwdSentFragment extends AccountBaseUiPage {

    private TextView emailSentName;
    private TextView resendText;
    private TextView submitButton;
    /**
     * Created on first use by startCountdown and then reused, so each restart cancels pending
     * ticks on the same handler.
     */
    private EmailResendHandler countdownHandler;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_sent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        bindViews();
        // The first tick runs at once and shows 59, so the resend link starts disabled.
        startCountdown();
        reportPageShow();
    }

    private void bindViews() {
        emailSentName = contentView.findViewById(R.id.tv_emailsent_name);
        resendText = contentView.findViewById(R.id.tv_emailsent_resend);
        submitButton = contentView.findViewById(R.id.tv_submit);
        String str = getString(R.string.psdk_modify_pwd_emailsent_text2);
        // The address fills the resource's single placeholder, and the result is parsed as HTML.
        str = String.format(str, DeviceManagerState.getInstance().getPhone());
        emailSentName.setText(Html.fromHtml(str));
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown restarts on click, before the request returns; a failure restarts
                // it again.
                resendEmail();
                startCountdown();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("go2mil", getPingbackPage());
                PassportHelper.jumpToSystemWebview(buildMailUrl(DeviceManagerState.getInstance().getPhone()));
            }
        });
    }
    private String buildMailUrl(String email) {
        if (TextUtils.isEmpty(email))
            return "";
        String[] strArray = email.split("@");
        String mail = "http://mail."+strArray[1];
        if ("gmail.com".equals(strArray[1])) {
            mail = "http://mail.google.com";
        }
        return mail;
    }

    private void resendEmail() {
        PingbackSender2.sendActPageSeat("iv_resent",getPingbackPage());
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        InspectApi.sendVerifyEmail(DeviceManagerState.getInstance().getPhone(), new ResponseCallback<Void>() {

            @Override
            public void onSuccess(Void voidValue) {
                // The isAdded check stops host UI calls when the response arrives after the
                // fragment has left its activity.
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
            }

            @Override
            public void onFailure(Object object) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                // A failed send restarts the full countdown, so the user waits 60 seconds again.
                startCountdown();
                // A String payload is shown as the message in a dialog. Anything else, including
                // null, is logged as a timeout and produces a network toast.
                if (object != null && object instanceof  String) {
                    String error = (String)object;
                    DialogHelper.showMessageDialog(host, error, null, "");
                }
                else {
                    PingbackSender2.sendActPageSeat("psprt_timeout",getPingbackPage());
                    PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void showCountdown(int countdown) {
        // The seconds left are the format argument of the retip string; the link stays disabled
        // while counting.
        resendText.setText(host.getString(R.string.psdk_modify_pwd_emailsent_retip, countdown));
        resendText.setEnabled(false);
    }

    private void showResendEnabled() {
        resendText.setText(R.string.psdk_modify_pwd_emailsent_resend);
        resendText.setEnabled(true);
    }

    /**
     * 启动重新发送倒计时
     */
    private void startCountdown() {
        if (countdownHandler == null) {
            countdownHandler = new EmailResendHandler(this);
        }
        countdownHandler.startCountdown();
    }

    @Override
    public void onDestroyView() {
        // Removing message 1 stops the chain, because each tick otherwise posts the next one.
        countdownHandler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        // Back is always consumed here; other keys return false to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender2.sendActPageSeat("psprt_back", getPingbackPage());
            handleBack();
            return true;
        }
        return false;
    }

    private void handleBack() {
        // Logged in: finish unless from is 4, which opens the under-login page. Logged out: from
        // values 1, 2 and 3 each reopen their own login page, and any other value finishes.
        int dfa = DeviceManagerState.getInstance().getModifyPwdCall().from;
        if (PassportManager2.isLogin()) {
            if (dfa != 4) {
                host.finish();
            } else {
                host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
            }
        }
        else {
            switch (dfa) {
                case 1:
                    host.openPageWithFlag(LoginActivity.LoginPage.LOGIN_PHONE.ordinal(), true, null);
                    break;
                case 2:
                    host.openPageWithFlag(LoginActivity.LoginPage.LOGIN_REPWD.ordinal(), true, null);
                    break;
                case 3:
                    host.openPageWithFlag(LoginActivity.LoginPage.LOGIN_MAIL.ordinal(), true, null);
                    break;
                default:
                    host.finish();
                    break;
            }
        }
    }

    /**
     * Because the class is static, queued messages hold no strong reference to the fragment, and
     * the weak reference lets the fragment be collected while a tick is pending.
     */
    static class EmailResendHandler extends Handler {

        private WeakReference<ModifyPwdSentFragment> fragmentWeakReference;
        private int countdown;

        public EmailResendHandler(ModifyPwdSentFragment fragment) {
            fragmentWeakReference = new WeakReference<ModifyPwdSentFragment>(fragment);
        }

        public void startCountdown() {
            // Clearing queued ticks first keeps one chain. Without it, a restart mid-count would
            // leave two chains, and the count would drop twice a second.
            removeMessages(1);
            countdown = 60;
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // Trace: startCountdown sets 60 and posts at once. Ticks show 59, 58 and so on
                // down to 0, one second apart. The tick after 0 resets the value to 60 and
                // re-enables resend. If the fragment has been collected, no further tick is posted
                // and the chain ends.
                if (countdown > 0) {
                    countdown--;
                    ModifyPwdSentFragment fragment = fragmentWeakReference.get();
                    if (fragment != null) {
                        fragment.showCountdown(countdown);
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    countdown = 60;
                    ModifyPwdSentFragment fragment = fragmentWeakReference.get();
                    if (fragment != null) {
                        fragment.showResendEnabled();
                    }
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return "ModifyPwdSentUI";
    }

    @Override
    protected String getPingbackPage() {
        return "al_findpwd_input_verification";
    }
}

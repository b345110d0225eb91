/*
 * Runs an SMS verification step as a dialog fragment. It reads the phone number, area code and
 * action type from its arguments, builds the code boxes through SmsCodeViewHolder, and drives a
 * CountdownHandler whose onTick and onFinish callbacks relabel the resend text. Once the boxes are
 * complete, onCodeComplete joins them into verifyCode and picks a server path by actionType; that
 * path's callbacks hide the loading dialog, send handler message 2, and then finish, move on, or
 * reset the boxes through showVerifyError. Resend requests share one FlowCallback, whose onFinish
 * opens a captcha screen; its result returns through onActivityResult and triggers a resend that
 * carries the returned token.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.VerifyPhoneResult;

import org.velreren.android.video.ui.account.R;

/**
 * This class with the help of controller {@link SmsCodeViewHolder},
 * helps the user to verify phone number by receiving and entering the sms verification code.
 */

public class PhoneVerifySmsDialog extends BaseLiteDialogFragment implements InterflowViewCallback, CountdownHandler.CountdownListener {
    private View rootView;
    private String phoneNumber;
    private String areaCode = "";
    /**
     * Read from the "page_action_vcode" argument and 0 when absent. It selects the verify path in
     * onCodeComplete, the page tag (9 gives the ol_ tag) and whether onTimeout offers the
     * two-button switch dialog.
     */
    private int actionType;
    SmsCodeViewHolder views;
    /**
     * Set only from the captcha result in onActivityResult and sent only by
     * requestVerifyCodeWithExtra.
     */
    private String token;
    private LoadingDialog loadingDialog;
    /**
     * Rebuilt from the box contents on every onCodeComplete and read by every verify, bind, unbind
     * and change call.
     */
    private String verifyCode;
    /**
     * Receives this fragment as its listener, so onTick and onFinish below run the countdown
     * display.
     */
    private CountdownHandler handler = new CountdownHandler(this);

    @Override
    public void onTick(int value) {
        // While counting, the label shows the remaining value and stays disabled, so no new code
        // can be requested until onFinish enables it again.
        views.verifyCodeText.setText(liteActivity.getString(
                R.string.psdk_bind_phone_number_remain_counter, value));
        views.verifyCodeText.setEnabled(false);
    }

    @Override
    public void onFinish() {
        views.verifyCodeText.setText(R.string.psdk_bind_phone_number_get_verify_code);
        views.verifyCodeText.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1505, the code onFinish passes to the captcha
        // screen, resends. A cancelled captcha leaves the token unchanged and requests nothing.
        if (requestCode == 1505 && resultCode == Activity.RESULT_OK) {
            // A null intent still triggers the resend, with a null token.
            token = data != null ? data.getStringExtra("token") : null;
            requestVerifyCode(true);
        }
    }

    /**
     * The args bundle should carry "phoneNumber", "areaCode" and "page_action_vcode". With null
     * args, phoneNumber stays null, areaCode stays "" and actionType stays 0, which routes codes
     * to verifyVcode.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag, Bundle args) {
        PhoneVerifySmsDialog frag = new PhoneVerifySmsDialog();
        frag.setArguments(args);
        frag.show(fragmentManager, tag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued message 1 so the countdown cannot touch the views after they are torn
        // down.
        handler.removeMessages(1);
    }

    private void initViews() {
        views = new SmsCodeViewHolder(rootView, this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender2.sendPsprtLoginEmbedAct("psprt_back", getPageTag());
                // A logged-in user leaves the activity; anyone else returns to the SMS login
                // dialog. onCloseRequested repeats this choice after its keyboard check.
                if (PassportManager2.isLogin()) {
                    finishActivity();
                } else {
                    SmsLoginDialog.show5(liteActivity);
                }
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender2.sendPsprtLoginEmbedAct("psprt_close", getPageTag());
                hideKeyboard(views.getFocusedBox());
                // Close finishes the whole activity, not just this dialog.
                liteActivity.finish();
            }
        });
    }

    /**
     * Called when there is error on verifying.
     */
    public void showVerifyError(String message, String code) {
        // Clearing remainingCode and styling every line as enabled and selected marks the failed
        // attempt before the boxes are emptied and focus returns to the first box.
        views.remainingCode = null;
        for (View lineView : views.codeLines) {
            lineView.setEnabled(true);
            lineView.setSelected(true);
        }
        PassportManager2.getNetwork().showToast(liteActivity, message);
        views.focusIndex = 0;
        views.getFocusedBox().requestFocus();
        for (TextView textView : views.codeBoxes) {
            textView.setText(null);
        }
        // The flag is set before the delayed post, so it is already true during the 850 ms before
        // resetRunnable runs on the holder's handler.
        views.isResetting = true;
        views.resetHandler.postDelayed(views.resetRunnable, 850);
    }

    private void restoreState(Bundle bundle) {
        // Arguments take precedence. The saved bundle supplies the phone and area code only when
        // no phone number came from the arguments.
        if (TextUtils.isEmpty(phoneNumber) && bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
        }
        views.phoneText.setText(getFormattedPhone());
        // Message 1 is sent on every dialog creation, so the countdown restarts along with the
        // dialog.
        handler.sendEmptyMessage(1);
        views.remainingCode = null;
    }

    private String getFormattedPhone() {
        return DisplayUtils.maskPhone(areaCode, phoneNumber);
    }

    /**
     * Checks phone number binding status, different operations required according to status.
     */
    private void checkBindStatus() {
        final VerifyPhoneResult result = AccountManager.getInstance().getVerifyResult();
        // Each newUser/toBind pair from 0 and 1 picks a different server call. Any
        // other combination takes no branch.
        if (result.newUser == 0 && result.toBind == 1) {
            submitBindPhone(true);
        } else if (result.newUser == 0 && result.toBind == 0) {
            LoginSessionStore.getInstance().sendBindCode(areaCode, phoneNumber, verifyCode, new BaseVerifyCallback() {
                @Override public void onLoginSuccess() {
                    PingbackSender2.sendLoginEmbedAct("ol_verification_ok");
                    if (!isAdded()) return;
                    hideKeyboard(views.getFocusedBox());
                    hideLoading();
                    liteActivity.finish();
                }
            });
        } else if (result.newUser == 1 && result.toBind == 0) {
            LoginSessionStore.getInstance().sendUnbindCode(areaCode, phoneNumber, verifyCode, new BaseVerifyCallback() {
                @Override public void onLoginSuccess() {
                    PingbackSender2.sendPsprtLoginEmbedAct("login_account", getPageTag());
                    if (!isAdded()) return;
                    hideKeyboard(views.getFocusedBox());
                    hideLoading();
                    liteActivity.finish();
                }
            });
        } else if (result.newUser == 1 && result.toBind == 1) {
            // The login state is captured before the change call, so the success toast reflects
            // whether the user was logged in before the change, not after it.
            final boolean loggedIn = PassportManager2.isLogin();
            LoginSessionStore.getInstance().sendChangeCode(areaCode, phoneNumber, verifyCode, new BaseVerifyCallback() {
                @Override public void onLoginSuccess() {
                    PingbackSender2.sendLoginEmbedAct("ol_verification_setpwd");
                    if (!isAdded()) return;
                    hideKeyboard(views.getFocusedBox());
                    hideLoading();
                    if (loggedIn) {
                        PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_phone_my_account_bind_success);
                    }
                    liteActivity.finish();
                }
            });
        }
    }

    @Override
    public void onButtonClick(View view) {
        // onResume and FlowCallback.onSuccess both call this to focus a box and raise the
        // keyboard.
        showKeyboard(view);

    }

    /**
     * Verifies the entered code according to {@code actionType}.
     */
    @Override
    public void onCodeComplete() {
        PingbackSender2.sendPsprtLoginEmbedAct("iv_sent", getPageTag());
        views.remainingCode = null;
        showLoading();
        // Reset before joining so a retry never appends to the previous attempt. Boxes
        // "1","2","3","4" give "1234", and an empty box adds nothing.
        verifyCode = "";
        for (EditText text : views.codeBoxes) {
            verifyCode += text.getText().toString();
        }
        // Cases 1, 4 and 5 go through verifyPhoneCode and then loginBySms. Cases 13 and 14 hand
        // the code to FingerLoginHelper. Every other value, including 0 when no argument was
        // given, goes to verifyVcode.
        switch (actionType) {
            case 1:
            case 4:
            case 5:
                verifyPhoneCode();
                break;
            case 13:
                FingerLoginHelper.setupFingerLogin(liteActivity, verifyCode);
                break;
            case 14:
                String bizType = LoginSessionStore.getInstance().getLoginSource();
                FingerLoginHelper.loginWithUafResponse(liteActivity, bizType, verifyCode);
                break;
            default:
                verifyVcode();
                break;
        }
    }

    @Override
    public void onRetry() {
        // A plain resend without the captcha token.
        requestVerifyCode(false);
    }

    final String getPageTag() {
        // This tag labels most pingbacks. Action 9 gets "ol_verification_sms" and every other
        // action gets "sl_input_verification".
        return (actionType == 9) ? "ol_verification_sms":"sl_input_verification";
    }

    private void verifyVcode() {
        LoginSessionStore.getInstance().verifyPhone(areaCode, verifyCode, phoneNumber, getActionCode(), new UserInfoCallback2() {
            @Override public void onLoginSuccess() {
                if (!isAdded()) return;
                // On success with action 9, the loading dialog stays up while checkBindStatus
                // makes another server call; that call's callbacks hide it. Other actions hide it
                // here.
                handler.sendEmptyMessage(2);
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_phone_my_account_vcode_success);
                if (actionType == 9) {
                    checkBindStatus();
                } else {
                    hideLoading();
                }
            }

            @Override public void onLoginError(String code, String message) {
                // The pingback is sent before the isAdded check, so the error is recorded even
                // after the fragment is detached.
                PingbackSender2.sendPsprtLoginEmbedAct(getPageTag(), code);
                if (!isAdded()) return;
                hideLoading();
                handler.sendEmptyMessage(2);
                showVerifyError(message, code);
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) return;
                PingbackSender2.sendPsprtLoginEmbedAct("psprt_timeout", getPageTag());
                hideLoading();
                handler.sendEmptyMessage(2);
                showVerifyError(getString(R.string.psdk_net_err), null);
            }
        });
    }

    private void verifyPhoneCode() {
        PassportManager2.sendPassportAction(getActionCode(), areaCode, phoneNumber, verifyCode,  new StateCallback() {
            @Override public void onVerified(String thirdSessionFromToken, boolean isQuiteLogin) {
                // No isAdded check and no hideLoading here. The loading dialog stays visible until
                // loginBySms's callbacks run.
                loginBySms(thirdSessionFromToken, isQuiteLogin);
            }

            @Override
            public void onSent(String errorCode) {
                if (!isAdded()) return;
                hideLoading();
                handler.sendEmptyMessage(2);
                // Codes with either prefix show a plain dialog with the text after the first "#".
                // For example, "P00182#abc" shows "abc". Without a "#", indexOf returns -1 and
                // substring(0) shows the whole code.
                if (!TextUtils.isEmpty(errorCode) && (errorCode.startsWith("P00182") || errorCode.startsWith("P00180"))) {
                    int index = errorCode.indexOf("#");
                    DialogHelper.showSimpleDialog(liteActivity, errorCode.substring(index + 1), null);
                } else {
                    showVerifyError(errorCode, null);
                }
            }

            @Override public void onRejected(String title) {
                if (!isAdded()) return;
                hideLoading();
                handler.sendEmptyMessage(2);
                // A rejection shows a message dialog with the server title instead of resetting
                // the boxes.
                DialogHelper.showMessageDialog(liteActivity, title, null, getPageTag());
            }

            @Override
            public void onReady() {
                if (!isAdded()) return;
                hideLoading();
                // onReady is handled like a network failure: timeout pingback, then the generic
                // network error.
                PingbackSender2.sendPsprtLoginEmbedAct("psprt_timeout", getPageTag());
                handler.sendEmptyMessage(2);
                showVerifyError(getString(R.string.psdk_net_err), null);
            }
        });
    }

    /**
     * Logs in by SMS verification code
     */
    private void loginBySms(String thirdSessionFromToken, final boolean isRegister) {
        PassportManager2.requestWithCallback(areaCode, phoneNumber, thirdSessionFromToken, new UserInfoCallback2() {
            @Override public void onLoginSuccess() {
                // The success pingback and the last-login-way preference are written before the
                // isAdded check, so they persist even if the fragment has gone.
                PingbackSender2.sendLoginEmbedAct("mbasmslgnok");
                LoginPreferences.setLastLoginWay("LoginBySMSUI");
                if (!isAdded()) return;
                hideKeyboard(views.getFocusedBox());
                hideLoading();
                // Every branch ends in navigateNext. A registration either resets the guide flags
                // (when ImageFileUtils is enabled) or shows the registration-success toast first.
                if (isRegister) {
                    if (ImageFileUtils.isEnabled()) {
                        LiteSelfInfoHelper.resetGuideFlags(liteActivity);
                        navigateNext();
                    } else {
                        PassportManager2.getNetwork().showToast(liteActivity, getString(R.string.psdk_phone_my_account_reg_success));
                        navigateNext();
                    }
                } else {
                    navigateNext();
                }
            }

            @Override public void onLoginError(String code, String message) {
                PingbackSender2.sendPsprtLoginEmbedAct(getPageTag(), code);
                if (!isAdded()) return;
                hideLoading();
                handler.sendEmptyMessage(2);
                showVerifyError(message, code);
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) return;
                PingbackSender2.sendPsprtLoginEmbedAct("psprt_timeout", getPageTag());
                hideLoading();
                handler.sendEmptyMessage(2);
                showVerifyError(getString(R.string.psdk_net_err), null);
            }
        });
    }

    private void navigateNext() {
        FingerLoginHelper.guideFingerRegister(liteActivity);
    }

    private void submitBindPhone(boolean isBind) {
        // The first argument passes isBind through, and the empty string fills the fifth parameter
        // of bindPhone.
        LoginSessionStore.getInstance().bindPhone(isBind, areaCode, phoneNumber, verifyCode, "", new UserInfoCallback2()
         {
            @Override
            public void onLoginSuccess() {
                PingbackSender2.sendLoginEmbedAct("ol_verification_setpwd");
                if (!isAdded()) return;
                hideKeyboard(views.getFocusedBox());
                hideLoading();
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_phone_my_account_bind_success);
                liteActivity.finish();
            }

            @Override public void onLoginError(String code, String message) {
                PingbackSender2.sendPsprtLoginEmbedAct(getPageTag(), code);
                if (!isAdded()) return;
                hideLoading();
                hideKeyboard(views.getFocusedBox());
                handler.sendEmptyMessage(2);
                // "P00183" shows the server message in a simple dialog and leaves the entered code
                // in place. Any other code resets the boxes.
                if ("P00183".equals(code)) {
                    DialogHelper.showSimpleDialog(liteActivity, message, null);
                } else {
                    showVerifyError(message, code);
                }
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) return;
                PingbackSender2.sendPsprtLoginEmbedAct("psprt_timeout", getPageTag());
                hideLoading();
                hideKeyboard(views.getFocusedBox());
                handler.sendEmptyMessage(2);
                showVerifyError(getString(R.string.psdk_net_err), null);
            }
        });
    }

    private void requestVerifyCode(boolean showCaptcha) {
        showLoading();
        PingbackSender2.sendPsprtLoginEmbedAct("iv_resent", getPageTag());
        // Message 1 goes out before the network call, so the countdown restarts immediately and
        // the resend label stays disabled while the request is pending.
        handler.sendEmptyMessage(1);
        if (showCaptcha) {
            LoginSessionStore.getInstance().requestVerifyCodeWithExtra(getActionCode(), phoneNumber, areaCode, token, callback);
        } else {
            LoginSessionStore.getInstance().requestVerifyCode(getActionCode(), phoneNumber, areaCode, callback);
        }
    }

    @Override protected int getPageActionCode() {
        return actionType;
    }

    @Override
    protected void showLoading() {
        // The dialog is built once, lazily, and reused on later calls. Any exception while
        // building or showing it is logged, so a failed show does not interrupt the calling flow.
        String str = liteActivity.getString(R.string.psdk_loading_wait);
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(liteActivity);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
                loadingDialog.setMessage(str);
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCustomLayout(true);
            }
            if (!StringUtils5.isEmpty(str)) {
                loadingDialog.setMessage(str);
            }
            loadingDialog.show();
        } catch (Exception e) {
            SdkLogger.log("showLoading", e.toString());
        }
    }

    @Override
    protected void hideLoading() {
        // Does nothing if showLoading never created the dialog.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    protected void onCloseRequested() {
        PingbackSender2.sendPsprtLoginEmbedAct("psprt_back", getPageTag());
        // When the keyboard is showing, the first back press only hides it; the next one performs
        // the navigation.
        if (keyboardShowing) {
            hideKeyboard(views.getFocusedBox());
        } else if (PassportManager2.isLogin()) {
            finishActivity();
        } else {
            SmsLoginDialog.show5(liteActivity);
        }
    }

    private boolean canSwitchToUpSms() {
        // Actions 2, 3, 4 and 5 get the choice dialog when the SMS limit is hit. Other actions get
        // only a toast.
        return (actionType == 4
                || actionType == 5
                || actionType == 3
                || actionType == 2);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to "" for the strings and 0 for the action.
            phoneNumber = args.getString("phoneNumber", "");
            areaCode = args.getString("areaCode", "");
            actionType = args.getInt("page_action_vcode");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = View.inflate(liteActivity, R.layout.psdk_lite_verify_sms, null);
        // Order matters: restoreState writes to views.phoneText and reads phoneNumber, so
        // readArguments and initViews must run before it.
        readArguments();
        initViews();
        restoreState(savedInstanceState);
        ThemeHelper.applyTheme(liteActivity);
        PingbackSender2.sendLoginEmbedAct(getPageTag());
        return createDialog(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the current box is refocused and the keyboard is raised
        // again.
        onButtonClick(views.getFocusedBox());
    }

    public void setCode(String code) {
        // Filling is left to the holder, which presumably leads to onCodeComplete through the same
        // callback interface as typed input.
        views.fillCode(code);
    }


    /**
     * Shared failure handling for the bind, unbind and change calls. Each subclass supplies only
     * onLoginSuccess.
     */
    abstract class BaseVerifyCallback implements UserInfoCallback2 {
        @Override public void onLoginError(String code, String message) {
            PingbackSender2.sendPsprtLoginEmbedAct(getPageTag(), code);
            if (!isAdded()) return;
            hideLoading();
            // Unlike verifyVcode's and loginBySms's handlers, these failure paths also hide the
            // keyboard before resetting the boxes.
            hideKeyboard(views.getFocusedBox());
            handler.sendEmptyMessage(2);
            showVerifyError(message, code);
        }

        @Override
        public void onLoginFailure() {
            if (!isAdded()) return;
            PingbackSender2.sendPsprtLoginEmbedAct("psprt_timeout", getPageTag());
            hideLoading();
            hideKeyboard(views.getFocusedBox());
            handler.sendEmptyMessage(2);
            showVerifyError(getString(R.string.psdk_net_err), null);
        }
    }

    /**
     * Shared by both branches of requestVerifyCode, so a resend with or without the captcha token
     * reacts the same way.
     */
    private FlowCallback callback = new FlowCallback() {
        @Override
        public void onSuccess() {
            if (!isAdded()) return;
            hideLoading();
            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_phone_email_register_vcodesuccess);
            // After a successful send, focus returns to the first box and all boxes are cleared
            // for the new code. Message 2 is not sent, so the countdown keeps running.
            views.focusIndex = 0;
            onButtonClick(views.getFocusedBox());
            for (TextView text : views.codeBoxes) {
                text.setText(null);
            }
        }

        @Override
        public void onError(String code, String message) {
            PingbackSender2.sendPsprtLoginEmbedAct(getPageTag(), code);
            if (!isAdded()) return;
            hideLoading();
            // A failed request sends message 2 and shows the server message as a toast, leaving
            // the entered digits untouched.
            handler.sendEmptyMessage(2);
            PassportManager2.getNetwork().showToast(liteActivity, message);
        }

        @Override
        public void onCancel() {
            if (!isAdded()) return;
            PingbackSender2.sendPsprtLoginEmbedAct("psprt_timeout", getPageTag());
            hideLoading();
            handler.sendEmptyMessage(2);
            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_net_err);
        }

        @Override
        public void onCodeSent(String message) {
            if (!isAdded()) return;
            hideLoading();
            // Only a toast with the server message. The countdown and the boxes stay as they are.
            PassportManager2.getNetwork().showToast(liteActivity, message);
        }

        @Override
        public void onTimeout() {
            if (!isAdded()) return;
            hideLoading();
            // For actions 2, 3, 4 and 5, the keyboard is hidden and a two-button dialog with the
            // over-limit text appears. Other actions just toast that text.
            if (canSwitchToUpSms()) {
                hideKeyboard(views.getFocusedBox());
                DialogHelper.createTwoButtonDialog(liteActivity,
                        getString(R.string.psdk_sms_over_limit_tips),
                        getString(R.string.psdk_btn_cancel),
                        new View.OnClickListener() {
                    // The cancel button's listener does nothing.
                    @Override public void onClick(View view) {
                    }
                }, getString(R.string.psdk_sms_btn_use_up),
                        new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // The other button clears the bind-phone flag, opens LoginActivity with
                        // action id 26 and the current phone, area code and page action, then
                        // finishes this activity.
                        AccountManager.getInstance().setBindPhone(false);
                        Intent intent = new Intent();
                        intent.setClass(liteActivity, LoginActivity.class);
                        intent.putExtra("actionid", 26);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("areaCode", areaCode);
                        intent.putExtra("page_action_vcode", getPageActionCode());
                        liteActivity.startActivity(intent);
                        liteActivity.finish();
                    }
                });

            } else {
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_sms_over_limit_tips);
            }
        }

        @Override
        public void onFinish() {
            if (!isAdded()) return;
            hideLoading();
            // Request code 1505 matches the check in onActivityResult, which resends with the
            // returned token.
            PassportHelper.startCaptchaVerify(liteActivity, PhoneVerifySmsDialog.this, 1505);
        }
    };
}

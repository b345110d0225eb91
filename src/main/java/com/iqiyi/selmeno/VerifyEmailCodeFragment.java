/*
 * Handles the step where the user types a code for an identity check and, if it is correct, moves
 * to the page that matches the action code this page was opened with. The arguments (action code,
 * email, phone, area code, inspect flag, second-inspect flag) come from the host extra on first
 * creation and from saved state after recreation, and onSaveInstanceState writes them back. The
 * fragment is passed to SmsCodeViewHolder as its InterflowViewCallback, and to CountdownHandler as
 * its listener for onTick and onFinish. The handler gets message 1 when a code is requested and
 * message 2 after a request completes. Entered codes go to InspectApi.checkVerifyResult; resends
 * go to InspectApi.verifyIdentity.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class VerifyEmailCodeFragment extends AccountBaseUiPage implements InterflowViewCallback, CountdownHandler.CountdownListener  {

    private SmsCodeViewHolder codeViews;
    /**
     * Built when the fields initialise, before any view exists; the listener methods it drives
     * touch codeViews, which initViews creates.
     */
    private CountdownHandler resendHandler = new CountdownHandler(this);
    private String email;
    private String phoneNumber;
    private String areaCode;
    /**
     * Decides both where a correct code leads in submitVerifyCode and which page name
     * getPingbackPage reports.
     */
    private int actionCode;
    private boolean inspectFlag;
    /**
     * When true, a correct code for action 2 or 7 binds the phone through AccountSecurityHelper
     * instead of opening the bind or change page.
     */
    private boolean fromSecondInspect;
    /**
     * Built in onCodeComplete from the box texts and sent by submitVerifyCode.
     */
    private String enteredCode;

    /**
     * Handles the response to a resend from requestVerifyCode, not to code checking. Success
     * empties the boxes and returns focus to index 0 so entry starts again.
     */
    private UserInfoCallback2 verifyCallback = new UserInfoCallback2() {

        @Override
        public void onLoginSuccess() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_email_code_send_success);
            codeViews.focusIndex = 0;
            for (TextView textView : codeViews.codeBoxes) {
                textView.setText(null);
            }
            PassportHelper.showSoftInput2(codeViews.getFocusedBox(), host);
        }

        @Override
        public void onLoginError(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
            // Message 2 goes to the countdown handler on both the error path and the failure path.
            resendHandler.sendEmptyMessage(2);
            DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
        }

        @Override
        public void onLoginFailure() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            resendHandler.sendEmptyMessage(2);
            PingbackSender2.sendActPageSeat("psprt_timeout",getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }
    };

    private void initViews() {
        codeViews = new SmsCodeViewHolder(contentView, this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_email_code;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only message 1 is removed when the view is destroyed.
        resendHandler.removeMessages(1);
    }

    @Override
    public void onTick(int left) {
        // left is the number of seconds remaining, formatted into the same retip string the
        // sent-mail page uses.
        codeViews.verifyCodeText.setText(host.getString(R.string.psdk_modify_pwd_emailsent_retip, left));
        codeViews.verifyCodeText.setEnabled(false);
    }

    @Override
    public void onFinish() {
        codeViews.verifyCodeText.setText(R.string.psdk_bind_phone_number_get_verify_code);
        codeViews.verifyCodeText.setEnabled(true);
    }

    /**
     * Both this and showErrorAndReset drop remainingCode and mark every code line enabled and
     * selected. Here the boxes are cleared only after the user taps OK in the dialog.
     */
    public void showVerifyError(String msg, final String code) {
        codeViews.remainingCode = null;
        for (View view : codeViews.codeLines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        DialogHelper.showOneButtonDialog(host, msg, host.getString(R.string.psdk_btn_OK),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pingback with 1/1 is sent only when there is an error code.
                        if (code != null){
                            PingbackSender2.sendPsprtAct(getPingbackPage(), code, "1/1");
                        }
                        codeViews.focusIndex = 0;
                        codeViews.getFocusedBox().requestFocus();
                        for (TextView textView : codeViews.codeBoxes) {
                            textView.setText(null);
                        }
                        codeViews.isResetting = true;
                        // isResetting is set, and resetRunnable is posted on resetHandler 650 ms
                        // later.
                        codeViews.resetHandler.postDelayed(codeViews.resetRunnable, 650);
                    }
                });
    }

    /**
     * Same reset as showVerifyError, but immediate and with a toast instead of a dialog. In this
     * class it is called only from onLoginFailure with a null code, so its pingback branch does
     * not run there.
     */
    public void showErrorAndReset(String msg, String code) {
        codeViews.remainingCode = null;
        for (View view: codeViews.codeLines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        PassportManager2.getNetwork().showToast(host, msg);
        if (code != null) {
            PingbackSender2.sendPsprtAct(getPingbackPage(), code, "1/1");
        }
        codeViews.focusIndex = 0;
        codeViews.getFocusedBox().requestFocus();
        for (TextView textView : codeViews.codeBoxes) {
            textView.setText(null);
        }
        codeViews.isResetting = true;
        codeViews.resetHandler.postDelayed(codeViews.resetRunnable, 650);
    }

    @Override
    public void onButtonClick(View view) {
        PassportHelper.showSoftInput2(view, host);
    }


    @Override
    public void onCodeComplete() {
        // enteredCode is set to empty before the boxes are joined in order, so an earlier
        // attempt's digits are not kept. For example, boxes holding 1, 2, 3 and 4 give 1234.
        codeViews.remainingCode = null;
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        enteredCode = "";
        for (EditText editText : codeViews.codeBoxes) {
            enteredCode += editText.getText().toString();
        }
        submitVerifyCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRetry() {
        // A resend sends its pingback and then requests a new code through requestVerifyCode.
        PingbackSender2.sendActPageSeat("iv_resent",getPingbackPage());
        requestVerifyCode();
    }

    private void showEmailHint(Bundle savedInstanceState) {
        // Message 1 starts the resend countdown each time the view is created, including after
        // recreation.
        codeViews.phoneText.setText(Html.fromHtml(buildEmailHint()));
        resendHandler.sendEmptyMessage(1);
        codeViews.remainingCode = null;
    }

    private String buildEmailHint() {
        // The email is masked before it fills the hint string's placeholder.
        String em = DisplayUtils.maskEmail(email);
        return String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), em);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onViewCreated reads back after recreation.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("email", email);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", actionCode);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
    }

    /**
     * Passes phone and area code on to the apply page, with the inspect flag set to true.
     */
    private void navigateToModifyPwdApply() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", actionCode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        host.openPageWithFlag(LoginActivity.LoginPage.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }

    /**
     * The bind page gets action code 2 through selectPageWithData. The change-phone page below
     * gets 7 through openPage.
     */
    private void navigateToBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        host.selectPageWithData(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void navigateToChangePhone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        host.openPage(LoginActivity.LoginPage.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * The action code, 15, 16 or 17 in this class, is forwarded under from_second_inspect_action.
     */
    private void navigateToLogout(final int actionCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("from_second_inspect_action", actionCode);
        host.openPageWithFlag(LoginActivity.LoginPage.ACCOUNT_LOGOUT_PAGE.ordinal(), true, bundle);
    }

    private void submitVerifyCode() {
        UserInfoCallback2 networkCallback = new UserInfoCallback2() {

            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                resendHandler.sendEmptyMessage(2);
                PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_my_account_vcode_success);
                if (actionCode == 8
                        || actionCode == 11) {
                    host.dismissLoadingBar();
                    navigateToModifyPwdApply();
                } else if (actionCode == 6 && inspectFlag){
                    AccountSecurityHelper.setPrimaryDevice(host, actionCode, phoneNumber, areaCode, email, false, getPingbackPage());
                } else if (actionCode == 2 && inspectFlag){
                    if(fromSecondInspect) {
                        AccountSecurityHelper.bindPhoneNumber(host, phoneNumber, areaCode, actionCode, false, getPingbackPage());
                    }else {
                        host.dismissLoadingBar();
                        navigateToBindPhone();
                    }
                } else if (actionCode == 7 && inspectFlag){
                    if(fromSecondInspect) {
                        AccountSecurityHelper.bindPhoneNumber(host, phoneNumber, areaCode, actionCode, false, getPingbackPage());
                    }else {
                        host.dismissLoadingBar();
                        navigateToChangePhone();
                    }
                } else if (actionCode == 15 || actionCode == 17 || actionCode == 16){
                    PassportHelper.hideSoftInput(host);
                    navigateToLogout(actionCode);
                }
            }

            @Override
            public void onLoginError(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
                resendHandler.sendEmptyMessage(2);
                // The server's message is shown in a dialog, and the boxes are reset after the
                // user confirms.
                showVerifyError(msg, code);
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                resendHandler.sendEmptyMessage(2);
                showErrorAndReset(getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        };
        // Only the entered code is sent; the other arguments affect only what happens after
        // success.
        InspectApi.checkVerifyResult(enteredCode, networkCallback);

    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        // The countdown starts before the request is made; the error and failure paths of
        // verifyCallback send message 2.
        resendHandler.sendEmptyMessage(1);
        // Uses the temporary token and region from LoginSessionStore, not the email or phone held
        // on this page.
        InspectApi.verifyIdentity(LoginSessionStore.getInstance().getTempToken(),
                LoginSessionStore.getInstance().getRegionCode(), verifyCallback);
    }


    @Override
    protected String getPingbackPage() {
        // Maps actionCode to the page name used by every pingback here. For 9, the name depends
        // first on a bound phone and then on fast login. Unlisted codes, including 0 when no
        // arguments arrived, give bn_input_verification.
        if (actionCode == 5) {
            return "resl_input_verification";
        }
        else if (actionCode == 4) {
            return "sl_input_verification";
        }
        else if (actionCode == 1) {
            return "input_verification";
        }
        else if (actionCode == 3) {
            return "xsb_sryzm";
        }
        else if (actionCode == 9) {
            if (AccountManager.getInstance().isBindPhone()) {
                return "ol_verification_sms";
            }else  if (AccountManager.getInstance().isFastLogin()) {
                return "al_verification_sms";
            } else {
                return "input_verification_phone";
            }
        } else if (actionCode == 8) {
            return "al_findpwd_input_verification";
        }
        else {
            return "bn_input_verification";
        }
    }

    @Override
    protected String getPageName() {
        return "PhoneVerifyEmailCodeUI";
    }

    private void restoreArguments() {
        Object object = host.getExtra();
        // Bundle getters return 0, false or null for absent keys. A missing or non-Bundle extra
        // leaves every field at its default.
        if (object != null && object instanceof Bundle) {
            Bundle bundle = (Bundle)object;
            actionCode = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        // On first creation every field is read from the host extra. After recreation, every
        // field is read back from saved state.
        if (savedInstanceState == null) {
            restoreArguments();
        } else {
            actionCode = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
        }
        // initViews must come before showEmailHint and startFocusDelay, because both use
        // codeViews.
        initViews();
        showEmailHint(savedInstanceState);
        startFocusDelay();
        reportPageShow();
    }

    private void startFocusDelay() {
        // The keyboard is shown 100 ms after posting, on the focused box's own message queue.
        codeViews.getFocusedBox().postDelayed(new Runnable() {
            @Override
            public void run() {
                PassportHelper.showSoftInput2(codeViews.getFocusedBox(), host);
            }
        }, 100);
    }
}

/*
 * Lets the user type a new password twice, scores its strength while it is typed, checks it on
 * submit, sends it by one of three requests and then routes the user onward from one shared
 * callback. Phone, area code, e-mail, the inspect flag and a page action code come from the host's
 * extra Bundle on first creation. They are saved to and read back from the instance state under
 * the same keys. The inspect flag and the action code choose the request, and all three requests
 * report to pwdCallback. Its error branches may open the inspection page, the safe page or a
 * captcha, and a captcha result comes back through onActivityResult to resetPwdWithToken.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class ModifyPwdApplyFragment extends PwdStrengthBase {
    private View strengthLayout = null;
    private EditText pwdInput = null;
    private EditText pwdConfirmInput = null;
    private TextView submitButton = null;
    private TextView lowLevelTip = null;
    /**
     * Last score the checker gave the top field; onLoginSuccess reads it to choose the strength
     * tag it reports, so it reflects the text in the field at submit time.
     */
    private int strengthLevel = 0;
    private TextView pwdHintText = null;
    private ImageView clearTopButton, clearBottomButton;
    private String phoneNumber;
    private String areaCode;
    private String email;
    /**
     * When true, submit is routed by pageActionVcode, and a P00159 error opens the inspection page
     * instead of a dialog.
     */
    private boolean inspectFlag;
    /**
     * Submit is enabled only when both are true: pwdValid needs 1 to 20 characters in the top
     * field, confirmValid any text in the confirm field.
     */
    private boolean pwdValid, confirmValid;
    /**
     * Chooses the submit request and the UI_ACTION passed to the safe page; only 11 and 8 are
     * handled.
     */
    private int pageActionVcode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_apply;
    }

    @Override
    public void onViewCreated(View boundView, Bundle savedInstanceState) {
        super.onViewCreated(boundView, savedInstanceState);
        // The lookups in the base initViews and in bindViews read contentView, so it must be set
        // before bindViews runs.
        contentView = boundView;
        // A fresh page takes its values from the host's extra; a recreated page reads the state
        // written by onSaveInstanceState, using the same keys.
        if(savedInstanceState == null) {
            restoreArguments();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            pageActionVcode =savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
        }
        // Views must be found before listeners are attached, because bindListeners uses every
        // field set there.
        bindViews();
        bindListeners();
        PassportHelper.showSoftInput2(pwdInput, host);
        reportPageShow();
    }

    /**
     * Writes the values onViewCreated reads back after recreation; the keys must match those used
     * in restoreArguments.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        out.putString("phoneNumber", phoneNumber);
        out.putString("areaCode", areaCode);
        out.putInt("page_action_vcode", pageActionVcode);
        out.putString("email", email);
    }

    /**
     * Leaves every field at its default when the extra is missing or not a Bundle; absent keys
     * give false and 0, so a Bundle without the flag sends submit down the e-mail path.
     */
    private void restoreArguments() {
        Object data = host.getExtra();
        if(data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            pageActionVcode = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
        }
    }

    /**
     * Calls the base initViews first so the strength bars and tips that showStrength uses exist,
     * then looks up this page's own views.
     */
    private void bindViews() {
        super.initViews();
        strengthLayout = contentView.findViewById(R.id.registerStrengthLayout);
        pwdInput = (EditText) contentView.findViewById(R.id.et_passwd);
        pwdConfirmInput = (EditText) contentView.findViewById(R.id.et_passwd2);
        submitButton = (TextView) contentView.findViewById(R.id.tv_submit);
        lowLevelTip = (TextView) contentView.findViewById(R.id.tv_pwd_level_low_tip);
        pwdHintText =
                (TextView) contentView.findViewById(R.id.tv_pwd_hint);
        clearTopButton = (ImageView) contentView.findViewById(R.id.img_delete_t);
        clearBottomButton = (ImageView) contentView.findViewById(R.id.img_delete_b);
    }

    private void bindListeners() {
        pwdInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Rescores on every change; a score of 1 shows the low-level tip, and any other
                // score hides it while keeping its space.
                strengthLevel = PasswordStrengthChecker.scorePassword(pwdInput
                        .getText().toString());
                showStrength(strengthLevel);
                if (strengthLevel == 1) {
                    lowLevelTip.setVisibility(View.VISIBLE);
                } else {
                    lowLevelTip.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(final Editable editable) {
                if(editable != null && editable.length() > 0) {
                    clearTopButton.setVisibility(View.VISIBLE);
                } else {
                    clearTopButton.setVisibility(View.GONE);
                }
                if (editable == null) {
                    return;
                }
                String text = editable.toString();
                // An empty field shows the hint in place of the strength bars; any text swaps
                // them.
                if (text.length() > 0) {
                    pwdHintText.setVisibility(View.GONE);
                    strengthLayout.setVisibility(View.VISIBLE);
                } else {
                    strengthLayout.setVisibility(View.GONE);
                    pwdHintText.setVisibility(View.VISIBLE);
                }
                // For example 21 characters leave pwdValid false and submit disabled, and so does
                // an empty field.
                pwdValid = editable.toString().length() > 0 && editable.toString().length() < 21;
                // Both watchers evaluate the same pair of flags, so typing in either field updates
                // the button.
                submitButton.setEnabled(pwdValid && confirmValid);
            }

        });
        pwdConfirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable != null && editable.length() > 0) {
                    clearBottomButton.setVisibility(View.VISIBLE);
                } else {
                    clearBottomButton.setVisibility(View.GONE);
                }
                if (editable == null) {
                    return;
                }
                // Only emptiness is checked here; whether the two fields match is checked on
                // submit.
                confirmValid = editable.toString().length() > 0;
                submitButton.setEnabled(pwdValid && confirmValid);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: a mismatch shows a
                // dialog, fewer than 8 characters shows a toast, then validatePassword covers
                // charset, length and complexity.
                String pwd = pwdInput.getText().toString();
                String confirmPwd = pwdConfirmInput.getText().toString();
                PassportHelper.hideSoftInput(host);
                if (!pwd.equals(confirmPwd)) {
                    PingbackSender2.sendActPageSeat("psprt_liangcimimashurubuyiyang",
                            getPingbackPage());
                    DialogHelper.showMessageDialog(host, getString(R.string.psdk_modify_pwd_apply_notequals), null, "");
                    return;
                }
                if (pwd.length() < 8) {
                    PingbackSender2.sendActPageSeat("psprt_mimachangduyingweibadaoershigezifu",
                            getPingbackPage());
                    PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                    return;
                }
                String errorMsg = ModifyPwdApplyFragment.this.validatePassword(pwd);
                if (errorMsg != null) {
                    DialogHelper.showMessageDialog(host, errorMsg, null, "");
                    return;
                }
                if (inspectFlag) {
                    // With the inspect flag set, a code other than 11 or 8 sends nothing and shows
                    // no loading bar.
                    if (pageActionVcode == 11) {
                        submitPasswordByToken(pwd);
                    } else if (pageActionVcode == 8) {
                        submitPasswordByPhone(pwd);
                    }
                } else {
                    submitPasswordByEmail(pwd);
                }
            }
        });
        clearTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides the clear button and sets
                // pwdValid to false, so submit is disabled again.
                pwdInput.setText(null);
            }
        });
        clearBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdConfirmInput.setText(null);
            }
        });
    }

    /**
     * Sends the new password with the stored temp token; the account is the phone number unless
     * the shared ModifyPwdCall's from is 3, in which case the e-mail is sent instead.
     */
    private void submitPasswordByPhone(String pwd) {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        String account = phoneNumber;
        ModifyPwdCall modifyPwdCall = DeviceManagerState.getInstance().getModifyPwdCall();
        if (modifyPwdCall.from == 3) {
            account = email;
        }
        LoginSessionStore.getInstance().registerByPhone(account, LoginSessionStore.getInstance().getTempToken(), pwd,
                ActionCodeMapper.mapLoginType(8),
                pwdCallback);

    }

    /**
     * Passes the password and the temp token with the login type mapped from 11.
     */
    private void submitPasswordByToken(String pwd) {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        LoginSessionStore.getInstance().requestAuthPhoneCode(pwd, LoginSessionStore.getInstance().getTempToken(),
                ActionCodeMapper.mapLoginType(11), pwdCallback);

    }

    /**
     * Only the password is sent from this page; no account or token is passed.
     */
    private void submitPasswordByEmail(String pwd) {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        LoginSessionStore.getInstance().resetPassword(pwd, pwdCallback);
    }

    /**
     * Receives the result of all three submit requests. Every branch except onExtraStep first
     * returns if the fragment is no longer added, since each touches host and resources.
     */
    ExtendedUserInfoCallback pwdCallback = new ExtendedUserInfoCallback() {

        @Override
        public void onLoginError(final String code, final String msg) {
            if (!isAdded()) {
                return;
            }
            PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
            // For P00159, with the inspect flag set the inspection page opens; otherwise a dialog
            // opens the modify-password entrance page once dismissed.
            if ("P00159".equals(code)) {
                host.dismissLoadingBar();
                if (inspectFlag) {
                    PhoneSafetyInspectionFragment.openInspectPage(host);
                } else {
                    DialogHelper.showSimpleDialog(host, msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PingbackSender2.sendActPageSeat("psprt_P00159_1/1",
                                    getPingbackPage());
                            host.openPageWithFlag(LoginActivity.LoginPage.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                        }
                    });
                }
                return;
            }
            if ("P00223".equals(code)) {
                // For P00223, a login helper with a non-empty code triggers initVerifyCenter
                // first, and the loading bar stays up until it answers; otherwise the safe page
                // opens at once.
                if (AccountManager.getInstance().getLoginHelper() != null &&
                        !StringUtils5.isEmpty(AccountManager.getInstance().getLoginHelper().getCode())) {
                    InspectApi.initVerifyCenter(phoneNumber, areaCode, new ResponseCallback<CaptchaInitResult>() {
                        @Override
                        public void onSuccess(CaptchaInitResult result) {
                            if(!isAdded()) {
                                return;
                            }
                            // Only an A00000 title stores the result and a challenge id, but the
                            // safe page opens either way.
                            if ("A00000".equals(result.getTitle())) {
                                host.dismissLoadingBar();
                                LoginSessionStore.getInstance().setState(result);
                                CheckEnvResult loginCheckInfo = AccountManager.getInstance().getLoginHelper();
                                // Level 2 with auth type 3 takes the link URL as the challenge id;
                                // any other pair takes the icon URL.
                                if (loginCheckInfo.getLevel() == 2 && loginCheckInfo.getAuthType() == 3) {
                                    LoginSessionStore.getInstance().setChallengeId(result.getLinkUrl());
                                } else {
                                    LoginSessionStore.getInstance().setChallengeId(result.getIconUrl());
                                }
                                LoginSessionStore.getInstance().setRegionCode(null);
                                jumpToSafePage();
                            } else {
                                host.dismissLoadingBar();
                                jumpToSafePage();
                            }
                        }

                        @Override
                        public void onFailure(Object error) {
                            if(!isAdded()) {
                                return;
                            }
                            host.dismissLoadingBar();
                            // A failed init falls back to showing the original P00223 message and
                            // code.
                            DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
                        }
                    });
                } else {
                    host.dismissLoadingBar();
                    jumpToSafePage();
                }
                return;
            }
            // Any other code dismisses the loading bar, sends one extra tag for P00148 chosen by
            // whether SMS login is enabled, then shows the server message.
            host.dismissLoadingBar();
            if ("P00148".equals(code)) {
                if (AccountManager.getInstance().isSmsLoginEnabled()) {
                    PingbackSender2.sendAct("al_findpwd_mstdev_setrskpwd");
                } else {
                    PingbackSender2.sendAct("al_findpwd_phone_setrskpwd");
                }

            }
            DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
        }

        @Override
        public void onLoginSuccess() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_modify_pwd_apply_success));

            // The tag follows the last score of the top field: 1, 2 and 3 map to the weak, medium
            // and strong tags, and any other score sends an empty tag.
            String strength = "";
            switch (strengthLevel) {
                case 1:
                    strength = "setpwd_weak";
                    break;
                case 2:
                    strength = "setpwd_medium";
                    break;
                case 3:
                    strength = "setpwd_strong";
                    break;
            }
            PingbackSender2.sendActPageSeat(strength, getPingbackPage());
            navigateBack();
        }

        // The captcha is started with request code 2, so its result returns through
        // onActivityResult.
        @Override
        public void onExtraStep() {
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00915", getPingbackPage());
            PassportHelper.startCaptchaVerify(host, host.getCurrentPage(), 2);
        }

        // Reports the timeout tag and shows the network failure toast, staying on this page.
        @Override
        public void onLoginFailure() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }
    };

    /**
     * Passes this page's values on; UI_ACTION is 200 for code 11, 201 for code 8, and left out for
     * any other code.
     */
    private void jumpToSafePage(){
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageActionVcode);
        if (pageActionVcode == 11){
            bundle.putInt("UI_ACTION", 200);
        }else if (pageActionVcode == 8)
        {
            bundle.putInt("UI_ACTION", 201);
        }
        host.openPageWithFlag(LoginActivity.LoginPage.INSPECT_SAFE_PAGE.ordinal(), true, bundle);
    }

    /**
     * Sends the top field's password again with the captcha token; every outcome returns to
     * UNDERLOGIN, with a success toast, the server message or the network toast.
     */
    private void resetPwdWithToken(String token) {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        String password = pwdInput.getText().toString();
        LoginSessionStore.getInstance().loginWithSmsCode(password, token,
                new UserInfoCallback2() {
                    @Override
                    public void onLoginSuccess() {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
                        PassportManager2.getNetwork().showToast(host, R.string.psdk_modify_pwd_apply_success);
                    }

                    @Override
                    public void onLoginError(String code, String msg) {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
                        host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
                        PassportManager2.getNetwork().showToast(host, msg);
                    }

                    @Override
                    public void onLoginFailure() {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                        host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
                        PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                    }
                });
    }

    /**
     * Logged in, from 4 opens UNDERLOGIN and any other value finishes; logged out, 1, 2 and 3 open
     * LOGIN_PHONE, LOGIN_REPWD and LOGIN_MAIL, and any other value finishes.
     */
    private void navigateBack() {
        ModifyPwdCall modifyPwdCall = DeviceManagerState.getInstance().getModifyPwdCall();
        int from = modifyPwdCall.from;
        if (PassportManager2.isLogin()) {
            if (from != 4) {
                host.finish();
            } else {
                host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
            }
        } else {
            switch (from) {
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
     * The same event is reported under one of two page tags, depending on whether SMS login is
     * enabled.
     */
    @Override
    protected String getPingbackPage() {
        return AccountManager.getInstance().isSmsLoginEnabled() ?
                "al_findpwd_mstdev" : "al_findpwd_phoneok";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Request code 2 is the captcha verification started in onExtraStep
        if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {
            // A null Intent passes a null token on.
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            resetPwdWithToken(token);
        } else if (requestCode == 2) {
            // Any non-OK result for request code 2 returns to UNDERLOGIN with a failure toast;
            // other request codes are ignored.
            host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_modify_pwd_apply_fail);
        }
    }

    @Override
    protected String getPageName() {
        return "ModifyPwdApplyUI";
    }
}

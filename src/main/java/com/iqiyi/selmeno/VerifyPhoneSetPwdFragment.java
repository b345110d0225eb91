/*
 * Collects a new password after phone verification and lets the user skip when the account allows
 * it. Each edit rescores the password and updates the strength view, the delete icon, the strength
 * area and the submit button. Submit rejects empty input, anything under 8 characters and anything
 * validatePassword flags, then sends the password through LoginSessionStore.refreshAuthCookie.
 * Success reports the strength and leaves through proceedAfterSetPwd, the back key leaves the same
 * way, and skip calls host.handleBack. proceedAfterSetPwd opens UNDERLOGIN when the account page
 * index is 0 and otherwise finishes the host.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

/**
 * 手机验证码校验完成后设置密码，可选择跳过
 */

public class VerifyPhoneSetPwdFragment extends PwdStrengthBase {

    /**
     * Filled from the host's extra Bundle by readArguments, together with areaCode and authCode.
     */
    private String phoneNumber;
    private String areaCode;

    private String authCode;
    /**
     * Captured from the input when submit is tapped; this copy is what submitPassword sends.
     */
    private String password;

    /**
     * Latest score from PasswordStrengthChecker, updated on every text change. After a successful
     * submit, 1, 2 and 3 send the weak, medium and strong pingbacks; any other value sends none.
     */
    private int passwordStrength = 0;

    private TextView titleText;
    private View strengthLayout;
    private EditText passwordInput;
    private ImageView deleteButton;
    private TextView submitButton;
    private TextView skipButton;
    private CheckBox showPasswordCheckBox;

    /**
     * Set by the skip button. While it is true, onKeyDown2 does not send the psprt_back pingback.
     */
    private boolean skipped = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_setpwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        readArguments();
        // Views must be found before setupListeners attaches to them and before the keyboard is
        // opened for the password field.
        initViews3();
        setupListeners();
        PassportHelper.showSoftInput2(passwordInput, host);
        reportPageShow();
    }

    private void initViews3() {
        super.initViews();
        titleText = (TextView) contentView.findViewById(R.id.tv_setPwd_text);
        passwordInput = (EditText) contentView.findViewById(R.id.et_passwd);
        submitButton = (TextView) contentView.findViewById(R.id.tv_submit);
        skipButton = (TextView) contentView.findViewById(R.id.tv_skip);
        showPasswordCheckBox = (CheckBox) contentView.findViewById(R.id.cb_show_passwd);
        strengthLayout = contentView.findViewById(R.id.registerStrengthLayout);
        deleteButton = (ImageView) contentView.findViewById(R.id.img_delete_b);
        // Hidden when the account does not allow skipping, so the skip listener cannot be reached
        // by a tap.
        if (!PassportManager2.getAccount().isSkipSetPwdEnabled()) {
            skipButton.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Rescores the whole current text on each change, so the strength view follows
                // every keystroke.
                passwordStrength = PasswordStrengthChecker
                        .scorePassword(passwordInput.getText().toString());
                showStrength(passwordStrength);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is shown only while the field has text.
                if (editable != null && editable.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                if (editable == null) {
                    return;
                }
                // Enabled for 1 to 20 characters. For example, 21 characters disable submit, while
                // 5 characters enable it even though the click handler still rejects them as under
                // 8.
                boolean hasContent =
                        editable.toString().length() > 0 && editable.toString().length() < 21;
                submitButton.setEnabled(hasContent);
                if (editable.toString().length() > 0) {
                    strengthLayout.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the strength area keeps its space when the
                    // field is emptied.
                    strengthLayout.setVisibility(View.INVISIBLE);
                }
            }

        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                password = passwordInput.getText().toString();
                // Empty input gets a dialog and 1 to 7 characters get a toast; both send the same
                // length pingback.
                if (TextUtils.isEmpty(password)) {
                    PingbackSender2
                            .sendActPageSeat("psprt_mimachangduyingweibadaoershigezifu", getPingbackPage());
                    DialogHelper
                            .showMessageDialog(host, host
                                            .getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short), null,
                                    "");
                } else {
                    if (password.length() < 8) {

                        PingbackSender2
                                .sendActPageSeat("psprt_mimachangduyingweibadaoershigezifu",
                                        getPingbackPage());
                        PassportManager2.getNetwork().showToast(host,
                                getString(R.string.psdk_modify_pwd_apply_pwd_length));
                    } else {
                        // validatePassword returns an error text, or null when the password
                        // passes; only null goes on to the server call.
                        String errorPwdTip = validatePassword(password);
                        if (errorPwdTip != null) {
                            DialogHelper
                                    .showMessageDialog(host, errorPwdTip, null, "");
                        } else {
                            submitPassword();
                        }
                    }

                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PingbackSender2.sendActPageSeat("skipsetpwd", getPingbackPage());
                skipped = true;
                host.handleBack();
            }
        });
        showPasswordCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        if (checked) {
                            PingbackSender2.sendActPageSeat("psprt_swvisi", getPingbackPage());
                            passwordInput.setInputType(
                                    InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            passwordInput.setInputType(
                                    InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        // Moves the cursor back to the end of the text after the input type
                        // changes.
                        passwordInput.setSelection(passwordInput.length());
                        // Persists the choice, so the next visit starts in the same mode through
                        // the read below.
                        LoginPreferences.setWordInputShown(checked);

                    }
                });
        // The saved mode is applied before the checkbox is synced. If setChecked changes the box's
        // state, the listener runs again, reapplies the same input type and, when visible, sends
        // the psprt_swvisi pingback.
        boolean visible = LoginPreferences.isWordInputShown();
        if (visible) {
            passwordInput.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPasswordCheckBox.setChecked(visible);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Setting null empties the field, so the watcher hides the icon, disables submit
                // and hides the strength area.
                passwordInput.setText(null);
            }
        });
    }

    private void proceedAfterSetPwd() {
        // Page index 0 opens UNDERLOGIN with the flag set; any other index just finishes the host.
        if (AccountManager.getInstance().getPageIndex() == 0) {
            host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
        } else {
            host.finish();
        }
    }

    private void submitPassword() {
        // The loading bar stays up until one of the three callbacks dismisses it, unless the
        // fragment was detached first.
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        LoginSessionStore.getInstance()
                .refreshAuthCookie(password,
                        true, new UserInfoCallback2() {

                            @Override
                            public void onLoginSuccess() {
                                // Runs before the isAdded check, so the login way is recorded even
                                // if the page is already gone.
                                LoginPreferences.setLastLoginWay("LoginByPhoneUI");
                                // Callbacks can arrive after the fragment has been detached; all
                                // host access is skipped in that case.
                                if (!isAdded()) {
                                    return;
                                }
                                host.dismissLoadingBar();
                                // For example, a password scored 2 sends setpwd_medium and then
                                // leaves through proceedAfterSetPwd.
                                switch (passwordStrength) {
                                    case 1:
                                        PingbackSender2
                                                .sendActPageSeat("setpwd_weak",
                                                        getPingbackPage());
                                        break;
                                    case 2:
                                        PingbackSender2
                                                .sendActPageSeat("setpwd_medium",
                                                        getPingbackPage());
                                        break;
                                    case 3:
                                        PingbackSender2
                                                .sendActPageSeat("setpwd_strong",
                                                        getPingbackPage());
                                        break;
                                    default:
                                        break;
                                }
                                proceedAfterSetPwd();

                            }

                            @Override
                            public void onLoginError(String code, String msg) {
                                if (!isAdded()) {
                                    return;
                                }
                                host.dismissLoadingBar();
                                PingbackSender2
                                        .sendPsprtAct(getPingbackPage(), new String[]{code});
                                // Shows the server message with its code. Code P00148 also sends
                                // an account-type pingback, checking bind-phone first, and sends
                                // none when neither flag is set.
                                DialogHelper
                                        .showMessageDialog(host, msg, code, getPingbackPage());
                                if ("P00148".equals(code)) {
                                    if (AccountManager.getInstance().isBindPhone()) {
                                        PingbackSender2
                                                .sendAct("ol_verification_setrskpwd");
                                    } else if (AccountManager.getInstance().isFastLogin()) {
                                        PingbackSender2
                                                .sendAct("al_verification_setrskpwd");
                                    }
                                }

                            }

                            @Override
                            public void onLoginFailure() {
                                if (!isAdded()) {
                                    return;
                                }
                                host.dismissLoadingBar();
                                // A failure without a server code is reported as a timeout,
                                // followed by a network toast; the page stays so the user can
                                // retry.
                                PingbackSender2
                                        .sendActPageSeat("psprt_timeout",
                                                getPingbackPage());
                                PassportManager2.getNetwork().showToast(host,
                                        R.string.psdk_tips_network_fail_and_try);

                            }
                        });
    }

    /**
     * 验证码校验通过页
     */
    @Override
    protected String getPingbackPage() {
        // Bind-phone takes priority over fast login when both flags are set.
        if (AccountManager.getInstance().isBindPhone()) {
            return "ol_verification_setpwd";
        } else if (AccountManager.getInstance().isFastLogin()) {
            return "al_verification_setpwd";
        } else {
            return "verification_phone_setpwd";
        }

    }

    @Override
    protected String getPageName() {
        return "VerificationPhoneSetpwdUI";
    }

    private void readArguments() {
        Object extras = host.getExtra();
        // Missing or non-Bundle extras leave all three fields null.
        if (extras != null && extras instanceof Bundle) {
            Bundle bundle = (Bundle) extras;
            authCode = bundle.getString("authCode");
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        // Back consumes the key and leaves the same way as a successful submit; other keys return
        // false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!skipped) {
                PingbackSender2.sendActPageSeat("psprt_back", getPingbackPage());
            }
            proceedAfterSetPwd();
            return true;
        }
        return false;
    }
}

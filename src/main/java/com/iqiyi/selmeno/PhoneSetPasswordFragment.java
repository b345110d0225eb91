/*
 * Lets the user set a password after registering or binding a phone, then either saves it with the
 * session or completes the phone binding. onViewCreated reads the host's argument bundle first,
 * because view setup and every later branch depend on pageAction. A pageAction of 1 sends the
 * password through refreshAuthCookie; any other value sends it through bindPhone with the stored
 * area code, phone number and auth code. Typing updates the strength bars and the submit state.
 * The back key either closes the activity, retries binding with an empty password, or runs the
 * same exit as a successful password set.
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

public class PhoneSetPasswordFragment extends PwdStrengthBase {
    /**
     * Latest score from PasswordStrengthChecker; only 1, 2 and 3 send a strength pingback on
     * success.
     */
    private int passwordStrength = 0;
    private String authCode;
    private String areaCode;
    private String phoneNumber;
    /**
     * Read from the page_action_setpwd argument; it stays 0 when no Bundle was passed, which takes
     * the bind path everywhere.
     */
    private int pageAction;
    private TextView titleView, submitButton, skipButton;
    private ImageView clearButton;
    private EditText passwordInput;
    private CheckBox showPasswordCheckBox;
    private String password;
    /**
     * Once the skip button sets this, onKeyDown2 no longer sends the psprt_back pingback.
     */
    private boolean skipped = false;
    private boolean baseLine;
    /**
     * Becomes true only after a bind error with code P00183 and a non-blank message; submit and
     * bind reset it to false when they start.
     */
    private boolean finishOnBack = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_set_passwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // Must run before initViews2, which picks the title and the skip button visibility from
        // pageAction.
        readArguments();
        initViews2();
        initListeners();
        PassportHelper.showSoftInput2(passwordInput, host);
        reportPageShow();
    }

    private void initViews2() {
        super.initViews();
        titleView = (TextView) contentView.findViewById(R.id.tv_setPwd_text);
        passwordInput = (EditText) contentView.findViewById(R.id.et_passwd);
        submitButton = (TextView) contentView.findViewById(R.id.tv_submit);
        skipButton = (TextView) contentView.findViewById(R.id.tv_skip);
        showPasswordCheckBox = (CheckBox) contentView.findViewById(R.id.cb_show_passwd);
        clearButton = (ImageView) contentView.findViewById(R.id.img_delete_b);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText(null);
            }
        });
        // For pageAction 1 the skip button stays only while the account config enables skipping;
        // every other value hides it.
        if (pageAction == 1) {
            titleView.setText(R.string.psdk_phone_my_account_reg_success);
            if (!PassportManager2.getAccount().isSkipSetPwdEnabled()) {
                skipButton.setVisibility(View.GONE);
            }
        } else {
            titleView.setText(R.string.psdk_phone_my_account_bind_success);
            skipButton.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the field instead of the callback arguments, so the score always covers
                // the whole current text.
                passwordStrength = PasswordStrengthChecker.scorePassword(passwordInput.getText().toString());
                applyStrength(passwordStrength, false);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                if (editable != null) {
                    // 密码长度在1到20之间时才可提交
                    submitButton.setEnabled(editable.toString().length() > 0 && editable.toString().length() < 21);
                    // 有输入时显示密码强度条
                    setButtonsVisible(editable.toString().length() > 0);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    PingbackSender2.sendActPageSeat("psprt_mimachangduyingweibadaoershigezifu", getPingbackPage());
                    DialogHelper.showMessageDialog(
                            host,
                            host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short),
                            null, ""
                    );
                    return;
                }
                // A length of 1 to 7 only shows a toast; empty input was already caught above with
                // a dialog.
                if (password.length() < 8) {
                    PingbackSender2.sendActPageSeat("psprt_mimachangduyingweibadaoershigezifu", getPingbackPage());
                    PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                    return;
                }

                // validatePassword returns null when the password is acceptable, otherwise the
                // message to show.
                String validateResult = validatePassword(password);
                if (null != validateResult) {
                    DialogHelper.showMessageDialog(
                            host, validateResult, null, ""
                    );
                    return;
                }

                // register page differs from bind phone page
                if (pageAction == 1) {
                    submitPassword();
                } else {
                    bindPhoneNumber();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("skipsetpwd", getPingbackPage());
                skipped = true;
                host.handleBack();
            }
        });

        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    PingbackSender2.sendActPageSeat("psprt_swvisi", getPingbackPage());
                    // 显示密码
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                passwordInput.setSelection(passwordInput.length());
                // The choice is saved and restored the next time the listeners are set up.
                LoginPreferences.setWordInputShown(checked);
            }
        });
        // The input type is applied directly here; setChecked below only fires the listener, and
        // its pingback, if the box's state actually changes.
        boolean isWordInputShown = LoginPreferences.isWordInputShown();
        if (isWordInputShown) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPasswordCheckBox.setChecked(isWordInputShown);
    }

    private void setButtonsVisible(boolean visible) {
        if (visible) {
            strengthBarLow.setVisibility(View.VISIBLE);
            strengthBarMid.setVisibility(View.VISIBLE);
            strengthBarHigh.setVisibility(View.VISIBLE);
            strengthTips.setVisibility(View.VISIBLE);
        } else {
            strengthBarLow.setVisibility(View.INVISIBLE);
            strengthBarMid.setVisibility(View.INVISIBLE);
            strengthBarHigh.setVisibility(View.INVISIBLE);
            strengthTips.setVisibility(View.INVISIBLE);
        }
    }

    private void submitPassword() {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        // Clears any earlier finishOnBack, so a back press during or after this request takes the
        // normal path.
        setFinishOnBack(false);

        LoginSessionStore.getInstance().refreshAuthCookie(password, false, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                // Saved before the isAdded check, so the last login way is recorded even if the
                // fragment has been detached.
                LoginPreferences.setLastLoginWay("LoginByPhoneUI");
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                // Scores outside 1 to 3 send no strength pingback.
                switch (passwordStrength) {
                    case 1:
                        PingbackSender2.sendActPageSeat("setpwd_weak", getPingbackPage());
                        break;
                    case 2:
                        PingbackSender2.sendActPageSeat("setpwd_medium", getPingbackPage());
                        break;
                    case 3:
                        PingbackSender2.sendActPageSeat("setpwd_strong", getPingbackPage());
                        break;
                }
                finishAfterSetPassword();
            }

            @Override
            public void onLoginError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
                DialogHelper.showMessageDialog(host, message, code, getPingbackPage());

                // For code P00148 an extra pingback is chosen from the AccountManager flags:
                // bindPhone is checked first, then fastLogin, otherwise a default is sent.
                if ("P00148".equals(code)) {
                    if (AccountManager.getInstance().isBindPhone()) {
                        PingbackSender2.sendAct("ol_verification_setrskpwd");
                    } else if (AccountManager.getInstance().isFastLogin()) {
                        PingbackSender2.sendAct("al_verification_setrskpwd");
                    } else {
                        PingbackSender2.sendAct("set_pwd_rsk");
                    }
                }
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                PassportManager2.getNetwork().showToast(
                        host, R.string.psdk_tips_network_fail_and_try
                );
            }
        });
    }

    private void finishAfterSetPassword() {
        LoginUserUtils.setAccountType(0);
        // A registerid extra of 1 on the host intent adds a billboard and a toast; a missing extra
        // reads as 0.
        int registerId = ScreenshotUtil.getIntExtraSafe(host.getIntent(), "registerid", 0);
        if (registerId == 1) {
            PassportManager2.getStorage().showBillboard(host);
            PassportManager2.getNetwork().showToast(
                    host, R.string.psdk_phone_my_account_vip_festival
            );
        }
        PassportHelper.hideSoftInput(host);

        // Personal-info editing opens only when the isBaseLine argument was true and the account
        // config allows it; otherwise exitFlow decides where to go.
        if (baseLine && PassportManager2.getAccount().isEditPersonalInfoEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBaseLine", baseLine);
            host.openPageWithFlag(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal(), true, bundle);
        } else {
            exitFlow();
        }
    }

    private void exitFlow() {
        // Page index 0 replaces this page with UNDERLOGIN; any other index closes the whole host
        // activity.
        int index = AccountManager.getInstance().getPageIndex();
        if (index == 0) {
            host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
        } else {
            host.finish();
        }
    }

    private void bindPhoneNumber() {
        host.showLoginLoadingBar(host.getString(R.string.psdk_tips_binding));
        setFinishOnBack(false);

        // pageAction 9 passes forceNormal=true to bindPhone; every other value passes false.
        boolean forceNormal = pageAction == 9;
        LoginSessionStore.getInstance().bindPhone(forceNormal, areaCode, phoneNumber, authCode, password, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(
                        host, R.string.psdk_phone_my_account_bind_success
                );
                PassportHelper.hideSoftInput(host);
                exitFlow();
            }

            @Override
            public void onLoginError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
                // A blank message falls back to the generic bind-failure string. P00183 with a
                // message shows a simple dialog and sets finishOnBack, so the next back press
                // closes the activity instead of retrying the bind.
                if (!ScreenshotUtil.isBlank(message)) {
                    if ("P00183".equals(code)) {
                        DialogHelper.showSimpleDialog(host, message, null);
                        setFinishOnBack(true);
                    } else {
                        DialogHelper.showMessageDialog(host, message, code, getPingbackPage());
                    }
                } else {
                    DialogHelper.showMessageDialog(host, host.getString(R.string.psdk_phone_my_account_bind_fail), code, getPingbackPage());
                }

                PassportHelper.hideSoftInput(host);
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(
                        host, R.string.psdk_phone_my_account_bind_fail
                );
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                PassportHelper.hideSoftInput(host);
            }
        });
    }

    private void setFinishOnBack(boolean finish) {
        finishOnBack = finish;
    }

    @Override
    protected String getPingbackPage() {
        // Example: pageAction 9 with bindPhone false and fastLogin true gives
        // al_verification_setpwd; pageAction 0 or 2 gives bn_set_pwd.
        if (pageAction == 1) {
            return "set_pwd";
        } else if (pageAction == 9) {
            if (AccountManager.getInstance().isBindPhone()) {
                return "ol_verification_setpwd";
            } else if (AccountManager.getInstance().isFastLogin()) {
                return "al_verification_setpwd";
            } else {
                return "verification_setpwd";
            }
        }

        return "bn_set_pwd";
    }

    @Override
    protected String getPageName() {
        return "PhoneSettingPwdUI";
    }

    private void readArguments() {
        // read page arguments passed by host
        Object extras = host.getExtra();
        // If extras is missing or not a Bundle, every argument field keeps its default: null
        // strings, pageAction 0, baseLine false.
        if (extras != null && extras instanceof Bundle) {
            Bundle bundle = (Bundle) extras;
            authCode = bundle.getString("authCode");
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            pageAction = bundle.getInt("page_action_setpwd");
            baseLine = bundle.getBoolean("isBaseLine");
        }
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!skipped) {
                PingbackSender2.sendActPageSeat("psprt_back", getPingbackPage());
            }
            // On bind pages, back either closes the activity after a P00183 error or binds the
            // phone with an empty password; pageAction 1 and 9 run the same exit as a successful
            // password set.
            if (pageAction != 1 && pageAction != 9) {
                if (finishOnBack) {
                    host.finish();
                } else {
                    password = "";
                    // then bind phone
                    bindPhoneNumber();
                }
            } else {
                finishAfterSetPassword();
            }
            // Back is always consumed here; any other key returns false so the host handles it.
            return true;
        }
        return false;
    }
}

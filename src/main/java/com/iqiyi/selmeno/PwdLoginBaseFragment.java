/*
 * Base for password login pages. Subclasses supply the area code, area name, phone number and the
 * fragment for the alternative-login view; this class owns the password field, login button, help
 * link and forgot-password link. A login click sends the password to LoginPresenter, or reopens
 * the captcha dialog once one exists. The LoginViewActions methods receive the outcome: they
 * dismiss that dialog and route to error dialogs, device or QR verification, a captcha, or the
 * next step. showVerifyRequired, also reached from an OK result for request 102, continues to the
 * must-change-password check, phone binding, or the inherited one-key login.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;

import org.velreren.android.video.ui.account.R;

public abstract class PwdLoginBaseFragment extends BaseLoginFragment
        implements View.OnClickListener, VcodeDialog.CodeSubmitListener, LoginContracts.LoginViewActions {
    protected EditText pwdInput;
    protected TextView loginButton;
    protected TextView helpView;
    protected OtherWayView otherWayView;
    protected ImageView clearButton;
    private VcodeDialog verifyDialog;
    private LoginContracts.TokenLoginActions pwdLoginPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host is reassigned to the attaching context cast to LoginActivity, so attaching to any
        // other activity throws ClassCastException.
        host = (LoginActivity) context;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.contentView = contentView;
        // The presenter is created before initViews, so the click listeners bound there always
        // find it.
        this.pwdLoginPresenter = new LoginPresenter(this);
        initViews();
        PassportManager2.getStorage().listener().handleIntent(host.getIntent(), getPingbackPage());
    }

    public void initViews() {
        otherWayView = (OtherWayView) contentView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(createOtherWayFragment());
        helpView = (TextView) contentView.findViewById(R.id.tv_help);
        loginButton = (TextView) contentView.findViewById(R.id.tv_login);
        pwdInput = (EditText) contentView.findViewById(R.id.et_pwd);
        final CheckBox wordInputCheckBox = (CheckBox) contentView.findViewById(R.id.cb_show_passwd);
        TextView forgetPwdView = (TextView) contentView.findViewById(R.id.tv_forget_pwd);
        clearButton = (ImageView) contentView.findViewById(R.id.img_delete_b);
        loginButton.setOnClickListener(this);
        if (PassportManager2.getAccount().isHelpVisible()) {
            helpView.setOnClickListener(this);
        } else {
            contentView.findViewById(R.id.line_help).setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
        }
        if (PassportManager2.getAccount().isForgetPwdVisible()) {
            forgetPwdView.setOnClickListener(this);
        } else {
            // Both hidden-link branches hide the shared line_help divider, so it stays visible
            // only when help and forgot-password are both shown.
            contentView.findViewById(R.id.line_help).setVisibility(View.GONE);
            forgetPwdView.setVisibility(View.GONE);
        }
        clearButton.setOnClickListener(this);
        wordInputCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (bChecked) {
                    PingbackSender2.sendActPageSeat("psprt_swvisi", getPingbackPage());
                    pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type moves the cursor, so it is put back at the end; the
                // choice is saved so the next load restores it.
                pwdInput.setSelection(pwdInput.length());
                LoginPreferences.setWordInputShown(bChecked);
            }
        });
        // The saved visibility is applied first; setChecked then fires the listener only if it
        // changes the box's state, and in that case the type is set again and the swvisi pingback
        // is sent.
        boolean isShown = LoginPreferences.isWordInputShown();
        if (isShown) {
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        wordInputCheckBox.setChecked(isShown);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            submitLogin();
        } else if (id == R.id.tv_help) {
            PingbackSender2.sendActPageSeat("psprt_help", getPingbackPage());
            PassportManager2.getStorage().startOnlineServiceActivity(host);
        } else if (id == R.id.tv_forget_pwd) {
            goToFindPwd();
        } else if (id == R.id.img_delete_b) {
            // setText(null) empties the field.
            pwdInput.setText(null);
        }
    }

    private void submitLogin() {
        PingbackSender2.sendActPageSeat("login_btn", getPingbackPage());
        // Once a captcha dialog exists, later login clicks reopen it instead of calling the
        // presenter, and the login then goes through onCodeSubmit.
        if (verifyDialog != null) {
            verifyDialog.show(host.getSupportFragmentManager(), getPageName());
        } else {
            // The area name is stored as the pending action before each presenter call, here and
            // in onCodeSubmit.
            AccountManager.getInstance().setPendingAction(getAreaName());
            pwdLoginPresenter.loginByPassword(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString());
        }
        PassportHelper.hideSoftInput(host);
    }

    @Override
    public void onCodeSubmit(String code) {
        PingbackSender2.sendActPageSeat("login_btn", getPingbackPage());
        AccountManager.getInstance().setPendingAction(getAreaName());
        // Sends the same area code, phone and password as a plain login, plus the captcha code
        // typed in the dialog.
        pwdLoginPresenter.loginByToken(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString(), code);
    }

    private void showPwdWrongDialog(String msg, final String pageCode) {
        // A null message selects the default wrong-password text; showFailure passes null for
        // P00119 and the server error for P00125.
        if (msg == null) {
            msg = host.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        DialogHelper.showPwdDialog(host, msg,
                host.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every button of this dialog logs under the page code passed in, not
                        // getPingbackPage().
                        PingbackSender2.sendActPageSeat("psprt_go2sl", pageCode);
                        Bundle args = new Bundle();
                        args.putString("areaCode", getAreaCode());
                        args.putString("areaName", getAreaName());
                        // The phone is prefilled on the SMS page only when it is valid for the
                        // area code.
                        if (ScreenshotUtil.isValidPhone(getAreaCode(), getPhoneNumber())) {
                            args.putString("phoneNumber", getPhoneNumber());
                        }
                        host.openPage(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), args);
                    }
                },
                host.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendActPageSeat("lost_pwd", pageCode);
                        goToFindPwd();
                    }
                }, host.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendActPageSeat("psprt_cncl", pageCode);
                    }
                });
    }

    private void goToFindPwd() {
        PingbackSender2.sendActPageSeat("psprt_findpwd", getPingbackPage());
        PassportHelper.hideSoftInput(host);
        // "LoginByPhoneUI" hosts get ModifyPwdCall.create(1), and every other host gets a(0). The
        // target page is the same.
        switch (getPageName()) {
            case "LoginByPhoneUI":
                DeviceManagerState.getInstance().setModifyPwdCall(ModifyPwdCall.create(1));
                openModifyPwd();
                break;
            default:
                DeviceManagerState.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
                openModifyPwd();
                break;
        }
    }

    private void openModifyPwd() {
        // selectPage is used here, without the flag that openPageWithFlag takes.
        host.selectPage(LoginActivity.LoginPage.MODIFY_PWD_ENTRANCE.ordinal());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.cancelPendingCallbacks();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 with OK retries the login using the token extra (null when no data came back);
        // request 102 with OK continues as showVerifyRequired. All results are passed on to the
        // other-way view afterwards.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            pwdLoginPresenter.loginByCode(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString(), token);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            showVerifyRequired();
        }
        if (otherWayView != null) {
            otherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoading() {
        // Like the other view callbacks, this returns without touching the host once the fragment
        // is no longer added.
        if (!isAdded()) return;
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_login));
    }

    @Override
    public void hideLoading() {
        if (!isAdded()) return;
        host.dismissLoadingBar();
    }

    @Override
    public void showSuccess() {
        if (!isAdded()) return;
        // The captcha dialog is closed first, then a timeout pingback and the network-failure
        // toast follow.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
        PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void showVerifyRequired() {
        // These three steps run before the isAdded check, so the account type, pingback and
        // listener reset happen even when the fragment is detached.
        LoginUserUtils.setAccountType(0);
        PingbackSender2.sendAct("mbapwdlgnok");
        PassportManager2.getStorage().listener().onClear();
        if (!isAdded()) return;
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        PassportHelper.hideSoftInput(host);
        // Routing order: a ready account goes to the must-change check; otherwise a required phone
        // binding opens the H5 page if the email is activated or the native page if not; otherwise
        // the inherited one-key login runs.
        if (AccountManager.getInstance().isReady()) {
           checkMustChangePwd();
        } else if (PassportHelper.isBindPhoneRequired()) {
            if (LoginUserUtils.isEmailActivated()) {
                host.openPageWithFlag(LoginActivity.LoginPage.BIND_PHONE_H5.ordinal(), true, null);
            } else {
                host.openPageWithFlag(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), true, null);
            }
        } else {
            tryOneKeyLogin();
        }
    }

    private void checkMustChangePwd(){
        // Page indexes 7, 17 and 30 finish the host directly; any other index shows the
        // insecure-password dialog.
        if(AccountManager.getInstance().getPageIndex()==7 || AccountManager.getInstance().getPageIndex()==17 ||AccountManager.getInstance().getPageIndex()==30){
            host.finish();
        }else{
            DialogHelper.showInsecureDialog(host,
            getString(R.string.psdk_phone_my_account_mustchangepsw0),
            getString(R.string.psdk_phone_my_account_mustchangepsw),
            getString(R.string.psdk_phone_my_account_mustchangepsw1),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("CoAttack_tip_chgpwd", "CoAttack_tip");
                    // The modify-password call is stored before MODIFY_PWD_ENTRANCE opens, in the
                    // same way goToFindPwd stores 0 or 1.
                    DeviceManagerState.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
                    host.openPageWithFlag(LoginActivity.LoginPage.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                }
            },
            getString(R.string.psdk_phone_my_account_mustchangepsw3),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("CoAttack_tip_cancel", "CoAttack_tip");
                    host.finish();
                }
            });
            // The tip pingback is sent only on the dialog branch, after the dialog is requested.
            PingbackSender2.sendAct("CoAttack_tip");
        }
    }

    @Override
    public void showFailure(String failureCode, String error) {
        if (!isAdded()) return;
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        // Every failure code is reported before the per-code handling below.
        PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{failureCode});
        // P00108 shows the register hint only on the LoginByPhoneUI page; on any other page it
        // falls through to the generic toast.
        if ("P00108".equals(failureCode) && "LoginByPhoneUI".equals(getPageName())) {
            PingbackSender2.sendAct("al_noreg");
            DialogHelper.showRegisterHintDialog(host, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("psprt_go2reg", "al_noreg");
                    Bundle args = new Bundle();
                    args.putBoolean("isBaseLine", true);
                    args.putString("areaCode", getAreaCode());
                    args.putString("areaName", getAreaName());
                    args.putBoolean("is_already_show_register_dialog", true);
                    args.putString("phoneNumber", getPhoneNumber());
                    host.openPageWithFlag(LoginActivity.LoginPage.REGISTER.ordinal(), true, args);
                }
            });
        } else if ("P00117".equals(failureCode)) {
            PingbackSender2.sendAct("al_ronpwd");
            PassportManager2.getNetwork().showToast(host, error);
        } else if ("P00119".equals(failureCode)) {
            PingbackSender2.sendAct("al_fgtpwd");
            showPwdWrongDialog(null, "al_fgtpwd");
        } else if ("P00125".equals(failureCode)) {
            PingbackSender2.sendAct("al_fgtpwd");
            showPwdWrongDialog(error, "al_fgtpwd");
        } else if ("P00159".equals(failureCode)){
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", getPhoneNumber());
            bundle.putString("areaCode", getAreaCode());
            bundle.putString("areaName", getAreaName());
            bundle.putBoolean("security", true);
            // P00159 opens QR verification with the phone, area and security flag, without closing
            // this page.
            host.openPage(LoginActivity.LoginPage.VERIFY_QR_CODE.ordinal(), bundle);
        } else {
            // Unmatched codes show the message with the code appended; for example error "x" and
            // code "P001" give "x(P001)".
            PassportManager2.getNetwork().showToast(host, error + "(" + failureCode + ')');
        }
    }

    @Override
    public void showCancelled() {
        if (!isAdded()) return;
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        PingbackSender2.sendActPageSeat("psprt_P00801", getPingbackPage());
        PassportHelper.hideSoftInput(host);
        // A pending login selects QR verification; otherwise device verification opens with
        // isSetPrimaryDevice set to false.
        if (AccountManager.getInstance().isLoginPending()) {
            host.selectPage(LoginActivity.LoginPage.VERIFY_QR_CODE.ordinal());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPrimaryDevice", false);
            host.openPage(LoginActivity.LoginPage.VERIFY_DEVICE.ordinal(), bundle);
        }
    }

    @Override
    public void showRetry() {
        if (!isAdded()) return;
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        PingbackSender2.sendActPageSeat("psprt_P00803", getPingbackPage());
        PassportHelper.hideSoftInput(host);
        // The P00803 path goes straight to the H5 device verification page.
        host.selectPage(LoginActivity.LoginPage.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void showNotice(String error) {
        if (!isAdded()) return;
        PingbackSender2.sendActPageSeat("psprt_P00107", getPingbackPage());
        // The first notice creates and shows the captcha dialog; later notices only show the error
        // inside it. The dialog stays referenced, so from then on submitLogin reopens it.
        if (verifyDialog != null) {
            verifyDialog.showError(error);
        } else {
            verifyDialog = VcodeDialog.newInstance(getPageName(), getPingbackPage());
            verifyDialog.show(host.getSupportFragmentManager(), getPageName());
        }
    }

    @Override
    public void showWarning(String error) {
        if (!isAdded()) return;
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        DialogHelper.showUnprodLoginDialog(host, error, getPingbackPage());
    }

    @Override
    public void showUnknownError() {
        if (!isAdded()) return;
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        PingbackSender2.sendActPageSeat("psprt_P00807", getPingbackPage());
        PassportHelper.hideSoftInput(host);
        // Bind-phone is turned off and fast-login on before switching to phone verification.
        AccountManager.getInstance().setBindPhone(false);
        AccountManager.getInstance().setFastLogin(true);
        host.selectPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void showInfo(String requestId) {
        if (!isAdded()) return;
        PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{requestId});
        // The 2 passed here equals the requestCode that onActivityResult checks for the token
        // retry.
        PassportHelper.startCaptchaVerify(host, host.getCurrentPage(), 2);
    }

    @Override
    public void showVerifyFailed(String error) {
        if (!isAdded()) return;
        DialogHelper.createOptionalDialog(host,
                getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve),
                getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, true);
    }

    @Override
    protected void goToFallbackPage() {
        // The page index decides the fallback: 0 opens UNDERLOGIN, and any other index guides
        // fingerprint registration.
        if (AccountManager.getInstance().getPageIndex() == 0) {
            host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerRegister((Activity) host);
        }
    }

    /**
     * Supplies the fragment handed to the other-way view in initViews.
     */
    protected abstract Fragment createOtherWayFragment();

    /**
     * These three getters are read afresh at each login, dialog and page-opening call; this class
     * keeps no copy.
     */
    protected abstract String getAreaCode();

    protected abstract String getAreaName();

    protected abstract String getPhoneNumber();
}

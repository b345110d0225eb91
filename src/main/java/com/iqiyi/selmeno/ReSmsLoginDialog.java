/*
 * Re-login dialog that shows the stored phone number, masked, and on submit asks the session store
 * to send an SMS code to it. On success it opens PhoneVerifySmsDialog. onCreateDialog builds the
 * view and then calls loadUserInfo, which fills phoneNumber, areaCode and fingerFromFlag. Only
 * after that does syncLoginState run, because it reads those fields. If the code request ends in
 * onFinish, a captcha screen is started with request code 2501. A RESULT_OK answer stores the
 * returned token and repeats the request with that token. If the request ends in onTimeout, the
 * user can instead move to the full LoginActivity.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class ReSmsLoginDialog extends BaseLiteDialogFragment implements View.OnClickListener {
    protected View contentView;
    protected View submitView;

    protected String phoneNumber;
    protected String areaCode;

    protected TextView reloginNameView;
    /**
     * True only when the arguments carry KEY_FINGER_FROM equal to 30002; stays false for show3,
     * which passes no arguments.
     */
    private boolean fingerFromFlag;
    /**
     * Filled only from the captcha result, and used only on the needToken branch of
     * requestVerifyCode.
     */
    private String token;

    public static void show3(FragmentActivity fragmentActivity) {
        ReSmsLoginDialog dialog = new ReSmsLoginDialog();
        dialog.show(fragmentActivity.getSupportFragmentManager(), "LiteReSmsLoginUI");
    }

    public static void showWithArguments(FragmentActivity fragmentActivity, Bundle args) {
        ReSmsLoginDialog dialog = new ReSmsLoginDialog();
        dialog.setArguments(args);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "LiteReSmsLoginUI");
    }

    protected View createContentView() {
        return View.inflate(liteActivity, R.layout.psdk_lite_login_resms, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        contentView = createContentView();

        TextView protocolView = contentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(liteActivity, protocolView);
        String rpage = getRpage();
        initAccountSwitch(contentView, rpage);

        TextView titleView = contentView.findViewById(R.id.tv_title);
        String title = StringUtils5.getIntentString(liteActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        submitView = contentView.findViewById(R.id.rl_submit);
        reloginNameView = contentView.findViewById(R.id.tv_relogin_name);

        submitView.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender2.sendLoginEmbedActPageSeat("psprt_close", getRpage());
                liteActivity.finish();
            }
        });

        // Must come after reloginNameView is bound, because loadUserInfo writes to it, and before
        // syncLoginState, which reads fingerFromFlag and phoneNumber.
        loadUserInfo();
        PingbackSender2.sendPsprtLoginEmbedAct(getRpage(), new String[0]);
        ThemeHelper.applyTheme(contentView);
        syncLoginState(liteActivity, fingerFromFlag);

        return createDialog(contentView);
    }

    @Override
    public void syncLoginState(AccountBaseActivity activity, boolean fingerFromFlag) {
        // The finger path verifies with the loaded phoneNumber; otherwise the helper is only asked
        // to offer finger registration.
        if (fingerFromFlag) {
            FingerLoginHelper.verifyFingerAndLogin(activity, phoneNumber);
        } else {
            FingerLoginHelper.guideFingerRegisterIfNeeded(liteActivity, true);
        }
    }

    private void requestVerifyCode(boolean needToken) {
        showLoading();
        String lastWay = LoginPreferences.getLastLoginWay();
        // The relogin seat is sent only when the last way was "LoginBySMSUI" and the page is
        // "sms_login_embed". With this class's getRpage returning "re_sms_login", the sl_login
        // seat is sent unless a subclass overrides getRpage.
        if ("LoginBySMSUI".equals(lastWay) && getRpage().equals("sms_login_embed")) {
            PingbackSender2.sendLoginEmbedActPageSeat("sl_relogin", getRpage());
        } else {
            PingbackSender2.sendLoginEmbedActPageSeat("sl_login", getRpage());
        }

        // The token branch is reached only from onActivityResult after a captcha; a plain submit
        // passes false.
        if (needToken) {
            LoginSessionStore.getInstance().requestVerifyCodeWithExtra(getActionCode(),
                    phoneNumber,
                    areaCode,
                    token,
                    verifyCallback);
        } else {
            LoginSessionStore.getInstance().requestVerifyCode(getActionCode(),
                    phoneNumber,
                    areaCode,
                    verifyCallback);
        }
    }

    /**
     * Overridable, so a subclass can choose which fragment receives the captcha result in
     * onActivityResult.
     */
    protected Fragment getFragment() {
        return this;
    }

    /**
     * Every callback first hides the loading bar that requestVerifyCode showed, so each outcome
     * leaves no spinner behind.
     */
    private FlowCallback verifyCallback = new FlowCallback() {
        @Override
        public void onSuccess() {
            hideLoading();
            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_phone_email_register_vcodesuccess);
            Bundle args = new Bundle();
            args.putString("phoneNumber", phoneNumber);
            args.putString("areaCode", areaCode);
            // The next page receives getPageActionCode() (4 here) as page_action_vcode.
            args.putInt("page_action_vcode", getPageActionCode());
            AccountManager.getInstance().setBindPhone(false);
            PhoneVerifySmsDialog.showDialog(liteActivity.getSupportFragmentManager(), "LiteSmsVerifyUI", args);

            // Dismissed only after the verify dialog has been shown on the same fragment manager.
            dismiss();
        }

        @Override
        public void onError(String code, String msg) {
            // The error code rides along as the single extra value of the page pingback.
            PingbackSender2.sendPsprtLoginEmbedAct(getRpage(), new String[]{ code });
            hideLoading();
            PassportManager2.getNetwork().showToast(liteActivity, msg);
        }

        @Override
        public void onCancel() {
            hideLoading();
            PingbackSender2.sendLoginEmbedActPageSeat("psprt_timeout", getRpage());
            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_net_err);
        }

        @Override
        public void onCodeSent(String msg) {
            hideLoading();
            PassportManager2.getNetwork().showToast(liteActivity, msg);
        }

        @Override
        public void onTimeout() {
            hideLoading();
            PingbackSender2.sendLoginEmbedActPageSeat("psprt_P00174", getRpage());
            String tips = getString(R.string.psdk_sms_over_limit_tips);
            // Cancel only records a pingback; the other button opens LoginActivity with actionid
            // 26 and the same phone, area and page action code, then finishes the lite activity.
            DialogHelper.createTwoButtonDialog((Activity) liteActivity, (CharSequence) tips,
                    getString(R.string.psdk_btn_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender2.sendLoginEmbedActPageSeat("psprt_P00174_1/2", getRpage());
                        }
                    },
                    getString(R.string.psdk_sms_btn_use_up),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AccountManager.getInstance().setBindPhone(false);

                            Intent intent = new Intent();
                            intent.setClass(liteActivity, LoginActivity.class);
                            intent.putExtra("actionid", 26);
                            intent.putExtra("phoneNumber", phoneNumber);
                            intent.putExtra("areaCode", areaCode);
                            intent.putExtra("page_action_vcode", getPageActionCode());
                            liteActivity.startActivity(intent);
                            liteActivity.finish();

                            PingbackSender2.sendLoginEmbedActPageSeat("psprt_P00174_2/2", getRpage());
                        }
                    });
        }

        @Override
        public void onFinish() {
            hideLoading();
            Fragment fragment = getFragment();
            // The request code must stay 2501 so that onActivityResult recognises the captcha
            // result.
            PassportHelper.startCaptchaVerify(liteActivity, fragment, 2501);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2501 && resultCode == Activity.RESULT_OK) {
            // With no result data the token is null, but the retry still runs on the token branch.
            token = data != null ? data.getStringExtra("token") : null;
            requestVerifyCode(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rl_submit == id) {
            requestVerifyCode(false);
        }
    }

    protected void loadUserInfo() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments without the key make getInt return 0, so the flag becomes false.
            fingerFromFlag = arguments.getInt("KEY_FINGER_FROM") == 30002;
        }

        UserInfo userInfo = PassportManager2.getUserInfo();
        // Prefers the phone number stored for finger login and falls back to the account of the
        // current user when it is empty.
        phoneNumber = LoginUserUtils.getFingerPhoneNum();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = userInfo.getUserAccount();
        }
        areaCode = userInfo.getAreaCode();

        // Only the masked form is shown; phoneNumber itself keeps the full number for the
        // requests.
        String maskedPhone = DisplayUtils.maskPhone(areaCode, phoneNumber);
        reloginNameView.setText(maskedPhone);
    }

    @Override
    public void showLoading() {
        liteActivity.showLoginLoadingBar(liteActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void hideLoading() {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void onCloseRequested() {
        finishActivity();
    }

    @Override
    protected int getPageActionCode() {
        return 4;
    }

    protected String getRpage() {
        return "re_sms_login";
    }
}

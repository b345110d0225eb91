/*
 * SMS login dialog built on LiteVerifyPhoneDialog. On submit it reads the typed phone number,
 * checks it through InspectApi, and then has the base class send a verification code. When the
 * check returns false, the code is sent only after the user confirms a register-protocol dialog.
 * The dialog also offers other ways to log in: finger, Weixin, QQ, a "more" entry and mobile
 * one-key login. Each is hidden, with its divider, when its checks fail. A corner icon marks the
 * way used last. reportPageShow serves as the setup hook: it binds the views and wires the entries
 * before calling the base implementation.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class SmsLoginDialog extends LiteVerifyPhoneDialog implements View.OnClickListener, PageStateCallbacks.FinishListener {
    private RelativeLayout oneKeyLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout mobileLoginLayout;
    private RelativeLayout fingerLayout;

    /**
     * Set only in setupLayouts, so the Weixin and QQ clicks rely on reportPageShow having run.
     */
    private PageStateCallbacks.LoginStateListener loginHelper;

    public static void show5(FragmentActivity fragmentActivity) {
        SmsLoginDialog dialog = new SmsLoginDialog();
        dialog.show(fragmentActivity.getSupportFragmentManager(), "LiteSmsLoginUI");
    }

    @Override
    protected View createContentView() {
        return View.inflate(liteActivity, R.layout.psdk_lite_login_sms, null);
    }

    @Override
    protected void reportPageShow() {
        // The title from the intent replaces the layout's default only when it is non-empty.
        TextView titleView = dialogView.findViewById(R.id.tv_title);
        String title = StringUtils5.getIntentString(liteActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        oneKeyLayout = dialogView.findViewById(R.id.rl_one);
        bottomLayout = dialogView.findViewById(R.id.rl_lite_bottom);
        qqLayout = dialogView.findViewById(R.id.rl_qq);
        moreLayout = dialogView.findViewById(R.id.rl_two);
        mobileLoginLayout = dialogView.findViewById(R.id.rl_mobile_login);
        fingerLayout = dialogView.findViewById(R.id.rl_finger_login);

        TextView protocolView = dialogView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(liteActivity, protocolView);

        setupLayouts();

        // Called last, so the base class reports the page after every entry has been shown or
        // hidden.
        super.reportPageShow();
    }

    private boolean isFingerLoginAvailable() {
        boolean supported = FidoPrefs.isDeviceSupported();
        boolean enrolled = FidoPrefs.isCurrentFingerUsable();
        boolean enabled = FidoPrefs.isFingerprintEnabled();

        // All three conditions must hold; a device that supports fingerprints but has no usable
        // finger still hides the entry.
        return supported && enrolled && enabled;
    }

    private void setupLayouts() {
        if (isFingerLoginAvailable()) {
            fingerLayout.setOnClickListener(this);
        } else {
            fingerLayout.setVisibility(View.GONE);
            dialogView.findViewById(R.id.divider_finger).setVisibility(View.GONE);
        }

        OtherWayView views = new OtherWayView(liteActivity);
        boolean invisibleWx = !views.canUseWeixin(true);

        // Any failing check hides QQ, the same three checks ReSnsLoginDialog uses.
        boolean invisibleQq = !LoginInterceptor.isQqSdkVisible() ||
                !PassportManager2.getStorage().sdkLogin().isQqLoginEnabled() ||
                !PassportManager2.getStorage().sdkLogin().isQqAvailable(liteActivity);

        // Mobile one-key login also needs a valid prefetch and the ability to prefetch on this
        // activity.
        boolean invisibleMobile = !PassportManager2.getStorage().sdkLogin().isPhoneLoginEnabled() ||
                !AccountManager.getInstance().isPrefetchValid() ||
                !PassportManager2.getStorage().sdkLogin().canPrefetchMobile(liteActivity);

        if (invisibleWx) {
            oneKeyLayout.setVisibility(View.GONE);
            dialogView.findViewById(R.id.devide_wx).setVisibility(View.GONE);
        } else {
            // The corner icon is added only for the way whose code matches the stored last-login
            // code: 29 here, and 4 for QQ below.
            if (LoginPreferences.getLastLoginWayCode() == 29) {
                addCornerIcon(oneKeyLayout, R.id.img_one);
            }
            oneKeyLayout.setOnClickListener(this);
        }

        if (invisibleQq) {
            qqLayout.setVisibility(View.GONE);
            dialogView.findViewById(R.id.devide_qq).setVisibility(View.GONE);
        } else {
            if (LoginPreferences.getLastLoginWayCode() == 4) {
                addCornerIcon(qqLayout, R.id.img_qq);
            }
            qqLayout.setOnClickListener(this);
        }

        // The "more" entry has no availability check and is always clickable.
        moreLayout.setOnClickListener(this);

        if (invisibleMobile) {
            mobileLoginLayout.setVisibility(View.GONE);
            dialogView.findViewById(R.id.devide_moile_login).setVisibility(View.GONE);
        } else {
            mobileLoginLayout.setOnClickListener(this);
        }

        // The bottom area is made visible whatever subset of entries remains.
        bottomLayout.setVisibility(View.VISIBLE);
        loginHelper = new SdkLoginController(this);
    }

    @Override
    protected void onSubmit() {
        sendSmsCode();
    }

    private void sendSmsCode() {
        // phoneNumber is taken from the input; areaCode comes from initAreaCode.
        phoneNumber = phoneInput.getText().toString();
        showLoading();

        InspectApi.checkFlag(areaCode, phoneNumber, new ResponseCallback() {
            @Override
            public void onFailure(Object object) {
                // A String failure is shown as its own message in a dialog; any other failure
                // object falls back to a generic network toast.
                hideLoading();
                if (object instanceof String) {
                    DialogHelper.showSimpleDialog((Activity) liteActivity, (String) object, (DialogInterface.OnDismissListener) null);
                } else {
                    ToastUtil2.showToastResId(liteActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }

            @Override
            public void onSuccess(Object object) {
                handleResult((Boolean) object);
            }

            // True sends the code at once with (false, false). False hides the keyboard and asks
            // for protocol consent, and only the confirm button sends with (true, false).
            public void handleResult(Boolean flag) {
                if (flag) {
                    sendVerifyCode(false, false);
                } else {
                    hideLoading();
                    hideKeyboard(phoneInput);
                    DialogHelper.showRegisterProtocolDialog(liteActivity,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sendVerifyCode(true, false);
                                }
                            });
                }
            }
        });
    }

    /**
     * Uses RelativeLayout parameters, so root must be a RelativeLayout; both callers pass one. The
     * icon aligns its left edge with the target child, offset by 10dp. Because it is added as the
     * last child, it is drawn over the earlier ones.
     */
    private void addCornerIcon(ViewGroup root, int targetId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_LEFT, targetId);
        params.leftMargin = StringUtils5.dip2px(10.0f);

        ImageView imageView = new ImageView(liteActivity);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.psdk_other_way_corner);
        root.addView(imageView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.rl_one == id) {
            if (LoginPreferences.getLastLoginWayCode() == 29) {
                PingbackSender2.sendLoginEmbedActPageSeat("ol_rego_wx", getRpage());
            } else {
                PingbackSender2.sendLoginEmbedActPageSeat("ol_go_wx", getRpage());
            }

            if (StringUtils5.getAvailableNetworkInfo(liteActivity) == null) {
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_toast_account_vip_net_failure);
                return;
            }

            // The error code is set before control passes to the SDK helper, and the lite activity
            // is finished right after.
            AccountManager.getInstance().setErrorCode(AccountManager.Code.of(1));
            loginHelper.onActivityCreated(liteActivity);
            liteActivity.finish();

        } else if (R.id.rl_qq == id) {
            if (LoginPreferences.getLastLoginWayCode() == 4) {
                PingbackSender2.sendLoginEmbedActPageSeat("ol_rego_qq", getRpage());
            } else {
                PingbackSender2.sendLoginEmbedActPageSeat("ol_go_qq", getRpage());
            }
            loginHelper.onLogin((Context) liteActivity);

        } else if (R.id.rl_two == id) {
            PingbackSender2.sendLoginEmbedActPageSeat("ol_go_more", getRpage());

            // The start code depends only on whether a login listener is registered: 24 when none
            // is, 30 otherwise.
            if (AccountManager.getInstance().getLoginListener() == null) {
                PassportHelper.startLoginActivity(liteActivity, 24, false, -1);
            } else {
                PassportHelper.startLoginActivity(liteActivity, 30, false, -1);
            }
            liteActivity.finish();

        } else if (R.id.rl_mobile_login == id) {
            // Sets the retry value and records the pingback before swapping this dialog for the
            // mobile one-key dialog.
            AccountManager.getInstance().setErrorRetry(2);
            PingbackSender2.sendLoginEmbedActPageSeat("insert_qkln_btn", "insert_qkln");
            MobileLoginDialog.show2(liteActivity);
            dismiss();

        } else if (R.id.rl_finger_login == id) {
            onFingerLogin();
        }
    }

    private void onFingerLogin() {
        String fingerUserId = LoginUserUtils.getFingerUserId();
        String fingerPhoneNum = LoginUserUtils.getFingerPhoneNum();

        // Passes the stored finger user id and phone number straight to the helper without
        // checking them.
        FingerLoginHelper.loginByFinger(liteActivity, true, fingerUserId, fingerPhoneNum, true);
    }

    @Override
    protected void initAreaCode() {
        UserInfo userInfo = PassportManager2.getUserInfo();
        // The current user's area code wins when present and is shown with a leading "+", so "86"
        // appears as "+86". Otherwise the base class chooses.
        if (!TextUtils.isEmpty(userInfo.getAreaCode())) {
            areaCode = userInfo.getAreaCode();
            regionText.setText("+" + areaCode);
        } else {
            super.initAreaCode();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void onCloseRequested() {
        finishActivity();
    }

    @Override
    protected int getPageActionCode() {
        return 4;
    }

    @Override
    protected String getRpage() {
        return "sms_login";
    }

    @Override
    protected Fragment getHostFragment() {
        return this;
    }
}

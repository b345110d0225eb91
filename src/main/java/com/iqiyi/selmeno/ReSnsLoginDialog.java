/*
 * Re-login dialog that offers one button to log in again through the third-party SDK used last, QQ
 * or Weixin, based on the stored last-login code. updateView picks the option, labels the button
 * and stores a Byte tag on submitView: 1 for Weixin, 2 for QQ. snsClickListener reads that tag to
 * decide what to do. When the stored code is not numeric, names neither option, or that option is
 * unavailable, the dialog opens SmsLoginDialog and dismisses itself.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class ReSnsLoginDialog extends BaseLiteDialogFragment implements View.OnClickListener, PageStateCallbacks.FinishListener {
    protected View contentView;
    protected View submitView;
    protected TextView submitTextView;

    /**
     * Built with this dialog as its finish listener, and created before the dialog is returned so
     * that button clicks can use it.
     */
    private PageStateCallbacks.LoginStateListener loginHelper;

    protected TextView reloginNameView;

    public static void show4(FragmentActivity fragmentActivity) {
        ReSnsLoginDialog dialog = new ReSnsLoginDialog();
        dialog.show(fragmentActivity.getSupportFragmentManager(), "LiteReSnsLoginUI");
    }

    protected View createContentView() {
        return View.inflate(liteActivity, R.layout.psdk_lite_login_sns, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        contentView = createContentView();

        TextView protocolView = contentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(liteActivity, protocolView);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        String title = StringUtils5.getIntentString(liteActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        submitView = contentView.findViewById(R.id.rl_submit);

        reloginNameView = contentView.findViewById(R.id.tv_relogin_name);
        initAccountSwitch(contentView, getRpage());

        submitTextView = contentView.findViewById(R.id.tv_submit);
        // The submit button uses snsClickListener, not this class's own onClick, which is empty.
        submitView.setOnClickListener(snsClickListener);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender2.sendLoginEmbedActPageSeat("psprt_close", getRpage());
                liteActivity.finish();
            }
        });

        loginHelper = new SdkLoginController(this);

        updateView();
        PingbackSender2.sendPsprtLoginEmbedAct(getRpage(), new String[0]);
        ThemeHelper.applyTheme(contentView);

        return createDialog(contentView);
    }

    private boolean isQqUnavailable(Activity activity) {
        // Any single failing check makes QQ unavailable: SDK not visible, login disabled, or not
        // usable on this activity.
        return !LoginInterceptor.isQqSdkVisible() || !PassportManager2.getStorage().sdkLogin().isQqLoginEnabled() || !PassportManager2.getStorage().sdkLogin().isQqAvailable(activity);
    }

    private boolean isWxUnavailable() {
        return !new OtherWayView(liteActivity).canUseWeixin(true);
    }

    private View.OnClickListener snsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = submitView.getTag();
            // No tag is set when updateView fell back, so such clicks do nothing.
            if (!(tag instanceof Byte)) {
                return;
            }

            switch ((Byte) tag) {
                case 1: {
                    // The "rego" seat marks that the stored last-login code matches this option;
                    // otherwise the "go" seat is sent.
                    if (LoginPreferences.getLastLoginWayCode() == 29) {
                        PingbackSender2.sendLoginEmbedActPageSeat("ol_rego_wx", getRpage());
                    } else {
                        PingbackSender2.sendLoginEmbedActPageSeat("ol_go_wx", getRpage());
                    }
                    // The Weixin path stops with a toast when there is no available network; the
                    // QQ path has no such check.
                    if (StringUtils5.getAvailableNetworkInfo(liteActivity) == null) {
                        PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_toast_account_vip_net_failure);
                        return;
                    }
                    // The Weixin path finishes the lite activity right after handing off to the
                    // helper, while the QQ path leaves it open.
                    loginHelper.onActivityCreated(liteActivity);
                    liteActivity.finish();
                    break;
                }
                case 2: {
                    if (LoginPreferences.getLastLoginWayCode() == 4) {
                        PingbackSender2.sendLoginEmbedActPageSeat("ol_rego_qq", getRpage());
                    } else {
                        PingbackSender2.sendLoginEmbedActPageSeat("ol_go_qq", getRpage());
                    }
                    loginHelper.onLogin((Context) liteActivity);
                    break;
                }
                default:
                    break;
            }
        }
    };

    protected void updateView() {
        UserInfo userInfo = PassportManager2.getUserInfo();
        // Shows the account unmasked, unlike the SMS re-login dialog.
        reloginNameView.setText(userInfo.getUserAccount());

        boolean needFallback = false;
        String lastLoginWay = LoginPreferences.getLastLoginWay();
        if (StringUtils5.isNumber(lastLoginWay)) {
            int lastLoginWayCode = 0;
            try {
                // If parsing throws, the code stays 0, which reaches the default branch and falls
                // back.
                lastLoginWayCode = Integer.parseInt(lastLoginWay);
            } catch (Exception e) {
                SdkLogger.log("LiteReSnsLoginUI", e.getMessage());
            }

            // Code 4 shows the QQ button with tag 2, and code 29 shows the Weixin button with tag
            // 1; any other value falls back to SMS.
            switch (lastLoginWayCode) {
                case 4: {
                    if (!isQqUnavailable((Activity) liteActivity)) {
                        submitView.setTag(Byte.valueOf((byte) 2));
                        submitTextView.setText(R.string.psdk_resns_qq);
                        submitTextView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.psdk_icon_resns_qq, 0, 0, 0
                        );
                    } else {
                        needFallback = true;
                    }
                    break;
                }

                case 29: {
                    if (!isWxUnavailable()) {
                        submitView.setTag(Byte.valueOf((byte) 1));
                        submitTextView.setText(R.string.psdk_resns_wx);
                        submitTextView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.psdk_icon_resns_wx, 0, 0, 0
                        );
                    } else {
                        needFallback = true;
                    }
                    break;
                }

                default:
                    needFallback = true;
                    break;
            }
        } else {
            needFallback = true;
        }

        // No usable third-party login: fall back to the SMS login dialog
        if (needFallback) {
            switchToSmsLogin();
        }
    }

    /**
     * Shows the SMS dialog first, then removes this one.
     */
    private void switchToSmsLogin() {
        SmsLoginDialog.show5(liteActivity);
        dismiss();
    }

    @Override
    public void onClick(View v) {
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

    protected String getRpage() {
        return "sns_login";
    }
}

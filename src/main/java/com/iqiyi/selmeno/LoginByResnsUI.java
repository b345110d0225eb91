/*
 * Social-account relogin page that shows the last account's avatar and name, with one button for
 * the social service used last time, or that sends the user to SMS login when this is not
 * possible. initAccount reads the last login way from LoginPreferences, maps it to a byte tag on
 * submitLayout and sets the button's text and icon. onSubmitClick reads the tag back and calls the
 * matching OtherWayView login. initViews must run before initAccount, because initAccount writes
 * to the views and asks otherWayView which services can be used.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

/**
 * 社交账号重新登录
 */
public class LoginByResnsUI extends AccountBaseUiPage {
    private AvatarImageView avatarIcon;
    private TextView accountName;
    private TextView submitText;
    private View submitLayout;
    private OtherWayView otherWayView;

    @Override
    protected int getContentLayoutId() {
        AccountManager.getInstance().setToken("LoginByResnsUI");
        return R.layout.psdk_login_resns;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        initViews();
        initAccount();

        PassportManager2.getStorage().listener().handleIntent(host.getIntent(), getPingbackPage());
        reportPageShow();
        openLoginPage(host);
    }

    protected void openLoginPage(Activity loginUI) {
        // The cast requires the host to be a LoginActivity. Any other Activity throws
        // ClassCastException here during onViewCreated.
        FingerLoginHelper.autoFingerLogin((LoginActivity) loginUI, true);
    }

    private void initAccount() {
        // 获取用户最近登录的头像
        UserInfo mInfo = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        if (!ScreenshotUtil.isBlank(mInfo.getLastIcon())) {
            avatarIcon.setImageURI(Uri.parse(mInfo.getLastIcon()));
        } else {
            avatarIcon.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        accountName.setText(mInfo.getUserAccount());

        String lastWay = LoginPreferences.getLastLoginWay();
        boolean goToSmsLogin = false;
        if (ScreenshotUtil.isNotEmpty(lastWay)) {
            // loginWay stays 0 when the saved value is not an integer, such as a saved page name,
            // so parsing falls to the default case and leads to SMS login.
            int loginWay = 0;
            try {
                loginWay = Integer.parseInt(lastWay);
            } catch (Exception e) {
            }
            // Way 1 maps to tag 4, 2 to tag 3, 4 to tag 2 and 29 to tag 1, which are the tags
            // onSubmitClick switches on. Ways 2, 4 and 29 also need otherWayView to report that
            // service as usable, or SMS login is chosen.
            switch (loginWay) {
                case 1:
                    submitLayout.setTag(Byte.valueOf((byte) 4));
                    submitText.setText(R.string.psdk_resns_bd);
                    submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_bd, 0, 0, 0);
                    break;
                case 2:
                    if (otherWayView.canUseWeibo()) {
                        submitLayout.setTag(Byte.valueOf((byte) 3));
                        submitText.setText(R.string.psdk_resns_wb);
                        submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wb, 0, 0, 0);
                    } else {
                        goToSmsLogin = true;
                    }
                    break;
                case 4:
                    if (otherWayView.canUseQq()) {
                        submitLayout.setTag(Byte.valueOf((byte) 2));
                        submitText.setText(R.string.psdk_resns_qq);
                        submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                    } else {
                        goToSmsLogin = true;
                    }
                    break;
                case 29:
                    if (otherWayView.canUseWeixin(false)) {
                        submitLayout.setTag(Byte.valueOf((byte) 1));
                        submitText.setText(R.string.psdk_resns_wx);
                        submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                    } else {
                        goToSmsLogin = true;
                    }
                    break;
                default:
                    goToSmsLogin = true;
                    break;
            }
        } else {
            goToSmsLogin = true;
        }
        if (goToSmsLogin) {
            // The SMS page opens with flag true while onViewCreated is still running. This page's
            // views are already filled, and handleIntent, reportPageShow and the fingerprint login
            // still run afterwards.
            host.openPageWithFlag(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), true, null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The register button is set up again each time this page becomes visible, not only
            // when the view is first created.
            setupRegisterButton();
        }
    }

    /**
     * 设置UI对应的登录页面内容
     */
    public void initViews() {
        TextView protocolView = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(host, protocolView);
        avatarIcon = (AvatarImageView) contentView.findViewById(R.id.phone_avatar_icon);
        accountName = (TextView) contentView.findViewById(R.id.tv_relogin_name);
        submitText = (TextView) contentView.findViewById(R.id.tv_submit);
        submitLayout = contentView.findViewById(R.id.rl_submit);
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
        otherWayView = (OtherWayView) contentView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
        setupRegisterButton();
    }

    // 标记：1 微信，2 QQ，3 微博，4 百度
    private void onSubmitClick() {
        // A missing or non-Byte tag, as left when initAccount chose SMS login, makes the click do
        // nothing. Byte values outside the four cases do nothing either.
        Object tag = submitLayout.getTag();
        if (tag instanceof Byte) {
            byte way = (Byte) tag;
            switch (way) {
                case 4:
                    otherWayView.loginBaidu(host);
                    break;
                case 2:
                    otherWayView.loginQq((Activity) host);
                    break;
                case 3:
                    otherWayView.loginWeibo(host);
                    break;
                case 1:
                    otherWayView.loginWeChat(host, false);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.cancelPendingCallbacks();
        }
    }

    @Override
    protected String getPageName() {
        return "LoginByResnsUI";
    }

    @Override
    protected String getPingbackPage() {
        return "re_sns_login";
    }
}

/*
 * Relogin page that shows the last account's avatar and masked phone number, and lets the user
 * request an SMS code, switch login way or open help. onViewCreated reads the fingerprint flag
 * from the host's extra, binds the views, and fills the inherited phoneNumber and areaCode from
 * the last login. It then starts a fingerprint login. showLastAccount must run before
 * showLoginFlow, because showLoginFlow passes phoneNumber on, and getPhoneNumber returns the same
 * field.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class LoginByResmsUI extends PhoneVerifyBaseFragment implements View.OnClickListener {
    protected TextView helpView;
    private AvatarImageView avatarView;
    private TextView reloginNameView;
    private TextView changeLoginView;
    private OtherWayView otherWayView;
    /**
     * True only when the host's extra is a Bundle whose KEY_FINGER_FROM is 30002. In that case the
     * page verifies a fingerprint for the known number instead of running the automatic
     * fingerprint login.
     */
    private boolean fingerFromKey = false;

    @Override
    protected int getContentLayoutId() {
        AccountManager.getInstance().setToken("LoginByResmsUI");
        return R.layout.psdk_login_resms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        readArguments();
        initViews();
        showLastAccount();

        PassportManager2.getStorage().listener().handleIntent(host.getIntent(), getPingbackPage());
        reportPageShow();
        showLoginFlow(host);
    }

    protected void showLoginFlow(AccountBaseActivity loginUI) {
        if (fingerFromKey) {
            // phoneNumber is already set here by showLastAccount.
            FingerLoginHelper.verifyFingerAndLogin(loginUI, phoneNumber);
        } else {
            FingerLoginHelper.autoFingerLogin(loginUI, true);
        }
    }

    private void readArguments() {
        Object extra = host.getExtra();
        if (extra instanceof Bundle) {
            // Bundle.getInt returns 0 for a missing key, so a Bundle without KEY_FINGER_FROM
            // leaves the flag false.
            fingerFromKey = ((Bundle) extra).getInt("KEY_FINGER_FROM") == 30002;
        }
    }

    private void showLastAccount() {
        // 获取用户最近登录的头像
        UserInfo info = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // A null info or a blank icon URL falls back to the default avatar.
        if (info != null && !ScreenshotUtil.isBlank(info.getLastIcon())) {
            avatarView.setImageURI(Uri.parse(info.getLastIcon()));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        // The fingerprint phone number takes priority over the last account name. When neither is
        // available, phoneNumber keeps its previous value, and with a null info areaCode keeps its
        // previous value too.
        String mNum = LoginUserUtils.getFingerPhoneNum();
        if (!TextUtils.isEmpty(mNum)) {
            phoneNumber = mNum;
        } else if (info != null) {
            phoneNumber = info.getUserAccount();
        }
        // areaCode must be set before getMaskedPhone masks the number.
        areaCode = info != null ? info.getAreaCode() : areaCode;
        reloginNameView.setText(getMaskedPhone());
    }

    private String getMaskedPhone() {
        return DisplayUtils.maskPhone(areaCode, phoneNumber);
    }

    /**
     * 设置UI对应的登录页面内容
     */
    @Override
    public void initViews() {
        TextView protocolView = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(host, protocolView);
        avatarView = (AvatarImageView) contentView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = (TextView) contentView.findViewById(R.id.tv_relogin_name);
        submitButton = (TextView) contentView.findViewById(R.id.tv_submit);
        changeLoginView = (TextView) contentView.findViewById(R.id.tv_chg_login);
        helpView = (TextView) contentView.findViewById(R.id.tv_help);
        submitButton.setOnClickListener(this);
        changeLoginView.setOnClickListener(this);
        // Without isHelpVisible, the help link and its divider are hidden and get no listener.
        if (PassportManager2.getAccount().isHelpVisible()) {
            helpView.setOnClickListener(this);
        } else {
            contentView.findViewById(R.id.line_help).setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
        }
        otherWayView = (OtherWayView) contentView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
        setupRegisterButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PingbackSender2.sendActPageSeat("sl_login", getPingbackPage());
            requestSmsCode();
        } else if (id == R.id.tv_chg_login) {
            PingbackSender2.sendActPageSeat("psprt_other", getPingbackPage());
            showLoginPage();
        } else if (id == R.id.tv_help) {// 查看帮助
            PingbackSender2.sendActPageSeat("psprt_help", getPingbackPage());
            PassportManager2.getStorage().startOnlineServiceActivity(host);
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
    protected String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    protected int getPageActionCode() {
        return 5;
    }

    @Override
    protected String getPageName() {
        return "LoginByResmsUI";
    }

    @Override
    protected String getPingbackPage() {
        return "re_sms_login";
    }
}

/*
 * Login-by-SMS page. On view creation it reads the host's extra bundle, builds views, fills the
 * region and phone, and forwards the intent to the storage listener. It then sets the protocol
 * text and logo, reports the page view, and tries the fingerprint path. Submit either skips
 * verification for an unchanged, already-seen phone number or requests an SMS code. OtherWayView
 * receives activity results and has its pending callbacks cancelled when the view is destroyed.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class SmsLoginFragment extends PhoneVerifyBaseFragment implements View.OnClickListener {
    private OtherWayView otherWayView;
    private boolean alreadyShowRegisterDialog;

    private String savedPhoneNumber;
    private TextView protocolView;

    @Override
    protected int getContentLayoutId() {
        // Sets the account token as a side effect of supplying the layout. The string matches
        // getPageName.
        AccountManager.getInstance().setToken("LoginBySMSUI");
        return R.layout.psdk_login_sms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // Must run before initViews and initRegion, because initRegion reads the areaCode and
        // phoneNumber it sets.
        readArguments();
        initViews();
        initRegion();
        PassportManager2.getStorage().listener().handleIntent(host.getIntent(), getPingbackPage());
        PassportHelper.setProtocolText(host, protocolView);
        ((ImageView) contentView.findViewById(R.id.iv_icon_logo)).setImageDrawable(PassportManager2.getAccount().getLoginLogo());
        reportPageShow();
        //指纹登录
        tryFingerLogin(host);
    }

    /**
     * A protected hook so subclasses can change or suppress the attempt. The default goes through
     * fingerLogin, which leads to the SMS re-login page rather than a fingerprint prompt.
     */
    protected void tryFingerLogin(AccountBaseActivity activity) {
        FingerLoginHelper.fingerLogin(activity);
    }

    private void readArguments() {
        Object o = host.getExtra();
        // A non-Bundle extra is ignored and the inherited fields keep their values.
        // savedPhoneNumber keeps the argument phone so onClick can tell whether the user edited
        // it.
        if (o instanceof Bundle) {
            Bundle bundle = (Bundle) o;
            regionName = bundle.getString("areaName");
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            savedPhoneNumber = phoneNumber;
            alreadyShowRegisterDialog = bundle.getBoolean("is_already_show_register_dialog");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tvHelp = (TextView) contentView.findViewById(R.id.tv_help);
        TextView tvFeedback = (TextView) contentView.findViewById(R.id.tv_feedback);
        if (PassportManager2.getAccount().isHelpVisible()) {
            tvHelp.setOnClickListener(this);
        } else {
            tvHelp.setVisibility(View.GONE);
        }
        if (PassportManager2.getAccount().isFeedbackVisible()) {
            tvFeedback.setOnClickListener(this);
        } else {
            tvFeedback.setVisibility(View.GONE);
        }

        otherWayView = (OtherWayView) contentView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
        submitButton.setOnClickListener(this);

        protocolView = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);

        setupRegisterButton();
    }

    /**
     * Casts host to LoginActivity, so this fragment needs that host. The right button is hidden
     * both here and whenever the fragment is shown again.
     */
    @Override
    protected void setupRegisterButton() {
        ((LoginActivity) host).getRightButton().setVisibility(View.GONE);
    }

    /**
     * When arguments supplied an area code, it shows the region name and prefills the phone only
     * if the phone is valid for that area; otherwise it falls back to the base defaults.
     */
    @Override
    protected void initRegion() {
        if (!TextUtils.isEmpty(areaCode)) {
            regionView.setText(regionName);
            if (StringUtils.isPhoneNumberValid(areaCode, phoneNumber)) {
                phoneEditText.setText(phoneNumber);
            }
        } else {
            super.initRegion();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_submit) {
            PingbackSender2.sendActPageSeat("sl_login", getPingbackPage());
            // Verification is skipped only when the register dialog was already shown, the saved
            // phone is valid and the field still holds that same phone. For example, if the user
            // edits one digit, requestSmsCode runs instead.
            if (alreadyShowRegisterDialog && StringUtils.isPhoneNumberValid(areaCode, savedPhoneNumber) && savedPhoneNumber.equals(getPhoneNumber())) {
                skipVerifyFlag = true;
                onSubmit();
            } else {
                requestSmsCode();
            }
        } else if (i == R.id.tv_help) {
            PingbackSender2.sendActPageSeat("psprt_help", getPingbackPage());
            PassportManager2.getStorage().startOnlineServiceActivity(host);
        } else if (i == R.id.tv_feedback) {
            new ProblemFeedbackDialog().showFeedbackDialog(host);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the hidden right button each time the fragment becomes visible.
        if (!hidden) {
            setupRegisterButton();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once initViews has set otherWayView.
        if (otherWayView != null) {
            otherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            // Stops OtherWayView callbacks from firing after the view is torn down.
            otherWayView.cancelPendingCallbacks();
        }
    }

    @Override
    protected int getPageActionCode() {
        return 4;
    }

    @Override
    protected String getPageName() {
        // Matches the token set in getContentLayoutId.
        return "LoginBySMSUI";
    }

    @Override
    protected String getPingbackPage() {
        return "sms_login";
    }
}

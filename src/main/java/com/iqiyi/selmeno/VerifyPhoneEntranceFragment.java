/*
 * Shows an editable phone-number entry page that requests a verification code through the base
 * class onSubmit. After the base views are bound, region setup runs. The number field is then
 * prefilled when the host's extra Bundle carries a non-empty phoneNumber, and the soft keyboard is
 * opened for that field.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.velreren.android.video.ui.account.R;

/**
 * 验证入口页，已经确定用户的手机号，可直接触发获取验证码
 */

public class VerifyPhoneEntranceFragment extends PhoneVerifyBaseFragment implements
        View.OnClickListener {

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_phone_entrance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        bindViews();
        initRegion();
        prefillPhoneNumber();
        PassportHelper.showSoftInput2(phoneEditText, host);
        reportPageShow();
    }

    private void bindViews() {
        super.initViews();
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        int id = clickedView.getId();
        if (id == R.id.tv_submit) {
            PingbackSender2.sendActPageSeat("get_sms", getPingbackPage());
            onSubmit();

        }
    }

    @Override
    protected int getPageActionCode() {
        // Fixed action code for this entrance page, independent of account state.
        return 9;
    }

    @Override
    protected String getPageName() {
        return "VerificationPhoneEntranceUI";
    }

    @Override
    protected String getPingbackPage() {
        // Bind-phone is checked before fast login, so an account flagged both ways reports
        // ol_verification_phone.
        if (AccountManager.getInstance().isBindPhone()) {
            return "ol_verification_phone";
        } else if (AccountManager.getInstance().isFastLogin()) {
            return "al_verification_phone";
        } else {
            return "verification_phone";
        }

    }

    private void prefillPhoneNumber() {
        Object ro = host.getExtra();
        if (ro != null && ro instanceof Bundle) {
            Bundle bundle = (Bundle) ro;
            // The empty default makes a missing key skip the prefill, leaving the field as it was.
            String phoneNo = bundle.getString("phoneNumber", "");
            if (!TextUtils.isEmpty(phoneNo)) {
                phoneEditText.setText(phoneNo);
            }
        }
    }
}

/*
 * Phone-number entry page for changing the bound number, built on the shared verification base
 * with page action code 7. Unlike the bind page, it restores its flags before building the views.
 * It also carries an isMdeviceChangePhone flag, which the base copies into the bundle for the
 * code-entry page. The submit button either calls the account security binding directly, with the
 * pageAction read from the host, or starts the base SMS code request.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.velreren.android.video.ui.account.R;

public class PhoneChangeFragment extends PhoneVerifyBaseFragment {

    private int pageAction;
    @Override
    protected int getPageActionCode() {
        // 7 is not among the values canSwitchToUpSms accepts. So when the SMS limit times out on
        // this page, it only shows a toast, unless the base inspectFlag is set.
        return 7;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_get_sms_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;

        // Extras are read only on first creation. After recreation, the three values come from the
        // keys written in onSaveInstanceState; a missing key reads as false or 0.
        if(savedInstanceState == null) {
            getExtraFromHost();
        } else {
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            inspectFlag3 = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageAction = savedInstanceState.getInt("page_action_vcode");
        }

        initViews();
        initRegion();
        PassportHelper.showSoftInput2(phoneEditText, host);
        reportPageShow();
    }

    private boolean isMdeviceChangePhone;
    private boolean inspectFlag3 = false;

    private void getExtraFromHost() {
        Object extraObj = host.getExtra();
        if (extraObj != null && extraObj instanceof Bundle) {
            isMdeviceChangePhone = ((Bundle) extraObj).getBoolean("isMdeviceChangePhone");
            inspectFlag3 = ((Bundle) extraObj).getBoolean("KEY_INSPECT_FLAG");
            pageAction = ((Bundle)extraObj).getInt("page_action_vcode");
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("btn_change_phone", getPingbackPage());
                // The inspect path changes the button text and sends the pageAction from the host,
                // not the base page action, to the binding call.
                if (inspectFlag3) {
                    submitButton.setText(R.string.psdk_inspect_change_phone);
                    AccountSecurityHelper.bindPhoneNumber(host,
                            getPhoneNumber(), areaCode, pageAction, true, getPingbackPage());
                } else {
                    onSubmit();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag3);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", pageAction);
    }

    @Override
    protected void initRegion() {
        // If this instance already holds an areaCode, for example from an earlier region pick,
        // that code is kept and only its name is shown again. The saved or default region is
        // loaded only when areaCode is empty.
        if(!TextUtils.isEmpty(areaCode)) {
            regionView.setText(regionName);
        } else {
            super.initRegion();
        }
    }

    @Override
    protected String getPingbackPage() {
        return "change_phone";
    }

    @Override
    protected String getPageName() {
        return "PhoneNumberChangeUI";
    }

    @Override
    protected boolean isMdeviceChangePhone() {
        return isMdeviceChangePhone;
    }

}

/*
 * Shows a device-verification page with the account's masked phone number, a submit button and an
 * appeal button. Area code, phone number and the primary-device flag come from saved state or from
 * the host's extra Bundle. Empty values fall back to AccountManager values, and all three are
 * saved again in onSaveInstanceState. When isSmsEnabled is true, submit first opens a two-button
 * dialog that can lead to the VERIFY_UP_SMS page; otherwise it calls the base onSubmit. The
 * primary-device flag switches both the notice text and the page action code.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

/**
 * 通过手机号验证设备，可在此发起申诉
 */

public class VerifyDeviceFragment extends PhoneVerifyBaseFragment implements
        View.OnClickListener {

    /**
     * Persisted under the key isSetPrimaryDevice. When true it sets the must-verify notice and
     * makes getPageActionCode return 6 instead of 3.
     */
    private boolean primaryDevice;

    private TextView promptText;
    private TextView promptText3;

    private TextView newDeviceMsgText;
    private TextView appealButton;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in the field so bindViews can look up child views from it.
        contentView = view;
        // A recreated fragment restores its three values from its own saved state instead of
        // rereading the host extra.
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            primaryDevice = savedInstanceState.getBoolean("isSetPrimaryDevice");
        } else {
            readArguments();
        }
        // Views must be bound here before fillPrompts writes text into them.
        bindViews();
        fillPrompts();
        reportPageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("isSetPrimaryDevice", primaryDevice);
    }

    private void fillPrompts() {
        // Null or empty values from saved state or arguments are replaced with AccountManager
        // values, so the masked prompt still has a number to show.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = AccountManager.getInstance().getSecret();
        }
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = AccountManager.getInstance().getNonce();
        }
        promptText.setText(getString(R.string.psdk_account_verify_phone));
        promptText3.setText(getMaskedPhone());
        // The notice text is replaced only in primary-device mode; otherwise the view keeps the
        // text it already had.
        if (primaryDevice) {
            newDeviceMsgText.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        }
    }

    private String getMaskedPhone() {
        return DisplayUtils.maskPhone(areaCode, phoneNumber);
    }

    private void bindViews() {
        // submitButton is a base-class field; it is assigned here from this layout's view.
        submitButton = (TextView) contentView.findViewById(R.id.tv_submit);
        appealButton = (TextView) contentView.findViewById(R.id.tv_submit2);
        newDeviceMsgText = (TextView) contentView.findViewById(R.id.tv_newdevice_msg);
        promptText = (TextView) contentView.findViewById(R.id.tv_prompt2);
        promptText3 = (TextView) contentView.findViewById(R.id.tv_prompt3);

        submitButton.setOnClickListener(this);
        appealButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        int id = clickedView.getId();
        if (id == R.id.tv_submit) {
            PingbackSender2.sendActPageSeat("xsb_yzsjh_yz", getPingbackPage());
            // With SMS enabled, submit does not call onSubmit. A dialog asks first, and only its
            // second button moves on to the VERIFY_UP_SMS page.
            if (AccountManager.getInstance().isSmsEnabled()) {
                PingbackSender2.sendAct("psprt_xsbgo2upsms");


                DialogHelper.createTwoButtonDialog((Activity) host,
                        (CharSequence) getString(R.string.psdk_sms_over_limit_device_tip),
                        getString(R.string.psdk_btn_cancel),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PingbackSender2
                                        .sendActPageSeat("psprt_cncl",
                                                "psprt_xsbgo2upsms");
                            }
                        },
                        getString(R.string.psdk_sms_btn_sms_up_2),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PingbackSender2.sendActPageSeat("xsb_go2upsms",
                                        "psprt_xsbgo2upsms");
                                // Carries the phone number, area code and this page's action code
                                // to the VERIFY_UP_SMS page.
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", phoneNumber);
                                bundle.putString("areaCode", areaCode);
                                // Pass this page's action code: 6 for a primary device, 3 otherwise.
                                bundle.putInt("page_action_vcode", getPageActionCode());
                                AccountManager.getInstance()
                                        .setBindPhone(false);
                                host.selectPageWithData(
                                        LoginActivity.LoginPage.VERIFY_UP_SMS.ordinal(),
                                        bundle);
                            }
                        });
            } else {
                onSubmit();
            }
        } else if (id == R.id.tv_submit2) {
            PingbackSender2.sendActPageSeat("psprt_appeal", getPingbackPage());
            // The appeal path depends on the host. In the own package or the host app, isFlagF
            // chooses between notifying a client transition and opening online service. Any other
            // host only gets an informational dialog.
            if (InterflowHelper.isOwnPackage(host) || StringUtils5.isHostApp(
                    host)) {
                if (PassportHelper.isFlagF()) {
                    PassportHelper.notifyClientTransition();
                } else {
                    PingbackSender2.sendActPageSeat("psprt_go2feedback",
                            getPingbackPage());
                    PassportManager2.getStorage().startOnlineServiceActivity(host);
                }

            } else {
                DialogHelper.showSimpleDialog(host,
                        getString(R.string.psdk_phone_my_account_no_sms_tip),
                        new DialogInterface.OnDismissListener() {

                            // Dismissing the dialog needs no follow-up.
                            @Override
                            public void onDismiss(DialogInterface arg0) {

                            }
                        });
            }
        }
    }

    /**
     * 设置主设备时使用不同的验证场景
     */
    @Override
    protected int getPageActionCode() {
        return primaryDevice ? 6 : 3;
    }

    private void readArguments() {
        Object ro = host.getExtra();
        // Missing or non-Bundle extras leave all three fields at their defaults; fillPrompts then
        // falls back to AccountManager values.
        if (ro != null && ro instanceof Bundle) {
            Bundle bundle = (Bundle) ro;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            primaryDevice = bundle.getBoolean("isSetPrimaryDevice");
        }
    }

    @Override
    protected String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    protected String getPageName() {
        return "PhoneVerifyDeviceUI";
    }

    @Override
    protected String getPingbackPage() {
        return "xsb_yzsjh";
    }
}

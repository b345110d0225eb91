/*
 * Shows the masked phone number in the same layout as the device-verification page, always with
 * the must-verify notice. Area code and phone number come from saved state or the host's extra
 * Bundle and are saved again in onSaveInstanceState. Unlike the device page, nothing fills in
 * empty values. Submit goes straight to the base onSubmit with action code 12. The appeal button
 * opens a two-choice dialog: one choice leads to a client transition or online service, the other
 * only to a confirmation message.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

/**
 * 显示掩码手机号的验证页，可在此发起申诉
 */

public class VerifyPhoneNumFragment extends PhoneVerifyBaseFragment implements
        View.OnClickListener {
    private TextView promptText;
    private TextView promptText3;

    private TextView newDeviceMsgText;
    private TextView appealButton;

    @Override
    protected int getContentLayoutId() {
        // Reuses the psdk_verify_device layout, so bindViews looks up the same view ids as the
        // device-verification page.
        return R.layout.psdk_verify_device;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // Restored state wins over the host extra, so a recreated page keeps the number it was
        // showing.
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else {
            readArguments();
        }
        // Views are bound before fillPrompts fills them.
        bindViews();
        fillPrompts();
        reportPageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
    }

    private void fillPrompts() {
        promptText.setText(getString(R.string.psdk_account_verify_phone));
        promptText3.setText(getMaskedPhone());
        // Set unconditionally, because this page has no primary-device flag.
        newDeviceMsgText.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
    }

    private String getMaskedPhone() {
        // Values are passed exactly as read, possibly null, since no fallback is applied on this
        // page.
        return DisplayUtils.maskPhone(areaCode, phoneNumber);
    }

    private void bindViews() {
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
            onSubmit();
        } else if (id == R.id.tv_submit2) {
            PingbackSender2.sendActPageSeat("psprt_appeal", getPingbackPage());
            showAppealDialog();
        }
    }

    private void showAppealDialog() {
        DialogHelper.showChoiceDialog(host,
                host.getString(R.string.psdk_phone_my_account_verify_device_dialog_title),
                host.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isFlagF chooses between notifying a client transition and opening online
                        // service; only the online-service path sends the go2feedback pingback.
                        if (PassportHelper.isFlagF()) {
                            PassportHelper.notifyClientTransition();
                        } else {
                            PingbackSender2.sendActPageSeat("psprt_go2feedback",
                                    getPingbackPage());
                            PassportManager2.getStorage().startOnlineServiceActivity(host);
                        }
                    }
                }, host.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The second choice ends in a message dialog with an empty pingback page
                        // and no further navigation.
                        DialogHelper.showMessageDialog(host,
                                host.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm),
                                null, "");
                    }
                });
    }

    @Override
    protected int getPageActionCode() {
        return 12;
    }

    private void readArguments() {
        Object ro = host.getExtra();
        if (ro != null && ro instanceof Bundle) {
            Bundle bundle = (Bundle) ro;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");

        }
    }

    @Override
    protected String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    protected String getPageName() {
        return "PhoneVerifyPhoneNum";
    }

    @Override
    protected String getPingbackPage() {
        // The appeal pingback is therefore sent with an empty page name.
        return "";
    }
}

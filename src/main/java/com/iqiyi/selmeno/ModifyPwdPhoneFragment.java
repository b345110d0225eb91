/*
 * Collects or confirms the phone number used for a password-change code. On first creation,
 * onViewCreated reads inspectFlag from the host extra; after recreation it reads it from saved
 * state. initViews then either shows the bound phone as masked text, hiding the editable input,
 * region and clear controls, or leaves the input for the user. The submit click either opens the
 * inspect-safe page with phone, area code and action code, or falls through to the inherited
 * onSubmit, depending on the from value of the shared modify-password call state.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class ModifyPwdPhoneFragment extends PhoneVerifyBaseFragment {

    private TextView phoneText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_get_sms_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        // onSaveInstanceState writes inspectFlag under the same key, so a recreated fragment keeps
        // it without reading the host extra again.
        if (savedInstanceState == null) {
            readArguments();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }
        initViews();
        initRegion();
        PassportHelper.showSoftInput2(phoneEditText, host);
        reportPageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }

    private void readArguments() {
        Object object = host.getExtra();
        // A missing or non-Bundle extra leaves inspectFlag at its current value.
        if (object != null && object instanceof Bundle) {
            Bundle bundle = (Bundle)object;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    @Override
    public void initViews() {
        // The inherited setup runs first; this page then adjusts the inherited views it left in
        // place.
        super.initViews();
        phoneText = contentView.findViewById(R.id.tv_modifypwd_phone);
        String phone = LoginUserUtils.getPhone();
        String areaCode = LoginUserUtils.getAreaCode();
        // When phone and area code are both known, the number is shown but cannot be edited, and
        // submit is enabled immediately.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(areaCode)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneEditText.setVisibility(View.GONE);
            regionView.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            phoneEditText.setVisibility(View.GONE);
            contentView.findViewById(R.id.line_phone).setVisibility(View.GONE);
            // The masked phone fills the resource's placeholder, and the text is parsed as HTML so
            // markup in the resource shows as styling.
            String str = String.format(getString(R.string.psdk_modify_pwd_phone_bind), DisplayUtils.maskPhone(areaCode,phone));
            phoneText.setText(Html.fromHtml(str));
            submitButton.setEnabled(true);
        }
        // Setting this listener replaces any earlier one on submitButton.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("get_sms", getPingbackPage());
                int dfa = DeviceManagerState.getInstance().getModifyPwdCall().from;
                // When from is 1, the keyboard is hidden and the inspect-safe page opens instead
                // of submitting directly.
                if (dfa == 1) {
                    PassportHelper.hideSoftInput(getActivity());
                    openInspectSafePage();
                } else {
                    onSubmit();
                }
            }
        });
    }

    private void openInspectSafePage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", getPhoneNumber());
        // areaCode is the inherited field; it is not re-read from LoginUserUtils here.
        bundle.putString("areaCode", areaCode);
        bundle.putInt("page_action_vcode", getPageActionCode());
        host.selectPageWithData(LoginActivity.LoginPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    @Override
    protected String getPhoneNumber() {
        String  phoneNumber = LoginUserUtils.getPhone();
        // Prefers the login user's phone and uses the inherited lookup only when that is empty.
        if (!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        else {
            return super.getPhoneNumber();
        }
    }

    @Override
    protected int getPageActionCode() {
        return 8;
    }

    @Override
    protected String getPageName() {
        return "ModifyPwdPhoneUI";
    }

    @Override
    protected String getPingbackPage() {
        return "al_findpwd_phone";
    }
}

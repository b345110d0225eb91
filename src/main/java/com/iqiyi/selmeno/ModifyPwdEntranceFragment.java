/*
 * Shows the entry page for changing a password, with a phone button and an email button whose
 * labels carry the signed-in user's masked phone number and email. onViewCreated binds both
 * buttons and fills their labels. onStart may jump straight to the apply page and then makes the
 * views visible. onClick sends each button to a binding, phone-entry or email page, or to the
 * inherited onSubmit. The inherited phoneNumber and areaCode fields are written while the labels
 * are filled, before any click can reach onSubmit.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

/**
 * The fragment is its own click listener, so both buttons share one onClick that tells them apart
 * by view id.
 */
public class ModifyPwdEntranceFragment extends PhoneVerifyBaseFragment implements View.OnClickListener {

    /**
     * Explanatory text; only its visibility is changed, in onStart.
     */
    private TextView modifyPwdText;
    /**
     * Button for the email route (tv_submit2); the phone route uses the inherited submitButton
     * (tv_submit).
     */
    private TextView emailButton;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView must be set before bindViews, which finds the buttons in it.
        this.contentView = view;
        bindViews();
        // This only fills in the button labels, so it must run after the views
        // are bound. A label is left unchanged when the phone or area code is empty, or when the
        // email is empty.
        fillButtonLabels();
        reportPageShow();
    }

    private void fillButtonLabels() {
        // These assign the inherited fields, not locals, so later inherited code that reads
        // phoneNumber and areaCode sees the signed-in user's values.
        phoneNumber = LoginUserUtils.getPhone();
        areaCode = LoginUserUtils.getAreaCode();
        String email = LoginUserUtils.getEmail();
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
            // The label resource is a format string whose single placeholder receives the masked
            // phone; maskPhone takes the area code first.
            String maskedPhone = DisplayUtils.maskPhone(areaCode, phoneNumber);
            String phoneLabel = getString(R.string.psdk_modify_pwd_entrance_phone_full);
            phoneLabel = String.format(phoneLabel, maskedPhone);
            submitButton.setText(phoneLabel);
        }
        if (!TextUtils.isEmpty(email)) {
            email = DisplayUtils.maskEmail(email);
            String emailLabel = getString(R.string.psdk_modify_pwd_entrance_email_full);
            emailLabel = String.format(emailLabel, email);
            emailButton.setText(emailLabel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The from value of the shared modify-password call state selects the behaviour, and only
        // 5 triggers the check below.
        int from = DeviceManagerState.getInstance().getModifyPwdCall().from;
        // On both branches the loading bar is shown and then dismissed at once. When
        // isMdeviceLoginB is true, the apply page is opened with the flag set to true and no data.
        if (from == 5) {
            host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            if (PassportHelper.isMdeviceLoginB()) {
                host.dismissLoadingBar();
                host.openPageWithFlag(LoginActivity.LoginPage.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                host.dismissLoadingBar();
            }
        }
        // These run on every start, including a return to this page, whichever branch ran above.
        submitButton.setVisibility(View.VISIBLE);
        emailButton.setVisibility(View.VISIBLE);
        modifyPwdText.setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        // onClick compares against these same two ids.
        submitButton = contentView.findViewById(R.id.tv_submit);
        emailButton = contentView.findViewById(R.id.tv_submit2);
        modifyPwdText = contentView.findViewById(R.id.tv_modifypwd_text);
        submitButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_submit) {
            PingbackSender2.sendActPageSeat("psprt_go2sms", getPingbackPage());
            // Example: a logged-in user with no phone goes to binding. A logged-out user with a
            // phone but no area code goes to manual phone entry. onSubmit runs only when both
            // values are present.
            if (PassportManager2.isLogin() && TextUtils.isEmpty(LoginUserUtils.getPhone())) {
                host.selectPage(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal());
            } else if(TextUtils.isEmpty(LoginUserUtils.getPhone()) || TextUtils.isEmpty(LoginUserUtils.getAreaCode())){
                host.selectPage(LoginActivity.LoginPage.MODIFY_PWD_PHONE.ordinal());
            }  else {
                onSubmit();
            }
        } else if (viewId == R.id.tv_submit2) {
            PingbackSender2.sendActPageSeat("psprt_go2mil", getPingbackPage());
            // A logged-in user whose email is not activated gets a message dialog and stays here.
            // Everyone else moves on to the email page.
            if (PassportManager2.isLogin() && !LoginUserUtils.isEmailActivated()) {
                DialogHelper.showMessageDialog(host, getString(R.string.psdk_modify_pwd_entrance_noemail), null, "");
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_INSPECT_FLAG", true);
                bundle.putInt("page_action_vcode", 8);
                host.selectPage(LoginActivity.LoginPage.MODIFY_PWD_EMAIL.ordinal());
            }
        }
    }

    @Override
    protected String getPhoneNumber() {
        // Reads the login user's phone directly instead of the phoneNumber field.
        return LoginUserUtils.getPhone();
    }

    @Override
    protected int getPageActionCode() {
        // VerifyEmailCodeFragment treats 8 as a password change and opens the apply page after a
        // correct code.
        return 8;
    }

    @Override
    protected String getPageName() {
        return "ModifyPwdEntranceUI";
    }

    @Override
    protected String getPingbackPage() {
        return "al_findpwd";
    }
}

/*
 * Collects the e-mail address for a password reset, showing a masked address instead of the input
 * when a logged-in account has one bound. On submit it either sends a verification e-mail or, with
 * the inspect flag set, opens the safe page with the address and page action code 8. The flag
 * comes from the host's extra on first creation and from saved state after recreation.
 * getInputEmail prefers the typed text and falls back to the bound address, so both paths use
 * whichever one is present.
 */
package com.iqiyi.selmeno;

import android.widget.EditText;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class ModifyPwdEmailFragment extends AccountBaseUiPage {
    private View emailLayout;
    private TextView bindEmailText, sendEmailButton;
    private EditText emailInput;
    private String emailAddress;
    private ImageView clearButton;

    /**
     * Chooses what submit does, and is the only value saved across recreation.
     */
    private boolean inspectFlag;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_email;
    }

    @Override
    public void onViewCreated(View boundView, Bundle savedInstanceState) {
        super.onViewCreated(boundView, savedInstanceState);
        contentView = boundView;
        // The bound address must be read before initViews, which uses it to decide between the
        // masked text and the input row.
        loadAccountEmail();
        initViews();
        if (savedInstanceState == null) {
            restoreInspectFlag();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }
        PassportHelper.showSoftInput2(emailInput, host);
        reportPageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }

    private void loadAccountEmail() {
        if (PassportManager2.isLogin()) {
            emailAddress = LoginUserUtils.getEmail();
        }
    }

    private void restoreInspectFlag() {
        Object data = host.getExtra();
        // A missing or non-Bundle extra leaves the flag false, so submit sends the e-mail.
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    public void initViews() {
        emailLayout = contentView.findViewById(R.id.rl_modifypwd_emailaddress);
        bindEmailText = (TextView) contentView.findViewById(R.id.tv_modifypwd_bindemail);
        emailInput = (EditText) contentView.findViewById(R.id.phoneMyAccountEmail);
        sendEmailButton = (TextView) contentView.findViewById(R.id.tv_sendemail);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                       int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                           int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // clearButton is only looked up at the end of initViews, but this watcher runs
                // only on later edits, after that lookup.
                if (editable != null && editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                if (editable == null) {
                    return;
                }
                int textLen = editable.toString().length();
                boolean enableBtn=false;
                // Send is enabled only for non-empty text that StringUtils5.isEmail accepts.
                if (textLen != 0) {
                    enableBtn = StringUtils5.isEmail(editable.toString());
                }
                sendEmailButton.setEnabled(enableBtn);
            }
        });
        sendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewv) {
                if(inspectFlag){
                    PassportHelper.hideSoftInput(host);
                    jumpToSafePage();
                }else{
                    sendEmailCode();
                }
            }
        });

        // With a bound address the input row is hidden and send is enabled at once, since
        // getInputEmail falls back to that address.
        if (!TextUtils.isEmpty(emailAddress)) {
            emailLayout.setVisibility(View.GONE);
            bindEmailText.setVisibility(View.VISIBLE);
            // Mask the local part of the bound e-mail, keeping its first and last characters
            String primary = emailAddress.split("@")[0];
            int primaryLen = primary.length();
            StringBuilder masked = new StringBuilder();
            masked.append(primary.charAt(0));
            for (int i = 0; i < primaryLen - 2; i++) {
                masked.append("*");
            }
            masked.append(primary.charAt(primaryLen - 1));
            String hint = String.format(getString(R.string.psdk_modify_pwd_email_bind), emailAddress.replace(primary, masked.toString()));
            // The formatted resource text is rendered as HTML.
            bindEmailText.setText(Html.fromHtml(hint));
            sendEmailButton.setEnabled(true);
            contentView.findViewById(R.id.phoneMyAccountDividerImage).setVisibility(View.GONE);
        }

        clearButton = (ImageView) contentView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailInput.setText("");
            }
        });
    }

    /**
     * Always sends 8 as the page action code, with the typed or bound address.
     */
    private void jumpToSafePage() {
        Bundle bundle = new Bundle();
        bundle.putString("email", getInputEmail());
        bundle.putInt("page_action_vcode", 8);
        host.selectPageWithData(LoginActivity.LoginPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * On success the address is stored as the phone in DeviceManagerState before the sent page
     * opens; a String error is shown in a dialog, and any other error sends the timeout tag and
     * shows a network toast.
     */
    private void sendEmailCode() {
        PingbackSender2.sendActPageSeat("get_mil",
                getPingbackPage());
        PassportHelper.hideSoftInput(host);
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        InspectApi.sendVerifyEmail(getInputEmail(), new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                DeviceManagerState.getInstance().setPhone(getInputEmail());
                host.openPageWithFlag(LoginActivity.LoginPage.MODIFY_PWD_SENT.ordinal(), true, null);
            }

            @Override
            public void onFailure(Object error) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                if (error != null && error instanceof String) {
                    DialogHelper.showMessageDialog(host, (String) error, null, "");
                } else {
                    PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                    PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Typed text wins; an empty field falls back to the bound address, which stays null when not
     * logged in.
     */
    private String getInputEmail() {
        String inputEmail = emailInput.getText().toString();
        if (TextUtils.isEmpty(inputEmail)) {
            inputEmail = emailAddress;
        }
        return inputEmail;
    }

    @Override
    protected String getPageName() {
        return "ModifyPwdEmailUI";
    }

    @Override
    protected String getPingbackPage() {
        return "al_findpwd_mil";
    }
}

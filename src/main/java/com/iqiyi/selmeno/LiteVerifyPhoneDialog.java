/*
 * Collects a phone number and area code and requests an SMS verification code for them.
 * onCreateDialog wires the region picker, phone input and submit controls, and each text change or
 * region result recomputes from isPhoneValid whether submit is enabled. Submitting calls
 * sendVerifyCode, whose result arrives in verifyCallback. On success it opens PhoneVerifySmsDialog
 * with the number and area code and dismisses this dialog. onFinish starts a captcha whose result
 * comes back through onActivityResult under request code 1501 and resends the request with the
 * returned token. Protected hooks such as getRpage, getPageActionCode, onSubmit and
 * getHostFragment let subclasses change the page name, action code and submit behaviour.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import org.velreren.android.video.ui.account.R;

public class LiteVerifyPhoneDialog extends BaseLiteDialogFragment
{

    protected View dialogView;

    protected View loadingView;
    protected View submitContainer;
    protected TextView loadingLabel;
    protected TextView submitButton;

    protected EditText phoneInput;
    protected TextView regionText;
    /**
     * Snapshot of the input taken in sendVerifyCode. The callbacks pass this value on instead of
     * reading the field again.
     */
    protected String phoneNumber;
    protected String areaCode;
    /**
     * Captcha token from the result of request 1501. It is sent only in the withToken variant of
     * the code request.
     */
    private String token;

    public static void openVerifyPhoneDialog(FragmentActivity

            context)
    {
       new LiteVerifyPhoneDialog().show(context.getSupportFragmentManager(), "LiteVerifyPhoneUI");
    }

    protected View createContentView()
    {
       return View.inflate(liteActivity, R.layout.psdk_lite_verify_phone, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialogView = createContentView();

        loadingView = dialogView.findViewById(R.id.loading_view);
        submitContainer = dialogView.findViewById(R.id.rl_btl);
        loadingLabel = (TextView) dialogView.findViewById(R.id.tv_submit2);
        submitButton = (TextView) dialogView.findViewById(R.id.tv_submit);

        regionText = (TextView) dialogView.findViewById(R.id.phone_my_account_region_choice);
        // Opens RegionPickerActivity with request code 0. The chosen region comes back in the
        // request 0 branch of onActivityResult.
        dialogView.findViewById(R.id.phone_my_account_region_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendLoginEmbedActPageSeat("psprt_region", getRpage());
                hideKeyboard(phoneInput);
                Intent intent = new Intent(liteActivity, RegionPickerActivity.class);
                intent.putExtra("KEY_STYLE", 1);
                startActivityForResult(intent, 0);
            }
        });

        phoneInput = (EditText) dialogView.findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               // The click listener sits on submitContainer, and a disabled view does not fire
               // clicks, so the container's enabled state is what gates submitting. The button is
               // kept in step with it.
               submitButton.setEnabled(isPhoneValid());
               submitContainer.setEnabled(isPhoneValid());
            }
        });

        submitContainer.setOnClickListener(submitClickListener);
        // Submit starts disabled because the input is empty, and no length rule accepts zero
        // characters.
        submitButton.setEnabled(false);
        submitContainer.setEnabled(false);

        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendLoginEmbedActPageSeat("psprt_close", getRpage());
                hideKeyboard(phoneInput);
                liteActivity.finish();
            }
        });

        ThemeHelper.applyTheme(dialogView);

        // Must run after regionText is looked up, since initAreaCode writes the code into it.
        initAreaCode();
        reportPageShow();
        return createDialog(dialogView);
    }

    protected void onSubmit() {
       sendVerifyCode(true, false);
    }

    protected void reportPageShow() {
        PingbackSender2.sendLoginEmbedAct(getRpage());
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSubmit();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the region picker. The region's regionName becomes areaCode, and validity
        // is recomputed because the length rule depends on the area code. Both region fields are
        // saved so that initAreaCode restores them next time.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
           Region r = data.getParcelableExtra("region");
            if (r != null)
            {
                areaCode = r.regionName;
                regionText.setText("+" + areaCode);
                submitButton.setEnabled(isPhoneValid());
                submitContainer.setEnabled(isPhoneValid());
                LoginPreferences.setLastRegionCode(areaCode);
                LoginPreferences.setLastRegionName(r.regionId);
                showKeyboard(phoneInput);
            }
        } else if (requestCode == 1501
                && resultCode == Activity.RESULT_OK)
        {
            // Request 1501 is the captcha started in verifyCallback.onFinish. The returned token
            // is kept, and the code request is sent again through the token variant.
            token = data != null ? data.getStringExtra("token") : null;
            sendVerifyCode(true, true);
        }
    }

    protected void initAreaCode() {
            // A previously saved region code wins. Otherwise the default is "886" in Taiwan mode
            // and "86" elsewhere.
            String lastAreaCode = LoginPreferences.getLastRegionCode();
            if (!TextUtils.isEmpty(lastAreaCode))
            {
                    areaCode = lastAreaCode;
            } else
            {
                    areaCode = PassportManager2.getStorage().isTaiwanMode() ? "886" : "86";
            }
            regionText.setText("+" + areaCode);
    }

    /**
     * The length rule depends on the area code: "86" needs exactly 11 characters, "886" exactly
     * 10, and any other code only non-empty input. For example, 10 digits under "86" keep submit
     * disabled.
     */
    private boolean isPhoneValid() {
            if ("86".equals(areaCode))
            {
                    return phoneInput.length() == 11;
            } else if ("886".equals(areaCode))
            {
                    return phoneInput.length() == 10;
            } else
            {
                    return phoneInput.length() != 0;
            }
    }

    public void sendVerifyCode(boolean showLoading, boolean withToken) {
            if (showLoading)
            {
                    showLoading();
            }
            // The relogin seat is sent only when the last login was by SMS and the page name is
            // "sms_login_embed". This class's own getRpage never returns that value, so only an
            // override can take this branch.
            if ("LoginBySMSUI".equals(LoginPreferences.getLastLoginWay())
                && getRpage().equals("sms_login_embed"))
            {
               PingbackSender2.sendLoginEmbedActPageSeat("sl_relogin", getRpage());
            } else
            {
               PingbackSender2.sendLoginEmbedActPageSeat("sl_login", getRpage());
            }
            phoneNumber = phoneInput.getText().toString();
            // Within this class withToken is true only on the resend after a captcha, and it
            // carries the token stored in onActivityResult.
            if (withToken)
            {
                LoginSessionStore.getInstance().requestVerifyCodeWithExtra(getActionCode(),
                    phoneNumber, areaCode, token, verifyCallback);
            } else
            {
                LoginSessionStore.getInstance().requestVerifyCode(getActionCode(),
                    phoneNumber, areaCode, verifyCallback);
            }
    }

    /**
     * A single callback instance serves both request variants, so every outcome ends in the same
     * handling, and each handler first hides the loading state.
     */
    private FlowCallback verifyCallback = new FlowCallback() {
            @Override
            public void onSuccess()
            {
                    // Shows a success toast, hides the keyboard and passes the number and area
                    // code snapshots to PhoneVerifySmsDialog. It then clears the bind-phone flag,
                    // opens that dialog and dismisses this one, so only the SMS step remains.
                    hideLoading();
                    PassportManager2.getNetwork().showToast(liteActivity,
                        R.string.psdk_phone_email_register_vcodesuccess);
                    hideKeyboard(phoneInput);
                    Bundle args = new Bundle();
                    args.putString("phoneNumber", phoneNumber);
                    args.putString("areaCode", areaCode);
                    // getPageActionCode is 9 here and travels as "page_action_vcode".
                    args.putInt("page_action_vcode", getPageActionCode());
                    AccountManager.getInstance().setBindPhone(false);
                    PhoneVerifySmsDialog.showDialog(liteActivity.getSupportFragmentManager(),
                       "LiteSmsVerifyUI", args);
                    dismiss();
            }

            @Override
            public void onError(String code, String msg)
            {
                // The error code is reported in a pingback before the server's message is shown as
                // a toast.
                PingbackSender2.sendPsprtLoginEmbedAct(getRpage(), new String[]{code});
                hideLoading();
                PassportManager2.getNetwork().showToast(liteActivity, msg);
            }

            @Override
            public void onCancel()
            {
                hideLoading();
                PingbackSender2.sendLoginEmbedActPageSeat("psprt_timeout", getRpage());
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_net_err);
            }

            @Override
            public void onCodeSent(String msg)
            {
                hideLoading();
                PassportManager2.getNetwork().showToast(liteActivity, msg);
            }

            @Override
            public void onTimeout()
            {
                    // Shows a two-button dialog. The first button only sends a pingback. The
                    // second clears the bind-phone flag, opens LoginActivity with actionid 26 and
                    // the same number, area code and page action code, then finishes the current
                    // activity.
                    hideLoading();
                    hideKeyboard(phoneInput);
                    PingbackSender2.sendLoginEmbedActPageSeat("psprt_P00174", getRpage());
                    DialogHelper.createTwoButtonDialog(liteActivity,
                        getString(R.string.psdk_sms_over_limit_tips),
                        getString(R.string.psdk_btn_cancel),
                        new View.OnClickListener()
                    {
                            @Override
                            public void onClick(View v)
                            {
                               PingbackSender2.sendLoginEmbedActPageSeat(
                                   "psprt_P00174_1/2", getRpage());
                            }
                    }, getString(R.string.psdk_sms_btn_use_up),
                        new View.OnClickListener()
                    {
                            @Override
                            public void onClick(View v)
                            {
                                AccountManager.getInstance().setBindPhone(false);
                                Intent intent = new Intent();
                                intent.setClass(liteActivity, LoginActivity.class);
                                intent.putExtra("actionid", 26);
                                intent.putExtra("phoneNumber", phoneNumber);
                                intent.putExtra("areaCode", areaCode);
                                intent.putExtra("page_action_vcode",
                                    getPageActionCode());
                                liteActivity.startActivity(intent);
                                liteActivity.finish();
                                PingbackSender2.sendLoginEmbedActPageSeat(
                                   "psprt_P00174_2/2", getRpage());
                            }
                    });
            }

            @Override
            public void onFinish()
            {
                // Starts captcha verification for getHostFragment with request code 1501, matching
                // the 1501 branch in onActivityResult that resends the request with the token.
                hideLoading();
                PassportHelper.startCaptchaVerify(liteActivity,
                   getHostFragment(), 1501);
            }
    };

    @Override
    protected void showLoading() {
            // Making the container unclickable blocks a second submit while a request is pending.
            submitContainer.setClickable(false);
            submitButton.setVisibility(View.GONE);
            loadingLabel.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideLoading()
    {
        // Setting the click listener again makes the container clickable again, which undoes
        // setClickable(false) from showLoading.
        submitContainer.setOnClickListener(submitClickListener);
        loadingView.setVisibility(View.GONE);
        loadingLabel.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCloseRequested() {
       finishActivity();
    }

    @Override
    protected int getPageActionCode() {
        return 9;
    }

    /**
     * Page name used in every pingback of this dialog, and compared in sendVerifyCode to choose
     * the login or relogin seat.
     */
    protected String getRpage() {
       return "ol_verification_phone";
    }

    protected Fragment getHostFragment() {
        return LiteVerifyPhoneDialog.this;
    }
}

/*
 * Shared logic for pages where the user types a phone number and requests an SMS verification
 * code. initViews wires up the region picker, the number field and its clear button, and keeps
 * submit enabled only while isPhoneValid and hasExtraCondition both hold; initRegion picks the
 * area code. Requests go to the login session store, and the replies come back through
 * smsCallback. There they dismiss loading UI, show dialogs, open a code dialog or the captcha, or
 * move to the code-entry page with the number, area code and flags. Subclasses supply the page
 * action code, page name and pingback page, and must set contentView before initViews.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import org.velreren.android.video.ui.account.R;

/**
 * 手机号验证的公共页面逻辑
 * 
 */
public abstract class PhoneVerifyBaseFragment extends AccountBaseUiPage implements VcodeDialog.CodeSubmitListener {

    protected String phoneNumber;
    protected String areaCode;

    protected EditText phoneEditText;
    protected TextView submitButton;

    protected ImageView clearButton;
    /**
     * Copied into the bundles for the next pages. In onTimeout it also enables the two-button
     * dialog and makes its cancel button finish the host.
     */
    protected boolean inspectFlag = false;
    /**
     * Set by the flag check in requestSmsCode. While it is true, getPageAction reports 1 instead
     * of the subclass code, which changes both the action code sent and the timeout fallback.
     */
    protected boolean skipVerifyFlag = false;

    protected TextView regionView;

    protected String regionName;
    protected Region region;

    /**
     * Holds the code-entry VcodeDialog, created the first time onCodeSent fires and then reused.
     * While it is non-null, requestVerifyCode shows it again instead of sending a new request.
     */
    private VcodeDialog loadingDialog;

    protected abstract int getPageActionCode();

    protected void initViews() {

        submitButton = (TextView) contentView.findViewById(R.id.tv_submit);

        regionView = (TextView) contentView.findViewById(R.id.phone_my_account_region_choice);
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("psprt_region", getPingbackPage());
                PassportHelper.hideSoftInput(host);

                Intent intent = new Intent(host, RegionPickerActivity.class);

                // Request code 0 is the one onActivityResult matches to read the chosen Region
                // back.
                startActivityForResult(intent, 0);
            }
        });

        phoneEditText = (EditText) contentView.findViewById(R.id.et_phone);;
        phoneEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // clearButton is assigned below, after this watcher is added. That works only because
            // the watcher runs on later edits, so no text may be set on the field between the two
            // steps.
            public void afterTextChanged(Editable s) {
                if(s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Re-checked on every edit. For example, with area code 86 the button enables at
                // the 11th character and disables again when one is deleted.
                boolean enable = isPhoneValid();
                submitButton.setEnabled(enable && hasExtraCondition());
            }
        });

        clearButton = (ImageView) contentView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and disables
                // submit.
                phoneEditText.setText(null);
            }
        });

    }

    protected void initRegion() {
        String savedAreaCode = LoginPreferences.getLastRegionCode();
        String savedAreaName = LoginPreferences.getLastRegionName();
        // Both saved values must be non-empty to be used. Otherwise the region falls back to 886
        // in the storage's Taiwan mode, or to 86.
        if(!TextUtils.isEmpty(savedAreaCode) && !TextUtils.isEmpty(savedAreaName)) {
            areaCode = savedAreaCode;
            regionName = savedAreaName;
            regionView.setText(regionName);
        } else {
            boolean taiwanMode = PassportManager2.getStorage().isTaiwanMode();
            regionName = taiwanMode ? getString(R.string.psdk_phone_my_setting_region_taiwan) : getString(R.string.psdk_phone_my_setting_region_mainland);
            regionView.setText(regionName);
            areaCode = taiwanMode ? "886" : "86";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0: 选择地区，2: 图形验证结果
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            region = data.getParcelableExtra("region");
            if (region != null) {
                // The picker's regionName is the dialing code, regionId the name shown (as on the
                // other pages that open it); regionCode is its sort key.
                areaCode = region.regionName;
                regionView.setText(region.regionId);
                // The area code changed, so submit is re-checked against the new length rule.
                submitButton.setEnabled(isPhoneValid() && hasExtraCondition());


                // Saving the pick means a later initRegion starts from this region.
                LoginPreferences.setLastRegionCode(areaCode);
                LoginPreferences.setLastRegionName(region.regionId);
            }
        } else if(requestCode == 2 &&
                resultCode == Activity.RESULT_OK) {

            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));

            phoneNumber = getPhoneNumber();
            // With no result Intent, or no token in it, the retry is sent with a null token.
            String token = (data != null ? data.getStringExtra("token") : null);

            // Retries the code request with the captcha token; the results arrive in the same
            // smsCallback.
            LoginSessionStore.getInstance().requestVerifyCodeWithExtra(
                    getActionCode(), phoneNumber, areaCode, token, smsCallback);
        }
    }

    /**
     * Hook for subclasses that need more than a valid number before submit is enabled; the base
     * adds no condition.
     */
    protected boolean hasExtraCondition() {
        return true;
    };

    /**
     * 下一步
     */
    protected void requestSmsCode() {
        phoneNumber = getPhoneNumber();
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));

        // Asks InspectApi.checkFlag about this area code and number, and lets the Boolean result
        // choose how the code is requested.
        InspectApi.checkFlag(areaCode, phoneNumber,  new ResponseCallback() {
            @Override
            public void onFailure(Object obj) {
                host.dismissLoadingBar();
                // A String failure becomes the dialog message. Any other failure object falls back
                // to a generic network toast.
                if (obj instanceof String) {
                    DialogHelper.showSimpleDialog((Activity) host, (String) obj, (DialogInterface.OnDismissListener) null);
                } else {
                    ToastUtil2.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((Boolean) o);
            }

            private void handleResult(Boolean ret) {
                // On true, it keeps the subclass page action and requests without showing the
                // loading bar again, since the bar is already up. On false, it sets skipVerifyFlag
                // so the page action becomes 1, and submits only after the user presses OK.
                if (ret) {
                    skipVerifyFlag = false;
                    requestVerifyCode(false);
                } else {
                    skipVerifyFlag = true;
                    host.dismissLoadingBar();
                    DialogHelper.showOneButtonDialog(host, null, host.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSubmit();
                        }
                    });
                }
            }
        });
    }

    protected void onSubmit() {
        // Default submit: request the SMS code with a fresh loading bar.
        requestVerifyCode(true);
    }

    /**
     * 请求短信验证码
     */
    protected void requestVerifyCode(boolean showLoadingBar) {
        // Once a VcodeDialog exists, submitting reopens it instead of requesting another code, so
        // further attempts go through onCodeSubmit.
        if(loadingDialog != null) {
            loadingDialog.show(host.getSupportFragmentManager(), getPageName());
        } else {
            PassportHelper.hideSoftInput(getActivity());
            if(showLoadingBar) {
                host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
            }

            phoneNumber = getPhoneNumber();
            // Sends the action code mapped from getPageAction, so it follows skipVerifyFlag.
            LoginSessionStore.getInstance().requestVerifyCode(getActionCode(), phoneNumber, areaCode, smsCallback);
        }
    }

    protected String getPhoneNumber() {
        // Returns the raw field text with no trimming; isPhoneValid checks its length as it is.
        return phoneEditText.getText().toString();
    }

    @Override
    public void onCodeSubmit(String code) {
        PassportHelper.hideSoftInput(getActivity());
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));

        phoneNumber = getPhoneNumber();
        LoginSessionStore.getInstance().requestVerifyCodeFull(getActionCode(), phoneNumber, areaCode, code, null, smsCallback);
    }

    /**
     * Every handler dismisses the loading bar. All but onFinish return early once the fragment is
     * no longer added, because they call getString or fragment state.
     */
    private FlowCallback smsCallback = new FlowCallback() {
        @Override
        public void onSuccess() {
            if(!isAdded()) return;

            if(loadingDialog != null){
                loadingDialog.dismiss();
            }

            host.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideSoftInput(host);

            // The next page gets the number and area code as submitted, plus the flags. The page
            // action comes from getPageAction, so it is 1 after a skipped check.
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
            bundle.putBoolean("isBaseLine", isBaseLine());
            bundle.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone());
            bundle.putInt("page_action_vcode", getPageAction());

            AccountManager.getInstance().setBindPhone(false);
            // Only the page named PhoneVerifyPhoneNum goes to the second code-entry page; every
            // other page goes to VERIFY_SMS_CODE.
            if("PhoneVerifyPhoneNum".equals(getPageName())) {
                host.selectPageWithData(LoginActivity.LoginPage.VERIFY_SMS_CODE2.ordinal(), bundle);
            } else {
                host.selectPageWithData(LoginActivity.LoginPage.VERIFY_SMS_CODE.ordinal(), bundle);
            }
        }

        @Override
        public void onError(String code, String msg) {
            if(!isAdded()) return;

            if(loadingDialog != null)        loadingDialog.dismiss();

            host.dismissLoadingBar();
            PingbackSender2.sendPsprtAct(getPingbackPage(), code);

            // This code only adds a pingback; the dialog below is still shown.
            if ("P00159".equals(code)) {
                PingbackSender2.sendAct("ar_hrisk_block");

            }

            // Only the VerificationPhoneEntranceUI page treats two codes specially, with a
            // one-button dialog and extra pingbacks. Every other code or page gets the standard
            // message dialog.
            if(!"VerificationPhoneEntranceUI".equals(getPageName())) {
                DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
            } else {
                if ("P00421".equals(code)) {
                    DialogHelper.showOneButtonDialog(host, msg,
                            getString(R.string.psdk_btn_OK),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("psprt_P00421_1/1", getPingbackPage());
                                }
                            });
                    PingbackSender2.sendAct("ver_versmstop");
                } else if ("P00422".equals(code)) {
                    DialogHelper.showOneButtonDialog(host, msg,
                            getString(R.string.psdk_btn_OK),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("psprt_P00422_1/1", getPingbackPage());
                                }
                            });
                    PingbackSender2.sendAct("ver_vercounttop");
                } else {
                    DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
                }
            }


        }

        @Override
        public void onCancel() {
            if(!isAdded()) return;

            if(loadingDialog != null)        loadingDialog.dismiss();

            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onCodeSent(String code) {
            if(!isAdded()) return;

            host.dismissLoadingBar();

            PingbackSender2.sendActPageSeat("psprt_P00107", getPingbackPage());
            // The first call creates and shows the code dialog. Later calls pass the received code
            // to showError on the existing dialog.
            if(loadingDialog != null) {
                loadingDialog.showError(code);
            } else {
                loadingDialog = VcodeDialog.newInstance(getPageName(), getPingbackPage());
                loadingDialog.show(host.getSupportFragmentManager(), getPageName());
            }
        }

        @Override
        public void onTimeout() {
            if(!isAdded()) return;

            if(loadingDialog != null)        loadingDialog.dismiss();

            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00174", getPingbackPage());

            // The fallback dialog appears when inspectFlag is set or the page action allows
            // upstream SMS. For example, page action 2 qualifies, but after a skipped check
            // getPageAction is 1, and then only a toast is shown.
            if (inspectFlag || canSwitchToUpSms()) {
                DialogHelper.createTwoButtonDialog((Activity) host,
                        (CharSequence) getString(R.string.psdk_sms_over_limit_tips),
                        getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PingbackSender2.sendActPageSeat("psprt_P00174_1/2", getPingbackPage());
                                // Cancel finishes the whole host only in the inspect case;
                                // otherwise it only sends its pingback.
                                if (inspectFlag) {
                                    host.finish();
                                }
                            }
                        }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The upstream SMS page gets the number, area code, inspect flag
                                // and page action, but not isBaseLine or isMdeviceChangePhone.
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", phoneNumber);
                                bundle.putString("areaCode", areaCode);
                                bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
                                bundle.putInt("page_action_vcode", getPageAction());
                                AccountManager.getInstance().setBindPhone(false);
                                host.selectPageWithData(LoginActivity.LoginPage.VERIFY_UP_SMS.ordinal(), bundle);
                                PingbackSender2.sendActPageSeat("psprt_P00174_2/2", getPingbackPage());
                            }
                        }
                );
            } else {
                PassportManager2.getNetwork().showToast(host, R.string.psdk_sms_over_limit_tips);
            }

            if("VerificationPhoneEntranceUI".equals(getPageName())) {
                PingbackSender2.sendAct("ver_smstop");
            }
        }

        @Override
        public void onFinish() {
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00107", getPingbackPage());

            // The 2 passed here is the request code that onActivityResult handles as the captcha
            // result, retrying there with the returned token.
            PassportHelper.startCaptchaVerify(host, host.getCurrentPage(), 2);
        }
    };


    private boolean canSwitchToUpSms() {
        int pageAction = getPageAction();
        // Accepts page actions 2, 3, 4 and 5. Code 7 from the change page, and 1 after a skipped
        // check, do not qualify.
        return pageAction == 4 ||
                pageAction == 5 ||
                pageAction == 3 ||
                pageAction == 2;
    }

    protected boolean isBaseLine() {
        return false;
    }

    protected boolean isPhoneValid() {
        // A length-only check: 86 needs exactly 11 characters, 886 exactly 10, and any other or
        // null area code just a non-empty field. For example, 12 digits with 86 fail.
        if("86".equals(areaCode)) {
            return getPhoneNumber().length() == 11;
        } else if("886".equals(areaCode)) {
            return getPhoneNumber().length() == 10;
        } else {
            return getPhoneNumber().length() != 0;
        }
    }


    private int getActionCode() {
        // Maps the page action to the action code passed in every session-store request made here.
        return ActionCodeMapper.mapLoginType(getPageAction());
    }

    private int getPageAction() {
        // The override to 1 applies only while skipVerifyFlag is set. Submitting again after a
        // true check resets the flag and restores the subclass code.
        return skipVerifyFlag ? 1 : getPageActionCode();
    }

    protected boolean isMdeviceChangePhone() {
        return false;
    }
}

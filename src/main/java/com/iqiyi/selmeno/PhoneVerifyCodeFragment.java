/*
 * Runs the SMS verification-code screen. It shows the masked phone number, gathers the code typed
 * into the boxes held by SmsCodeViewHolder, and sends the finished code to one of many back-end
 * flows chosen by pageAction, with inspectFlag and, for action 9, DeviceManagerState narrowing the
 * choice. New codes are requested through sendCodeIfNeeded, onCodeSubmit or onActivityResult, and
 * the replies come back through smsCallback or codeCallback, which may raise VcodeDialog or a
 * captcha page. timerHandler gets message 1 when a code request starts and message 2 when a
 * request or verification fails, and this fragment, as its listener, updates the resend text in
 * onTick and onFinish. The phone fields, pageAction and the flags come from the host's extra
 * Bundle on first creation and from the saved state after recreation, under the same keys.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.velreren.android.video.ui.account.R;

public class PhoneVerifyCodeFragment extends BaseLoginFragment implements VcodeDialog.CodeSubmitListener, InterflowViewCallback, CountdownHandler.CountdownListener {
    /**
     * Chooses the flow: it sets the pingback page, the help-dialog items, the request type through
     * ActionCodeMapper, and where routeByPageAction and routeAfterVerify send a finished code. It
     * is read from "page_action_vcode", and getInt gives 0 when that key is absent.
     */
    private int pageAction;
    /**
     * Built on the first showHelp call and reused afterwards, so its item list is fixed by the
     * pageAction value at that first call.
     */
    private ProblemsDialog problemDialog;
    /**
     * Kept so that onDestroyView can pass the same listener object back to KeyboardHelper for
     * removal.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Created in initViews. Most methods here use it without a null check, so none of them may run
     * before onViewCreated has called initViews.
     */
    private SmsCodeViewHolder viewHolder;
    /**
     * Sent with every code request and every verification. It is shown masked together with
     * areaCode, and it is passed on in the Bundles for the following pages.
     */
    String phoneNumber;
    /**
     * Starts as the empty string, and readArguments also falls back to "" when the key is missing.
     * formatPhoneNumber and every request pair it with phoneNumber.
     */
    String areaCode = "";
    /**
     * Not sent to the server here. It is only passed on in the Bundle for the VERIFY_UP_SMS page.
     * readArguments reads it without a default, so a missing key leaves it null.
     */
    private String areaName = "";
    /**
     * Rebuilt by onCodeComplete, which joins the text of each code box in order. For example, four
     * boxes holding 1, 2, 3 and 4 give "1234". Every submit method and every callback that needs
     * the code reads it.
     */
    String verifyCode;

    private boolean isBaseLine = false;
    private TextView problemsView;
    /**
     * Passed to changePhone. After a successful change it also selects page_action_vcode 1 (when
     * true) or 2 (when false) for the UNDERLOGIN page.
     */
    private boolean isMdeviceChangePhone;
    /**
     * Null until codeCallback.onCodeSent first creates it. After that, sendCodeIfNeeded shows it
     * again instead of sending a request, onCodeSent shows its error page, and each request
     * callback dismisses it.
     */
    private VcodeDialog verifyCodeDialog;
    /**
     * Set only by the leave button of the back dialog. Once it is true, onKeyDown2 returns false
     * on back, so the host handles the next back press itself.
     */
    private boolean exitConfirmed;
    /**
     * Gets this fragment as its CountdownListener, so its ticks reach onTick and onFinish here.
     * Only messages 1 and 2 are sent to it from this file.
     */
    private CountdownHandler timerHandler = new CountdownHandler(this);
    /**
     * When true, code sending goes through InspectApi.sendVerifySms, verification goes through
     * InspectApi.checkVerifyResult, actions 6 and 7 skip their device and change-phone requests,
     * and several navigation Bundles carry the flag on to the next page.
     */
    private boolean inspectFlag;
    /**
     * Read only in routeAfterVerify. For actions 2 and 7 with inspectFlag set, a true value binds
     * through AccountSecurityHelper instead of opening the change-phone or bind-phone page.
     */
    private boolean fromSecondInspect;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_code;
    }

    @Override
    protected String getPageName() {
        return "PhoneVerifyCodeUI";
    }

    @Override
    protected String getPingbackPage() {
        // Maps the action to its pingback page name. Action 9 is split further by AccountManager,
        // and any unlisted action, including 0, 2, 6 and 7, reports "bn_input_verification".
        if(pageAction == 5) {
            return "resl_input_verification";
        } else if(pageAction == 4) {
            return "sl_input_verification";
        } else if(pageAction == 1) {
            return "input_verification";
        } else if(pageAction == 3) {
            return "xsb_sryzm";
        } else if(pageAction == 9) {
            // Bind-phone is checked before fast login. If both are set, "ol_verification_sms"
            // wins. Any code that clears the bind-phone flag changes this result for every later
            // call.
            if(AccountManager.getInstance().isBindPhone()) {
                return "ol_verification_sms";
            } else if(AccountManager.getInstance().isFastLogin()) {
                return "al_verification_sms";
            } else {
                return "input_verification_phone";
            }
        } else if(pageAction == 8) {
            return "al_findpwd_input_verification";
        } else {
            return "bn_input_verification";
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before initViews runs, because initViews finds all of its views under
        // contentView.
        contentView = view;
        // A fresh start reads the host's extra Bundle. A recreation reads the keys that
        // onSaveInstanceState wrote, so the two sets of keys must stay the same.
        if(savedInstanceState == null) {
            readArguments();
        } else {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            isBaseLine = savedInstanceState.getBoolean("isBaseLine");
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            pageAction = savedInstanceState.getInt("page_action_vcode");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
        }
        // initViews must run first because restoreState and scheduleKeyboardShow both use
        // viewHolder.
        initViews();
        restoreState(savedInstanceState);
        scheduleKeyboardShow();
    }

    /**
     * Opens the soft keyboard on the focused code box. The call is posted
     * with a 100 ms delay, so it runs after onViewCreated has returned.
     */
    private void scheduleKeyboardShow() {
        viewHolder.getFocusedBox().postDelayed(new Runnable() {
            @Override
            public void run() {
                PassportHelper.showSoftInput2(viewHolder.getFocusedBox(), host);
            }
        }, 100);
    }

    private void readArguments() {
        // Any extra that is not a Bundle, null included, leaves every field at its default.
        // pageAction then stays 0, which getPingbackPage reports as "bn_input_verification" and
        // routeByPageAction sends to verifySmsCode.
        Object extraObj = host.getExtra();
        if (extraObj != null && extraObj instanceof Bundle) {
            Bundle arguments = (Bundle) extraObj;
            phoneNumber = arguments.getString("phoneNumber", "");
            areaCode = arguments.getString("areaCode", "");
            areaName = arguments.getString("areaName");
            inspectFlag = arguments.getBoolean("KEY_INSPECT_FLAG", false);
            isBaseLine = arguments.getBoolean("isBaseLine", false);
            isMdeviceChangePhone = arguments.getBoolean("isMdeviceChangePhone", false);
            pageAction = arguments.getInt("page_action_vcode");
            fromSecondInspect = arguments.getBoolean("from_second_inspect");
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // This runs only when a saved state exists and the phone number is still empty. On first
        // creation savedInstanceState is null, so nothing is read here.
        if (TextUtils.isEmpty(phoneNumber) && (savedInstanceState != null)) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        // The displayed number is built from areaCode and phoneNumber by DisplayUtils.maskPhone,
        // so both must be set before this line.
        viewHolder.phoneText.setText(formatPhoneNumber());
        // Message 1 is sent on every view creation, recreation included. Each later code request
        // sends the same message again before it calls the network.
        timerHandler.sendEmptyMessage(1);
        // remainingCode is cleared here, on completion, and in both error resets.
        viewHolder.remainingCode = null;
    }

    private void initViews() {
        viewHolder = new SmsCodeViewHolder(contentView, this);
        problemsView = (TextView) contentView.findViewById(R.id.tv_problems);
        problemsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The no-SMS tip appears only when the host fails both checks. Its dismiss
                // listener does nothing, so the dialog just closes. In every other case the help
                // dialog opens.
                if (!InterflowHelper.isOwnPackage(host)
                    && !StringUtils5.isAvailable(host)) {
                    DialogHelper.showSimpleDialog(host, getString(R.string.psdk_phone_my_account_no_sms_tip), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Do nothing...
                        }
                    });
                } else {
                    showHelp();
                }
            }

        });

        keyboardListener = KeyboardHelper.addKeyboardListener(host, new KeyboardHelper.KeyboardCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // New params are built on each call, so any margin set while the keyboard was
                // visible is dropped once it hides.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (visible) {
                    // The problems link sits 20 below the keyboard's top edge. For example, a
                    // keyboard height of 700 gives a bottomMargin of 680. When the keyboard is
                    // hidden the margin stays 0 and the link returns to the parent's bottom.
                    params.bottomMargin = KeyboardHelper.getKeyboardHeight(host) - 20;
                }
                problemsView.setLayoutParams(params);
            }

            @Override
            public void onHeightChanged(int height) {

            }
        });
    }

    final void showHelp() {
        if (problemDialog == null) {
            problemDialog = new ProblemsDialog(host);
            // Actions 1 and 2 get the verify3 list and every other action gets verify2. The click
            // switch below reads positions by the same test, so the two must change together.
            if (pageAction == 2 || pageAction == 1) {
                problemDialog.setItems(host.getResources()
                    .getStringArray(R.array.psdk_account_problems_verify3));
            } else {
                problemDialog.setItems(host.getResources()
                    .getStringArray(R.array.psdk_account_problems_verify2));
            }
            problemDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    problemDialog.dismiss();
                    // For actions 1 and 2, position 0 shows the SMS-delay tips and positions 1 and
                    // 2 open online service. For other actions, 0 opens the appeal, 1 shows the
                    // delay tips and 2 opens online service. Any other position does nothing.
                    switch (position) {
                        case 0:
                            if (pageAction == 2 || pageAction == 1) {
                                showSmsDelayTips();
                            } else {
                                openAppeal();
                            }
                            break;
                        case 1:
                            if (pageAction == 2 || pageAction == 1) {
                                openOnlineService();
                            } else {
                                showSmsDelayTips();
                            }
                            break;
                        case 2:
                            openOnlineService();
                            break;
                    }
                }
            });
        }
        problemDialog.show();
        // The help pingback is sent on each call, not only when the dialog is first built.
        PingbackSender2.sendActPageSeat("psprt_help", getPingbackPage());
    }

    private void openAppeal() {
        PingbackSender2.sendActPageSeat("psprt_appeal", getPingbackPage());
        // PassportHelper.isFlagF picks between notifying the client and opening the online-service
        // activity directly.
        if (PassportHelper.isFlagF()) {
            PassportHelper.notifyClientTransition();
        } else {
            PassportManager2.getStorage().startOnlineServiceActivity(host);
        }
    }

    private void showSmsDelayTips() {
        // The pingback goes out before the isAdded check, so it is recorded even when the fragment
        // is already detached.
        PingbackSender2.sendActPageSeat("psprt_smsdelay", getPingbackPage());
        if (!isAdded()) {
            return;
        }
        // Over-limit actions 2, 3, 4 and 5 get a one-button dialog with the over-registration
        // text. Action 1 gets that text as a toast. Any other action, such as 9, gets the
        // over-limit toast.
        if (isOverLimitAction()) {
            DialogHelper.showOneButtonDialog(
                host,
                getString(R.string.psdk_sms_over_reg_tips),
                getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendActPageSeat("sxdx_ydwt_qx", "sxdx_ydwt");
                    }
                });
        } else if (pageAction == 1) {
            PassportManager2.getNetwork().showToast(host, R.string.psdk_sms_over_reg_tips);
        } else {
            PassportManager2.getNetwork().showToast(host, R.string.psdk_sms_over_limit_tips);
        }
    }

    private void openOnlineService() {
        // Reported under the "psprt_help" seat, the same seat showHelp uses when it opens the
        // dialog.
        PingbackSender2.sendActPageSeat("psprt_help", getPingbackPage());
        PassportManager2.getStorage().startOnlineServiceActivity(host);
    }

    /**
     * Used where the user should see a dialog first. Unlike showErrorAndReset, the boxes are
     * cleared, refocused and reset only when OK is tapped, and the pingback is sent at that
     * moment. A null pingback sends nothing.
     */
    public void showCodeError(String msg, final String pingback) {
        viewHolder.remainingCode = null;
        // Each code line is enabled and marked selected at once, before the dialog shows.
        for (View input : viewHolder.codeLines) {
            input.setEnabled(true);
            input.setSelected(true);
        }
        DialogHelper.showOneButtonDialog(host, msg, host.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (pingback != null) {
                     PingbackSender2.sendPsprtAct(getPingbackPage(), pingback, "1/1");
                 }

                 // Setting focusIndex to 0 first makes getFocusedBox return the first box.
                 viewHolder.focusIndex = 0;
                 viewHolder.getFocusedBox().requestFocus();
                 for (TextView input : viewHolder.codeBoxes) {
                     input.setText(null);
                 }
                 // isResetting stays set until resetRunnable runs on viewHolder's handler 650 ms
                 // later.
                 viewHolder.isResetting = true;
                 viewHolder.resetHandler.postDelayed(viewHolder.resetRunnable, 650);
             }
         }
        );
    }

    /**
     * The toast version of showCodeError. It does the same reset at once, without waiting for a
     * tap, and sends the pingback right away when one is given.
     */
    public void showErrorAndReset(String msg, String pingback) {
        viewHolder.remainingCode = null;
        for (View input : viewHolder.codeLines) {
            input.setEnabled(true);
            input.setSelected(true);
        }
        PassportManager2.getNetwork().showToast(host, msg);
        if (pingback != null) {
            PingbackSender2.sendPsprtAct(getPingbackPage(), pingback, "1/1");
        }
        viewHolder.focusIndex = 0;
        viewHolder.getFocusedBox().requestFocus();
        for (TextView input : viewHolder.codeBoxes) {
            input.setText(null);
        }
        viewHolder.isResetting = true;
        viewHolder.resetHandler.postDelayed(viewHolder.resetRunnable, 650);
    }

    @Override
    public void onButtonClick(View anchor) {
        // Reopens the soft keyboard on the view the holder reports.
        PassportHelper.showSoftInput2(anchor, host);
    }

    @Override
    public void onCodeComplete() {
        // The loading bar shown below stays up until the callback of whichever request
        // routeByPageAction starts dismisses it.
        viewHolder.remainingCode = null;
        PingbackSender2.sendActPageSeat("iv_sent", getPingbackPage());
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        // Reset to "" before joining so that a code from an earlier attempt is not kept in front
        // of the new digits.
        verifyCode = "";
        for (EditText et : viewHolder.codeBoxes) {
            verifyCode += et.getText().toString();
        }
        routeByPageAction(pageAction);
    }

    @Override
    public void onRetry() {
        // Sends the resend pingback even when sendCodeIfNeeded only shows the existing VcodeDialog
        // again.
        PingbackSender2.sendActPageSeat("iv_resent", getPingbackPage());
        sendCodeIfNeeded();
    }

    // Route to the appropriate destination based on the page action
    private void routeByPageAction(int pageAction) {
        // Actions 1, 4 and 5 submit an SMS login and 3 logs in through autoLogin. Actions 6 and 7
        // go to plain verification only when inspectFlag is set. Any action not listed, such as 2,
        // 8 or 11, goes to verifySmsCode, and routeAfterVerify routes it again after verification.
        if (pageAction == 1
                || pageAction == 4
                || pageAction == 5) {
            submitLoginCode();
        } else if (pageAction == 3) {
            verifyOldPhone();
        } else if(pageAction == 6) {
            if(inspectFlag) {
                verifySmsCode();
            } else {
                confirmPrimaryDevice();
            }
        } else if (pageAction == 7) {
            if(inspectFlag) {
                verifySmsCode();
            } else {
                submitChangePhone();
            }
        } else if (pageAction == 9) {
            // States 1 and 5 make the same request and differ only in the page opened afterwards.
            // Any unlisted state, 0 included, goes to verifySmsCode, whose success reaches
            // handleVerifyResult through routeAfterVerify case 9.
            int state = DeviceManagerState.getInstance().getState();
            if (state == 1) { //设置设备安全上报手机号
                submitDeviceProtect(false);
            } else if (state == 5) { //设置信任设备上报手机号
                submitDeviceProtect(true);
            } else if (state == 2) { //使设备离线
                offlineDevice();
            } else if (state == 3) { //从信任设备删除
                deleteDevice();
            } else if(state == 4) {
                //使用其他帐号登录
                switchToAccountLogin();
            } else {
                verifySmsCode();
            }
        } else if (pageAction == 13) {
            // Action 13 hands the code to FingerLoginHelper for setup. Action 14 also passes the
            // login source stored in LoginSessionStore as the token.
            FingerLoginHelper.setupFingerLogin(host, verifyCode);
        } else if (pageAction == 14) {
            String fingerprintToken = LoginSessionStore.getInstance().getLoginSource();
            FingerLoginHelper.loginWithUafResponse(host,
                    fingerprintToken, verifyCode);
        } else {
            verifySmsCode();
        }
    }

    private String formatPhoneNumber() {
        return DisplayUtils.maskPhone(areaCode, phoneNumber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated. verifyCode, exitConfirmed and
        // verifyCodeDialog are not saved, so after recreation they start again from their
        // defaults.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putBoolean("isBaseLine", isBaseLine);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", pageAction);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the keyboard listener and any queued message 1. Queued messages with other codes
        // are left in the handler.
        KeyboardHelper.removeKeyboardListener(host, keyboardListener);
        timerHandler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        // The back pingback goes out on every back press, including the one after exitConfirmed is
        // set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender2.sendActPageSeat("psprt_back", getPingbackPage());
        }

        // The first back press shows a two-button dialog and consumes the event by returning true.
        // The leave button sets exitConfirmed and calls host.handleBack, and any exception it
        // throws is only logged. The stay button only sends a pingback.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !exitConfirmed) {
            // When detached, the event is still consumed but no dialog is shown.
            if (!isAdded()) {
                return true;
            }
            DialogHelper.createTwoButtonDialog((Activity) host,
                (CharSequence) host.getString(R.string.psdk_get_verify_code_back_tip),
                getString(R.string.psdk_no_wait), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendActPageSeat("psprt_cncl",
                            getPingbackPage());
                        exitConfirmed = true;
                        // Delegates to navigation handling
                        try {
                            host.handleBack();
                        } catch (Exception e) {
                            SdkLogger.logFormatted("PhoneVerifyCodeUI", "sendBackKey:%s", e.getMessage());
                        }
                    }
                },
                getString(R.string.psdk_wait_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendActPageSeat("psprt_ok",
                            getPingbackPage());
                    }
                });
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 1 matches the value passed to startCaptchaVerify in
        // submitChangePhone.onExtraStep. On RESULT_OK the returned token binds the new phone, and
        // any other result code returns to UNDERLOGIN with a failure toast.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A null Intent gives a null token, and that token is still passed on.
            String token = data != null ? data.getStringExtra("token") : null;
            submitBindNewPhone(token);
        } else if (requestCode == 1) {
            host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_account_changephone_setfail);
        } else if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
            timerHandler.sendEmptyMessage(1);
            String token = data != null ? data.getStringExtra("token") : null;
            LoginSessionStore.getInstance().requestVerifyCodeWithExtra(getVerifyType(), phoneNumber, areaCode, token, codeCallback);
        }
    }

    public void fillCode(String code) {
        // Delegates to viewHolder, so it must not be called before onViewCreated.
        viewHolder.fillCode(code);
    }

    /**
     * All three outcomes return to the UNDERLOGIN page. Only the toast and the pingback differ
     * between success, a server error and a network failure.
     */
    private void submitBindNewPhone(String token) {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        LoginSessionStore.getInstance().updatePhone(areaCode, phoneNumber, token, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
                PassportManager2.getNetwork().showToast(host, R.string.psdk_account_changephone_setsuccuss);
            }

            @Override
            public void onLoginError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendPsprtAct(getPingbackPage(), code);
                host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
                PassportManager2.getNetwork().showToast(host, message);
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }



    @Override
    protected void goToFallbackPage() {
        FingerLoginHelper.guideFingerRegister((Activity) host);
    }

    private void finishAccountFlow() {
        PassportHelper.hideSoftInput(host);
        // Countdown 2 opens the personal-info editor. Otherwise page index 0 reopens UNDERLOGIN
        // with the flag set, and any other index finishes the host. Both exit dialogs in
        // handleVerifyResult and showPhoneChoice repeat this branch.
        if (AccountManager.getInstance().getCountdown() == 2) {
            host.selectPage(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal());
        } else {
            if (AccountManager.getInstance().getPageIndex() == 0) {
                host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
            } else {
                host.finish();
            }
        }
    }

    private void sendCodeIfNeeded() {
        // Once onCodeSent has created verifyCodeDialog, a retry only shows that dialog again and
        // sends nothing. The captcha typed there reaches onCodeSubmit, which makes the request.
        if (verifyCodeDialog != null) {
            verifyCodeDialog.show(host.getSupportFragmentManager(), "PhoneVerifyCodeUI");
        } else {
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
            timerHandler.sendEmptyMessage(1);
            // The inspect path uses the temporary token and region code from LoginSessionStore and
            // answers through smsCallback. The normal path answers through codeCallback.
            if(inspectFlag) {
                InspectApi.sendVerifySms(phoneNumber,
                        LoginSessionStore.getInstance().getTempToken(),
                        LoginSessionStore.getInstance().getRegionCode(),
                        areaCode,
                        smsCallback);
            } else {
                LoginSessionStore.getInstance().requestVerifyCode(getVerifyType(), phoneNumber, areaCode, codeCallback);
            }
        }
    }

    private int getVerifyType() {
        // Used both as the request type and, turned into a string, as the last argument of the
        // device requests.
        return ActionCodeMapper.mapLoginType(pageAction);
    }

    @Override
    public void onCodeSubmit(String codeCaptcha) {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        timerHandler.sendEmptyMessage(1);
        // Resends the code with the captcha from VcodeDialog. The argument after the captcha is
        // null here, while onActivityResult passes a token in that place.
        LoginSessionStore.getInstance().requestVerifyCodeFull(getVerifyType(), phoneNumber, areaCode, codeCaptcha, null, codeCallback);
    }

    /**
     * Receives the reply to InspectApi.sendVerifySms. onStart does what codeCallback.onSuccess
     * does. onComplete shows the over-limit dialog, and onFailure and onCancel send message 2
     * before they report.
     */
    private final StatusCallback smsCallback = new StatusCallback() {
        @Override
        public void onStart() {
            if (!isAdded()) {
                return;
            }
            if (verifyCodeDialog != null) {
                verifyCodeDialog.dismiss();
            }
            host.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_email_register_vcodesuccess);
            // focusIndex is reset before the boxes are cleared, so the keyboard opens on the first
            // box.
            viewHolder.focusIndex = 0;
            for (TextView code : viewHolder.codeBoxes) {
                code.setText(null);
            }
            PassportHelper.showSoftInput2(viewHolder.getFocusedBox(), host);
        }

        @Override
        public void onComplete() {
            if (!isAdded()) {
                return;
            }
            if (verifyCodeDialog != null) {
                verifyCodeDialog.dismiss();
            }
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00174", getPingbackPage());
            // In this dialog the left button, with a fixed literal label, finishes the host only
            // in the inspect flow and otherwise just sends its pingback. The right button opens
            // VERIFY_UP_SMS with the current phone data and the inspect flag.
            DialogHelper.createTwoButtonDialog((Activity) host,
                    (CharSequence) getString(R.string.psdk_sms_over_limit_tips),
                    "\u9000\u51fa", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender2.sendActPageSeat("psprt_P00174_1/2",
                                    getPingbackPage());
                            if(inspectFlag) {
                                host.finish();
                            }
                        }
                    },
                    getString(R.string.psdk_sms_btn_use_up),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("phoneNumber", phoneNumber);
                            bundle.putString("areaCode", areaCode);
                            bundle.putString("areaName", areaName);
                            bundle.putInt("page_action_vcode", pageAction);
                            bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
                            // Clearing bind-phone here changes what getPingbackPage returns for
                            // action 9, so the pingback two lines below is already reported under
                            // the non-bind page name.
                            AccountManager.getInstance().setBindPhone(false);
                            host.selectPageWithData(LoginActivity.LoginPage.VERIFY_UP_SMS.ordinal(), bundle);
                            PingbackSender2.sendActPageSeat("psprt_P00174_2/2", getPingbackPage());
                        }
                    });
        }

        @Override
        public void onFailure(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            if (verifyCodeDialog != null) {
                verifyCodeDialog.dismiss();
            }
            host.dismissLoadingBar();
            PingbackSender2.sendPsprtAct(getPingbackPage(), code);
            timerHandler.sendEmptyMessage(2);
            // Message 2 is sent before the message dialog, so the timer is updated even while the
            // dialog is open.
            DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
        }

        @Override
        public void onCancel() {
            if (!isAdded()) {
                return;
            }
            if (verifyCodeDialog != null) {
                verifyCodeDialog.dismiss();
            }
            host.dismissLoadingBar();
            timerHandler.sendEmptyMessage(2);
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }
    };

    /**
     * Receives the replies to requestVerifyCode, requestVerifyCodeFull and
     * requestVerifyCodeWithExtra. Each handler except onCodeSent and onFinish dismisses
     * verifyCodeDialog first, so a captcha that was accepted closes that dialog.
     */
    private FlowCallback codeCallback = new FlowCallback() {
        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            if (verifyCodeDialog != null) {
                verifyCodeDialog.dismiss();
            }
            host.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_email_register_vcodesuccess);
            viewHolder.focusIndex = 0;
            for (TextView code : viewHolder.codeBoxes) {
                code.setText(null);
            }
            PassportHelper.showSoftInput2(viewHolder.getFocusedBox(), host);
        }

        @Override
        public void onError(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            if (verifyCodeDialog != null) {
                verifyCodeDialog.dismiss();
            }
            host.dismissLoadingBar();
            PingbackSender2.sendPsprtAct(getPingbackPage(), code);
            timerHandler.sendEmptyMessage(2);
            // Only action 9 treats P00421 and P00422 apart: each gets a one-button OK dialog and
            // one more pingback. Every other code, and every code for other actions, goes to the
            // shared message dialog.
            if(pageAction == 9) {
                if ("P00421".equals(code)) {
                    DialogHelper.showOneButtonDialog(host,
                            msg,
                            getString(R.string.psdk_btn_OK),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("psprt_P00421_1/1",
                                            getPingbackPage());
                                }
                            });
                    PingbackSender2.sendAct("ver_versmstop");
                } else if ("P00422".equals(code)) {
                    DialogHelper.showOneButtonDialog(host,
                            msg,
                            getString(R.string.psdk_btn_OK),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("psprt_P00422_1/1",
                                            getPingbackPage());
                                }
                            });
                    PingbackSender2.sendAct("ver_vercounttop");
                } else {
                    DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
                }
            } else {
                DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
            }
        }

        @Override
        public void onCancel() {
            if (!isAdded()) {
                return;
            }
            if (verifyCodeDialog != null) {
                verifyCodeDialog.dismiss();
            }
            host.dismissLoadingBar();
            timerHandler.sendEmptyMessage(2);
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onTimeout() {
            if (!isAdded()) {
                return;
            }
            if (verifyCodeDialog != null) {
                verifyCodeDialog.dismiss();
            }
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00174", getPingbackPage());
            // The two-button dialog appears in the inspect flow or for actions 2 to 5. For
            // example, action 1 outside the inspect flow gets only the over-limit toast.
            if(inspectFlag || isOverLimitAction()) {
                // The inspect flow uses a fixed literal for the left button label. Every other
                // case uses the cancel string.
                String leftBtn = inspectFlag ? "\u9000\u51fa" : getString(R.string.psdk_btn_cancel);
                DialogHelper.createTwoButtonDialog((Activity) host,
                        (CharSequence) getString(R.string.psdk_sms_over_limit_tips),
                        leftBtn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PingbackSender2.sendActPageSeat("psprt_P00174_1/2",
                                        getPingbackPage());
                                if(inspectFlag) {
                                    host.finish();
                                }
                            }
                        },
                        getString(R.string.psdk_sms_btn_use_up),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", phoneNumber);
                                bundle.putString("areaCode", areaCode);
                                bundle.putString("areaName", areaName);
                                // This Bundle omits KEY_INSPECT_FLAG, which smsCallback's matching
                                // Bundle includes.
                                bundle.putInt("page_action_vcode", pageAction);
                                AccountManager.getInstance().setBindPhone(false);
                                host.selectPageWithData(LoginActivity.LoginPage.VERIFY_UP_SMS.ordinal(), bundle);
                                PingbackSender2.sendActPageSeat("psprt_P00174_2/2",
                                        getPingbackPage());
                            }
                        });
                // The follow-up pingback name depends only on whether the action is 9.
                if (pageAction == 9) {
                    PingbackSender2.sendAct("ver_smstop");
                } else {
                    PingbackSender2.sendAct("sxdx_dxsx");
                }
            } else {
                PassportManager2.getNetwork().showToast(host, R.string.psdk_sms_over_limit_tips);
            }
        }

        // The first call creates VcodeDialog and shows it under this page's tag. Later calls keep
        // the same dialog and show the error passed in. Message 2 is not sent here, because the
        // flow goes on in the dialog.
        @Override
        public void onCodeSent(String errorCodePage) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00107", getPingbackPage());
            if (verifyCodeDialog != null) {
                verifyCodeDialog.showError(errorCodePage);
            } else {
                verifyCodeDialog = VcodeDialog.newInstance("PhoneVerifyCodeUI",
                        getPingbackPage());
                verifyCodeDialog.show(host.getSupportFragmentManager(), "PhoneVerifyCodeUI");
            }
        }

        @Override
        public void onFinish() {
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00107", getPingbackPage());
            // Passes 2, the value onActivityResult matches to resend the code with the token the
            // captcha page returns.
            PassportHelper.startCaptchaVerify(host, host.getCurrentPage(), 2);
        }
    };

    private void submitLoginCode() {
        // Sends the login request under the mapped verify type. Each failure handler dismisses the
        // loading bar and sends message 2, but they report in different ways.
        PassportManager2.sendPassportAction(getVerifyType(), areaCode, phoneNumber, verifyCode, new StateCallback() {
            @Override
            public void onReady() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                timerHandler.sendEmptyMessage(2);
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                // onReady resets through the OK dialog. onRejected shows the message dialog
                // without clearing the boxes.
                showCodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onRejected(String error) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                timerHandler.sendEmptyMessage(2);
                DialogHelper.showMessageDialog(host, error, null, getPingbackPage());
            }

            @Override
            public void onSent(String error) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                timerHandler.sendEmptyMessage(2);
                // Errors that start with P00182 show only the text after '#'. For example,
                // "P00182#Try later" shows "Try later". Without a '#', indexOf returns -1 and
                // substring(0) shows the whole string. All other errors clear the boxes with a
                // toast.
                if (!TextUtils.isEmpty(error) && error.startsWith("P00182")) {
                    int start = error.indexOf("#");
                    String msg = error.substring(start + 1);
                    DialogHelper.showDismissableDialog(host, msg, null);
                } else {
                    showErrorAndReset(error, null);
                }
            }

            @Override
            public void onVerified(String token, boolean isNewAccount) {
                // No isAdded check here, since handleLoginResult makes its own. Action 1 with an
                // existing account also sends the already-registered pingback.
                if (pageAction == 1 && !isNewAccount) {
                    PingbackSender2.sendAct("ar_alreadyreg");
                }
                handleLoginResult(token, isNewAccount);
            }
        });
    }

    /**
     * setPassword is the isNewAccount value from submitLoginCode.
     */
    private void handleLoginResult(String token, final boolean setPassword) {
        PassportManager2.requestWithCallback(areaCode, phoneNumber, token, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                // The last login way is saved before the isAdded check, so it is recorded even
                // when the page is already detached.
                if ((pageAction == 4)
                        || (pageAction == 5)) {
                    LoginPreferences.setLastLoginWay("LoginBySMSUI");
                    PingbackSender2.sendAct("mbasmslgnok");
                }

                if (pageAction == 1) {
                    LoginPreferences.setLastLoginWay("LoginBySMSUI");
                }

                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                // The success toast goes only to existing accounts on actions 1 and 4. Action 5
                // shows no toast.
                if (!setPassword && (pageAction == 1 || pageAction == 4)) {
                    PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_login_success));
                }
                // A new account on action 1 goes to password setup when ImageFileUtils allows it,
                // and otherwise finishes with a registration toast. Every other case, new accounts
                // on actions 4 and 5 included, goes to tryOneKeyLogin.
                if (pageAction == 1 && setPassword) {
                    // go to set password UI
                    PingbackSender2.sendAct("set_pwd");
                    if (ImageFileUtils.isNotRestricted()) {
                        goToSetPassword();
                    } else {
                        PassportHelper.hideSoftInput(host);
                        PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_phone_my_account_reg_success));
                        host.finish();
                    }
                } else {
                    PassportHelper.hideSoftInput(host);
                    tryOneKeyLogin();
                }

            }

            @Override
            public void onLoginError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                timerHandler.sendEmptyMessage(2);
                PingbackSender2.sendPsprtAct(getPingbackPage(), code);
                showCodeError(message, code);
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                timerHandler.sendEmptyMessage(2);
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                showCodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        });
    }

    private void goToSetPassword() {
        PassportHelper.hideSoftInput(host);
        startActivity(new Intent(host, MultiEditInfoActivity.class));
        host.finish();
    }

    private void goLogoutPage(int code) {
        Bundle bundle = new Bundle();
        // The action number, 15, 16 or 17 from routeAfterVerify, is passed to the logout page
        // under "from_second_inspect_action".
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("from_second_inspect_action", code);
        host.openPageWithFlag(LoginActivity.LoginPage.ACCOUNT_LOGOUT_PAGE.ordinal(), true, bundle);
    }

    private boolean isOverLimitAction() {
        // Decides between a dialog and a toast in showSmsDelayTips and codeCallback.onTimeout.
        return pageAction == 4
                || pageAction == 5
                || pageAction == 3
                || pageAction == 2;
    }

    private void verifyOldPhone() {
        // This pingback uses a fixed page name. For action 3, getPingbackPage returns the same
        // "xsb_sryzm".
        PingbackSender2.sendActPageSeat("xsb_sryzm_wcbd", "xsb_sryzm");
        LoginSessionStore.getInstance().autoLogin(areaCode, phoneNumber, verifyCode,
                new UserInfoCallback2() {
                    @Override
                    public void onLoginSuccess() {
                        // The login way and account type are stored before the isAdded check, so a
                        // detached page still records the login.
                        LoginPreferences.setLastLoginWay("LoginByPhoneUI");
                        LoginUserUtils.setAccountType(0);
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        timerHandler.sendEmptyMessage(2);
                        finishAccountFlow();
                        PingbackSender2.sendAct("xsb_dlcg");
                    }

                    @Override
                    public void onLoginError(String code, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        timerHandler.sendEmptyMessage(2);
                        PingbackSender2.sendPsprtAct(getPingbackPage(), code);
                        // A server error resets with a toast. A network failure below resets
                        // through the OK dialog.
                        showErrorAndReset(message, code);
                    }

                    @Override
                    public void onLoginFailure() {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        timerHandler.sendEmptyMessage(2);
                        PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                        showCodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                });
    }

    private void verifySmsCode() {
        UserInfoCallback2 cb = new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }

                // Success leaves the loading bar showing, so it stays up through any request that
                // routeAfterVerify starts next.
                timerHandler.sendEmptyMessage(2);
                PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_my_account_vcode_success);
                routeAfterVerify(pageAction);
            }

            @Override
            public void onLoginError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendPsprtAct(getPingbackPage(), code);
                timerHandler.sendEmptyMessage(2);
                showCodeError(message, code);
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                timerHandler.sendEmptyMessage(2);
                showErrorAndReset(getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        };
        // The inspect path checks only the code. The normal path also sends the area code, phone
        // and mapped verify type.
        if(inspectFlag) {
            InspectApi.checkVerifyResult(verifyCode, cb);
        } else {
            LoginSessionStore.getInstance().verifyPhone(areaCode, verifyCode, phoneNumber, getVerifyType(), cb);
        }
    }

    private void routeAfterVerify(int action) {
        switch (action) {
            // With inspectFlag, case 6 sets the primary device and stops. Without it, execution
            // falls through into case 2 and 7.
            case 6:
                if(inspectFlag) {
                    AccountSecurityHelper.setPrimaryDevice(host, pageAction, phoneNumber, areaCode, LoginUserUtils.getEmail(), false, getPingbackPage());
                    break;
                }
            case 2:
            case 7:
                // With inspectFlag, fromSecondInspect binds through AccountSecurityHelper.
                // Otherwise actions 7 and 2 open their own pages, and action 6 only dismisses the
                // loading bar. Without inspectFlag, execution falls through to default.
                if(inspectFlag) {
                    if(fromSecondInspect) {
                        // 从二次安全被拉起
                        AccountSecurityHelper.bindPhoneNumber(host, phoneNumber, areaCode, pageAction, false, getPingbackPage());
                        break;
                    } else {
                        host.dismissLoadingBar();
                        if(pageAction == 7) {
                            goChangePhone();
                        } else if(pageAction == 2) {
                            goBindPhone();
                        }
                        break;
                    }
                }
            // Java takes default only when no case label matches, wherever default sits, so 8, 9,
            // 11, 12 and 15 to 17 still reach their own cases. Default catches 2, 6 and 7 without
            // inspectFlag and any unlisted action.
            default:
                submitBindPhone(false);
                break;
            // The inspect flow passes its state on to the password page. Otherwise SMS login is
            // turned off in AccountManager and the page opens without data.
            case 8:
            case 11:
                host.dismissLoadingBar();
                if(inspectFlag) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_INSPECT_FLAG", true);
                    bundle.putInt("page_action_vcode", pageAction);
                    bundle.putString("phoneNumber", phoneNumber);
                    bundle.putString("areaCode", areaCode);
                    host.openPageWithFlag(LoginActivity.LoginPage.MODIFY_PWD_APPLY.ordinal(), true, bundle);
                } else {
                    // SMS login is switched off in AccountManager before the password page opens.
                    AccountManager.getInstance().setSmsLoginEnabled(false);
                    host.openPageWithFlag(LoginActivity.LoginPage.MODIFY_PWD_APPLY.ordinal(), true, null);
                }
                break;
            case 9:
                handleVerifyResult();
                break;
            case 12:
                host.dismissLoadingBar();
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
                bundle.putBoolean("isMdeviceChangePhone", false);
                // Case 12 opens CHANGE_PHONE with openPage rather than openPageWithFlag, carrying
                // the inspect flag and isMdeviceChangePhone false.
                host.openPage(LoginActivity.LoginPage.CHANGE_PHONE.ordinal(), bundle);
                break;
            case 15:
            case 16:
            case 17:
                host.dismissLoadingBar();
                PassportHelper.hideSoftInput(host);
                // The keyboard is hidden before the logout page opens, and the action number goes
                // with it.
                goLogoutPage(action);
                break;
        }
    }

    private void goChangePhone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        // Fixes page_action_vcode at 7 and the inspect flag at true for the change-phone page.
        bundle.putInt("page_action_vcode", 7);
        host.openPage(LoginActivity.LoginPage.CHANGE_PHONE.ordinal(), bundle);
    }

    private void goBindPhone() {
        Bundle bundle = new Bundle();
        // Fixes page_action_vcode at 2 and the inspect flag at true for the bind-phone page.
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        host.selectPageWithData(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * Branches on the (newUser, toBind) pair from the earlier verification. (0,1) binds
     * with regist true. (0,0) sends the bind code, then shows the exit dialog. (1,0) offers the
     * phone choice dialog. (1,1) sends the change code. Any other pair matches no branch, so
     * nothing further runs.
     */
    private void handleVerifyResult() {
        final VerifyPhoneResult result = AccountManager.getInstance().getVerifyResult();
        // result comes from AccountManager and is read without a null check.
        if (result.newUser == 0 && result.toBind == 1) {
            submitBindPhone(true);
        } else if (result.newUser == 0 && result.toBind == 0) {
            // On success bind-phone is cleared and the exit dialog is shown. Its dismiss listener
            // repeats finishAccountFlow's branch, without hiding the keyboard again.
            LoginSessionStore.getInstance().sendBindCode(areaCode, phoneNumber, verifyCode, new VerifyCallback() {
                @Override
                public void onLoginSuccess() {
                    if (!isAdded()) {
                        return;
                    }
                    PassportHelper.hideSoftInput(host);
                    host.dismissLoadingBar();
                    AccountManager.getInstance().setBindPhone(false);
                    DialogHelper.showExitDialog(host, getString(R.string.psdk_verification_phone_comple_text1), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (AccountManager.getInstance().getCountdown() == 2) {
                                host.selectPage(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal());
                            } else {
                                if (AccountManager.getInstance().getPageIndex() == 0) {
                                    host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
                                } else {
                                    host.finish();
                                }
                            }
                        }
                    });
                }
            });
        } else if (result.newUser == 1 && result.toBind == 0) {
            showPhoneChoice();
        } else if (result.newUser == 1 && result.toBind == 1) {
            // The login state is captured before the request, so the success branch acts on the
            // state as it was when the code was sent.
            final boolean isLogined = PassportManager2.isLogin();
            LoginSessionStore.getInstance().sendChangeCode(areaCode, phoneNumber, verifyCode,
                    new VerifyCallback() {
                        @Override
                        public void onLoginSuccess() {
                            if (!isAdded()) {
                                return;
                            }
                            PassportHelper.hideSoftInput(host);
                            host.dismissLoadingBar();
                            if (isLogined) {
                                PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_my_account_bind_success);
                                host.finish();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("areaCode", areaCode);
                                bundle.putString("phoneNumber", phoneNumber);
                                // The verified code goes on to the set-password page under
                                // "authCode", together with the phone and area code.
                                bundle.putString("authCode", verifyCode);
                                host.openPageWithFlag(LoginActivity.LoginPage.VERIFICATION_PHONE_SETPWD.ordinal(), true, bundle);
                            }
                        }
                    });
        }
    }

    private void showPhoneChoice() {
        host.dismissLoadingBar();
        // Both masked values are read from AccountManager's verify result and are final so the
        // nested listeners can use them. mobileMasked is used again in the confirmation text of
        // the third button.
        final String mobileMasked = AccountManager.getInstance().getVerifyResult().accountType;
        final String securityMobileMasked = AccountManager.getInstance().getVerifyResult().name;
        DialogHelper.showVerificationDialog(host,
                String.format(getString(R.string.psdk_verification_phone_choice_text), securityMobileMasked),
                String.format(getString(R.string.psdk_verification_phone_choice_btn1), mobileMasked, securityMobileMasked),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
                        // The first choice sends the change code and finishes with a success
                        // toast. Failures are handled by VerifyCallback.
                        LoginSessionStore.getInstance().sendChangeCode(areaCode, phoneNumber, verifyCode, new VerifyCallback() {
                            @Override
                            public void onLoginSuccess() {
                                if (!isAdded()) {
                                    return;
                                }
                                host.dismissLoadingBar();
                                PassportManager2.getNetwork().showToast(host, R.string.psdk_login_success);
                                host.finish();
                            }
                        });

                    }
                },
                String.format(getString(R.string.psdk_verification_phone_choice_btn2), securityMobileMasked),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
                        // The second choice sends the unbind code and ends just like the first.
                        LoginSessionStore.getInstance().sendUnbindCode(areaCode, phoneNumber, verifyCode, new VerifyCallback() {
                            @Override
                            public void onLoginSuccess() {
                                if (!isAdded()) {
                                    return;
                                }
                                host.dismissLoadingBar();
                                PassportManager2.getNetwork().showToast(host, R.string.psdk_login_success);
                                host.finish();
                            }
                        });
                    }
                },
                getString(R.string.psdk_verification_phone_choice_btn3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
                        // The third choice sends the verify code, then asks for confirmation. OK
                        // clears bind-phone and shows the exit dialog. Cancel has a null listener,
                        // so the dialog only closes.
                        LoginSessionStore.getInstance().sendVerifyCode(areaCode, phoneNumber, verifyCode, new VerifyCallback() {
                            @Override
                            public void onLoginSuccess() {
                                if (!isAdded()) {
                                    return;
                                }
                                PassportHelper.hideSoftInput(host);
                                host.dismissLoadingBar();
                                DialogHelper.createTwoButtonDialog((Activity) host,
                                        (CharSequence) String.format(getString(R.string.psdk_verification_phone_choice_confirm), mobileMasked),
                                        getString(R.string.psdk_btn_cancel), null,
                                        getString(R.string.psdk_btn_OK),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AccountManager.getInstance().setBindPhone(false);
                                                DialogHelper.showExitDialog(host, getString(R.string.psdk_verification_phone_comple_text1), new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialogInterface) {
                                                        if (AccountManager.getInstance().getCountdown() == 2) {
                                                            host.selectPage(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal());
                                                        } else {
                                                            if (AccountManager.getInstance().getPageIndex() == 0) {
                                                                host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
                                                            } else {
                                                                host.finish();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
                    }
                }
                ,isRiskCode(),
                getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host.finish();
                    }
                }
        );
    }

    private boolean isRiskCode() {
        String loginFrom = AccountManager.getInstance().getLoginFrom();
        // True only for the login-from values "208" and "218". The literal is the receiver of
        // equals, so a null value gives false.
        return "208".equals(loginFrom)
                || "218".equals(loginFrom);
    }

    private void submitDeviceProtect(final boolean isTrustDevice) {
        MdeviceRequests.setMdevice(verifyCode, areaCode, phoneNumber,
                new ResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Void obj) {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        PassportHelper.hideSoftInput(host);
                        // Resetting the state to 0 means a later action-9 code on this screen goes
                        // to verifySmsCode instead of repeating this request.
                        DeviceManagerState.getInstance().setState(0);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNeedRefreshData", true);
                        if (isTrustDevice) {
                            host.openPageWithFlag(LoginActivity.LoginPage.TRUST_DEVICE.ordinal(), true, bundle);
                        } else {
                            host.openPageWithFlag(LoginActivity.LoginPage.ACCOUNT_PROTECT.ordinal(), true, bundle);
                        }
                    }

                    @Override
                    public void onFailure(Object obj) {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        timerHandler.sendEmptyMessage(2);
                        // A String failure is a server message and resets with a toast. Anything
                        // else, null included, is treated as a network failure and resets through
                        // the OK dialog.
                        if (obj instanceof String) {
                            showErrorAndReset((String) obj, null);
                        } else {
                            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                            showCodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                        }
                    }
                });
    }

    private void confirmPrimaryDevice() {
        // Makes the same setMdevice request as submitDeviceProtect but ends in the primary-device
        // success dialog and leaves DeviceManagerState unchanged.
        MdeviceRequests.setMdevice(verifyCode, areaCode, phoneNumber,
            new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (!isAdded()) {
                        return;
                    }
                    host.dismissLoadingBar();
                    showPrimaryDeviceSuccess();
                }

                @Override
                public void onFailure(Object result) {
                    if (!isAdded()) {
                        return;
                    }
                    host.dismissLoadingBar();
                    timerHandler.sendEmptyMessage(2);
                    if(result == null || !(result instanceof String)) {
                        PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                        showCodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                    } else {
                        showErrorAndReset((String) result, null);
                    }
                }
            });
    }

    private void showPrimaryDeviceSuccess() {
        String title, text;
        // Cookie "1" picks the edit titles and later page_action_primary 11. Any other value, null
        // included, picks the plain titles and 14.
        if ("1".equals(DeviceManagerState.getInstance().getCookie())) {
            title = getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            text = getString(R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            title = getString(R.string.psdk_account_primarydevice_setsuccuss);
            text = getString(R.string.psdk_account_primarydevice_setsuccusstext);
        }
        DialogHelper.showTitledDialog(host, title, text, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", areaCode);
                bundle.putString("phoneNumber", phoneNumber);
                if("1".equals(DeviceManagerState.getInstance().getCookie())){
                    bundle.putInt("page_action_primary", 11);
                }else{
                    bundle.putInt("page_action_primary", 14);
                }

                // The primary-device page opens only after the success dialog is dismissed,
                // carrying the area code and phone.
                host.openPageWithFlag(LoginActivity.LoginPage.PRIMARYDEVICE.ordinal(), true, bundle);
            }
        });
    }

    private void submitChangePhone() {
        LoginSessionStore.getInstance().changePhone(isMdeviceChangePhone, verifyCode, areaCode, phoneNumber,
                new ExtendedUserInfoCallback() {
                    @Override
                    public void onLoginSuccess() {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_account_changephone_setsuccuss));
                        Bundle bundle = new Bundle();
                        bundle.putString("areaCode", areaCode);
                        bundle.putString("phoneNumber", phoneNumber);
                        // The UNDERLOGIN page gets page_action_vcode 1 after a device-driven
                        // change and 2 otherwise.
                        if (isMdeviceChangePhone) {
                            bundle.putInt("page_action_vcode", 1);
                        } else {
                            bundle.putInt("page_action_vcode", 2);
                        }
                        host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, bundle);
                    }

                    @Override
                    public void onLoginError(String code, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        timerHandler.sendEmptyMessage(2);
                        PingbackSender2.sendPsprtAct(getPingbackPage(), code);
                        // P00159 shows a dialog whose dismissal starts the modify-phone flow and
                        // finishes this host. P00183 shows a dismissable dialog and leaves the
                        // boxes alone. Other codes reset with a toast.
                        if ("P00159".equals(code)) {
                            DialogHelper.showSimpleDialog(host, message, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                    PingbackSender2.sendActPageSeat("psprt_P00159_1/1", getPingbackPage());
                                    PassportHelper.startModifyPhone(host);
                                    host.finish();
                                }
                            });
                        } else if("P00183".equals(code)) {
                            DialogHelper.showDismissableDialog(host, message, null);
                        }else {
                            showErrorAndReset(message, code);
                        }
                    }

                    @Override
                    public void onLoginFailure() {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                        timerHandler.sendEmptyMessage(2);
                        showCodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                    }

                    @Override
                    public void onExtraStep() {
                        host.dismissLoadingBar();
                        PingbackSender2.sendActPageSeat("psprt_P00913", getPingbackPage());
                        // Passes 1, the value onActivityResult matches to finish the change with
                        // submitBindNewPhone and the returned token.
                        PassportHelper.startCaptchaVerify(host, host.getCurrentPage(), 1);
                    }
                });
    }

    /**
     * regist is true only when handleVerifyResult saw newUser 0 and toBind 1. The fifth
     * argument is always an empty string here.
     */
    private void submitBindPhone(final boolean regist) {
        LoginSessionStore.getInstance().bindPhone(regist, areaCode, phoneNumber, verifyCode, "", new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportHelper.hideSoftInput(host);
                PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_my_account_bind_success);
                finishAccountFlow();
            }

            @Override
            public void onLoginError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendPsprtAct(getPingbackPage(), code);
                PassportHelper.hideSoftInput(host);
                timerHandler.sendEmptyMessage(2);
                // As in submitChangePhone, P00183 gets a dismissable dialog without clearing the
                // boxes. Other codes reset through the OK dialog.
                if("P00183".equals(code)) {
                    DialogHelper.showDismissableDialog(host, message, null);
                } else {
                    showCodeError(message, code);
                }
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportHelper.hideSoftInput(host);
                timerHandler.sendEmptyMessage(2);
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                showCodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        });
    }

    /**
     * Failure handling shared by the bind, change, unbind and verify code requests in
     * handleVerifyResult and showPhoneChoice. Subclasses supply only onLoginSuccess. As an inner
     * class it reaches the fragment's host and timerHandler.
     */
    abstract class VerifyCallback implements UserInfoCallback2 {
        @Override
        public void onLoginError(String code, String message) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PassportHelper.hideSoftInput(host);
            PingbackSender2.sendPsprtAct(getPingbackPage(), code);
            timerHandler.sendEmptyMessage(2);
            showCodeError(message, code);
        }

        @Override
        public void onLoginFailure() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PassportHelper.hideSoftInput(host);
            timerHandler.sendEmptyMessage(2);
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            showCodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }

    @Override
    public void onTick(int seconds) {
        // Each tick shows the remaining seconds in the resend text and disables it, so no new code
        // can be asked for during the count.
        viewHolder.verifyCodeText.setText(host.getString(R.string.psdk_bind_phone_number_remain_counter, seconds));
        viewHolder.verifyCodeText.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // When the count ends, the get-code label returns and the text is enabled, so the next tap
        // can start onButtonClick or onRetry.
        viewHolder.verifyCodeText.setText(R.string.psdk_bind_phone_number_get_verify_code);
        viewHolder.verifyCodeText.setEnabled(true);
    }


    private void offlineDevice() {
        UserInfoCallback2 cb = new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                host.dismissLoadingBar();
                PassportHelper.hideSoftInput(host);
                PassportManager2.getNetwork().showToast(host, R.string.psdk_offline_device_success);
                DeviceManagerState.getInstance().setState(0);
                Bundle bundle = new Bundle();
                // With cached online-device info, the selected device is removed from its list and
                // the next page is told not to refresh. Without it, the page is asked to refresh.
                OnlineDeviceInfo info = DeviceManagerState.getInstance().getOnlineDeviceInfo();
                if (null != info) {
                    info.deviceList.remove(DeviceManagerState.getInstance().getSelectedDevice());
                    bundle.putBoolean("isNeedRefreshData", false);
                } else {
                    bundle.putBoolean("isNeedRefreshData", true);
                }
                host.openPageWithFlag(LoginActivity.LoginPage.ACCOUNT_PROTECT.ordinal(), true, bundle);
            }

            @Override
            public void onLoginError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                timerHandler.sendEmptyMessage(2);
                showErrorAndReset(message, code);
            }

            @Override
            public void onLoginFailure() {
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
            }
        };
        // Sends the selected device, phone, code, the fixed "1" and the mapped verify type as a
        // string.
        MdeviceRequests.kickDevice(cb, DeviceManagerState.getInstance().getSelectedDevice(),
                phoneNumber, verifyCode, "1", String.valueOf(
                        ActionCodeMapper.mapLoginType(pageAction)));
    }

    private void deleteDevice() {
        UserInfoCallback2 cb = new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                host.dismissLoadingBar();
                PassportHelper.hideSoftInput(host);
                PassportManager2.getNetwork().showToast(host, R.string.psdk_delete_device_success);
                DeviceManagerState.getInstance().setState(0);
                Bundle bundle = new Bundle();
                // Mirrors offlineDevice, but uses the cached trust-device list and the
                // TRUST_DEVICE page.
                OnlineDeviceInfo info = DeviceManagerState.getInstance().getTrustDeviceInfo();
                if (null != info) {
                    info.deviceList.remove(DeviceManagerState.getInstance().getSelectedDevice());
                    bundle.putBoolean("isNeedRefreshData", false);
                } else {
                    bundle.putBoolean("isNeedRefreshData", true);
                }
                host.openPageWithFlag(LoginActivity.LoginPage.TRUST_DEVICE.ordinal(), true, bundle);
            }

            @Override
            public void onLoginError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                timerHandler.sendEmptyMessage(2);
                showErrorAndReset(message, code);
            }

            @Override
            public void onLoginFailure() {
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
            }
        };
        MdeviceRequests.deleteTrustDevice(cb, DeviceManagerState.getInstance().getSelectedDevice(),
                phoneNumber, verifyCode, "1", String.valueOf(
                        ActionCodeMapper.mapLoginType(pageAction)));
    }

    private void switchToAccountLogin() {
        final AccountActionHandler pwdLoginHandler = new AccountActionHandler();
        // Works in two steps. startWithCredentials exchanges the stored auth token and the SMS
        // code for a token string, then startWithHandler logs in with that token.
        pwdLoginHandler.startWithCredentials(AccountManager.getInstance().getAuthCallback().token,
                verifyCode,
                areaCode,
                phoneNumber,
                new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        // 重置上次的设置
                        DeviceManagerState.getInstance().setState(0);
                        // The success object is cast to String, so this step relies on
                        // startWithCredentials passing a String.
                        String token = (String) obj;
                        pwdLoginHandler.startWithHandler(token, new UserInfoCallback2() {
                            @Override
                            public void onLoginSuccess() {
                                host.dismissLoadingBar();
                                AccountInfo.AccountItem authCallback = AccountManager.getInstance().getAuthCallback();
                                // A null auth item gives an empty nickname in the toast. For
                                // example, name "amy" formats the login toast with "amy".
                                String nickname = authCallback != null ? authCallback.name : "";
                                String toast = String.format(getString(R.string.psdk_use_account_login), nickname);
                                PassportManager2.getNetwork().showToast(host, toast);
                                host.finish();
                            }

                            @Override
                            public void onLoginError(String code, String message) {
                                host.dismissLoadingBar();
                                timerHandler.sendEmptyMessage(2);
                                showCodeError(message, code);
                            }

                            @Override
                            public void onLoginFailure() {
                                host.dismissLoadingBar();
                                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object obj) {
                        // A non-null failure is cast to String and reset with a toast. A null
                        // failure only dismisses the loading bar and shows the network toast.
                        if (obj != null) {
                            if (!isAdded()) {
                                return;
                            }
                            host.dismissLoadingBar();
                            timerHandler.sendEmptyMessage(2);
                            showErrorAndReset((String) obj, null);
                        } else {
                            host.dismissLoadingBar();
                            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                        }
                    }
                });
    }
}

/*
 * Runs a phone check by upstream SMS: the user sends a given text to a given service number, and
 * the page then fetches the resulting auth code for that phone. initData asks the server for the
 * service number, text and upToken, and shows them or an error layout. The send button opens the
 * messaging app and sets pendingSmsCheck, so onResume starts the check once the user returns.
 * Without the inspect flag, a Timer polls every five seconds and hands the outcome to
 * MessageHandler on the main thread. onVerifyFinished then picks a submit step by pageAction. With
 * the inspect flag, one result request leads to handleNextStep.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.VerifyPhoneResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener for the error layout, send button, check button and help tip,
 * and routes each tap by view id in onClick.
 */
public class PhoneVerifyUpSmsFragment extends AccountBaseUiPage implements View.OnClickListener {

    private static final String TAG = "PhoneVerifyUpSMSUI";
    /**
     * Message code posted by the timer task when the poll budget is used up without an auth code;
     * MessageHandler turns it into the generic failure dialog.
     */
    private static final int MSG_CHECK_FINISHED = 1;
    /**
     * Message code posted once an auth code has been fetched; MessageHandler turns it into
     * onVerifyFinished on the main thread.
     */
    private static final int MSG_VERIFY_FINISHED = -1;
    /**
     * Poll budget for the timer path. The task runs at 0, 5, 10, 15, 20 and 25 seconds with
     * checkCount 1 to 6. At 30 seconds checkCount becomes 7, which is above 6, so polling stops.
     * This matches the 30-second countdown dialog.
     */
    private static final int DEFAULT_MAX_COUNT = 6;
    /**
     * Value given to maxCheckCount in initData when the inspect flag is set.
     */
    private static final int INSPECT_MAX_COUNT = 5;

    /**
     * Auth code returned by the poll. It is passed on to autoLogin, verifyPhone,
     * sendPassportAction and the bind, change and unbind calls.
     */
    private String authCode;
    /**
     * Ticket delivered by StateCallback.onVerified in requestVerifyCode; submitTicket sends it on
     * with the area code and phone.
     */
    private String ticket;
    private String areaCode;
    private String email;
    private String phoneNumber;
    /**
     * Selects the verify-center init in initData and the single result request in startCheckTimer,
     * instead of the send-code request and the timer polling.
     */
    private boolean inspectFlag;
    /**
     * Read in handleNextStep for actions 7 and 2. When set, the phone is bound directly; otherwise
     * the change-phone or bind-phone page is opened.
     */
    private boolean fromSecondInspect;
    /**
     * Action code from the caller. It drives the pingback page name, the check type from
     * ActionCodeMapper, the submit step in onVerifyFinished and the routing in handleNextStep.
     */
    private int pageAction;

    private RelativeLayout mainLayout;
    private RelativeLayout errorLayout;
    private TextView bindPhoneNumberView;
    private TextView bindPhoneNumberView2;
    private TextView bindPhoneNumberView3;
    private TextView sendButton;
    private TextView checkButton;
    private TextView endTip;
    /**
     * Text the user must send. This, serviceNumber and upToken are filled by either init request,
     * and all three must be non-empty before the phone info is shown.
     */
    String smsContent;
    String serviceNumber;
    /**
     * Token passed to getAuthCode on every poll, which ties each poll to the content issued by the
     * last init request.
     */
    String upToken;

    private MessageHandler handler;
    /**
     * Created in initHandler and cancelled in onDestroy. A cancelled Timer cannot schedule again,
     * so polling only works between those two calls.
     */
    private Timer checkTimer;
    /**
     * A new TimerTask is built for each round, because a TimerTask that has been scheduled once
     * cannot be scheduled again.
     */
    private TimerTask checkTask;
    private ProblemsDialog problemDialog;
    LoadingDialog progressDialog;
    private CountdownDialog countdownDialog;

    /**
     * Set after the SMS app is launched and cleared in onResume. A check round therefore starts
     * once the user comes back, and only once per send.
     */
    private boolean pendingSmsCheck = false;
    /**
     * True while a timer round runs. It is set on the main thread and cleared through
     * stopChecking, so the timeout and a poll success cannot both report.
     */
    private boolean checking = false;
    private int maxCheckCount = DEFAULT_MAX_COUNT;
    /**
     * Count of timer runs in the current round. It is reset to 0 by startCheckTimer and compared
     * with maxCheckCount by the task.
     */
    private int checkCount = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sms_send_message;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.sms_main_layout);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.sms_error_layout);
        bindPhoneNumberView = (TextView) rootView.findViewById(R.id.sms_bind_phone_number);
        bindPhoneNumberView2 = (TextView) rootView.findViewById(R.id.sms_bind_phone_number2);
        bindPhoneNumberView3 = (TextView) rootView.findViewById(R.id.sms_bind_phone_number3);
        sendButton = (TextView) rootView.findViewById(R.id.sms_bind_phone_send);
        checkButton = (TextView) rootView.findViewById(R.id.sms_bind_phone_check);
        endTip = (TextView) rootView.findViewById(R.id.sms_end_tip);
        // Tapping the error layout hides it and runs initData again to fetch new content.
        errorLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        endTip.setOnClickListener(this);

        // A fresh page takes its arguments from the host's extra. A recreated page reads the keys
        // that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            loadArgsFromCache();
        } else {
            areaCode = savedInstanceState.getString("areaCode", "");
            phoneNumber = savedInstanceState.getString("phoneNumber", "");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            pageAction = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
        }
        // initData reads the host extra again, and where that Bundle exists its values replace the
        // ones set just above. After that, initHandler builds the handler, timer and dialogs, all
        // of which the click paths need.
        initData();
        initHandler();
        reportPageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the ones read from the host extra, so both restore paths in onViewCreated use
        // the same names.
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("email", email);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected String getPingbackPage() {
        // Pingback page name for each action. For example, action 9 gives "ol_verification_upsms"
        // for a bound-phone account, "al_verification_upsms" for fast login, and otherwise
        // "verification_upsms". Any unlisted action falls back to "upsms".
        if (pageAction == 10) return "al_hriskupsms";
        else if (pageAction == 4) return "sl_upsms";
        else if (pageAction == 9) {
            if (AccountManager.getInstance().isBindPhone()) return "ol_verification_upsms";
            else if (AccountManager.getInstance().isFastLogin()) return "al_verification_upsms";
            else return "verification_upsms";
        } else if (pageAction == 3) return "psprt_xsbupsms";
        else return "upsms";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the check starts, so a later resume without a new send does
        // not start a second round.
        if (pendingSmsCheck) {
            pendingSmsCheck = false;
            startCheckTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further runs after the page is gone, and purge drops the cancelled
        // tasks from the timer's queue.
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer.purge();
            checkTimer = null;
        }
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loadArgsFromCache() {
        // A non-Bundle extra fails the instanceof test, and the fields keep their defaults.
        // Missing strings read as empty strings here.
        Object extra = host.getExtra();
        if (extra != null && extra instanceof Bundle) {
            Bundle bundle = (Bundle) extra;
            areaCode = bundle.getString("areaCode", "");
            phoneNumber = bundle.getString("phoneNumber", "");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG", false);
            pageAction = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
        }
    }

    private void initData() {
        // The extra is cast to Bundle directly. When it is null, the fields from onViewCreated
        // stay as they are.
        Bundle bd = (Bundle) host.getExtra();
        if (bd != null) {
            areaCode = bd.getString("areaCode");
            phoneNumber = bd.getString("phoneNumber");
            pageAction = bd.getInt("page_action_vcode");
            inspectFlag = bd.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = bd.getBoolean("from_second_inspect");
        }
        // Without an area code or a phone number there is nothing to send, so the error layout is
        // shown and no request is made.
        if (StringUtils.isEmpty(areaCode) || StringUtils.isEmpty(phoneNumber)) {
            showErrorLayout();
            return;
        }
        // getString needs an attached fragment, so the loading bar and request are skipped once
        // the page is detached.
        if (!isAdded()) return;
        host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        if (inspectFlag) {
            maxCheckCount = INSPECT_MAX_COUNT;
            InspectApi.initVerifyCenter(phoneNumber, areaCode, new ResponseCallback<CaptchaInitResult>() {

                @Override
                public void onSuccess(CaptchaInitResult result) {
                    // The response can arrive after the page has left, so it is dropped in that
                    // case to avoid touching views or resources.
                    if (!isAdded()) return;
                    serviceNumber = result.getChannel();
                    smsContent = result.getSource();
                    upToken = result.getLinkUrl();
                    // The channel, source and link URL of the init result map to serviceNumber,
                    // smsContent and upToken. If any one is empty, the page cannot tell the user
                    // what to send.
                    if (StringUtils.isEmpty(serviceNumber) || StringUtils.isEmpty(smsContent) || StringUtils.isEmpty(upToken)) {
                        showErrorLayout();
                        host.dismissLoadingBar();
                        return;
                    }
                    showPhoneInfo();
                    host.dismissLoadingBar();
                }

                @Override
                public void onFailure(Object result) {
                    if (!isAdded()) return;
                    showErrorLayout();
                    host.dismissLoadingBar();
                }
            });
        } else {
            InspectApi.sendVerifyCode(getCheckType(), phoneNumber, areaCode, new ResponseCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    if (!isAdded()) return;
                    // Only the code "A00000" counts as success. Any other response just hides the
                    // loading bar and leaves the layout as it was.
                    if (object != null && "A00000".equals(object.optString("code"))) {
                        JSONObject jsonObject = null;
                        // A missing or invalid "data" object is logged, and jsonObject stays null.
                        // The fields then keep their earlier values, which are null on first load,
                        // so the emptiness check below shows the error layout.
                        try {
                            jsonObject = object.getJSONObject("data");
                        } catch (JSONException e) {
                            SdkLogger.logFormatted(TAG, "getJSONObject:%s", e.getMessage());
                        }
                        if (jsonObject != null) {
                            serviceNumber = jsonObject.optString("serviceNum");
                            smsContent = jsonObject.optString("content");
                            upToken = jsonObject.optString("upToken");
                        }
                        if (StringUtils.isEmpty(serviceNumber) || StringUtils.isEmpty(smsContent) || StringUtils.isEmpty(upToken)) {
                            showErrorLayout();
                            host.dismissLoadingBar();
                            return;
                        }
                        showPhoneInfo();
                    }
                    host.dismissLoadingBar();
                }

                @Override
                public void onFailure(Object result) {
                    if (!isAdded()) return;
                    showErrorLayout();
                    host.dismissLoadingBar();
                }
            });
        }
    }

    private void initHandler() {
        handler = new MessageHandler(this);
        // One Timer serves every round of this view. Each round schedules a new task on it.
        checkTimer = new Timer();
        initDialogs();
    }

    private void initDialogs() {
        // Modal spinner used while submit requests run. Its key listener and the non-cancelable
        // settings keep it on screen until code dismisses it.
        progressDialog = new LoadingDialog(host);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
        progressDialog.setCustomLayout(true);
        progressDialog.setMessage(getString(R.string.psdk_sms_checking_message));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // swallow all key events so the dialog cannot be closed while checking
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        progressDialog.setMessage(getString(R.string.psdk_sms_checking_message));

        countdownDialog = new CountdownDialog(host);
        // Thirty seconds covers the six timer polls five seconds apart.
        countdownDialog.setTotalSeconds(30);
        countdownDialog.setTipText(getString(R.string.psdk_sms_checking_message_countdown));
    }

    private String getFormattedPhone() {
        return DisplayUtils.maskPhone(areaCode, phoneNumber);
    }

    /**
     * Switches to the main layout and fills the three lines with the phone, the text to send and
     * the service number. Html.fromHtml lets the format strings carry markup.
     */
    final void showPhoneInfo() {
        mainLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        String formattedPhone = getFormattedPhone();
        String bindFormatPhoneNumber = String.format(getString(R.string.psdk_sms_bind_phone_number), formattedPhone);
        String bindFormatSmsContent = String.format(getString(R.string.psdk_sms_bind_phone_number2), smsContent);
        String bindFormatServiceNumber = String.format(getString(R.string.psdk_sms_bind_phone_number3), serviceNumber);
        bindPhoneNumberView.setText(Html.fromHtml(bindFormatPhoneNumber));
        bindPhoneNumberView2.setText(Html.fromHtml(bindFormatSmsContent));
        bindPhoneNumberView3.setText(Html.fromHtml(bindFormatServiceNumber));
    }

    final void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * The inspect path does not poll; it asks once for the result. The timer path only starts when
     * no round is running. It sets checking before scheduling so that stopChecking can see the
     * round, then schedules with zero delay and a 5000 ms period.
     */
    private void startCheckTimer() {
        if (inspectFlag) {
            requestVerifyAgain();
        } else if (!checking) {
            countdownDialog.show();
            checkCount = 0;
            createCheckTask();
            checking = true;
            checkTimer.schedule(checkTask, 0, 5000);
        }
    }

    private void requestVerifyAgain() {
        if (!isAdded()) return;
        host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        // The phone is encrypted before sending. A result and a server error both continue to
        // handleNextStep. Only a network failure shows a toast and stays on the page.
        InspectApi.checkVerifyResult(CryptoUtil.encrypt(phoneNumber), new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                handleNextStep();
            }
            @Override
            public void onLoginError(String errorCode, String errorMsg) {
                handleNextStep();
            }
            @Override
            public void onLoginFailure() {
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                host.dismissLoadingBar();
            }
        });
    }

    /**
     * Runs on the main thread from MessageHandler once an auth code exists. Action 9 verifies the
     * phone and then goes to checkVerifyResult. Action 3 logs in with the code. Every other action
     * goes through sendPassportAction.
     */
    public void onVerifyFinished() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        if (pageAction == 9) {
            submitAuthCheck();
        } else if (pageAction == 3) {
            submitSmsCheck();
        } else {
            startNetworkVerify();
        }
    }

    /**
     * Logs in with the phone and the auth code, and hands each outcome to verifyCallback.
     */
    private void submitSmsCheck() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        LoginSessionStore.getInstance().autoLogin(areaCode, phoneNumber, authCode, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                verifyCallback.onLoginSuccess();
            }
            @Override
            public void onLoginError(String errorCode, String errorMsg) {
                verifyCallback.onLoginError(errorCode, errorMsg);
            }
            @Override
            public void onLoginFailure() {
                verifyCallback.onLoginFailure();
            }
        });
    }

    private void submitAuthCheck() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // VerifyCallbackBase handles errors and failures, so only success is handled here, and it
        // goes on to checkVerifyResult.
        LoginSessionStore.getInstance().verifyPhone(areaCode, authCode, phoneNumber, getCheckType(), new VerifyCallbackBase() {
            @Override
            public void onLoginSuccess() {
                checkVerifyResult();
            }
        });
    }

    /**
     * Test-and-clear under the fragment's lock. Within one round, only the first caller gets true.
     * Both the timer thread and the poll callbacks call it, so a late poll success after the
     * timeout is ignored, and the reverse holds too.
     */
    private synchronized boolean stopChecking() {
        if (!checking) return false;
        checking = false;
        return true;
    }

    private void dismissDialogs() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Error text that starts with one of two prefixes is split at the first '#', and the rest is
     * shown. For example, "P00180#abc" shows "abc". With no '#', indexOf gives -1 and the whole
     * text is shown. Any other text, including null from the timeout, gives the generic failure
     * dialog.
     */
    public void showErrorTip(final String errorText) {
        dismissDialogs();
        if (!TextUtils.isEmpty(errorText) && (errorText.startsWith("P00182") || errorText.startsWith("P00180"))) {
            int index = errorText.indexOf("#");
            DialogHelper.showDismissableDialog(host, errorText.substring(index + 1), null);
        } else {
            DialogHelper.showNonCancelableDialog(host, getString(R.string.psdk_sms_check_fail_tips), getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unselecting both buttons lets the user send and check again. initData then
                    // fetches new content and a new upToken for the retry.
                    sendButton.setSelected(false);
                    checkButton.setSelected(false);
                    if (errorText != null) PingbackSender2.sendPsprtAct(getPingbackPage(), errorText, "1/1");
                    initData();
                }
            });
        }
    }

    /**
     * Runs on the Timer thread, so it only posts messages to the handler and leaves all UI work to
     * the main thread. Once the budget is exceeded it posts MSG_CHECK_FINISHED, but only if
     * stopChecking still finds the round active, and cancels itself.
     */
    public void createCheckTask() {
        checkTask = new TimerTask() {
            @Override
            public void run() {
                checkCount++;
                if (checkCount > maxCheckCount) {
                    if (stopChecking()) {
                        Message msg = new Message();
                        msg.what = MSG_CHECK_FINISHED;
                        handler.sendMessage(msg);
                        this.cancel();
                        checking = false;
                        SdkLogger.log(TAG, "check message finish");
                    }
                } else {
                    SdkLogger.log(TAG, "check message");
                    pollSmsContent();
                }
            }
        };
    }

    /**
     * Each tick starts an asynchronous request, so several can be in flight at once. Only the
     * first success that wins stopChecking stores the auth code, posts MSG_VERIFY_FINISHED and
     * cancels the task. Failures only log, and the next tick tries again.
     */
    private void pollSmsContent() {
        InspectApi.getAuthCode(getCheckType() + "", CryptoUtil.encrypt(phoneNumber), areaCode, "1", upToken, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (stopChecking()) {
                    authCode = result;
                    Message msg = new Message();
                    msg.what = MSG_VERIFY_FINISHED;
                    handler.sendMessage(msg);
                    checkTask.cancel();
                    checkTask = null;
                    checking = false;
                    SdkLogger.log(TAG, "check message success");
                }
            }
            @Override
            public void onFailure(Object object) {
                SdkLogger.log(TAG, "check message fail");
            }
        });
    }

    /**
     * Routes the inspect result by action. Actions 8 and 11 open the password page. Action 6 sets
     * the primary device. Actions 7 and 2 bind directly or open the change or bind page, depending
     * on fromSecondInspect. Actions 15, 16 and 17 open the logout page. Any other value does
     * nothing here.
     */
    private void handleNextStep() {
        if (pageAction == 8 || pageAction == 11) {
            host.dismissLoadingBar();
            gotoModifyPwd();
        } else if (pageAction == 6) {
            AccountSecurityHelper.setPrimaryDevice(host, pageAction, phoneNumber, areaCode, email, false, getPingbackPage());
        } else if (pageAction == 7
                || pageAction == 2) {
            if (fromSecondInspect) {
                AccountSecurityHelper.bindPhoneNumber(host, phoneNumber, areaCode, pageAction, false, getPingbackPage());
            } else {
                host.dismissLoadingBar();
                if (pageAction == 7) gotoChangePhone();
                else if (pageAction == 2) gotoBindPhone();
            }

        } else if (pageAction == 15
                || pageAction == 17
                || pageAction == 16) {
            gotoPage(pageAction);
        }
    }

    /**
     * Opens the logout page with from_second_inspect set and the action passed through, so a page
     * built from that Bundle knows the inspect step is done.
     */
    private void gotoPage(int action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", action);
        host.openPageWithFlag(LoginActivity.LoginPage.ACCOUNT_LOGOUT_PAGE.ordinal(), true, bundle);
    }

    /**
     * Opens the bind page for action 2, with the inspect flag set.
     */
    private void gotoBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        host.selectPageWithData(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void gotoChangePhone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        host.openPage(LoginActivity.LoginPage.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * Opens the password page with the inspect flag, the current action and the phone, so that
     * page does not need to ask for them again.
     */
    private void gotoModifyPwd() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        host.openPageWithFlag(LoginActivity.LoginPage.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }

    /**
     * Check type for this action. It is sent with the code request, the phone verify, each poll
     * and the passport action.
     */
    private int getCheckType() {
        return ActionCodeMapper.mapLoginType(pageAction);
    }

    private void startNetworkVerify() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        requestVerifyCode();
    }

    /**
     * Reads the verify result stored in AccountManager and picks bind, send bind code, phone
     * choice or send change code from its flags.
     */
    final void checkVerifyResult() {
        VerifyPhoneResult verifyResult = AccountManager.getInstance().getVerifyResult();
        // Handles the four combinations of newUser and toBind equal to 0 or 1. For a not-logged-in
        // user with bindType 1, the password page opens and carries the auth code. Otherwise the
        // phone is bound through verifyCallback.
        if (verifyResult.newUser == 0 && verifyResult.toBind == 1) {
            if (PassportManager2.isLogin()) {
                LoginSessionStore.getInstance().bindPhone(true, areaCode, phoneNumber, authCode, "", verifyCallback);
            } else if (verifyResult.bindType == 1) {
                if (progressDialog != null) progressDialog.dismiss();
                gotoSettingPwd();
            } else {
                LoginSessionStore.getInstance().bindPhone(true, areaCode, phoneNumber, authCode, "", verifyCallback);
            }
        } else if (verifyResult.newUser == 0 && verifyResult.toBind == 0) {
            // After the bind code succeeds, the bound flag is cleared and an exit dialog is shown.
            // On dismiss, countdown 2 opens personal info, page index 0 opens the logged-in page,
            // and anything else finishes the host.
            LoginSessionStore.getInstance().sendBindCode(areaCode, phoneNumber, authCode, new VerifyCallbackBase() {
                @Override
                public void onLoginSuccess() {
                    if (!isAdded()) return;
                    if (progressDialog != null) progressDialog.dismiss();
                    AccountManager.getInstance().setBindPhone(false);
                    DialogHelper.showExitDialog(host, getString(R.string.psdk_verification_phone_comple_text1), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (AccountManager.getInstance().getCountdown() == 2) {
                                host.selectPage(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal());
                            } else if (AccountManager.getInstance().getPageIndex() == 0) {
                                host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
                            } else {
                                host.finish();
                            }
                        }
                    });
                }
            });
        } else if (verifyResult.newUser == 1 && verifyResult.toBind == 0) {
            showPhoneChoice();
        } else if (verifyResult.newUser == 1 && verifyResult.toBind == 1) {
            // Same completion flow as the bind branch, but sends the change code.
            LoginSessionStore.getInstance().sendChangeCode(areaCode, phoneNumber, authCode, new VerifyCallbackBase() {
                @Override
                public void onLoginSuccess() {
                    if (!isAdded()) return;
                    if (progressDialog != null) progressDialog.dismiss();
                    AccountManager.getInstance().setBindPhone(false);
                    DialogHelper.showExitDialog(host, getString(R.string.psdk_verification_phone_comple_text1), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (AccountManager.getInstance().getCountdown() == 2) {
                                host.selectPage(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal());
                            } else if (AccountManager.getInstance().getPageIndex() == 0) {
                                host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
                            } else {
                                host.finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads accountType and name from the stored result as the two phone labels. It offers three
     * actions plus cancel, and each action calls a different session request: change, unbind or
     * verify. The third action asks for a second confirmation before it clears the bound flag and
     * shows the exit dialog.
     */
    private void showPhoneChoice() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        final String phone1 = AccountManager.getInstance().getVerifyResult().accountType;
        final String phone2 = AccountManager.getInstance().getVerifyResult().name;
        DialogHelper.showVerificationDialog(host,
            String.format(getString(R.string.psdk_verification_phone_choice_text), phone2),
            String.format(getString(R.string.psdk_verification_phone_choice_btn1), phone1, phone2),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressDialog != null) progressDialog.show();
                    LoginSessionStore.getInstance().sendChangeCode(areaCode, phoneNumber, authCode, new VerifyCallbackBase() {
                        @Override
                        public void onLoginSuccess() {
                            if (!isAdded()) return;
                            if (progressDialog != null) progressDialog.dismiss();
                            PassportManager2.getNetwork().showToast(host, R.string.psdk_login_success);
                            host.finish();
                        }
                    });
                }
            },
            String.format(getString(R.string.psdk_verification_phone_choice_btn2), phone2),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressDialog != null) progressDialog.show();
                    LoginSessionStore.getInstance().sendUnbindCode(areaCode, phoneNumber, authCode, new VerifyCallbackBase() {
                        @Override
                        public void onLoginSuccess() {
                            if (!isAdded()) return;
                            if (progressDialog != null) progressDialog.dismiss();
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
                    if (progressDialog != null) progressDialog.show();
                    LoginSessionStore.getInstance().sendVerifyCode(areaCode, phoneNumber, authCode, new VerifyCallbackBase() {
                        @Override
                        public void onLoginSuccess() {
                            if (!isAdded()) return;
                            if (progressDialog != null) progressDialog.dismiss();
                            DialogHelper.createTwoButtonDialog((Activity) host,
                                String.format(getString(R.string.psdk_verification_phone_choice_confirm), phone1),
                                getString(R.string.psdk_btn_cancel), null,
                                getString(R.string.psdk_btn_OK),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AccountManager.getInstance().setBindPhone(false);
                                        DialogHelper.showExitDialog(host, getString(R.string.psdk_verification_phone_comple_text1), new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                if (AccountManager.getInstance().getCountdown() == 2) {
                                                    host.selectPage(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal());
                                                } else if (AccountManager.getInstance().getPageIndex() == 0) {
                                                    host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
                                                } else {
                                                    host.finish();
                                                }
                                            }
                                        });
                                    }
                                });
                        }
                    });
                }
            },
            isOverseasArea(),
            getString(R.string.psdk_btn_cancel),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.finish();
                }
            });
    }

    /**
     * True only when the login source is "208" or "218". The result is passed to the choice dialog
     * as a flag.
     */
    private boolean isOverseasArea() {
        String loginFrom = AccountManager.getInstance().getLoginFrom();
        return "208".equals(loginFrom) ||
                "218".equals(loginFrom);
    }

    /**
     * Hides the keyboard first, then passes the auth code so the password page can finish binding
     * with it.
     */
    private void gotoSettingPwd() {
        PassportHelper.hideSoftInput(host);
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("authCode", authCode);
        host.openPageWithFlag(LoginActivity.LoginPage.SETTING_PWD.ordinal(), true, bundle);
    }

    /**
     * Handles four outcomes. onVerified stores the ticket and submits it. onSent is treated as an
     * error message for showErrorTip. onRejected shows a dedicated dialog. onReady resets both
     * buttons and shows the error layout.
     */
    private void requestVerifyCode() {
        PassportManager2.sendPassportAction(getCheckType(), areaCode, phoneNumber, authCode, new StateCallback() {
            @Override
            public void onVerified(String ticket, boolean isNewDevice) {
                if (!isAdded()) return;
                PhoneVerifyUpSmsFragment.this.ticket = ticket;
                submitTicket();
            }
            @Override
            public void onSent(String msg) {
                if (!isAdded()) return;
                showErrorTip(msg);
            }
            @Override
            public void onRejected(String msg) {
                if (!isAdded()) return;
                dismissDialogs();
                DialogHelper.showUnprodLoginDialog(host, msg, getPingbackPage());
            }
            @Override
            public void onReady() {
                if (!isAdded()) return;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                sendButton.setSelected(false);
                checkButton.setSelected(false);
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                showErrorLayout();
            }
        });
    }

    private void submitTicket() {
        PassportManager2.requestWithCallback(areaCode, phoneNumber, ticket, verifyCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sms_error_layout) {
            errorLayout.setVisibility(View.GONE);
            initData();
        } else if (id == R.id.sms_bind_phone_send) {
            // The selected state works as a one-shot latch. Repeated taps do nothing until
            // showErrorTip or a failure callback clears it.
            if (!sendButton.isSelected()) {
                sendButton.setSelected(true);
                // The smsto: URI addresses the service number, and the sms_body extra fills in the
                // text, so the messaging app opens ready to send.
                Intent sendMsgIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + serviceNumber));
                sendMsgIntent.putExtra("sms_body", smsContent);
                // With no app to handle the intent, nothing is launched and pendingSmsCheck stays
                // false. No check round then starts on resume.
                if (sendMsgIntent.resolveActivity(host.getPackageManager()) != null) {
                    try {
                        startActivity(sendMsgIntent);
                    } catch (Exception e) {
                        SdkLogger.logFormatted(TAG, "startActivity:%s", e.getMessage());
                    }
                    pendingSmsCheck = true;
                }
                PingbackSender2.sendActPageSeat("send_immediat", getPingbackPage());
            }
        } else if (id == R.id.sms_bind_phone_check) {
            // Checking only starts after the user confirms in the dialog. The OK handler selects
            // the button to block repeat taps and then starts the check.
            if (!checkButton.isSelected()) {
                String confirmMsg = getString(R.string.psdk_sms_confirm_tips);
                DialogHelper.createTwoButtonDialog((Activity) host, confirmMsg,
                        getString(R.string.psdk_btn_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PingbackSender2.sendActPageSeat("sxdx_fbjts_qx", "sxdx_fbjts");
                            }
                        },
                        getString(R.string.psdk_btn_OK),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkButton.setSelected(true);
                                startCheckTimer();
                                PingbackSender2.sendActPageSeat("sxdx_fbjts_qr", "sxdx_fbjts");
                            }
                        });
                PingbackSender2.sendActPageSeat("send_already", getPingbackPage());
            }
        } else if (id == R.id.sms_end_tip) {//问题列表
            showProblemList();
        }
    }

    /**
     * The dialog is built once and reused. Item 0 opens appeal, either through the client or
     * through online service depending on PassportHelper.isFlagF. Item 1 opens online service. Any
     * other position only closes the dialog.
     */
    private void showProblemList() {
        if (problemDialog == null) {
            problemDialog = new ProblemsDialog(host);
            problemDialog.setItems(host.getResources().getStringArray(R.array.psdk_account_problems_verify4));
            problemDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    problemDialog.dismiss();
                    switch (position) {
                        case 0:
                            PingbackSender2.sendActPageSeat("psprt_appeal", getPingbackPage());
                            if (PassportHelper.isFlagF()) {
                                PassportHelper.notifyClientTransition();
                            } else {
                                PassportManager2.getStorage().startOnlineServiceActivity(host);
                            }
                            break;
                        case 1:
                            PingbackSender2.sendActPageSeat("psprt_help", getPingbackPage());
                            PassportManager2.getStorage().startOnlineServiceActivity(host);
                            break;
                    }
                }
            });
        }
        problemDialog.show();
    }

    /**
     * Static, and holds the page through a WeakReference, so queued messages do not keep a
     * destroyed page alive. It is built in initHandler on the main thread, so the no-arg Handler
     * constructor ties it to that thread's Looper, and the Timer thread's messages are handled
     * there.
     */
    static class MessageHandler extends Handler {
        private WeakReference<PhoneVerifyUpSmsFragment> fragmentRef;

        public MessageHandler(PhoneVerifyUpSmsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneVerifyUpSmsFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            // MSG_VERIFY_FINISHED moves on to submit. Every other code, including the timeout,
            // shows the generic failure dialog.
            switch (msg.what) {
                case MSG_VERIFY_FINISHED:
                    fragment.onVerifyFinished();
                    break;
                case MSG_CHECK_FINISHED:
                    fragment.showErrorTip(null);
                    break;
                default:
                    fragment.showErrorTip(null);
                    break;
            }
        }
    }

    /**
     * Shared outcome handler for autoLogin, bindPhone and submitTicket.
     */
    UserInfoCallback2 verifyCallback = new UserInfoCallback2() {

        @Override
        public void onLoginError(String errorCode, String errorMsg) {
            if (!isAdded()) return;
            // For "P00183", the server message is shown as it is in a dismissable dialog. Any
            // other error code is reported and passed to showErrorTip, where the prefix check
            // applies to the code.
            if ("P00183".equals(errorCode)) {
                dismissDialogs();
                DialogHelper.showDismissableDialog(host, errorMsg, null);
            } else {
                PingbackSender2.sendPsprtAct(getPingbackPage(), errorCode);
                showErrorTip(errorCode);
            }
        }

        @Override
        public void onLoginSuccess() {
            // The success pingback is sent before the attach check, so it is recorded even when
            // the page has already left.
            if (pageAction == 10) {
                PingbackSender2.sendAct("al_hriskupsms_lgnok");
            } else if (pageAction == 4) {
                PingbackSender2.sendAct("mbaupsmslgnok");
            } else if (pageAction == 3) {
                PingbackSender2.sendAct("psprt_xsbupsmsok");
            }
            if (!isAdded()) return;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            host.finish();
        }

        @Override
        public void onLoginFailure() {
            if (!isAdded()) return;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            sendButton.setSelected(false);
            checkButton.setSelected(false);
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            showErrorLayout();
        }
    };

    /**
     * Base for callbacks that only supply onLoginSuccess. Errors are reported and shown through
     * showErrorTip. Failures reset both buttons and show the error layout, like verifyCallback
     * except that it has no "P00183" case.
     */
    abstract class VerifyCallbackBase implements UserInfoCallback2 {

        @Override
        public void onLoginError(String errorCode, String errorMsg) {
            if (!isAdded()) return;
            PingbackSender2.sendPsprtAct(getPingbackPage(), errorCode);
            showErrorTip(errorCode);
        }

        @Override
        public void onLoginFailure() {
            if (!isAdded()) return;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            sendButton.setSelected(false);
            checkButton.setSelected(false);
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            showErrorLayout();
        }
    }
}

/*
 * Drives an account-cancellation screen inside a host activity, swapping stages by inflating
 * ViewStubs. When the arguments set is_open_logout, it shows a confirm tip and submits the
 * request, then runs a countdown with a progress bar. When the countdown ends it checks the
 * account and shows either the outstanding items or the committed timeline. Otherwise it shows a
 * two-field query form whose actions run a progress query or an unfreeze request. Any request
 * answering "G00000" starts a verification through verifyAndContinue, and dispatchNextStep routes
 * by level and auth type to SMS, email or token-based pages. Those pages resume this flow through
 * onActivityResult or onHiddenChanged, using pageAction and the tokens held in LoginSessionStore.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;

/**
 * Serves as the click listener for the form icons, the two form actions and the result close
 * button, and as the CountdownListener that receives ticks and the finish from its own handler.
 */
public class LogoutFragment extends AccountBaseUiPage implements View.OnClickListener, CountdownHandler.CountdownListener {
    /**
     * Stage stubs; calling setVisibility(GONE) on an already inflated ViewStub hides the inflated
     * layout, which is how showStep and showResultView clear earlier stages.
     */
    private ViewStub prepareTipsStub;
    private ViewStub inspectingStub;
    private ViewStub logoutTipsStub;
    /**
     * Keeps the inflated logout tips layout, because a ViewStub can be inflated only once and
     * later showStep calls must reuse the same view.
     */
    private View logoutView;
    private RecyclerView rightsRecycler;
    private ViewStub loginQueryStub;

    /**
     * Set only by showInspectingProgress; onTick checks it for null because ticks may arrive
     * before that stage exists.
     */
    private ProgressBar progressBar;

    /**
     * In open mode loaded from LoginUserUtils; in query mode rewritten from the username field on
     * every edit; sent with SMS requests and the verification page bundles.
     */
    private String phoneNumber;
    private String areaCode;
    private String email;
    /**
     * Read from the host extra on each show; values 15, 16 and 17 choose which request
     * onHiddenChanged runs again.
     */
    private int fromSecondInspectAction;
    private boolean fromSecondInspect;
    /**
     * Chooses in onViewCreated between the confirm path and the query form.
     */
    private boolean isOpenLogout;

    /**
     * Countdown driver with this fragment as listener; sendEmptyMessage(1) starts it, and message
     * 1 is removed both in onDestroyView and onFinish.
     */
    private CountdownHandler handler = new CountdownHandler(this);
    /**
     * The request in flight: 15 for submitLogout, 16 for verifyWithAppIdPlain, 17 for
     * verifyWithAppIdSecure; onFinish branches on it and it is passed on as page_action_vcode and
     * to ActionCodeMapper.
     */
    private int pageAction;

    private ImageView appIdClearIcon;
    private ImageView usernameClearIcon;
    private EditText appIdEdit;
    private EditText usernameEdit;
    private TextView queryProcessText;
    private TextView unfreezeLogoutText;
    /**
     * Filled only by updateSubmitState from the form, so it stays null in open mode.
     */
    private String appId;
    private ViewStub unfreezeSuccessStub;

    /**
     * Receives the outcome of the SMS request made in requestInspect; every branch returns early
     * once the fragment is detached, since host views and getString would no longer apply to this
     * page.
     */
    private StatusCallback smsCallback = new StatusCallback() {
        @Override
        public void onStart() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideSoftInput(host);
            // The SMS step succeeded, so the input is hidden and the SMS code page opens with the
            // current phone and action.
            openSmsVerify();
        }

        @Override
        public void onComplete() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00174", getPingbackPage());
            // Shows a two-button dialog; the first button only records a pingback, the second
            // switches to the page opened by openUpSmsVerify.
            DialogHelper.createTwoButtonDialog(
                    (Activity) host,
                    host.getString(R.string.psdk_sms_over_limit_tips),
                    host.getString(R.string.psdk_btn_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender2.sendActPageSeat("psprt_P00174_1/2", getPingbackPage());
                        }
                    },
                    host.getString(R.string.psdk_sms_btn_use_up),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUpSmsVerify();
                            PingbackSender2.sendActPageSeat("psprt_P00174_2/2", getPingbackPage());
                        }
                    }
            );
        }

        @Override
        public void onFailure(String code, String reason) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PingbackSender2.sendPsprtAct(getPingbackPage(), code);
            // Records the server code in a pingback, then shows the reason together with that
            // code.
            DialogHelper.showMessageDialog(host, reason, code, getPingbackPage());
        }

        @Override
        public void onCancel() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_logout_layout;
    }

    @Override
    protected String getPageName() {
        return "PassportLogoutUI---> ";
    }

    @Override
    protected String getPingbackPage() {
        return "login_logout";
    }

    /**
     * readArguments must run before the isOpenLogout branch, and all stubs are looked up before
     * any stage is shown because showStep and showResultView hide them unconditionally.
     */
    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.contentView = contentView;
        readArguments();

        prepareTipsStub = (ViewStub) contentView.findViewById(R.id.psdk_vs_prepare_logout_tips);
        inspectingStub = (ViewStub) contentView.findViewById(R.id.psdk_vs_inspecting_logout);
        logoutTipsStub = (ViewStub) contentView.findViewById(R.id.psdk_logout_tips_vs);
        loginQueryStub = (ViewStub) contentView.findViewById(R.id.ll_login_query_vs);
        unfreezeSuccessStub = (ViewStub) contentView.findViewById(R.id.psdk_vs_unfreeze_success_page);

        reportPageShow();

        // Clears the temp, inspect and challenge tokens so the first request of this page starts
        // without values left from an earlier flow.
        clearLoginSession();

        if (isOpenLogout) {
            bindConfirmLogoutButton();
            loadSavedAccount();

        } else {
            initQueryForm();
        }
    }

    /**
     * Inflates the confirm tip; its button opens the protocol dialog, whose accept action calls
     * submitLogout(true).
     */
    private void bindConfirmLogoutButton() {
        View tipsView = prepareTipsStub.inflate();
        TextView confirmButton = tipsView.findViewById(R.id.tv_confirm_logout);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }

    /**
     * Hides the other stages and reuses one inflated tips layout: step 1 shows the inspection
     * result, 2 the committed timeline, 3 the progress timeline; other values only hide stages.
     */
    private void showStep(int step) {
        prepareTipsStub.setVisibility(View.GONE);
        inspectingStub.setVisibility(View.GONE);
        loginQueryStub.setVisibility(View.GONE);

        // A ViewStub loses its parent once inflated, so this inflates on the first call only and
        // later calls keep the stored logoutView.
        if (logoutTipsStub.getParent() != null) {
            logoutView = logoutTipsStub.inflate();
        }

        if (logoutView == null) {
            return;
        }

        rightsRecycler = (RecyclerView) logoutView.findViewById(R.id.psdk_logout_rc);

        switch (step) {
            case 1:
                showInspectResult(logoutView);
                break;
            case 2:
                showCommittedView(logoutView);
                break;
            case 3:
                showLogoutProgress(logoutView);
                break;
        }
    }

    /**
     * Turns the tips layout into a progress timeline: the icon and second button are hidden, the
     * first button closes the host, and each entry of the AccountManager item array becomes an
     * item titled with its formatted "time".
     */
    private void showLogoutProgress(View logoutView) {
        logoutView.findViewById(R.id.psdk_logout_img_title).setVisibility(View.GONE);
        TextView titleText = (TextView) logoutView.findViewById(R.id.psdk_logout_title);
        TextView leftBtn = (TextView) logoutView.findViewById(R.id.psdk_logout_1_btn);
        TextView rightBtn = (TextView) logoutView.findViewById(R.id.psdk_logout_2_btn);
        rightBtn.setVisibility(View.GONE);
        leftBtn.setText(host.getString(R.string.psdk_close));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        titleText.setText(R.string.psdk_logout_process);
        titleText.setGravity(Gravity.LEFT);
        titleText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        JSONArray rights = AccountManager.getInstance().getItemArray();
        // With a null or empty array the buttons and title are still set, but no adapter is bound.
        if (rights == null || rights.length() == 0) {
            return;
        }
        List<TimelineAdapter.TimelineItem> items = new ArrayList<>();
        for (int i = 0; i < rights.length(); i++) {
            try {
                JSONObject itemJson = rights.getJSONObject(i);
                TimelineAdapter.TimelineItem item = new TimelineAdapter.TimelineItem();
                item.title = formatTimestamp(itemJson.optLong("time"));
                item.description = itemJson.optString("desc");
                items.add(item);
            } catch (JSONException e) {
                // A malformed entry is logged and skipped, so the timeline may hold fewer items
                // than the array.
                SdkLogger.log("PassportLogoutUI---> ", e.getMessage());
            }
        }
        showRights(items, true);
    }


    /**
     * Inflates the query form; both fields get watchers that show a clear icon while non-empty and
     * refresh the enabled state of the two actions, and all four views route clicks to onClick.
     */
    private void initQueryForm() {
        View view = loginQueryStub.inflate();
        appIdEdit = view.findViewById(R.id.psdk_et_appid);
        appIdClearIcon = view.findViewById(R.id.psdk_iv_appid_del);
        usernameEdit = view.findViewById(R.id.psdk_et_username);
        usernameClearIcon = view.findViewById(R.id.psdk_iv_username_del);

        queryProcessText = view.findViewById(R.id.psdk_query_process_tv);
        unfreezeLogoutText = view.findViewById(R.id.psdk_unfreeze_logout_tv);

        appIdClearIcon.setOnClickListener(this);
        usernameClearIcon.setOnClickListener(this);
        unfreezeLogoutText.setOnClickListener(this);
        queryProcessText.setOnClickListener(this);

        appIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    appIdClearIcon.setVisibility(View.VISIBLE);
                } else {
                    appIdClearIcon.setVisibility(View.GONE);
                }
                updateSubmitState();
            }

        });
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    usernameClearIcon.setVisibility(View.VISIBLE);
                } else {
                    usernameClearIcon.setVisibility(View.GONE);
                }
                updateSubmitState();
            }
        });
    }

    /**
     * Copies both fields into appId and phoneNumber on every edit; the actions are enabled only
     * when both are non-empty, so appId "A" with an empty username leaves them disabled.
     */
    private void updateSubmitState() {
        phoneNumber = usernameEdit.getText().toString();
        appId = appIdEdit.getText().toString();
        boolean isInputValid = false;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(phoneNumber)) {
            isInputValid = true;
        }
        unfreezeLogoutText.setEnabled(isInputValid);
        queryProcessText.setEnabled(isInputValid);
    }

    /**
     * Fills phone, area code and email from LoginUserUtils for later use by verifyAndContinue,
     * requestInspect and the verification page bundles.
     */
    private void loadSavedAccount() {
        if (isOpenLogout) {
            phoneNumber = LoginUserUtils.getPhone();
            areaCode = LoginUserUtils.getAreaCode();
            email = LoginUserUtils.getEmail();
        }

    }

    private void clearLoginSession() {
        LoginSessionStore store = LoginSessionStore.getInstance();
        store.setTempToken(null);
        store.setInspectToken(null);
        store.setChallengeId(null);
    }

    /**
     * Drops any pending countdown message 1 once the view is destroyed, as onFinish does when the
     * count ends.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(1);
    }

    /**
     * Runs when the host shows this page again after a verification page; arguments are re-read
     * and, only when from_second_inspect is set, the request matching the stored action is
     * repeated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // fragment 显示
        if (!hidden) {
            readArguments();
            if (!fromSecondInspect) {
                return;
            }
            switch (fromSecondInspectAction) {
                case 15:
                    submitLogout(true);
                    break;
                case 16:
                    verifyWithAppIdPlain();
                    break;
                case 17:
                    verifyWithAppIdSecure();
                    break;
                // Action 0, which a missing key yields, or any other value just clears the loading
                // bar left by the earlier step.
                default:
                    host.dismissLoadingBar();
                    break;
            }
        }
    }

    /**
     * Leaves the current values untouched when the extra is not a Bundle; missing keys read as 0
     * or false.
     */
    private void readArguments() {
        Object extra = host.getExtra();
        if (extra instanceof Bundle) {
            Bundle args = (Bundle) extra;
            fromSecondInspectAction = args.getInt("from_second_inspect_action");
            fromSecondInspect = args.getBoolean("from_second_inspect");
            isOpenLogout = args.getBoolean("is_open_logout");

        }
    }

    private void showConfirmDialog() {
        if (!isAdded()) {
            return;
        }
        // The accept action submits with a loading bar, starting the path that leads to the
        // countdown.
        DialogHelper.showLogoutProtocol(this.host, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogout(true);
            }
        });
    }

    /**
     * Hides the confirm tip, inflates the countdown stage and keeps its progress bar for onTick.
     */
    private void showInspectingProgress() {
        prepareTipsStub.setVisibility(View.GONE);
        View inspectView = inspectingStub.inflate();
        progressBar = (ProgressBar) inspectView.findViewById(R.id.psdk_logout_progress_bar);
    }

    /**
     * Marks action 15 before the call so that onFinish runs checkAccountStatus and a later reshow
     * repeats this submit; the request uses action 34 and the current inspect token.
     */
    private void submitLogout(boolean showLoading) {
        setPageAction(15);
        if (showLoading) {
            host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        LoginSessionStore store = LoginSessionStore.getInstance();
        UserAccountApi.loginByCode(34, store.getInspectToken(), new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                // Success switches to the countdown stage and starts the handler; the account
                // check follows in onFinish.
                showInspectingProgress();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onLoginError(String code, String reason) {
                if (!isAdded()) {
                    return;
                }

                if ("P00159".equals(code)) {
                    host.dismissLoadingBar();
                    showPwdLevel3Result();

                } else if ("G00000".equals(code)) {
                    // "G00000" starts verification without dismissing the bar; handleResult or
                    // onFailure in verifyAndContinue dismisses it.
                    verifyAndContinue(phoneNumber, areaCode, false);

                } else {
                    host.dismissLoadingBar();
                    DialogHelper.showSimpleDialog((Activity) host, reason, (DialogInterface.OnDismissListener) null);
                }
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_net_err));
            }
        });
    }

    /**
     * Starts a verification for the given phone and region, then always continues with
     * dispatchNextStep, whether the call fails, returns another title or returns "A00000".
     */
    private void verifyAndContinue(String phone, String region, boolean showLoading) {
        if (showLoading) {
            host.showLoginLoadingBar(null);
        }
        InspectApi.initVerifyCenter(phone, region, new ResponseCallback() {
            @Override
            public void onFailure(Object o) {
                host.dismissLoadingBar();
                dispatchNextStep();
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((CaptchaInitResult) o);
            }

            public void handleResult(CaptchaInitResult result) {
                host.dismissLoadingBar();
                // Only an "A00000" title stores the state and tokens; other titles go straight to
                // dispatchNextStep with the session as it was.
                if ("A00000".equals(result.getTitle())) {

                    LoginSessionStore store = LoginSessionStore.getInstance();
                    store.setState(result);
                    CheckEnvResult helper = AccountManager.getInstance().getLoginHelper();
                    // At level 2 with auth type 3 the inspect token comes from the link URL,
                    // otherwise from the icon URL; the temp token always takes the link URL.
                    if (helper != null
                            && helper.getLevel() == 2
                            && helper.getAuthType() == 3) {
                        store.setInspectToken(result.getLinkUrl());
                    } else {
                        store.setInspectToken(result.getIconUrl());
                    }
                    store.setTempToken(result.getLinkUrl());
                    // The challenge id copies the inspect token, so dispatchStep later sees a
                    // non-empty challenge only if the chosen URL was non-empty.
                    store.setChallengeId(store.getInspectToken());
                    dispatchNextStep();

                } else {
                    dispatchNextStep();
                }

            }
        });
    }

    /**
     * Routes by the login helper: level 2 goes to dispatchStep with the auth type, level 3 shows
     * the level-3 result, and levels 0, 1 or others and a null helper do nothing.
     */
    private void dispatchNextStep() {
        CheckEnvResult helper = AccountManager.getInstance().getLoginHelper();
        if (helper == null) {
            return;
        }

        switch (helper.getLevel()) {
            case 2:
                dispatchStep(helper.getAuthType());
                break;
            case 3:
                showPwdLevel3Result();
                break;
            case 0:
            case 1:
                doNothing();
                break;
        }
    }

    /**
     * Maps the auth type to a verification step: 0, 1, 6 and 7 send an SMS with a loading bar; 2,
     * 3 and 9 open a verification page with request code 101, 100 or 102 when a challenge id
     * exists, else send an SMS without a bar; 8 shows the level-3 result, 5 queries status, 4
     * opens the page from openUpSmsVerify.
     */
    private void dispatchStep(int type) {
        switch (type) {
            case 0:
            case 1:
            case 6:
            case 7:
                requestInspect(true);
                break;
            case 2:
                String slideToken = LoginSessionStore.getInstance().getChallengeId();
                if (!TextUtils.isEmpty(slideToken)) {
                    openVerifyPage(host, 34, 101, this, slideToken);
                } else {
                    requestInspect(false);
                }
                break;
            case 3:
                String emailToken = LoginSessionStore.getInstance().getChallengeId();
                if (!TextUtils.isEmpty(emailToken)) {
                    openVerifyPage(host, 34, 100, this, emailToken);
                } else {
                    requestInspect(false);
                }
                break;
            case 8:
                showPwdLevel3Result();
                break;
            case 9:
                String phoneToken = LoginSessionStore.getInstance().getChallengeId();
                if (!TextUtils.isEmpty(phoneToken)) {
                    openVerifyPage(host, 34, 102, this, phoneToken);
                } else {
                    requestInspect(false);
                }
                break;
            case 5:
                queryInspectStatus(false);
                break;
            case 4:
                openUpSmsVerify();
                break;
        }
    }

    /**
     * Passes this fragment as the target together with the type; onActivityResult handles the same
     * 100, 101 and 102 values.
     */
    private void openVerifyPage(PageActivity activity, int action, int type, Fragment target, String token) {
        PassportHelper.startSlideDetect(activity, target, type, token, action);
    }

    /**
     * Sends the SMS using the phone, inspect token, stored region code and area code; the outcome
     * arrives in smsCallback, which dismisses any bar.
     */
    private void requestInspect(boolean showLoading) {
        if (showLoading) {
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        }
        LoginSessionStore store = LoginSessionStore.getInstance();
        InspectApi.sendVerifySms(phoneNumber, store.getInspectToken(), store.getRegionCode(), areaCode, smsCallback);
    }


    /**
     * The bundle carries the phone, area code, both flags and the current pageAction under
     * page_action_vcode.
     */
    private void openSmsVerify() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", getPageAction());
        host.openPage(LoginActivity.LoginPage.VERIFY_SMS_CODE.ordinal(), bundle);
    }

    /**
     * Same bundle as openSmsVerify, but the bind-phone flag is cleared before the VERIFY_UP_SMS
     * page opens.
     */
    private void openUpSmsVerify() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", getPageAction());
        AccountManager.getInstance().setBindPhone(false);
        host.openPage(LoginActivity.LoginPage.VERIFY_UP_SMS.ordinal(), bundle);
    }

    /**
     * Stores the "token" extra as the challenge id; a missing extra stores null.
     */
    private void saveTokenFromIntent(Intent data) {
        String challenge = data.getStringExtra("token");
        LoginSessionStore.getInstance().setChallengeId(challenge);
    }

    /**
     * Runs when the countdown for action 15 ends: a present extra JSON leads to the inspection
     * result, otherwise to loadLogoutStatus without a second loading bar.
     */
    private void checkAccountStatus() {
        host.showLoginLoadingBar(null);
        UserAccountApi.fetchUserInfo(new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                JSONObject extra = AccountManager.getInstance().getExtraJson();
                if (extra != null) {
                    showStep(1);
                } else {
                    loadLogoutStatus(false);
                }
            }

            @Override
            public void onLoginError(String code, String reason) {
                if (!isAdded()) {
                    return;
                }
                if ("P00159".equals(code)) {
                    host.dismissLoadingBar();
                    showPwdLevel3Result();

                } else {
                    host.dismissLoadingBar();
                    DialogHelper.showSimpleDialog((Activity) host, reason, (DialogInterface.OnDismissListener) null);
                }
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_net_err));
            }
        });
    }

    /**
     * Reads the "result" flag and "detail" array; with no details it goes on to fetch the
     * committed state, otherwise it lists each detail's "rights" and "desc" under a warning icon.
     */
    private void showInspectResult(View logoutView) {

        JSONObject inspectResult = AccountManager.getInstance().getExtraJson();
        int noLogoutFlag = inspectResult.optInt("result");
        JSONArray undoneRights = inspectResult.optJSONArray("detail");
        if (undoneRights == null || undoneRights.length() == 0) {
            // 没有正在办理的业务
            loadLogoutStatus(true);
            return;
        }

        ImageView iconView = (ImageView) logoutView.findViewById(R.id.psdk_logout_img_title);
        iconView.setImageResource(R.drawable.psdk_icon_dialog_warn);
        TextView titleText = (TextView) logoutView.findViewById(R.id.psdk_logout_title);
        // Flag 0 picks the cannot-cancel title; 1 and any other value pick the title for
        // cancelling with outstanding items.
        if (noLogoutFlag == 0) {
            titleText.setText(R.string.psdk_inspect_cant_logout);
        } else {
            titleText.setText(R.string.psdk_inspect_logout_with_right);
        }

        List<TimelineAdapter.TimelineItem> items = new ArrayList<>();
        for (int i = 0; i < undoneRights.length(); i++) {
            try {
                JSONObject itemJson = undoneRights.getJSONObject(i);
                TimelineAdapter.TimelineItem item = new TimelineAdapter.TimelineItem();
                item.title = itemJson.optString("rights");
                item.description = itemJson.optString("desc");
                items.add(item);
            } catch (JSONException e) {
                SdkLogger.log("PassportLogoutUI---> ", e.getMessage());
            }
        }
        showRights(items, false);

        TextView confirmLogoutBtn = (TextView) logoutView.findViewById(R.id.psdk_logout_1_btn);
        TextView cancelLogoutBtn = (TextView) logoutView.findViewById(R.id.psdk_logout_2_btn);
        // Flag 1 gives two buttons: the first closes the host, the second continues through
        // loadLogoutStatus(true); flag 0 hides the second button and turns the first into close;
        // other values leave both buttons as the layout defines them.
        if (noLogoutFlag == 1) {
            confirmLogoutBtn.setText(R.string.psdk_cancel_logout);
            confirmLogoutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePage();
                }
            });

            cancelLogoutBtn.setText(R.string.psdk_con_logout);
            cancelLogoutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLogoutStatus(true);
                }
            });

        } else if (noLogoutFlag == 0) {
            cancelLogoutBtn.setVisibility(View.GONE);
            confirmLogoutBtn.setText(R.string.psdk_close);
            confirmLogoutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePage();
                }
            });

        }
    }

    /**
     * Installs a new vertical layout manager and adapter on each call, replacing any earlier list;
     * inProgress is true only for the progress timeline.
     */
    private void showRights(List<TimelineAdapter.TimelineItem> items, boolean inProgress) {
        TimelineAdapter adapter = new TimelineAdapter(host, items, inProgress);
        rightsRecycler.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.VERTICAL, false));
        rightsRecycler.setAdapter(adapter);

    }

    private void showPwdLevel3Result() {
        showResultView(true);
    }

    /**
     * Fetches the security info and, on success, shows the committed view; show is false from
     * checkAccountStatus, whose own bar was already dismissed, so that path runs without a bar.
     */
    private void loadLogoutStatus(boolean show) {
        if (show) {
            host.showLoginLoadingBar(null);
        }
        UserAccountApi.fetchSecurityInfo(new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                showStep(2);
            }

            @Override
            public void onLoginError(String code, String reason) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                if ("P00159".equals(code)) {
                    showPwdLevel3Result();

                } else {
                    DialogHelper.showSimpleDialog((Activity) host, reason, (DialogInterface.OnDismissListener) null);
                }
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_net_err));
            }
        });

    }

    /**
     * Hides the second button, binds the first to a screenshot, and builds three fixed timeline
     * items; the second title embeds the frozen_time range formatted from seconds, and the page
     * ends with logout after the user JSON has been read.
     */
    private void showCommittedView(View logoutView) {
        ImageView iconView = (ImageView) logoutView.findViewById(R.id.psdk_logout_img_title);
        TextView titleText = (TextView) logoutView.findViewById(R.id.psdk_logout_title);
        TextView appIdText = (TextView) logoutView.findViewById(R.id.psdk_logout_appid);
        TextView captureBtn = (TextView) logoutView.findViewById(R.id.psdk_logout_1_btn);
        captureBtn.setText(R.string.psdk_cut_screen);
        TextView doneBtn = (TextView) logoutView.findViewById(R.id.psdk_logout_2_btn);
        doneBtn.setVisibility(View.GONE);
        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        iconView.setImageResource(R.drawable.psdk_set_password_ok);
        titleText.setText(R.string.psdk_logout_commit_already);

        JSONObject userJson = AccountManager.getInstance().getUserJson();
        String appId = userJson.optString("applyID");
        JSONObject freeze = userJson.optJSONObject("frozen_time");
        long from = freeze.optLong("from");
        long to = freeze.optLong("to");

        appIdText.setVisibility(View.VISIBLE);
        String appIdTips = host.getString(R.string.psdk_logout_appid_num, appId);
        appIdText.setText(appIdTips);


        List<TimelineAdapter.TimelineItem> items = new ArrayList<>();

        String title1 = host.getString(R.string.psdk_logout_result_title_1);
        String desp1 = host.getString(R.string.psdk_logout_result_des_1);
        TimelineAdapter.TimelineItem item1 = new TimelineAdapter.TimelineItem();
        item1.title = title1;
        item1.description = desp1;
        items.add(item1);

        String title2 = host.getString(R.string.psdk_logout_freeze_time, formatTimestamp(from), formatTimestamp(to));
        String desp2 = host.getString(R.string.psdk_logout_result_des_2);
        TimelineAdapter.TimelineItem item2 = new TimelineAdapter.TimelineItem();
        item2.title = title2;
        item2.description = desp2;
        items.add(item2);

        String title3 = host.getString(R.string.psdk_logout_result_title_3);
        String desp3 = host.getString(R.string.psdk_logout_result_des_3);
        TimelineAdapter.TimelineItem item3 = new TimelineAdapter.TimelineItem();
        item3.title = title3;
        item3.description = desp3;
        items.add(item3);

        showRights(items, false);
        logout();
    }

    private void logout() {
        PassportManager2.logout(false);
    }

    /**
     * Treats time as seconds and multiplies by 1000 as a long before building the Date, so 60
     * becomes 60000 ms, one minute after the epoch; the result uses the device default locale and
     * time zone.
     */
    private String formatTimestamp(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Asks the host for the write-storage permission with request code 50000; onPermissionResult
     * takes the screenshot, onPermissionDenied shows a toast.
     */
    private void requestStoragePermission() {
        AccountBaseActivity.PermissionResultCallback callback = new AccountBaseActivity.PermissionResultCallback() {
            @Override
            public void onPermissionResult(String permission, boolean allowed, boolean neverShow) {
                saveScreenshot(host);
            }

            @Override
            public void onPermissionDenied(boolean granted, boolean neverShow) {
                PassportManager2.getNetwork().showToast(host, R.string.psdk_not_have_write_right);
            }
        };
        host.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", 50000, callback);
    }

    /**
     * A null capture shows the failure toast instead of saving.
     */
    private void saveScreenshot(Activity activity) {
        Bitmap captureBitmap = ScreenshotUtil.captureScreen(activity, true);
        if (captureBitmap != null) {
            saveBitmapToAlbum(activity, captureBitmap);

        } else {
            PassportManager2.getNetwork().showToast(activity, activity.getString(R.string.psdk_save_photo_to_album_fail));
        }
    }

    /**
     * Names the image from the current time, for example a "yyyyMMdd_HHmmss" stamp plus ".jpg";
     * insertImage returns the new entry's URI string or null, and the toast is chosen from that.
     */
    private void saveBitmapToAlbum(Activity activity, Bitmap captureBitmap) {
        ContentResolver cr = activity.getContentResolver();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageName = timeStamp + ".jpg";
        String uri = MediaStore.Images.Media.insertImage(cr, captureBitmap, imageName, null);
        PassportManager2.getNetwork().showToast(activity, activity.getString(uri != null
                ? R.string.psdk_save_photo_to_album_success : R.string.psdk_save_photo_to_album_fail));
    }

    /**
     * Verifies identity with the inspect token and region code; the answer goes to verifyCallback.
     */
    private void queryInspectStatus(boolean showLoading) {
        if (showLoading) {
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        }
        LoginSessionStore store = LoginSessionStore.getInstance();
        InspectApi.verifyIdentity(store.getInspectToken(), store.getRegionCode(), verifyCallback);
    }

    /**
     * Success opens the email code page; an error records a pingback and shows the message with
     * its code; a network failure shows a retry toast.
     */
    private UserInfoCallback2 verifyCallback = new UserInfoCallback2() {
        @Override
        public void onLoginSuccess() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            openEmailVerify();
        }

        @Override
        public void onLoginError(String ret, String resultMsg) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PingbackSender2.sendPsprtAct(getPingbackPage(), ret);
            DialogHelper.showMessageDialog(host, resultMsg, ret, getPingbackPage());
        }

        @Override
        public void onLoginFailure() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }
    };

    /**
     * Like the SMS bundles, but also passes the email loaded for open mode.
     */
    private void openEmailVerify() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", true);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", getPageAction());
        host.openPage(LoginActivity.LoginPage.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }

    /**
     * Ignores cancelled results and results without data; otherwise it stores the returned token
     * as the challenge id and resumes by request code, and unknown codes only store it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String challenge = data.getStringExtra("token");
        LoginSessionStore.getInstance().setChallengeId(challenge);
        saveTokenFromIntent(data);
        switch (requestCode) {
            // 100 starts the countdown as a successful submit would; 101 sends the SMS with a bar;
            // 102 runs the identity query with a bar.
            case 100:
                showInspectingProgress();
                handler.sendEmptyMessage(1);
                break;
            case 101:
                requestInspect(true);
                break;
            case 102:
                queryInspectStatus(true);
                break;
        }
    }

    private int getPageAction() {
        return pageAction;
    }

    private void setPageAction(int pageAction) {
        this.pageAction = pageAction;
    }

    /**
     * Skips updates while hidden; progress is 60 minus the remaining seconds, so 45 left shows 15
     * and 0 left shows 60.
     */
    @Override
    public void onTick(int seconds) {
        if (isHidden()) {
            return;
        }
        if (progressBar != null) {
            progressBar.setProgress(60 - seconds);
        }
    }

    /**
     * Stops the countdown message and continues the stored action: 15 checks the account, 16 and
     * 17 repeat their form request, and any other value does nothing.
     */
    @Override
    public void onFinish() {
        handler.removeMessages(1);
        switch (getPageAction()) {
            case 15:
                checkAccountStatus();
                break;
            case 16:
                verifyWithAppIdPlain();
                break;
            case 17:
                verifyWithAppIdSecure();
                break;
        }
    }

    /**
     * Clearing a field through setText(null) fires its watcher, which hides the clear icon and
     * disables both actions.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.psdk_iv_appid_del) {
            appIdEdit.setText(null);

        } else if (id == R.id.psdk_iv_username_del) {
            usernameEdit.setText(null);

        } else if (id == R.id.psdk_query_process_tv) {
            verifyWithAppIdSecure();

        } else if (id == R.id.psdk_unfreeze_logout_tv) {
            verifyWithAppIdPlain();

        } else if (id == R.id.psdk_logout_result_close) {
            closePage();

        }

    }

    private void closePage() {
        host.finish();
    }

    /**
     * 查询注销进度
     */
    private void verifyWithAppIdSecure() {
        // Marks action 17 before the call, so onFinish and a later reshow repeat this query; the
        // request sends appId and phone from the form, the login type mapped from 17, and the
        // inspect token.
        host.showLoginLoadingBar(null);
        PassportHelper.hideSoftInput(host);
        setPageAction(17);
        LoginSessionStore store = LoginSessionStore.getInstance();
        String tempToken = store.getInspectToken();
        UserAccountApi.loginAndSyncEvents(appId, phoneNumber, ActionCodeMapper.mapLoginType(getPageAction()), tempToken, new UserInfoCallback2() {

            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                // 关闭进度条，显示注销进度页面
                showStep(3);
            }

            @Override
            public void onLoginError(String code, String reason) {
                if (!isAdded()) {
                    return;
                }

                if ("P00159".equals(code)) {
                    host.dismissLoadingBar();
                    showPwdLevel3Result();
                } else if ("G00000".equals(code)) {

                    // "G00000" starts verification and leaves the loading bar for
                    // verifyAndContinue to dismiss.
                    verifyAndContinue(phoneNumber, areaCode, false);

                } else {
                    host.dismissLoadingBar();
                    PassportManager2.getNetwork().showToast(host, reason);
                }
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Marks action 16, then sends appId and phone with the login type mapped from 16 and the
     * inspect token; success shows the unfreeze result, "P00159" the level-3 result, and "G00000"
     * starts verification.
     */
    private void verifyWithAppIdPlain() {
        setPageAction(16);
        PassportHelper.hideSoftInput(host);
        host.showLoginLoadingBar(null);
        LoginSessionStore store = LoginSessionStore.getInstance();
        String tempToken = store.getInspectToken();

        UserAccountApi.loginByPassword(appId, phoneNumber, ActionCodeMapper.mapLoginType(getPageAction()), tempToken, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                // 关闭进度条，显示解冻成功页面
                showUnfreezeSuccess();
            }

            @Override
            public void onLoginError(String code, String reason) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                if ("P00159".equals(code)) {
                    host.dismissLoadingBar();
                    showPwdLevel3Result();
                } else if ("G00000".equals(code)) {

                    verifyAndContinue(phoneNumber, areaCode, false);

                } else {
                    host.dismissLoadingBar();
                    PassportManager2.getNetwork().showToast(host, reason);
                }
            }

            @Override
            public void onLoginFailure() {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Levels 0 and 1 from dispatchNextStep end here without any further step.
     */
    private void doNothing() {

    }

    private void showUnfreezeSuccess() {
        showResultView(false);
    }

    /**
     * Hides the three form and tip stages and inflates the result stub; its close button routes
     * through onClick to closePage, and the flag picks the level-3 or unfreeze icon and text.
     */
    private void showResultView(boolean isPwdLevel3) {
        prepareTipsStub.setVisibility(View.GONE);
        inspectingStub.setVisibility(View.GONE);
        loginQueryStub.setVisibility(View.GONE);
        View successView = unfreezeSuccessStub.inflate();
        TextView closeBtn = (TextView) successView.findViewById(R.id.psdk_logout_result_close);
        closeBtn.setEnabled(true);
        closeBtn.setOnClickListener(this);
        ImageView statusIcon = (ImageView) successView.findViewById(R.id.psdk_logout_result_title_iv);
        TextView statusTips = (TextView) successView.findViewById(R.id.psdk_logout_result_title_tv);
        statusIcon.setImageResource(isPwdLevel3 ? R.drawable.psdk_icon_inspect_level3 : R.drawable.psdk_set_password_ok);
        statusTips.setText(isPwdLevel3 ? R.string.psdk_inspect_pwd_level3 : R.string.psdk_accout_unfreeze_success);

    }
}

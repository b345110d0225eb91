/*
 * Checks an account's safety state for the action given by page_action_vcode, then sends the user
 * to the next step. On first display it reads the action code and contact details from the host's
 * extra Bundle or from saved state. It then spins an animation, sends an environment check and,
 * when that returns a code, a verify-center request, while a 3-second timer runs in parallel;
 * whichever of the timer and the request chain finishes second shows the result. The result's
 * level picks the next step: level 1 goes to the action, level 2 asks for SMS, email or slide
 * verification, and level 3 shows a blocked panel. Temp tokens and challenge ids pass through the
 * LoginSessionStore singleton, slide results return through onActivityResult by request code, and
 * re-showing the page with uiAction 200 to 204 re-routes from the stored check result.
 */
package com.iqiyi.selmeno;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every navigation goes through host with a LoginPage ordinal and a Bundle; every page this class
 * opens gets KEY_INSPECT_FLAG set to true.
 */
public class PhoneSafetyInspectionFragment extends AccountBaseUiPage {

    /**
     * Arguments filled by restoreArguments or from saved state, and written back by
     * onSaveInstanceState under the same keys so a recreated view resumes with the same values.
     */
    private String phoneNumber;
    private String areaCode;

    /**
     * A value of 0 closes the page, -300 shows the blocked panel without any request, and only 2,
     * 6, 7, 8 and 11 lead on to a result panel.
     */
    private int pageActionVcode;
    /**
     * Read with default 0; only 200 to 204 trigger re-routing in onHiddenChanged, where
     * routeByUiAction maps them to an action page.
     */
    private int uiAction;
    private String email;

    private ImageView inspectingOuterView;//动画 外层View
    /**
     * Most show methods set all three panels, so only one of them is visible.
     */
    private RelativeLayout inspectingLayout;
    private RelativeLayout noNetworkLayout;
    private RelativeLayout inspectLayout;

    private ImageView inspectIcon;//安全等级view
    private TextView inspectLevelText;//等级描述TextView
    private TextView inspectButton; //操作按钮
    /**
     * Kept only when the check's token equals "A00000"; while it is null, handleInspectInfo skips
     * the panels and navigates straight to the action.
     */
    private CheckEnvResult inspectInfo;

    // counts finished requests; the result is shown once two of them are done
    private AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Created by showInspecting and released by stopAnimation; null whenever no spin is running.
     */
    private ValueAnimator rotateAnimator;

    /**
     * Bound to the main looper so the delayed result check runs on the UI thread; onDestroyView
     * drops its pending callbacks.
     */
    private final Handler inspectHandler = new Handler(Looper.getMainLooper());

    /**
     * Set true only in handleInspectResult. After that, onActivityResult sends codes without the
     * loading bar, and the verify pages receive it as from_second_inspect.
     */
    private boolean fromSecondInspect = false;

    /**
     * Opens this page with action -300, which onViewCreated turns into the blocked panel without
     * any network request.
     */
    public static void openInspectPage(PageActivity context) {
        Bundle args = new Bundle();
        args.putInt("page_action_vcode", -300);
        context.selectPageWithData(LoginActivity.LoginPage.INSPECT_SAFE_PAGE.ordinal(), args);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_safety_inspection;
    }

    @Override
    protected String getPageName() {
        // Returns null, like getPingbackPage, so every pingback and dialog call here that passes
        // getPingbackPage() passes null.
        return null;
    }

    @Override
    protected String getPingbackPage() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the same five keys that restoreArguments reads from the host's extra.
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putInt("UI_ACTION", uiAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("email", email);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        // A fresh view reads the host's extra; a recreated view uses its own saved state.
        if (savedInstanceState == null) {
            restoreArguments();
        } else {
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
            uiAction = savedInstanceState.getInt("UI_ACTION");
            email = savedInstanceState.getString("email");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }

        // Bundle.getInt returns 0 for a missing key, so a missing action code, or an extra that is
        // not a Bundle, closes the page at once.
        if (pageActionVcode == 0) {
            host.handleBack();
            return;
        }

        // The layouts are looked up before the -300 check because showLevel3Blocked changes their
        // visibility.
        inspectingLayout = (RelativeLayout) contentView.findViewById(R.id.rl_inspecting);
        noNetworkLayout = (RelativeLayout) contentView.findViewById(R.id.rl_no_network);
        inspectLayout = (RelativeLayout) contentView.findViewById(R.id.rl_inspect);

        inspectingOuterView = (ImageView) contentView.findViewById(R.id.iv_inspecting_outer);

        if (pageActionVcode == -300) {
           showLevel3Blocked();
           return;
        }

        startInspection();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            return;
        }
        restoreArguments();
        switch (uiAction) {
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
                showInspecting();
                handleInspectResult();
                break;
        }
    }

    /**
     * Any extra that is not a Bundle leaves every field unchanged, so the values from the previous
     * display stay in place.
     */
    private void restoreArguments() {
        Object extra = host.getExtra();
        if (extra instanceof Bundle) {
            Bundle args = (Bundle) extra;
            pageActionVcode = args.getInt("page_action_vcode");
            uiAction = args.getInt("UI_ACTION", 0);
            phoneNumber = args.getString("phoneNumber");
            areaCode = args.getString("areaCode");
            email = args.getString("email");
        }
    }

    /**
     * The counter is reset so this attempt's timer and request chain count from zero. Without the
     * reset, a retry after a shown result would start at 2, reach 3 and 4, and never equal 2.
     */
    private void startInspection() {
        requestCounter.set(0);
        // Null network info means no connection. The no-network panel then calls this method again
        // on each tap.
        if (StringUtils5.getNetworkInfo(host) == null) {
            showNoNetwork();
        } else {
            startInspecting();
        }
    }

    private void showNoNetwork() {
        inspectingLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInspection();
            }
        });
    }

    /**
     * Returns early when the fragment is detached. stopAnimation runs first so a restart never
     * leaves an old animator turning the view.
     */
    private void showInspecting() {
        if(!isAdded()) return;
        inspectingLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);
        stopAnimation();
        // One full turn from 0 to 360 degrees every 600 ms, at linear speed, repeating until
        // stopAnimation cancels it.
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.setDuration(600L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                inspectingOuterView.setRotation((float) animation.getAnimatedValue());
            }
        });
        rotateAnimator.start();
    }

    private void startInspecting() {
        showInspecting();
        requestInspectInfo();
        // The result appears only after both this 3-second delay and the request chain have called
        // isBothRequestsDone. A fast network still gets the full 3 s of spinner; a slow one shows
        // the result from its own callback instead.
        inspectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBothRequestsDone()) {
                    showInspectResult();
                }
            }
        }, 3000L);
    }

    /**
     * Re-entry routing from the check result held in AccountManager. If that result is null, the
     * method returns with the current panel left as it is.
     */
    private void handleInspectResult() {
        fromSecondInspect = true;
        CheckEnvResult loginHelper = AccountManager.getInstance().getLoginHelper();
        if (loginHelper == null) {
            return;
        }
        // Level 1 goes straight to the action for uiAction, level 2 to the verification for the
        // auth type, and level 3 to the blocked panel; any other level does nothing.
        switch (loginHelper.getLevel()) {
            case 1:
                routeByUiAction();
                break;
            case 2:
                handleVerifyType(loginHelper.getAuthType());
                break;
            case 3:
                showLevel3Blocked();
                break;
        }
    }

    /**
     * 200 and 201 share the password apply page, and 202 sets the primary device without a loading
     * bar; other values do nothing.
     */
    private void routeByUiAction() {
        switch (uiAction) {
            case 200:
            case 201:
                openModifyPwdApply();
                break;
            case 202:
                setPrimaryDevice(false);
                break;
            case 203:
                openBindPhone();
                break;
            case 204:
                openChangePhone();
                break;
        }
    }

    /**
     * Types 1, 6 and 7 send an SMS code, 4 opens the VERIFY_UP_SMS page, 5 sends an email code and
     * 8 shows the blocked panel.
     */
    private void handleVerifyType(int type) {
        switch (type) {
            case 1:
            case 6:
            case 7:
                sendSmsCode(false);
                break;
            case 2:
                // Types 2, 3 and 9 need a challenge id. With one, they open the verify page under
                // request code 101, 100 or 102; without one, each falls back to sending an SMS
                // code.
                String token = LoginSessionStore.getInstance().getChallengeId();
                if (!TextUtils.isEmpty(token)) {
                    openVerifyPage(host, ActionCodeMapper.mapLoginType(pageActionVcode), 101, this, token);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 3:
                String token2 = LoginSessionStore.getInstance().getChallengeId();
                if (!TextUtils.isEmpty(token2)) {
                    openVerifyPage(host, ActionCodeMapper.mapLoginType(pageActionVcode), 100, this, token2);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 4:
                openVerifyUpSms();
                break;
            case 5:
                sendEmailCode(false);
                break;
            case 8:
                showLevel3Blocked();
                break;
            case 9:
                String token3 = LoginSessionStore.getInstance().getChallengeId();
                if (!TextUtils.isEmpty(token3)) {
                    openVerifyPage(host, ActionCodeMapper.mapLoginType(pageActionVcode), 102, this, token3);
                } else {
                    sendSmsCode(false);
                }
                break;
            // An unknown type restarts the whole check, beginning with the network test.
            default:
                startInspection();
                break;
        }
    }

    /**
     * All session values and the stored check result are cleared first, so a failed request never
     * leaves an old token or challenge id for the verify steps to pick up.
     */
    private void requestInspectInfo() {
        LoginSessionStore.getInstance().setTempToken(null);
        LoginSessionStore.getInstance().setChallengeId(null);
        LoginSessionStore.getInstance().setRegionCode(null);
        LoginSessionStore.getInstance().setPendingPhone(null);
        AccountManager.getInstance().setLoginHelper((CheckEnvResult) null);
        // The chain calls isBothRequestsDone exactly once. The call happens here on failure or on
        // a success without a code, or in requestSubInfo when a code is present.
        InspectApi.loginWithRetry(phoneNumber, areaCode, ActionCodeMapper.mapLoginType(pageActionVcode), new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((CheckEnvResult) response);
            }

            public void handleResponse(CheckEnvResult result) {
                // Only "A00000" counts as success. Anything else goes to onFailure with the
                // message, which still counts as the chain finishing.
                if ("A00000".equals(result.getToken())) {
                    inspectInfo = result;
                    if (!StringUtils5.isEmpty(result.getCode())) {
                        // A non-empty code becomes the temp token that the SMS and email requests
                        // send, and it starts the verify-center request.
                        LoginSessionStore.getInstance().setTempToken(result.getCode());
                        requestSubInfo(result);
                    } else {
                        if (isBothRequestsDone()) {
                            showInspectResult();
                        }
                    }
                } else {
                    onFailure(result.getMsg());
                }
            }

            @Override
            public void onFailure(Object response) {
                if (isBothRequestsDone()) {
                    showInspectResult();
                }
            }
        });
    }

    /**
     * Second request of the chain. status is the successful check result and decides which URL
     * becomes the challenge id.
     */
    private void requestSubInfo(final CheckEnvResult status) {
        InspectApi.initVerifyCenter(phoneNumber, areaCode, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((CaptchaInitResult) response);
            }

            public void handleResponse(CaptchaInitResult ucWayInfo) {
                if ("A00000".equals(ucWayInfo.getTitle())) {
                    // Level 2 with auth type 3 stores getLinkUrl; every other case stores
                    // getIconUrl. For example, level 2 with type 3 later lets startSlideVerify
                    // find a challenge id and open the verify page with code 100.
                    if (status.getLevel() == 2 && status.getAuthType() == 3) {
                        LoginSessionStore.getInstance().setChallengeId(ucWayInfo.getLinkUrl());
                    } else {
                        LoginSessionStore.getInstance().setChallengeId(ucWayInfo.getIconUrl());
                    }
                    if (isBothRequestsDone()) {
                        showInspectResult();
                    }
                } else {
                    onFailure(ucWayInfo.getSummary());
                }
            }

            @Override
            public void onFailure(Object response) {
                if (isBothRequestsDone()) {
                    showInspectResult();
                }
            }
        });
    }

    /**
     * The first call gives 1 and returns false, the second gives 2 and returns true, and later
     * calls give 3, 4 and so on and return false. So showInspectResult runs at most once per
     * attempt.
     */
    private boolean isBothRequestsDone() {
        return requestCounter.incrementAndGet() == 2;
    }

    /**
     * Only actions 2, 6, 7, 8 and 11 move on; for any other value the spinner stops and the
     * inspecting panel stays.
     */
    private void showInspectResult() {
        stopAnimation();
        switch (pageActionVcode) {
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
                handleInspectInfo();
                break;
        }
    }

    /**
     * Cookie "1" passes page_action_primary 11 and anything else passes 14. The same cookie test
     * picks the texts in updateInspectText and updateLevel2Text and the toast in setPrimaryDevice.
     */
    private void openPrimaryDevicePage() {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        if ("1".equals(DeviceManagerState.getInstance().getCookie())) {
            bundle.putInt("page_action_primary", 11);
        } else {
            bundle.putInt("page_action_primary", 14);
        }
        host.openPageWithFlag(LoginActivity.LoginPage.PRIMARYDEVICE.ordinal(), true, bundle);
    }

    /**
     * isTrigger decides whether the loading bar is shown. Each callback returns early if the
     * fragment is no longer added by the time the request answers.
     */
    private void setPrimaryDevice(boolean isTrigger) {
        if (isTrigger) {
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        }
        LoginSessionStore.getInstance().fetchFidoChallenge(new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if(!isAdded()) return;
                stopAnimation();
                host.dismissLoadingBar();
                if ("1".equals(DeviceManagerState.getInstance().getCookie())) {
                    PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_inspect_change_main_device_success));
                } else {
                    PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_inspect_set_main_device_success));
                }
                openPrimaryDevicePage();
            }

            @Override
            public void onLoginError(final String code, final String msg) {
                if(!isAdded()) return;
                stopAnimation();
                PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
                // P00159 shows the blocked panel. P00223 re-routes through handleInspectResult,
                // first refreshing the challenge id when the stored check result has a code. Any
                // other code shows the server message.
                if ("P00159".equals(code)) {
                    host.dismissLoadingBar();
                    showLevel3Blocked();
                } else if ("P00223".equals(code)) {
                    if(AccountManager.getInstance().getLoginHelper() == null
                            || StringUtils5.isEmpty(AccountManager.getInstance().getLoginHelper().getCode())) {
                        host.dismissLoadingBar();
                        handleInspectResult();
                    } else {
                        // Uses the same URL rule as requestSubInfo, but reads the level and auth
                        // type from the stored check result. The region code is then cleared so no
                        // old slide token goes with the next request.
                        InspectApi.initVerifyCenter(phoneNumber, areaCode, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                handleResponse((CaptchaInitResult) response);
                            }

                            public void handleResponse(CaptchaInitResult ucWayInfo) {
                                if(!isAdded()) return;
                                if ("A00000".equals(ucWayInfo.getTitle())) {
                                    host.dismissLoadingBar();
                                    LoginSessionStore.getInstance().setState(ucWayInfo);
                                    CheckEnvResult loginHelper = AccountManager.getInstance().getLoginHelper();
                                    if (loginHelper != null && loginHelper.getLevel() == 2 && loginHelper.getAuthType() == 3) {
                                        LoginSessionStore.getInstance().setChallengeId(ucWayInfo.getLinkUrl());
                                    } else {
                                        LoginSessionStore.getInstance().setChallengeId(ucWayInfo.getIconUrl());
                                    }
                                    LoginSessionStore.getInstance().setRegionCode(null);
                                    handleInspectResult();
                                } else {
                                    // A non-success answer still re-routes, only without setting a
                                    // new challenge id.
                                    host.dismissLoadingBar();
                                    handleInspectResult();
                                }
                            }

                            @Override
                            public void onFailure(Object response) {
                                if(!isAdded()) return;
                                host.dismissLoadingBar();
                                // Shows the msg and code of the original onLoginError call,
                                // captured as finals, not this request's response.
                                DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
                            }
                        });
                    }
                } else {
                    host.dismissLoadingBar();
                    DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
                }
            }

            @Override
            public void onLoginFailure() {
                // A timeout only reports, stops the loading bar and shows a toast; nothing is
                // retried.
                if(!isAdded()) return;
                stopAnimation();
                host.dismissLoadingBar();
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Used when the check failed or no slide token exists: opens the action page for the code
     * directly, with no verification.
     */
    private void navigateByVcodeType() {
        switch (pageActionVcode) {
            case 2:
                openBindPhone();
                break;
            case 8:
                openModifyPwd();
                break;
            case 6:
                setPrimaryDevice(false);
                break;
            case 7:
                openChangePhone();
                break;
            case 11:
                redirectModifyPwd();
                break;
        }
    }

    /**
     * Reached only for action 8 from navigateByVcodeType; other password paths use
     * openModifyPwdApply.
     */
    private void openModifyPwd() {
        Bundle args = new Bundle();
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putInt("page_action_vcode", pageActionVcode);
        host.selectPageWithData(LoginActivity.LoginPage.MODIFY_PWD_ENTRANCE.ordinal(), args);
    }

    /**
     * Always sends action 2, whatever the current action code is.
     */
    private void openBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        host.selectPageWithData(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * The level 1 panel uses inspectIcon and the text views without a null check, so it relies on
     * initViews, which handleInspectInfo runs just before it.
     */
    private void showNoVerifyLevel() {
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        inspectIcon.setImageResource(R.drawable.psdk_icon_inspect_level1);
        updateInspectText();
        inspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("modpsd_noverify_button", "modpsd_noverify");
                onNoVerifyClick();
            }
        });
    }

    /**
     * 8 and 11 both open the password apply page, and 6 sets the primary device with the loading
     * bar shown.
     */
    private void onNoVerifyClick() {
        switch (pageActionVcode){
            case 2:
                openBindPhone();
                break;
            case 8:
            case 11:
                openModifyPwdApply();
                break;
            case 6:
                setPrimaryDevice(true);
                break;
            case 7:
                openChangePhone();
                break;
        }
    }

    /**
     * Always sends action 7, whatever the current action code is.
     */
    private void openChangePhone() {
        Bundle args = new Bundle();
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putInt("page_action_vcode", 7);
        host.openPage(LoginActivity.LoginPage.CHANGE_PHONE.ordinal(), args);
    }

    /**
     * Fills the level 1 texts by action; for action 6 the cookie "1" picks the change texts over
     * the set texts.
     */
    private void updateInspectText() {
        switch (pageActionVcode) {
            case 6:
                if ("1".equals(DeviceManagerState.getInstance().getCookie())) {
                    inspectLevelText.setText(R.string.psdk_inspect_change_main_device_level1);
                    inspectButton.setText(R.string.psdk_inspect_change_main_device);
                } else {
                    inspectLevelText.setText(R.string.psdk_inspect_set_main_device_level1);
                    inspectButton.setText(R.string.psdk_inspect_set_main_device);
                }
                break;
            case 2:
                inspectLevelText.setText(R.string.psdk_inspect_bind_phone_level1);
                inspectButton.setText(R.string.psdk_inspect_bind_phone);
                break;
            case 7:
                inspectLevelText.setText(R.string.psdk_inspect_change_phone_level1);
                inspectButton.setText(R.string.psdk_inspect_change_phone);
                break;
            case 8:
            case 11:
                inspectLevelText.setText(R.string.psdk_inspect_pwd_level0);
                inspectButton.setText(R.string.psdk_modify_pwd_title);
                // Also reports that the no-verify panel was shown, for password actions only.
                PingbackSender2.sendAct("modpsd_noverify");
                break;
        }
    }

    /**
     * Selection for the first check: 1, 2 and 4 show the SMS panel, 3 starts slide verification,
     * and 5 and 9 show the email panel. Any other type is only logged and leaves the inspect panel
     * visible.
     */
    private void handleVerifyTypeSelect(int type) {
        switch (type) {
            case 1:
            case 2:
            case 4:
                showSmsVerify(type);
                break;
            case 3:
                startSlideVerify();
                break;
            case 5:
            case 9:
                showLevel2Verify(type);
                break;
            default:
                SdkLogger.logFormatted("PhoneSafetyInspectionUI", "not in switch case : ", type);
                break;
        }
    }

    /**
     * Without a challenge id there is no slide step, so the action page opens directly.
     */
    private void startSlideVerify() {
        String token = LoginSessionStore.getInstance().getChallengeId();
        if(!TextUtils.isEmpty(token)){
            int actionId = ActionCodeMapper.mapLoginType(pageActionVcode);
            openVerifyPage(host, actionId, 100, this, token);
        } else {
            navigateByVcodeType();
            SdkLogger.log("PhoneSafetyInspectionUI", "no slide token ,so default to modifypwd page");
        }
    }

    /**
     * Every action shows the same panel, and 8 and 11 also report the blocked page. Other values
     * would show nothing, but showInspectResult only comes here with these five.
     */
    private void showBlockedAccount() {
        switch (pageActionVcode) {
            case 2:
            case 6:
            case 7:
                showLevel3Blocked();
                break;
            case 8:
                showLevel3Blocked();
                PingbackSender2.sendAct("modpsd_hiskblock");
                break;
            case 11:
                showLevel3Blocked();
                PingbackSender2.sendAct("modpsd_hiskblock");
                break;
        }
     }

    /**
     * Needs a successful check result; with none, the level panels are skipped and the action page
     * opens directly.
     */
    private void handleInspectInfo() {
        if (inspectInfo == null || !"A00000".equals(inspectInfo.getToken())) {
            navigateByVcodeType();
            return;
        }
        // Must run before the level panels, because showNoVerifyLevel uses the views it looks up.
        initViews();
        switch (inspectInfo.getLevel()) {
            case 1:
                showNoVerifyLevel();
                break;
            case 2:
                handleVerifyTypeSelect(inspectInfo.getAuthType());
                break;
            case 3:
                showBlockedAccount();
                break;
            default:
                SdkLogger.log("PhoneSafetyInspectionUI", inspectInfo.toString());
                break;
        }
    }

    /**
     * The request code chosen by callers is the one onActivityResult switches on: 100 continues
     * the action, 101 sends an SMS code and 102 sends an email code.
     */
    private void openVerifyPage(PageActivity context, int actionId, int requestCode, Fragment target, String token) {
        PassportHelper.startSlideDetect(context, target, requestCode, token, actionId);
    }

    /**
     * Looks up the result-panel views and wires the help link. The show methods for levels 2 and 3
     * call it only while inspectIcon is still null.
     */
    private void initViews() {
        contentView.findViewById(R.id.tv_problems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportManager2.getStorage().startOnlineServiceActivity(host);
            }
        });
        inspectingLayout.setVisibility(View.GONE);
        contentView.findViewById(R.id.rl_inspect).setVisibility(View.VISIBLE);
        inspectIcon = (ImageView) contentView.findViewById(R.id.iv_inspect);
        inspectLevelText = (TextView) contentView.findViewById(R.id.tv_inspect);
        inspectButton = (TextView) contentView.findViewById(R.id.tv_inspect_btn1);
    }

    /**
     * Reports the back press by the level of the check result; nothing is sent when no successful
     * result exists.
     */
    private void reportBackClick() {
        if(inspectInfo == null) {
            return;
        }
        switch (inspectInfo.getLevel()) {
            case 1:
                PingbackSender2.sendActPageSeat("modpsd_noverify_back", "modpsd_noverify");
                break;
            case 2:
                PingbackSender2.sendActPageSeat("modpsd_smsverify_back", "modpsd_noverify");
                break;
            case 3:
                PingbackSender2.sendActPageSeat("modpsd_hiskblock_back", "modpsd_noverify");
                break;
        }
    }

    /**
     * Can run before handleInspectInfo, from onViewCreated with -300 or from callbacks, which is
     * why initViews may run here. The button only goes back.
     */
    private void showLevel3Blocked() {
        if (inspectIcon == null) initViews();
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        inspectIcon.setImageResource(R.drawable.psdk_icon_inspect_level3);
        inspectLevelText.setText(R.string.psdk_inspect_pwd_level3);
        inspectButton.setText(R.string.psdk_iknown);
        inspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("modpsd_hiskblock_button", "modpsd_noverify");

                host.handleBack();
            }
        });
    }

    /**
     * The button is set up only when an email is known. Type 5 sends an email code; type 9 opens
     * the verify page with code 102 when a challenge id exists and otherwise sends the email code.
     */
    private void showLevel2Verify(final int verifyType) {
        if (inspectIcon == null) initViews();
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        inspectIcon.setImageResource(R.drawable.psdk_icon_inspect_level2);
        inspectLevelText.setText(R.string.psdk_inspect_pwd_level12);
        if (!TextUtils.isEmpty(email)) {
            String maskEmail = DisplayUtils.maskEmail(email);
            inspectButton.setVisibility(View.VISIBLE);
            inspectButton.setText(String.format(host.getString(R.string.psdk_modify_pwd_entrance_email_full), maskEmail));
            inspectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("modpsd_emailverify_button", "modpsd_noverify");
                    if (verifyType == 5) {
                        resendEmailCode();
                    } else if (verifyType == 9) {
                        String token = LoginSessionStore.getInstance().getChallengeId();
                        if (!TextUtils.isEmpty(token)) {
                            int actionId = ActionCodeMapper.mapLoginType(pageActionVcode);
                            openVerifyPage(host, actionId, 102, PhoneSafetyInspectionFragment.this, token);
                        } else {
                            resendEmailCode();
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the current action and all three contact fields to the apply page.
     */
    private void openModifyPwdApply() {
        Bundle args = new Bundle();
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putInt("page_action_vcode", pageActionVcode);
        args.putString("email", email);
        args.putString("phoneNumber", phoneNumber);
        args.putString("areaCode", areaCode);
        host.openPage(LoginActivity.LoginPage.MODIFY_PWD_APPLY.ordinal(), args);
    }

    /**
     * Action 11's fallback from navigateByVcodeType. Unlike action 8, it goes to the apply page
     * instead of the entrance page.
     */
    private void redirectModifyPwd() {
        openModifyPwdApply();
    }

    /**
     * The button is wired only when both phone number and area code are known. Otherwise it keeps
     * whatever text and listener it already had.
     */
    private void showSmsVerify(final int type) {
        if (inspectIcon == null) initViews();
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        updateLevel2Text();
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
            String maskPhone = DisplayUtils.maskPhone(areaCode, phoneNumber);
            // Stops here when detached, before the button text is built from host resources.
            if(!isAdded()) return;
            inspectButton.setText(String.format(host.getString(R.string.psdk_modify_pwd_entrance_phone_full), maskPhone));
            inspectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("modpsd_smsverify_button", "modpsd_noverify");
                    dispatchVerifyAction(type);
                }
            });
        }
    }

    /**
     * Actions 2 and 7 share the change-phone text, and 8 and 11 share the password text.
     */
    private void updateLevel2Text() {
        inspectIcon.setImageResource(R.drawable.psdk_icon_inspect_level2);
        switch (pageActionVcode) {
            case 11:
                inspectLevelText.setText(R.string.psdk_inspect_pwd_level12);
                break;
            case 6:
                if ("1".equals(DeviceManagerState.getInstance().getCookie())) {
                    inspectLevelText.setText(R.string.psdk_inspect_change_main_device_level2);
                } else {
                    inspectLevelText.setText(R.string.psdk_inspect_set_main_device_level2);
                }
                break;
            case 2:
            case 7:
                inspectLevelText.setText(R.string.psdk_inspect_change_phone_level2);
                break;
            case 8:
                inspectLevelText.setText(R.string.psdk_inspect_pwd_level12);
                break;
        }
    }

    /**
     * showSmsVerify reaches this only with 1, 2 or 4 from handleVerifyTypeSelect, so the empty
     * default is not hit from there. Type 2 without a challenge id falls back to an SMS code.
     */
    private void dispatchVerifyAction(int type) {
        switch (type) {
            case 4:
                openVerifyUpSms();
                break;
            case 1:
                resendSmsCode();
                break;
            case 2:
                String token = LoginSessionStore.getInstance().getChallengeId();
                if (!TextUtils.isEmpty(token)) {
                    int actionId = ActionCodeMapper.mapLoginType(pageActionVcode);
                    openVerifyPage(host, actionId, 101, PhoneSafetyInspectionFragment.this, token);
                } else {
                    resendSmsCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the spin and drops the pending 3-second check so showInspectResult cannot run
        // against a destroyed view.
        stopAnimation();
        inspectHandler.removeCallbacksAndMessages(null);
    }

    private void stopAnimation() {
        if (rotateAnimator != null) {
            // Listeners are removed before cancel so no further update rotates the view. Nulling
            // the field makes repeated calls do nothing.
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            reportBackClick();
        }
        return super.onKeyDown2(keyCode, event);
    }

    private void resendEmailCode() {
        sendEmailCode(true);
    }

    /**
     * Sends the temp token from the check and the region code, which saveSlideToken fills after a
     * slide step. The answer goes to emailCallback.
     */
    private void sendEmailCode(boolean isTrigger) {
        if(isTrigger) host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        InspectApi.verifyIdentity(LoginSessionStore.getInstance().getTempToken(), LoginSessionStore.getInstance().getRegionCode(), emailCallback);
    }

    /**
     * On success opens the email code page; on an error code shows the server message; on failure
     * shows a network toast. Each branch dismisses the loading bar.
     */
    private UserInfoCallback2 emailCallback = new UserInfoCallback2() {
        @Override
        public void onLoginSuccess() {
            if(!isAdded()) return;
            host.dismissLoadingBar();
            openVerifyEmailCode();
        }

        @Override
        public void onLoginError(String code, String msg) {
            if(!isAdded()) return;
            host.dismissLoadingBar();
            PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
            DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
        }

        @Override
        public void onLoginFailure() {
            if(!isAdded()) return;
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }
    };

    private void openVerifyEmailCode() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageActionVcode);
        bundle.putBoolean("from_second_inspect", fromSecondInspect);

        host.openPage(LoginActivity.LoginPage.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }

    private void resendSmsCode() {
        sendSmsCode(true);
    }

    /**
     * Sends the phone, temp token, region code and area code. The answer goes to smsCallback.
     */
    private void sendSmsCode(boolean isTrigger) {
        if(isTrigger) host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        InspectApi.sendVerifySms(phoneNumber, LoginSessionStore.getInstance().getTempToken(), LoginSessionStore.getInstance().getRegionCode(), areaCode, smsCallback);
    }

    /**
     * onStart opens the SMS code page with a toast, onComplete shows the over-limit dialog,
     * onFailure shows the server message, and onCancel shows a network toast.
     */
    private StatusCallback smsCallback = new StatusCallback() {
        @Override
        public void onStart() {
            if(!isAdded()) return;
            host.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(host, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideSoftInput(host);
            openVerifySmsCode();
        }

        @Override
        public void onComplete() {
            if(!isAdded()) return;
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00174", getPingbackPage());
            // The first button only reports; the second opens the VERIFY_UP_SMS page.
            DialogHelper.createTwoButtonDialog((Activity) host, host.getString(R.string.psdk_sms_over_limit_tips), host.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("psprt_P00174_1/2", getPingbackPage());
                }
            }, host.getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVerifyUpSms();
                    PingbackSender2.sendActPageSeat("psprt_P00174_2/2", getPingbackPage());
                }
            });
        }

        @Override
        public void onFailure(String code, String msg) {
            if(!isAdded()) return;
            host.dismissLoadingBar();
            PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
            DialogHelper.showMessageDialog(host, msg, code, getPingbackPage());
        }

        @Override
        public void onCancel() {
            if(!isAdded()) return;
            host.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
            PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
        }
    };

    /**
     * Passes from_second_inspect so the SMS code page knows which path led here.
     */
    private void openVerifySmsCode() {
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        args.putString("areaCode", areaCode);
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putBoolean("from_second_inspect", fromSecondInspect);
        args.putInt("page_action_vcode", getPageActionVcode());

        host.openPage(LoginActivity.LoginPage.VERIFY_SMS_CODE.ordinal(), args);
    }

    /**
     * Clears the bind-phone flag in AccountManager before opening the page.
     */
    private void openVerifyUpSms() {
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        args.putString("areaCode", areaCode);
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putBoolean("from_second_inspect", fromSecondInspect);
        args.putInt("page_action_vcode", getPageActionVcode());
        AccountManager.getInstance().setBindPhone(false);
        host.openPage(LoginActivity.LoginPage.VERIFY_UP_SMS.ordinal(), args);
    }

    /**
     * Stores the returned "token" extra with setRegionCode, the value the SMS and email requests
     * send. requestInspectInfo resets it to null for each new check.
     */
    private void saveSlideToken(Intent data) {
        String token = data.getStringExtra("token");
        LoginSessionStore.getInstance().setRegionCode(token);
    }

    public int getPageActionVcode() {
        return pageActionVcode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            saveSlideToken(data);
            if (requestCode == 100) {
                handleSlideResult();
            } else if (requestCode == 101) {
                sendSmsCode(!fromSecondInspect);
            } else if (requestCode == 102) {
                sendEmailCode(!fromSecondInspect);
            }
        }
    }

    /**
     * After a passed slide check, goes to the action page; action 6 sets the primary device
     * instead, with the loading bar only outside the second-inspect path.
     */
    private void handleSlideResult() {
        switch (pageActionVcode) {
            case 6:
                setPrimaryDevice(!fromSecondInspect);
                break;
            case 2:
                openBindPhone();
                break;
            case 7:
                openChangePhone();
                break;
            case 8:
            case 11:
                openModifyPwdApply();
                break;
        }
    }

}

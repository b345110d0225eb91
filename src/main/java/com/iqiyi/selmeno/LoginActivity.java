/*
 * Runs the account login and account-management screens as one activity whose pages are fragments,
 * each addressed by a LoginPage ordinal. onCreate may hand off to the interflow login and close.
 * Otherwise it builds the title bar and container, then passes the launch intent to onNewIntent.
 * onNewIntent reads the action id and other extras, lets an interflow session, a "/login" link or
 * a reg_key JSON change it, and then routes through navigateLoggedIn or navigateByAction depending
 * on login state. When a phone number can be prefetched, a module request races a three-second
 * timer, and two shared flags decide which of them picks the page.
 */
package com.iqiyi.selmeno;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.SNSType;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;

/**
 * Overrides the PageActivity hooks for page registration, page switching and page-id jumps. Only
 * the fields below carry state between onCreate, onNewIntent, the prefetch callbacks and finish.
 */
public class LoginActivity extends PageActivity {
    /**
     * Name of the boolean intent extra that, when true, keeps onCreate from redirecting to the
     * interflow login. onCreate reads the same key written as a literal.
     */
    public static final String skipInterflowKey = "skipInterflow";

    private View titleLayout;
    private TextView titleView;
    private TextView rightButton;
    private ImageView questionImage;
    /**
     * Page container passed to bindContentContainer so that selected pages are shown inside it.
     */
    ViewGroup container;
    /**
     * Loading indicator shown while a phone-number prefetch is running, and hidden by whichever of
     * the callback or the timer finishes first.
     */
    private AccountItemLayout loadingBar;
    /**
     * Set only when the intent data path is "/login". finish() reads it to decide whether to open
     * the index page before closing.
     */
    private boolean loginPathMatched;
    /**
     * Action code that selects the page to open. It defaults to 1 and is overwritten by the
     * intent, by an interflow session or "/login" link (both force 7), and by reg_key sub ids.
     */
    private int actionId;
    /**
     * Login type taken from the "loginType" extra, -1 when absent. It is used only to pick the
     * title shown in the failure toast.
     */
    private int loginType;
    /**
     * When true, the last third-party login failed. loginByDefault then shows a toast and the
     * fallback page instead of its usual choice.
     */
    private boolean toastLoginFailed;
    /**
     * Page id restored from the saved state, or -1 when nothing was saved. navigateLoggedIn uses
     * it to reopen that page and to hide the title bar on the personal-info page.
     */
    private int currentPageId;
    /**
     * These two flags arbitrate the prefetch race. The timer sets prefetchTimedOut and a callback
     * sets prefetchDone. Each side acts only if the other has not, so exactly one of them chooses
     * the next page.
     */
    private boolean prefetchTimedOut;
    private boolean prefetchDone;
    /**
     * Helper that starts the two third-party logins for action codes 27 and 28. It is recreated on
     * every onNewIntent that reaches the routing step.
     */
    private OtherWayView loginFlow;
    /**
     * Bundle from the "key_bundle" extra. It is passed unchanged to the re-SMS login page and to
     * the SMS-verify page for action 36, and may be null.
     */
    private Bundle extraBundle;
    /**
     * Request code that ties the authorization activity started in onNewIntent to the result
     * handled in onActivityResult.
     */
    private static final int authRequestCode = 101;

    /**
     * Sets every sentinel before any lifecycle call: -1 means no login type and no restored page,
     * and action 1 is the default route.
     */
    public LoginActivity() {
        titleLayout = null;
        actionId = 1;
        loginType = -1;
        toastLoginFailed = false;
        currentPageId = -1;
        prefetchTimedOut = false;
        prefetchDone = false;
    }

    @Override
    public void onPagesReady() {
        // Registers all page-id-to-fragment mappings, so every LoginPage ordinal can be selected
        // afterwards.
        registerPageMappings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FidoPrefs.setFidoEnabled(false);
        FingerLoginHelper.enableFingerLoginInBackground();
        // The interflow redirect is considered only when the caller is not this app's own package,
        // skipInterflow is not set and nobody is logged in yet.
        if (!InterflowHelper.isOwnPackage(this) && !ScreenshotUtil.getBooleanExtraSafe(getIntent(), "skipInterflow", false) && !PassportManager2.isLogin()) {
            actionId = ScreenshotUtil.getIntExtraSafe(getIntent(), "actionid", 1);
            // Example: an external caller sends actionid 30, the stored IS_IQIYI_LOGIN preference
            // is true and interflow is available, so the interflow screen starts and this activity
            // closes. With actionid 10, it falls through to the normal flow.
            if ((actionId == 1 || actionId == 7 || actionId == 17 || actionId == 30) && PassportManager2.getNetwork().getBoolean("IS_IQIYI_LOGIN", false, "com.iqiyi.passportsdk.SharedPreferences") && InterflowHelper.isInterflowAvailable(this)) {
                InterflowLoginActivity.start(this);
                finish(0, 0);
                return;
            }
        }
        // Restores the page that was visible before recreation. navigateLoggedIn reopens it
        // through its default branch.
        if (savedInstanceState != null) {
            currentPageId = savedInstanceState.getInt("current_page_id", -1);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.psdk_main_phone_user_root);
        // Views must be bound before onNewIntent runs, because routing may touch titleLayout and
        // the prefetch path shows loadingBar.
        bindViews();
        container = (ViewGroup)findViewById(R.id.mainContainer);
        bindContentContainer(container);
        PassportManager2.getStorage().getFingerPrint();
        // The first intent goes through the same routing as later ones, so launch and re-delivery
        // behave the same way.
        onNewIntent(getIntent());
        PassportManager2.getStorage().listener().attachActivity(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every routing input is re-read here with defaults: action 1, login type -1, no failure
        // toast, no extra bundle.
        actionId = ScreenshotUtil.getIntExtraSafe(intent, "actionid", 1);
        loginType = ScreenshotUtil.getIntExtraSafe(intent, "loginType", -1);
        toastLoginFailed = ScreenshotUtil.getBooleanExtraSafe(intent, "toastLoginFailed", false);
        extraBundle = ScreenshotUtil.getBundleExtraSafe(intent, "key_bundle");
        // Actions 17 and 30 keep a login listener that a caller has already registered. Every
        // other action starts with none, so a stale listener cannot fire for an unrelated login.
        if (actionId != 17 && actionId != 30) {
            AccountManager.getInstance().setLoginListener(null);
        }
        // An interflow session in the intent is answered right away when already logged in: the
        // callback runs and the activity closes. Otherwise the callback is kept as the login
        // listener and action 7 is forced.
        if (InterflowSession.getInstance().parseIntent(intent)) {
            LoginCallAction loginCBAction = new LoginCallAction();
            if (PassportManager2.isLogin()) {
                loginCBAction.onRun();
                finish(0, 0);
                return;
            }
            actionId = 7;
            AccountManager.getInstance().setLoginListener(loginCBAction);
        }
        Uri data = intent.getData();
        // A "/login" link with a trusted callback URL goes to authorization straight away when
        // logged in. When not logged in, the URL is opened by a WebViewAction after login. An
        // untrusted URL is ignored and routing continues with the intent's own action.
        if (data != null && "/login".equals(data.getPath())) {
            loginPathMatched = true;
            String cbUrl = data.getQueryParameter("cburl");
            // only a callback on the app's own hosts is opened after login or authorization
            if (RequestParams.isTrustedUrl(cbUrl)) {
                if (PassportManager2.isLogin()) {
                    AuthorizationCall call = new AuthorizationCall();
                    call.action = 1;
                    call.value = cbUrl;
                    AccountManager.getInstance().setAuthCall(call);
                    Intent it = new Intent(this, AuthorizationActivity.class);
                    it.putExtra("INTENT_LOGINCALL", call);
                    // Returning here skips reg_key handling and page routing. The activity waits
                    // for the authorization result in onActivityResult.
                    startActivityForResult(it, authRequestCode);
                    return;
                }
                actionId = 7;
                AccountManager.getInstance().setLoginListener(new WebViewAction(cbUrl));
            }
        }
        // Runs after the interflow and link checks, so a matching reg_key sub id overrides any
        // action they set. Example: sub id "159" turns 7 into 38.
        handleRegKey();
        // These values are recorded after every override, so AccountManager sees the final action
        // id. A missing requestCode extra gives a retry count of 0.
        AccountManager.getInstance().setPageIndex(actionId);
        AccountManager.getInstance().setChannel(ScreenshotUtil.getStringExtraSafe(intent, "rpage"));
        AccountManager.getInstance().setPlatform(ScreenshotUtil.getStringExtraSafe(intent, "block"));
        AccountManager.getInstance().setOsVersion(ScreenshotUtil.getStringExtraSafe(intent, "rseat"));
        AccountManager.getInstance().setLoginFrom(ScreenshotUtil.getStringExtraSafe(intent, "plug"));
        AccountManager.getInstance().setRetryCount(ScreenshotUtil.getIntExtraSafe(intent, "requestCode", 0));
        loginFlow = new OtherWayView(this);
        // Login state alone decides which switch handles the action. The same code can mean
        // different pages, for example 3 opens BIND_PHONE_NUMBER with a flag when logged out and
        // without one when logged in.
        if (PassportManager2.isLogin()) {
            navigateLoggedIn(actionId);
        } else {
            navigateByAction(intent, actionId);
        }
    }

    /**
     * Routes a logged-out user by action code. Any code without a case, including the default 1,
     * goes to loginByDefault.
     */
    private void navigateByAction(Intent intent, int action) {
        switch (action) {
            case 23:
                openPage(LoginPage.LOGIN_PHONE.ordinal(), null);
                break;

            case 24:
            case 30:
                openPage(LoginPage.LOGIN_PHONE.ordinal(), null);
                break;

            // Forwards the caller's TRANSFERDATA bundle to the device-verify page, whether or not
            // it is present.
            case 9:
                Bundle data = intent.getBundleExtra("TRANSFERDATA");
                selectPageWithData(LoginPage.VERIFY_DEVICE.ordinal(), data);
                break;

            case 16:
                handleVerificationEntrance(intent);
                break;

            case 13:
                AccountManager.getInstance().setLoginMode("accguard_loggedout_QR");
                selectPage(LoginPage.LOGIN_QR_CODE.ordinal());
                break;

            case 6:
                selectPage(LoginPage.BAIDU_LOGIN.ordinal());
                break;

            case 28:
                loginFlow.loginQq(this);
                break;

            case 27:
                loginFlow.loginWeChat(this, false);
                // The activity closes right after the third-party login starts, unlike action 28,
                // which leaves it open.
                finish();
                break;

            case 11:
                AccountManager.getInstance().setLoginMode("qr_login");
                selectPage(LoginPage.LOGIN_QR_CODE.ordinal());
                break;

            case 33:
                SdkLogger.log("AccountBaseActivity", "LOGIN_MOBILE");
                selectPage(LoginPage.LOGIN_MOBILE.ordinal());
                break;

            case 10:
                SdkLogger.log("AccountBaseActivity", "SMS_LOGIN");
                selectPage(LoginPage.LOGIN_SMS.ordinal());
                break;

            case 12:
                AccountManager.getInstance().setLoginMode("accguard_unprodevlogin_QR");
                selectPage(LoginPage.LOGIN_QR_CODE.ordinal());
                break;

            case 25:
                openSnsLogin(intent);
                break;

            case 3:
                openPageWithFlag(LoginPage.BIND_PHONE_NUMBER.ordinal(), true, null);
                break;

            case 4:
                // The error-retry value is set to 3 before the flow starts. The flow runs in
                // register mode, so a failed or unavailable prefetch ends on the REGISTER page.
                AccountManager.getInstance().setErrorRetry(3);
                startLoginFlow(true);
                break;

            case 38:
                openLogoutPage();
                break;

            case 26:
                openVerifyUpSms();
                break;

            case 29:
                selectPage(LoginPage.VERIFY_DEVICE_H5.ordinal());
                break;

            case 15:
                DeviceManagerState.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
                selectPage(LoginPage.MODIFY_PWD_ENTRANCE.ordinal());
                break;

            default:
                // Also reached for codes handled only when logged in, such as 2 or 20, because
                // this switch has no case for them.
                loginByDefault();
                break;
        }
    }

    /**
     * When toastLoginFailed is set, showSnsLoginFailure has already chosen the fallback page, so
     * no second page is selected. Otherwise a last login by QR code reopens the QR page, the
     * A-variant of the last login way opens LOGIN_RESNS, and anything else starts the normal login
     * flow.
     */
    private void loginByDefault() {
        showSnsLoginFailure();
        if (!toastLoginFailed) {
            if ("LoginByQRCodeUI".equals(LoginPreferences.getLastLoginWay())) {
                selectPage(LoginPage.LOGIN_QR_CODE.ordinal());
            } else
            if (LoginPreferences.isLastLoginWayA()) {
                selectPage(LoginPage.LOGIN_RESNS.ordinal());
            } else {
                startLoginFlow(false);
            }
        }
    }

    /**
     * Selects the SNS login page only when TRANSFERDATA carries an SNSType under BUNDLEKEY. A
     * missing bundle or any other value leaves no page selected.
     */
    private void openSnsLogin(Intent intent) {
        Bundle transfer = intent.getBundleExtra("TRANSFERDATA");
        if (transfer != null) {
            Serializable serializable = transfer.getSerializable("BUNDLEKEY");
            if (serializable instanceof SNSType) {
                SNSType type = (SNSType)serializable;
                selectPageWithData(LoginPage.SNSLOGIN.ordinal(), type);
            }
        }
    }

    /**
     * Copies phone and area code from the activity's intent. When page_action_upsms is absent, the
     * verify-code action defaults to 4.
     */
    private void openVerifyUpSms() {
        Bundle data = new Bundle();
        data.putString("phoneNumber", ScreenshotUtil.getStringExtraSafe(getIntent(), "phoneNumber"));
        data.putString("areaCode", ScreenshotUtil.getStringExtraSafe(getIntent(), "areaCode"));
        int actionCode = ScreenshotUtil.getIntExtraSafe(getIntent(), "page_action_upsms", 4);
        data.putInt("page_action_vcode", actionCode);
        selectPageWithData(LoginPage.VERIFY_UP_SMS.ordinal(), data);
    }

    /**
     * Resets both flags first, so a previous true value never carries over. Bind-phone mode is
     * turned on only when the boolean extra is true.
     */
    private void handleVerificationEntrance(Intent intent) {
        AccountManager.getInstance().setBindPhone(false);
        AccountManager.getInstance().setFastLogin(false);
        if (intent.getBooleanExtra("AccountBaseActivity", false)) {
            AccountManager.getInstance().setBindPhone(true);
        }
        selectPage(LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    /**
     * Routes an already logged-in user by action code. The default reopens the restored page or
     * falls back to UNDERLOGIN.
     */
    private void navigateLoggedIn(int action) {
        switch (action) {
            // The default action 1 means a login request. Since a user is already logged in, a
            // toast says so and the activity closes.
            case 1:
                PassportManager2.getNetwork().showToast(this, getString(R.string.psdk_phone_my_account_has_login));
                finish();
                break;

            case 2:
                // A restored personal-info page has its title bar hidden. The page receives the
                // action id, which is 2 here.
                if (currentPageId != -1) {
                    titleLayout.setVisibility(View.GONE);
                }
                selectPageWithData(LoginPage.EDIT_PERSONAL_INFO.ordinal(), Integer.valueOf(actionId));
                break;

            case 16:
                AccountManager.getInstance().setBindPhone(false);
                AccountManager.getInstance().setFastLogin(false);
                selectPage(LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
                break;

            // Cases 20 and 18 open the same phone-number page with the user's phone and area code.
            // They differ only in page_action_vcode, 4 versus 5.
            case 20:
                Bundle data = new Bundle();
                data.putString("areaCode", LoginUserUtils.getAreaCode());
                data.putString("phoneNumber", LoginUserUtils.getPhone());
                data.putInt("page_action_vcode", 4);
                selectPageWithData(LoginPage.PHONENUMBER.ordinal(), data);
                break;

            case 18:
                Bundle phoneData = new Bundle();
                phoneData.putString("areaCode", LoginUserUtils.getAreaCode());
                phoneData.putString("phoneNumber", LoginUserUtils.getPhone());
                phoneData.putInt("page_action_vcode", 5);
                selectPageWithData(LoginPage.PHONENUMBER.ordinal(), phoneData);
                break;

            case 19:
                Bundle changePhoneData = new Bundle();
                changePhoneData.putBoolean("isMdeviceChangePhone", true);
                selectPageWithData(LoginPage.CHANGE_PHONE.ordinal(), changePhoneData);
                break;

            case 14:
                Bundle protectData = new Bundle();
                protectData.putBoolean("isNeedRefreshData", true);
                selectPageWithData(LoginPage.ACCOUNT_PROTECT.ordinal(), protectData);
                break;

            case 15:
                DeviceManagerState.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
                selectPage(LoginPage.MODIFY_PWD_ENTRANCE.ordinal());
                break;

            case 3:
                selectPage(LoginPage.BIND_PHONE_NUMBER.ordinal());
                break;

            case 36:
                // extraBundle may be null when the intent had no "key_bundle".
                selectPageWithData(LoginPage.VERIFY_SMS_CODE.ordinal(), extraBundle);
                break;

            case 37:
                openLogoutConfirm();
                break;

            case 38:
                openLogoutPage();
                break;

            case 8:
                selectPage(LoginPage.BIND_PHONE_H5.ordinal());
                break;

            case 22:
                AccountManager.getInstance().setSmsLoginEnabled(true);
                selectPage(LoginPage.MODIFY_PWD_APPLY.ordinal());
                break;

            case 31:
                Bundle trustDeviceData = new Bundle();
                trustDeviceData.putBoolean("isNeedRefreshData", true);
                selectPageWithData(LoginPage.TRUST_DEVICE.ordinal(), trustDeviceData);
                break;

            default:
                // A saved page id has priority on recreation. For example, a restored
                // EDIT_PERSONAL_INFO page is shown again with its title bar hidden, because
                // onPageSwitched has just made it visible.
                if (currentPageId != -1) {
                    selectPage(currentPageId);
                    if (currentPageId == LoginPage.EDIT_PERSONAL_INFO.ordinal()) {
                        titleLayout.setVisibility(View.GONE);
                    }
                } else {
                    selectPage(LoginPage.UNDERLOGIN.ordinal());
                }
        }
    }

    /**
     * The logout page receives is_open_logout false here and true from openLogoutConfirm. These
     * two methods differ only in that flag.
     */
    private void openLogoutPage() {
        Bundle data = new Bundle();
        data.putBoolean("is_open_logout", false);
        selectPageWithData(LoginPage.ACCOUNT_LOGOUT_PAGE.ordinal(), data);
    }

    private void openLogoutConfirm() {
        Bundle data = new Bundle();
        data.putBoolean("is_open_logout", true);
        selectPageWithData(LoginPage.ACCOUNT_LOGOUT_PAGE.ordinal(), data);
    }

    @Override
    public void jumpToSmsVerifyPage(Context context, int actionId, boolean needNext, Bundle requestData) {
        openPageWithFlag(LoginPage.VERIFY_SMS_CODE.ordinal(), needNext, requestData);
    }

    /**
     * Picks a phone-based login page from the stored user info. An empty account or one containing
     * "@" goes to chooseLoginByPhone. An account with an area code goes to LOGIN_RESMS when the
     * last login way was SMS or the finger-login value, otherwise to LOGIN_SMS. Anything else goes
     * to chooseLoginByPhone.
     */
    private void chooseLoginFallback() {
        UserInfo userInfo = PassportManager2.getUserInfo();
        if (TextUtils.isEmpty(userInfo.getUserAccount()) || userInfo.getUserAccount().contains("@")) {
            chooseLoginByPhone();
        } else if (!TextUtils.isEmpty(userInfo.getAreaCode())) {
            String lastLoginWay = LoginPreferences.getLastLoginWay();
            // Example: account "13800000000" with area code "86" and a last login way of
            // LoginBySMSUI opens LOGIN_RESMS with extraBundle. The same account after a password
            // login opens LOGIN_SMS instead.
            if ("LoginBySMSUI".equals(lastLoginWay) || "PassportFingerLoginActivity: ".equals(lastLoginWay)) {
                selectPageWithData(LoginPage.LOGIN_RESMS.ordinal(), extraBundle);
            } else {
                selectPage(LoginPage.LOGIN_SMS.ordinal());
            }
        } else {
            chooseLoginByPhone();
        }
    }

    /**
     * Chooses SMS login or password login according to PassportHelper.isSmsLoginFirst.
     */
    private void chooseLoginByPhone() {
        if (PassportHelper.isSmsLoginFirst()) {
            selectPage(LoginPage.LOGIN_SMS.ordinal());
        } else {
            selectPage(LoginPage.LOGIN_PHONE.ordinal());
        }
    }

    /**
     * Does nothing unless the previous third-party login failed. The toast names the failed login
     * through the title resource for loginType, and then the fallback page is selected.
     */
    private void showSnsLoginFailure() {
        if (toastLoginFailed) {
            int failRes = PassportHelper.getSnsTitleRes(loginType);
            PassportManager2.getNetwork().showToast(this, getString(R.string.psdk_sns_login_fail, new Object[] {
                getString(failRes)
            }));
            chooseLoginFallback();
        }
    }

    /**
     * Starts the login or registration entry. With prefetch available, the prefetch decides the
     * page. Otherwise register mode opens REGISTER, and login mode uses chooseLoginFallback.
     */
    public void startLoginFlow(final boolean isRegister) {
        PingbackSender2.sendAct("psprt_thirdbtn");
        if (PassportManager2.getStorage().sdkLogin().canPrefetchMobile(this)) {
            prefetchPhoneNumber(isRegister);
        } else if (isRegister) {
            selectPage(LoginPage.REGISTER.ordinal());
        } else {
            chooseLoginFallback();
        }
    }

    /**
     * Fetches the phone number through the passport module while a timer bounds the wait. A
     * prefetch result that is still valid skips both and goes straight to loginWithAccount.
     */
    private void prefetchPhoneNumber(final boolean isRegister) {
        if (AccountManager.getInstance().isPrefetchValid()) {
            loginWithAccount();
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            final long start = System.currentTimeMillis();
            // The timer starts before the request is sent, so a slow module call can never delay
            // the cut-off.
            startPrefetchTimer(isRegister);
            PassportManager.Module module = PassportManager.getInstance().getPassportModule();
            // Request bean with code 311 that carries this activity as its context for the module.
            PassportExBean bean = PassportExBean.obtain(311);
            bean.context = this;
            module.sendDataToModule(bean, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    // A success after the timeout, or with a result that is not a String, is
                    // ignored. In either case the timer path or nothing decides the page.
                    if (!prefetchTimedOut && (obj instanceof String)) {
                        prefetchDone = true;
                        SdkLogger.logFormatted("AccountBaseActivity", "prefetch phone success time is %d", System.currentTimeMillis() - start);
                        loadingBar.setVisibility(View.GONE);
                        loginWithAccount();
                    }
                }

                @Override
                public void onFail(Object obj) {
                    // Failure mirrors success: it counts only before the timeout, hides the
                    // loader, and opens REGISTER in register mode or the fallback page otherwise.
                    if (!prefetchTimedOut) {
                        prefetchDone = true;
                        SdkLogger.logFormatted("AccountBaseActivity", "prefetch phone fail time is %d", System.currentTimeMillis() - start);
                        loadingBar.setVisibility(View.GONE);
                        if (isRegister) {
                        selectPage(LoginPage.REGISTER.ordinal());
                    } else {
                            chooseLoginFallback();
                        }
                    }
                }
            });
        }
    }

    /**
     * Prefers mobile login when the stored account is empty, contains "@", or matches the last
     * stored key after masking. Any other account goes to chooseLoginFallback.
     */
    private void loginWithAccount() {
        UserInfo userInfo = PassportManager2.getUserInfo();
        String userAccount = userInfo.getUserAccount();
        if (StringUtils5.isEmpty(userAccount)) {
            selectPageWithData(LoginPage.LOGIN_MOBILE.ordinal(), null);
        } else {
            String formattedPhone = DisplayUtils.maskPhone(userInfo.getAreaCode(), userAccount);
            String lastAccount = AccountManager.getInstance().getLastKey();
            // The masked phone is built from area code and account. If the last key contains it,
            // equals it, or the account is an email address, LOGIN_MOBILE opens. A key saved for a
            // different number fails all three checks and leads to the fallback.
            if (lastAccount.contains(formattedPhone) || formattedPhone.equals(lastAccount) || userAccount.contains("@")) {
                selectPageWithData(LoginPage.LOGIN_MOBILE.ordinal(), null);
            } else {
                chooseLoginFallback();
            }
        }
    }

    /**
     * Countdown of 3000 ms with 1000 ms ticks. Only the finish callback is used.
     */
    private void startPrefetchTimer(final boolean isRegister) {
        SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(3000L, 1000L);
        smsCountDownTimer.setOnFinishListener(new SmsCountDownTimer.OnFinishListener() {
            @Override
            public void onCountdownFinished() {
                // The flag is set even when the prefetch already finished, so a late module
                // callback is always ignored after this point.
                prefetchTimedOut = true;
                if (!prefetchDone) {
                    PingbackSender2.sendAct("quick_getphoneex");
                    loadingBar.setVisibility(View.GONE);
                    SdkLogger.log("AccountBaseActivity", "prefetch phone is over 2s");
                    if (isRegister) {
                        // On timeout in register mode this opens LOGIN_SMS, while a failed
                        // prefetch opens REGISTER. Both ids map to SmsLoginFragment and share one
                        // title.
                        selectPage(LoginPage.LOGIN_SMS.ordinal());
                    } else {
                        chooseLoginFallback();
                    }
                }
            }
        });
        smsCountDownTimer.start();
    }

    /**
     * Reads the reg_key extra of the activity's intent as JSON and hands biz_params.biz_sub_id to
     * selectActionBySubId. An empty key, invalid JSON, missing biz_params or an empty sub id
     * leaves actionId unchanged.
     */
    private void handleRegKey() {
        String regKey = ScreenshotUtil.getStringExtraSafe(getIntent(), "reg_key");
        if (TextUtils.isEmpty(regKey)) {
            return;
        }
        JSONObject regKeyJson = null;
        try {
            regKeyJson = new JSONObject(regKey);
        } catch (JSONException e) {
            SdkLogger.logFormatted("AccountBaseActivity", "new JSONObject(reg_key):%s", e.getMessage());
        }
        if (regKeyJson != null) {
            JSONObject bizParamsJson = regKeyJson.optJSONObject("biz_params");
            if (bizParamsJson != null) {
                String bizSubId = bizParamsJson.optString("biz_sub_id");
                if (!TextUtils.isEmpty(bizSubId)) {
                    selectActionBySubId(bizSubId);
                }
            }
        }
    }

    /**
     * Maps a reg_key sub id to an action code. Unknown ids leave actionId unchanged, and "132"
     * opens the primary-device page directly without changing it.
     */
    private void selectActionBySubId(String bizSubId) {
        switch (bizSubId) {
            case "408":
                actionId = 0;
                break;

            case "409":
                actionId = 2;
                break;

            case "101":
                actionId = 24;
                break;

            case "115":
                actionId = 3;
                break;

            case "133":
            case "145":
                actionId = 14;
                break;

            // Example: "121" becomes 19 when isMdeviceLoginA returns true and 20 otherwise. When
            // logged in, 19 opens CHANGE_PHONE and 20 opens PHONENUMBER with vcode 4.
            case "121":
                if (PassportHelper.isMdeviceLoginA()) {
                    actionId = 19;
                } else {
                    actionId = 20;
                }
                break;

            case "126":
                if (PassportHelper.isMdeviceLoginB()) {
                    actionId = 22;
                } else {
                    actionId = 15;
                }
                break;

            case "125":
                actionId = 16;
                break;

            case "159":
                actionId = 38;
                break;

            case "158":
                actionId = 37;
                break;

            case "132":
                // Device info is fetched once and cached in DeviceManagerState. Later requests for
                // "132" reuse it without a network call.
                if (DeviceManagerState.getInstance().getMdeviceInfo() == null) {
                    fetchMdeviceInfo();
                } else {
                    PrimaryDeviceFragment.launchPrimaryDevicePage(this, DeviceManagerState.getInstance().getMdeviceInfo());
                }
                break;

            case "134":
                actionId = 31;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == authRequestCode) {
            AuthorizationCall call = AccountManager.getInstance().getAuthCall();
            if (call != null && call.action == 1) {
                Bundle openBundle = new Bundle();
                openBundle.putString("action", "webview");
                openBundle.putString("title", null);
                openBundle.putString("url", call.value);
                PassportManager2.getStorage().clientAction(openBundle);
            }
            AccountManager.getInstance().setAuthCall(null);
            finish(0, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_page_id", getCurrentPageId());
    }

    /**
     * Looks up the title-bar views and the loading bar. The back button hides the soft keyboard
     * before handling back, so the keyboard does not stay over the previous page.
     */
    private void bindViews() {
        titleLayout = findViewById(R.id.phoneTitleLayout);
        View back = findViewById(R.id.phoneTopMyAccountBack);
        rightButton = (TextView)findViewById(R.id.btn_top_right);
        questionImage = (ImageView)findViewById(R.id.img_question);
        titleView = (TextView)findViewById(R.id.phoneTitle);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportHelper.hideSoftInput(LoginActivity.this);
                handleBack();
            }
        });
        loadingBar = (AccountItemLayout)findViewById(R.id.pr_on_loading);
    }

    /**
     * Binds every LoginPage ordinal to a fragment class. Several ids share one class: LOGIN_PHONE,
     * LOGIN_MAIL and LOGIN_REPWD use LoginByPhoneUI, LOGIN_SMS and REGISTER share
     * SmsLoginFragment, and both SMS-code ids use PhoneVerifyCodeFragment.
     */
    private void registerPageMappings() {
        bindPage(LoginPage.LOGIN_PHONE.ordinal(), LoginByPhoneUI.class);
        bindPage(LoginPage.LOGIN_MAIL.ordinal(), LoginByPhoneUI.class);
        bindPage(LoginPage.LOGIN_SMS.ordinal(), SmsLoginFragment.class);
        bindPage(LoginPage.LOGIN_REPWD.ordinal(), LoginByPhoneUI.class);
        bindPage(LoginPage.LOGIN_RESMS.ordinal(), LoginByResmsUI.class);
        bindPage(LoginPage.LOGIN_RESNS.ordinal(), LoginByResnsUI.class);
        bindPage(LoginPage.LOGIN_QR_CODE.ordinal(), LoginByQRCodeUI.class);
        bindPage(LoginPage.LOGIN_MOBILE.ordinal(), MobileLoginFragment.class);
        bindPage(LoginPage.VERIFY_QR_CODE.ordinal(), VerifyQrFragment.class);
        bindPage(LoginPage.UNDERLOGIN.ordinal(), PhoneUnderLoginUI.class);
        bindPage(LoginPage.SNSBIND.ordinal(), SnsBindWebFragment.class);
        bindPage(LoginPage.SNSLOGIN.ordinal(), SnsLoginFragment.class);
        bindPage(LoginPage.SNSBINDLIST.ordinal(), SnsBindListFragment.class);
        bindPage(LoginPage.REGISTER.ordinal(), SmsLoginFragment.class);
        bindPage(LoginPage.BIND_PHONE_NUMBER.ordinal(), PhoneBindFragment.class);
        bindPage(LoginPage.VERIFY_DEVICE.ordinal(), VerifyDeviceFragment.class);

        bindPage(LoginPage.PRIMARYDEVICE.ordinal(), PrimaryDeviceFragment.class);
        bindPage(LoginPage.PHONENUMBER.ordinal(), PhoneNumberFragment.class);
        bindPage(LoginPage.EDIT_PERSONAL_INFO.ordinal(), PersonalInfoEditFragment.class);
        bindPage(LoginPage.VERIFY_SMS_CODE.ordinal(), PhoneVerifyCodeFragment.class);
        bindPage(LoginPage.VERIFY_SMS_CODE2.ordinal(), PhoneVerifyCodeFragment.class);
        bindPage(LoginPage.SETTING_PWD.ordinal(), PhoneSetPasswordFragment.class);
        bindPage(LoginPage.BAIDU_LOGIN.ordinal(), LoginWebViewFragment.class);
        bindPage(LoginPage.VERIFY_DEVICE_H5.ordinal(), VerifyNewDeviceFragment.class);
        bindPage(LoginPage.BIND_PHONE_H5.ordinal(), BindPhoneFragment.class);
        bindPage(LoginPage.VERIFY_UP_SMS.ordinal(), PhoneVerifyUpSmsFragment.class);
        bindPage(LoginPage.CHANGE_PHONE.ordinal(), PhoneChangeFragment.class);
        bindPage(LoginPage.ACCOUNT_PROTECT.ordinal(), ProtectDeviceFragment.class);
        bindPage(LoginPage.MODIFY_PWD_ENTRANCE.ordinal(), ModifyPwdEntranceFragment.class);
        bindPage(LoginPage.MODIFY_PWD_APPLY.ordinal(), ModifyPwdApplyFragment.class);
        bindPage(LoginPage.MODIFY_PWD_EMAIL.ordinal(), ModifyPwdEmailFragment.class);
        bindPage(LoginPage.MODIFY_PWD_PHONE.ordinal(), ModifyPwdPhoneFragment.class);
        bindPage(LoginPage.MODIFY_PWD_SENT.ordinal(), ModifyPwdSentFragment.class);
        bindPage(LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), VerifyPhoneEntranceFragment.class);
        bindPage(LoginPage.VERIFICATION_PHONE_SETPWD.ordinal(), VerifyPhoneSetPwdFragment.class);
        bindPage(LoginPage.TRUST_DEVICE.ordinal(), ProtectDeviceFragment2.class);
        bindPage(LoginPage.VERIFY_PHONE_NUM.ordinal(), VerifyPhoneNumFragment.class);

        bindPage(LoginPage.VERIFY_EMAIL_CODE.ordinal(), VerifyEmailCodeFragment.class);
        bindPage(LoginPage.INSPECT_SAFE_PAGE.ordinal(), PhoneSafetyInspectionFragment.class);
        bindPage(LoginPage.ACCOUNT_LOGOUT_PAGE.ordinal(), LogoutFragment.class);
    }

    @Override
    public void onPageSwitched(int pageId) {
        // The right button and question icon are hidden and made unclickable on every switch. A
        // page that needs them must enable them again through the public getters.
        rightButton.setVisibility(View.GONE);
        rightButton.setClickable(false);
        questionImage.setVisibility(View.GONE);
        questionImage.setClickable(false);
        if (pageId == LoginPage.LOGIN_PHONE.ordinal() || pageId == LoginPage.LOGIN_MAIL.ordinal()) {
            setTitleRes(R.string.psdk_phonelogintitle);
        } else if (pageId == LoginPage.LOGIN_SMS.ordinal() || pageId == LoginPage.REGISTER.ordinal()) {
            setTitleRes(R.string.psdk_login_or_register);
        } else if (pageId == LoginPage.LOGIN_RESMS.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_account_login_sms);
        } else if (pageId == LoginPage.LOGIN_RESNS.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_relogin);
        } else if (pageId == LoginPage.LOGIN_QR_CODE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_scan_login);
        } else if (pageId == LoginPage.LOGIN_MOBILE.ordinal() || pageId == LoginPage.LOGIN_REPWD.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_mobile_login);
        } else if (pageId == LoginPage.VERIFY_QR_CODE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_device_grant);
        } else if (pageId == LoginPage.UNDERLOGIN.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_setting_account_management);
        } else if (pageId == LoginPage.SNSBIND.ordinal()) {
            // A title resource of 0 empties the title and hides the whole title bar. It is used
            // for these five ids.
            setTitleRes(0);
        } else if (pageId == LoginPage.SNSLOGIN.ordinal()) {
            setTitleRes(0);
        } else if (pageId == LoginPage.BAIDU_LOGIN.ordinal()) {
            setTitleRes(0);
        } else if (pageId == LoginPage.VERIFY_DEVICE_H5.ordinal()) {
            setTitleRes(0);
        } else if (pageId == LoginPage.BIND_PHONE_H5.ordinal()) {
            setTitleRes(0);
        } else if (pageId == LoginPage.SNSBINDLIST.ordinal()) {
            setTitleRes(R.string.psdk_title_bindsnslist);
        } else if (pageId == LoginPage.BIND_PHONE_NUMBER.ordinal()) {
            setTitleRes(R.string.psdk_title_bind_phone_number);
        } else if (pageId == LoginPage.VERIFY_DEVICE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_device_grant);
        } else if (pageId == LoginPage.PRIMARYDEVICE.ordinal()) {
            setTitleRes(R.string.psdk_bind_phone_number_primarydevice);
        } else if (pageId == LoginPage.PHONENUMBER.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_account_primarydevice_phone);
        } else if (pageId == LoginPage.EDIT_PERSONAL_INFO.ordinal()) {
            setTitleRes(R.string.psdk_personal_info);
        } else if (pageId == LoginPage.VERIFY_SMS_CODE.ordinal() || pageId == LoginPage.VERIFY_SMS_CODE2.ordinal()) {
            setTitleRes(R.string.psdk_title_verify_phone);
        } else if (pageId == LoginPage.SETTING_PWD.ordinal()) {
            setTitleRes(R.string.psdk_title_setting_pwd);
        } else if (pageId == LoginPage.VERIFY_UP_SMS.ordinal()) {
            setTitleRes(R.string.psdk_sms_up_sms_check_title);
        } else if (pageId == LoginPage.CHANGE_PHONE.ordinal()) {
            setTitleRes(R.string.psdk_title_change_phone);
        } else if (pageId == LoginPage.ACCOUNT_PROTECT.ordinal()) {
            setTitleRes(R.string.psdk_login_device_protect);
        } else if (pageId == LoginPage.MODIFY_PWD_ENTRANCE.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == LoginPage.MODIFY_PWD_APPLY.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == LoginPage.MODIFY_PWD_EMAIL.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == LoginPage.MODIFY_PWD_PHONE.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == LoginPage.MODIFY_PWD_SENT.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal()) {
            setTitleRes(R.string.psdk_verification_phone_entrance_title);
        } else if (pageId == LoginPage.VERIFICATION_PHONE_SETPWD.ordinal()) {
            setTitleRes(R.string.psdk_login_success);
        } else if (pageId == LoginPage.TRUST_DEVICE.ordinal()) {
            setTitleRes(R.string.psdk_device__protect_text);
        } else if (pageId == LoginPage.VERIFY_PHONE_NUM.ordinal()) {
            setTitleRes(R.string.psdk_modify_phone_num_title);
        } else if (pageId == LoginPage.INSPECT_SAFE_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_safety_inspection);
        } else if (pageId == LoginPage.VERIFY_EMAIL_CODE.ordinal()) {
            setTitleRes(R.string.psdk_inspect_enter_email_code);
        } else if (pageId == LoginPage.ACCOUNT_LOGOUT_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_accout_logout_title);
        }
        // The base switch runs after the title is set. An id matched by no branch keeps the
        // previous page's title.
        super.onPageSwitched(pageId);
    }

    /**
     * Takes a string resource id. Zero hides the title bar, and any other id shows its text and
     * makes the bar visible.
     */
    public void setTitleRes(int pageTitle) {
        if (pageTitle == 0) {
            titleView.setText(null);
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(getString(pageTitle));
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void jumpToPageId(int pageId) {
        switch (pageId) {
            case 6001:
                openSetPrimaryDevice();
                break;

            case 6000:
                openVerificationFromPage();
                break;
        }
    }

    /**
     * Same page as action 16, but bind-phone mode is turned on instead of off.
     */
    private void openVerificationFromPage() {
        AccountManager.getInstance().setBindPhone(true);
        AccountManager.getInstance().setFastLogin(false);
        selectPage(LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    /**
     * Opens the device-verify page with isSetPrimaryDevice set to false.
     */
    private void openSetPrimaryDevice() {
        Bundle data = new Bundle();
        data.putBoolean("isSetPrimaryDevice", false);
        selectPageWithData(LoginPage.VERIFY_DEVICE.ordinal(), data);
    }

    // When opened from a "/login" link as the only activity of its task, opens the index page before closing.
    @Override
    public void finish() {
        // Searches at most 99 running tasks for this activity's own task. The index intent is sent
        // only when that task holds a single activity, so closing it would leave nothing behind.
        if (loginPathMatched) {
            Iterator infoLst = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(99).iterator();
            do {
                if (!infoLst.hasNext()) {
                    break;
                }
                android.app.ActivityManager.RunningTaskInfo info = (android.app.ActivityManager.RunningTaskInfo)infoLst.next();
                if (info.id == getTaskId()) {
                    if (info.numActivities == 1) {
                        Intent it = new Intent();
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The intent is limited to this app's package and needs
                        // FLAG_ACTIVITY_NEW_TASK because it starts a new task.
                        it.setData(Uri.parse("qiyimobile://self/res.madeindexpage"));
                        it.setPackage(getPackageName());
                        startActivity(it);
                    }
                    // Stops at this activity's task. If the task is not in the list, the loop ends
                    // without starting anything.
                    break;
                }
            } while (true);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Clears the static cache after the base teardown and then resets the theme fade depth.
        super.onDestroy();
        clearTextLineCache();
        ThemeHelper.resetFadeDepth();
    }

    // Empties the static TextLine cache of the framework through reflection.
    private void clearTextLineCache() {
        Field textLineCached;
        Object textLineCachedArr;
        // Failing to find or open the field only logs the error and returns, so teardown never
        // throws from here.
        textLineCached = null;

        try {

            Class textLineClazz = Class.forName("android.text.TextLine");
            textLineCached = textLineClazz.getDeclaredField("sCached");
            textLineCached.setAccessible(true);
        } catch (Exception e) {
            SdkLogger.log("AccountBaseActivity", e.getMessage());
        }
        if (textLineCached == null) {
            return;
        }
        textLineCachedArr = null;
        try {
            // The field is static, so get takes null as its instance.
            textLineCachedArr = textLineCached.get(null);
        } catch (Exception e) {
            SdkLogger.logFormatted("AccountBaseActivity", "textLineCached.get:%s", e.getMessage());
        }
        if (textLineCachedArr != null) {
            int len = Array.getLength(textLineCachedArr);
            // Each slot is set to null and the array itself is kept. An array of length 0 makes
            // this loop do nothing.
            for (int i = 0; i < len; i++) {
                Array.set(textLineCachedArr, i, null);
            }
        }
    }

    /**
     * Pages use this to show and wire the right title-bar button after onPageSwitched has hidden
     * it.
     */
    public TextView getRightButton() {
          return rightButton;
    }

    public ImageView getQuestionImage() {
          return questionImage;
    }

    /**
     * Loads the primary-device info behind a loading bar and then opens the primary-device page.
     * The callback holds the activity only through a WeakReference.
     */
    private void fetchMdeviceInfo() {
        final WeakReference reference = new WeakReference(this);
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceRequests.fetchMdeviceInfo(new ResponseCallback() {

            @Override
            public void onSuccess(Object obj) {
                handleInfo((MdeviceInfo)obj);
            }

            public void handleInfo(MdeviceInfo info) {
                // A null result is handled like a failure: the loader is dismissed, a
                // network-error toast is shown and the activity closes.
                if (info == null) {
                    onFailure(null);
                } else {
                    // The info is cached before the page opens, so the page and later "132" sub
                    // ids read the same object.
                    DeviceManagerState.getInstance().setMdeviceInfo(info);
                    dismissLoadingBar();
                    PrimaryDeviceFragment.launchPrimaryDevicePage((PageActivity)reference.get(), DeviceManagerState.getInstance().getMdeviceInfo());
                }
            }

            @Override
            public void onFailure(Object obj) {
                dismissLoadingBar();
                PassportManager2.getNetwork().showToast((Context)reference.get(), R.string.psdk_tips_network_fail_and_try);
                finish();
            }
        });
    }

    @Override
    protected int getPageMode() {
        return MODE_RESTORABLE;
    }


    /**
     * Ordinals are the page ids used by bindPage, selectPage and the saved "current_page_id".
     * Reordering or inserting constants changes those ids, including any value saved before
     * recreation.
     */
    public enum LoginPage {
        LOGIN_PHONE,
        LOGIN_SMS,
        LOGIN_MAIL,
        LOGIN_REPWD,
        LOGIN_RESMS,
        LOGIN_RESNS,
        LOGIN_QR_CODE,
        LOGIN_MOBILE,
        VERIFY_QR_CODE,
        VERIFY_SMS_CODE,
        VERIFY_SMS_CODE2,
        VERIFY_UP_SMS,
        VERIFY_DEVICE,
        VERIFY_DEVICE_H5,
        UNDERLOGIN,
        SNSBIND,
        SNSLOGIN,
        SNSBINDLIST,
        REGISTER,
        BIND_PHONE_NUMBER,
        PRIMARYDEVICE,
        PHONENUMBER,
        EDIT_PERSONAL_INFO,
        SETTING_PWD,
        BAIDU_LOGIN,
        BIND_PHONE_H5,
        CHANGE_PHONE,
        ACCOUNT_PROTECT,
        MODIFY_PWD_ENTRANCE,
        MODIFY_PWD_PHONE,
        MODIFY_PWD_EMAIL,
        MODIFY_PWD_SENT,
        VERIFY_EMAIL_CODE,
        MODIFY_PWD_APPLY,
        VERIFICATION_PHONE_ENTRANCE,
        VERIFICATION_PHONE_SETPWD,
        TRUST_DEVICE,
        VERIFY_PHONE_NUM,
        INSPECT_SAFE_PAGE,
        ACCOUNT_LOGOUT_PAGE,
    }

    /**
     * Interflow login callback. After login it starts the authorization activity with action 3 for
     * the interflow session's package name.
     */
    static class LoginCallAction extends WeakTimeoutCallback {

        private LoginCallAction() {}

        @Override
        public void onRun() {
            AuthorizationCall call = new AuthorizationCall();
            call.action = 3;
            call.value = InterflowSession.getInstance().packageName;
            Intent it = new Intent();
            it.setClassName(PassportManager2.getAppContext().getPackageName(), AuthorizationActivity.class.getName());
            it.putExtra("INTENT_LOGINCALL", call);
            // Starting an activity from the application context, rather than from an Activity,
            // requires FLAG_ACTIVITY_NEW_TASK.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportManager2.getAppContext().startActivity(it);
        }
    }

    /**
     * Login callback that opens the "/login" link's callback URL in a web view, through the same
     * "webview" client-action bundle that onActivityResult builds.
     */
    static class WebViewAction extends WeakTimeoutCallback {
        private String url;

        public WebViewAction(String url) {
            this.url = url;
        }

        @Override
        public void onRun() {
            Bundle openBundle = new Bundle();
            openBundle.putString("action", "webview");
            openBundle.putString("title", null);
            openBundle.putString("url", url);
            PassportManager2.getStorage().clientAction(openBundle);
        }
    }
}

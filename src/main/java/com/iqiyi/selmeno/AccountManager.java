/*
 * Holds the state of a passport login flow in a single shared instance reached through
 * getInstance. That state covers the verification ticket, secret and nonce, SMS and
 * phone-verification results, callbacks, page and source tags, and cached JSON payloads. Most
 * members are plain getters and setters over in-memory fields, and reset clears the verification
 * and ticket fields between attempts. Two values go through the preference store returned by
 * PassportManager2.getNetwork(): the login source string, and the time a mobile-number prefetch
 * finished, which isPrefetchValid checks against a five-minute window. The countdown packs a
 * validity bit and a value into one int.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManager {
    private CheckEnvResult sessionHelper;
    /**
     * Created with the instance and not reassigned anywhere in this class, so getStatistics
     * returns the same interceptor on every call.
     */
    private LoginInterceptor tracker = new LoginInterceptor();
    private String loginFrom;
    private String channel;
    private String platform;
    private String osVersion;
    private String token;
    private String lastKey;
    private int retryCount;
    private VerifyPhoneResult verifyResult;
    private String smsCode;
    private String ticket;
    private String secret;
    private String nonce;
    private String pendingAction;
    /**
     * Set by setTicket together with the ticket but independently of it, so a null ticket can
     * still be marked valid, as setLoginResponse does.
     */
    private boolean ticketValid;
    private String accountName;
    private String loginMode;
    private boolean smsEnabled;
    private boolean ready;
    private String tempCode;
    private boolean loginPending;
    private AuthorizationCall authCall;
    private WeakTimeoutCallback loginListener;
    private Callback3 callback;
    private boolean autoLogin;
    /**
     * Packed value: bit 0 marks the countdown as valid and the higher bits hold the countdown
     * itself; 0 means no countdown.
     */
    private int countdownState = 0;
    private boolean smsLoginEnabled = false;
    private boolean bindPhone = false;
    private boolean fastLogin = false;
    private String fromPage = "";
    /** Source fields and quick-login layout that the passport pingbacks report. */
    private String s2 = "";
    private String s3 = "";
    private String s4 = "";
    private int quickLoginShowType;
    private Code result;
    private int loginType;
    private boolean prefetchDone = false;
    /**
     * Read and written by getSecurityToken and setSecurityToken, while the authorize-URL accessors
     * use the securityToken field below instead.
     */
    private String authorizeUrl;
    private String securityToken;
    private AccountInfoParser.AuthorizationResult phoneCallback;
    private AccountInfo.AccountItem authCallback;
    private int errorRetry = 0;
    private boolean verifyNeeded = false;
    private UserInfo.LoginResponse loginResponse;
    private int pageIndex;
    private boolean newUser = false;
    private String mobileArea;
    private boolean silent = false;
    private JSONObject extraJson;
    private JSONObject userJson;
    private JSONArray itemArray;

    /**
     * Private so that the only instance is the one Holder creates.
     */
    private AccountManager() {

    }

    /**
     * Holder.INSTANCE is built when Holder is first initialized, which happens on the first call
     * here; JVM class initialization makes that happen once even under concurrent calls.
     */
    public static AccountManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Clears only the verification, SMS and ticket state of one attempt; loginFrom, channel,
     * platform, countdown, prefetch flag, callbacks and JSON payloads keep their values.
     */
    public void reset() {
        ready = false;
        verifyResult = null;
        smsCode = null;
        ticket = null;
        secret = null;
        nonce = null;
        ticketValid = false;
        accountName = null;
        smsEnabled = false;
        loginPending = false;
    }

    /**
     * Lazily loads the persisted source on first use, defaulting to "200" when nothing is stored,
     * and keeps it cached in the field afterwards.
     */
    public String getLoginFrom() {
        if (TextUtils.isEmpty(loginFrom)) {
            loginFrom = PassportManager2.getNetwork().getString("LOGIN_FROM_PLUG", "200", "com.iqiyi.passportsdk.SharedPreferences");
        }
        return loginFrom;
    }

    /**
     * Null or empty input becomes "200". The preference write happens only when the value differs
     * from the cached field: with "200" cached, setLoginFrom("") does nothing, while
     * setLoginFrom("300") updates both the field and the store. Before the first getLoginFrom the
     * cache is null, so the first set always writes.
     */
    public void setLoginFrom(String loginFrom) {
        if (TextUtils.isEmpty(loginFrom)) {
            loginFrom = "200";
        }
        if (!loginFrom.equals(this.loginFrom)) {
            this.loginFrom = loginFrom;
            PassportManager2.getNetwork().putString("LOGIN_FROM_PLUG", loginFrom, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    public String getChannel() {
        // Null and empty both read back as "other"; the field itself keeps what was set.
        return TextUtils.isEmpty(channel) ? "other" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPlatform() {
        // Null and empty both read back as "unknow", and getOsVersion below uses the same
        // fallback.
        return TextUtils.isEmpty(platform) ? "unknow" : platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOsVersion() {
        return TextUtils.isEmpty(osVersion) ? "unknow" : osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int value) {
        retryCount = value;
    }

    public VerifyPhoneResult getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(VerifyPhoneResult verifyResult) {
        this.verifyResult = verifyResult;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * The flag is stored as given and is not derived from the ticket; hasTicket and isTicketValid
     * answer different questions.
     */
    public void setTicket(String ticket, boolean flag) {
        this.ticket = ticket;
        ticketValid = flag;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPendingAction(String pendingAction) {
        this.pendingAction = pendingAction;
    }

    public boolean isTicketValid() {
        return ticketValid;
    }

    public boolean hasTicket() {
        // Looks only at the ticket string and ignores ticketValid; after setLoginResponse it
        // returns false while isTicketValid returns true.
        return !TextUtils.isEmpty(ticket);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPageIndex(int value) {
        pageIndex = value;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public UserInfo.LoginResponse getLoginResponse() {
        return loginResponse;
    }

    /**
     * Clears the ticket, secret and nonce of the verification step before storing the response,
     * marking the cleared ticket as valid.
     */
    public void setLoginResponse(UserInfo.LoginResponse response) {
        setTicket(null, true);
        setSecret(null);
        setNonce(null);
        loginResponse = response;
    }

    public String getLoginMode() {
        // Falls back to "qr_login" when no mode has been set or it was set to null or empty.
        return TextUtils.isEmpty(loginMode) ? "qr_login" : loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getTempCode() {
        return tempCode;
    }

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    public AuthorizationCall getAuthCall() {
        return authCall;
    }

    public void setAuthCall(AuthorizationCall authCall) {
        this.authCall = authCall;
    }

    public WeakTimeoutCallback getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(WeakTimeoutCallback loginListener) {
        this.loginListener = loginListener;
    }

    public Callback3 getCallback() {
        return callback;
    }

    public void setCallback(Callback3 callback) {
        this.callback = callback;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public int getCountdown() {
        // Returns -1 when the validity bit is clear; for example countdownState 0 gives -1, and
        // 121 gives 121 >> 1 = 60.
        if ((countdownState & 1) == 0)
            return -1;
        else {
            // Arithmetic shift, so a negative countdown round-trips: (-5 << 1) | 1 = -9, and -9 >>
            // 1 = -5.
            return (countdownState >> 1);
        }
    }

    /**
     * Stores the countdown shifted left by one bit, with the lowest bit marking it as valid.
     *
     * @param valid       True is valid, vice versa
     * @param countdowmTs Time range for countdown
     */
    public void setCountdown(boolean valid, int countdowmTs) {
        if (valid) {
            // For example, setCountdown(true, 60) stores 121. The value must lie between -2^30 and
            // 2^30 - 1; outside that range the shift overflows and the countdown reads back wrong.
            countdownState = (countdowmTs << 1) | 1;
        } else {
            countdownState = 0;
        }
    }

    public boolean isSmsLoginEnabled() {
        return smsLoginEnabled;
    }

    public void setSmsLoginEnabled(boolean smsLoginEnabled) {
        this.smsLoginEnabled = smsLoginEnabled;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public boolean isFastLogin() {
        return fastLogin;
    }

    public void setFastLogin(boolean fastLogin) {
        this.fastLogin = fastLogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Code getErrorCode() {
        return result;
    }

    public void setErrorCode(Code result) {
        this.result = result;
    }

    public String getAuthorizeUrl() {
        // Backed by the securityToken field, the same field that setAuthorizeUrl writes.
        return securityToken;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        securityToken = authorizeUrl;
    }

    public AccountInfoParser.AuthorizationResult getPhoneCallback() {
        return phoneCallback;
    }

    public void setPhoneCallback(AccountInfoParser.AuthorizationResult result) {
        phoneCallback = result;
    }

    public AccountInfo.AccountItem getAuthCallback() {
        return authCallback;
    }

    public void setAuthCallback(AccountInfo.AccountItem result) {
        authCallback = result;
    }

    /**
     * Needs both the in-memory flag and a recent stored timestamp. The timestamp persists, but
     * prefetchDone starts false in a fresh instance, so this returns false until setPrefetch(true)
     * runs again.
     */
    public boolean isPrefetchValid() {
        if (prefetchDone) {
            long randomValue = PassportManager2.getNetwork().getLong("IS_PREFETCH_MOBILE_PHONE_OVER", 0L, "com.iqiyi.passportsdk.SharedPreferences");
            // Elapsed milliseconds since setPrefetch(true); for example, stored at 1,000,000 and
            // now 1,301,000 gives 301,000, which exceeds 300,000 and expires the prefetch.
            long timeValue = System.currentTimeMillis() - randomValue;
            SdkLogger.logFormatted("LoginFlow", "interval time is %d", timeValue);
            // the prefetch result expires five minutes after it was stored
            if ((timeValue) > 5 * 60 * 1000L) {
                SdkLogger.log("LoginFlow", "prefech time over");
                // Clears the flag so later calls return false without reading the store; the
                // stored timestamp stays as it was.
                setPrefetch(false);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only true records a fresh timestamp; false just clears the in-memory flag.
     */
    public void setPrefetch(boolean bool) {
        prefetchDone = bool;
        if (bool) {
            PassportManager2.getNetwork().putLong("IS_PREFETCH_MOBILE_PHONE_OVER", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    public String getLastKey() {
        return lastKey;
    }

    public int getErrorRetry() {
        return errorRetry;
    }

    public void setErrorRetry(int retry) {
        errorRetry = retry;
    }

    public boolean isVerifyNeeded() {
        return verifyNeeded;
    }

    public void setVerifyNeeded(boolean verifyNeeded) {
        this.verifyNeeded = verifyNeeded;
    }

    public CheckEnvResult getLoginHelper() {
        return sessionHelper;
    }

    public void setLoginHelper(CheckEnvResult helper) {
        sessionHelper = helper;
    }

    public LoginInterceptor getStatistics() {
        return tracker;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public int getLoginType() {
        return loginType;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject result) {
        extraJson = result;
    }

    public JSONObject getUserJson() {
        return userJson;
    }

    public void setUserJson(JSONObject result) {
        userJson = result;
    }

    public JSONArray getItemArray() {
        return itemArray;
    }

    public void setItemArray(JSONArray itemArray) {
        this.itemArray = itemArray;
    }

    public String getSecurityToken() {
        return authorizeUrl;
    }

    public void setSecurityToken(String token) {
        authorizeUrl = token;
    }

    public String getS2() {
        return s2;
    }

    public String getS3() {
        return s3;
    }

    public String getS4() {
        return s4;
    }

    public int getQuickLoginShowType() {
        return quickLoginShowType;
    }

    public String getMobileArea() {
        return mobileArea;
    }

    public void setMobileArea(String area) {
        mobileArea = area;
    }

    static class Holder {
        /**
         * Holder defers construction until getInstance first touches it.
         */
        private static AccountManager INSTANCE = new AccountManager();
    }

    /**
     * Wraps an int code; of returns a new object on each call, so two Codes with the same value
     * are different references.
     */
    public static class Code {
        public int value;

        public static Code of(int code) {
            Code result = new Code();
            result.value = code;
            return result;
        }
    }
}

/*
 * On every resume it asks the partner app for its login state and shows one of two things: the
 * user's name and avatar with an SSO token login, or a generic button that starts a transfer keyed
 * by a newly generated number. The partner answers through onNewIntent with an encrypted token.
 * That token is decrypted with the same key and exchanged for user info, and the key is kept in
 * saved state so a recreated activity can still decrypt it. Failures lead to the other-ways view
 * or a toast, and register hands over to LoginActivity.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.interflow.core.InterflowObj;

import org.velreren.android.video.ui.account.R;

/**
 * Login page that signs in through the account of another installed app (interflow).
 */
public class InterflowLoginActivity extends AccountBaseActivity
{

    /**
     * Used both as the log tag and as the token recorded in AccountManager when this page is
     * created.
     */
    public final static String ACTIVITY_TAG = "InterflowActivity";
    /**
     * Name of the extra that jumpToAccountPage uses to pass its bundle.
     */
    public static final String TRANSFER_DATA_KEY = "TRANSFERDATA";
    public static final String BUNDLE_KEY = "BUNDLEKEY";
    //key sent with the interflow request and used to read the returned token
    private long loginKey;

    private TextView interflowNameView;
    private TextView loginButton;
    private AvatarImageView logoView;
    private OtherWayView otherWayView;

    public static void start(Activity act) {
        final Intent intent = new Intent(act, InterflowLoginActivity.class);
        act.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        AccountManager.getInstance().setToken(ACTIVITY_TAG);

        // Restoring the key lets a reply that arrives after recreation still be decrypted; 0 means
        // no transfer is waiting for an answer.
        if(savedInstanceState != null){
            loginKey = savedInstanceState.getLong("iqiyiLoginKey");
        }
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.psdk_interflow);

        PassportHelper.setProtocolText(this, (TextView) findViewById(R.id.psdk_tv_protocol));
        interflowNameView = (TextView) findViewById(R.id.tv_interflow_name);
        loginButton = (TextView) findViewById(R.id.tv_btn1);
        logoView = (AvatarImageView) findViewById(R.id.iv_icon_logo);
        otherWayView = (OtherWayView) findViewById(R.id.other_way_view);

        View closeButton = findViewById(R.id.phoneTitleBack);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterflowLoginActivity.this.finish();
            }
        });

        // Register opens LoginActivity with action 4 and closes this page.
        View registerButton = findViewById(R.id.btn_top_right);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("psprt_reg", getRpage());
                jumpToAccountPage(4, null);
            }
        });
        ThemeHelper.applyTheme(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Asked again on every resume, so coming back from the partner app refreshes the name,
        // avatar and click handler.
        checkLoginState();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if (otherWayView != null) {
            otherWayView.cancelPendingCallbacks();
        }
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Replies are ignored unless a transfer started here (key > 0), and an empty secondText is
        // ignored too. The TOKEN_FAILED marker from InterflowTransferActivity shows other login
        // ways; any other value is treated as an encrypted token.
        if(loginKey > 0){
            InterflowObj data = (InterflowObj) StringUtils.getSerializableExtra(intent, "EXTRA_INTERFLOW_OBJ");
            if(data == null || TextUtils.isEmpty(data.secondText)){
                return;
            }else if (InterflowTransferActivity.TOKEN_FAILED_VALUE.equals(data.secondText)){
                SdkLogger.log(ACTIVITY_TAG, "InterflowTransferActivity.TOKEN_FAILED");
                if(otherWayView != null){
                    otherWayView.inflateViews(this);
                }
            } else {
                showLoginLoadingBar(getString(R.string.psdk_loading_wait));
                String token = InterflowCrypto.decryptToken(data.secondText , loginKey);
                loginWithToken(token);
            }
        }
    }

    /**
     * Keeps the login key across activity recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putLong("iqiyiLoginKey", loginKey);
    }

    private void checkLoginState() {
        // Both callbacks end in updateLoginView; a failure is treated like a logged-out partner.
        InterflowHelper.getIqiyiUserInfo(new UserInfoCallback() {
            @Override
            public void onSuccess(Bundle info) {
                boolean isLogin = info.getBoolean("KEY_INFO_ISLOGIN");
                String name = info.getString("KEY_INFO_UNAME");
                String url = info.getString("KEY_INFO_UICON");
                updateLoginView(isLogin, name, url);
            }

            @Override
            public void onFailure(){
                updateLoginView(false, null , null);
            }
        });
    }

    /**
     * The button's click listener is replaced on each call, so only the latest state's action
     * runs. When logged in, the click requests an SSO token; when logged out, it shows the default
     * icon and text and the click starts a transfer.
     */
    private void updateLoginView(boolean isLogin, String uname, String avatar){
        if(isLogin){
            if(!StringUtils.isEmpty(avatar)){
                logoView.setImageURI(avatar);
            }
            interflowNameView.setText(uname);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PingbackSender2.sendActPageSeat("sso_login_btn", getRpage());
                    requestSsoAuth();
                }
            });
        } else{
            logoView.setImageResource(R.drawable.psdk_icon_interflow);
            interflowNameView.setText(R.string.psdk_interflow_iqiyilogin);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PingbackSender2.sendActPageSeat("sso_login_btn", getRpage());
                    loginWithIqiyi();
                }
            });
        }
    }

    private void loginWithIqiyi(){
        // A new key is made for each attempt and stored before the transfer starts, so the reply
        // in onNewIntent is decrypted with it. If starting the transfer throws, other login ways
        // are shown.
        loginKey = InterflowCrypto.generateLoginKey();
        try {
            InterflowHelper.startInterflowTransfer(this, loginKey);
        } catch (Exception e){
            SdkLogger.log(ACTIVITY_TAG, "iqiyi version < 9.6.5");
            if(otherWayView != null){
                otherWayView.inflateViews(this);
            }
        }
    }

    private void openIqiyiSilently(){
        loginKey = InterflowCrypto.generateLoginKey();
        try {
            InterflowHelper.startGameTransfer(this , loginKey , "");
        } catch (Exception e){
            //ignored
        }
    }

    private void requestSsoAuth() {

        // On success the loading bar stays up until loginWithToken ends. On failure it is hidden
        // and an auth-error toast is shown.
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        InterflowHelper.getInterflowToken(new TokenCallback() {

            @Override
            public void onSuccess(String bdToken) {
                loginWithToken(bdToken);
            }

            @Override
            public void onFailure(){
                dismissLoadingBar();
                PassportManager2.getNetwork().showToast(InterflowLoginActivity.this, getString(R.string.psdk_auth_err));
            }
        });

    }

    private void loginWithToken(String bdToken){
        // Success finishes the page. A login error and a network failure each hide the bar and
        // show their own toast, leaving the page open for another try.
        InterflowApi.requestUserInfo(bdToken, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                PingbackSender2.sendAct("sso_login_ok");
                dismissLoadingBar();
                finish();
            }

            @Override
            public void onLoginError(String code, String msg) {
                dismissLoadingBar();
                PassportManager2.getNetwork().showToast(InterflowLoginActivity.this, getString(R.string.psdk_login_failure));
            }

            @Override
            public void onLoginFailure() {
                dismissLoadingBar();
                PassportManager2.getNetwork().showToast(InterflowLoginActivity.this, getString(R.string.psdk_net_err));
            }
        });
    }

    /**
     * Passes skipInterflow, the action id and optional transfer data to LoginActivity, then closes
     * this page with finish(0, 0).
     */
    public void jumpToAccountPage(int action, Bundle data){
        Intent intent = new Intent(InterflowLoginActivity.this, LoginActivity.class);
        intent.putExtra("skipInterflow", true);
        intent.putExtra("AccountBaseActivity", true);
        intent.putExtra("actionid", action);
        intent.putExtra(TRANSFER_DATA_KEY, data);
        startActivity(intent);
        finish(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only adds a pingback; super still handles the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            PingbackSender2.sendActPageSeat("psprt_back", getRpage());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getRpage(){
        // Page name sent with every pingback from this page.
        return "sso_login";
    }
}

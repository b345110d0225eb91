/*
 * Shows a confirm-or-cancel authorization screen for an AuthorizationCall read from the launching
 * intent. The call's action, kept in callType, picks the icon and label, the pingback page name
 * and what confirming does. Confirming type 3 fetches an opt key and hands it to the calling app
 * through InterflowHelper, and type 4 returns an access token as the activity result. Other types
 * send a result code to the passport module and then submit the token it returns. Both the cancel
 * and back paths first send a cancel bean carrying authCookie. Without a usable call, the activity
 * finishes at once.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.model.PassportExBean;

public class AuthorizationActivity extends AccountBaseActivity implements View.OnClickListener {
    public static final String EXTRA_LOGIN_CALL = "INTENT_LOGINCALL";
    private AvatarImageView iconView;
    private TextView nameView;
    /**
     * Copied from call.action and checked by every handler; the branches below handle values 0 to
     * 4.
     */
    private int callType;
    /**
     * Holds call.value and is sent with the cancel bean; for type 3 the same value is the calling
     * app's package name.
     */
    private String authCookie;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or foreign parcelable fails the instanceof check and falls through to
        // finish().
        Parcelable obj = ScreenshotUtil.getParcelableExtraSafe(getIntent(), EXTRA_LOGIN_CALL);
        if (obj instanceof AuthorizationCall) {
            AuthorizationCall call = (AuthorizationCall) obj;
            callType = call.action;
            authCookie = call.value;
            // Every handled type calls initViews before touching iconView or nameView, which stay
            // null until that call.
            if (callType == 1) {
                initViews();
                iconView.setImageResource(org.velreren.android.video.ui.account.R.drawable.psdk_login_authorization_phone);
                nameView.setText(org.velreren.android.video.ui.account.R.string.psdk_login_authorization_phoneweb);
                return;
            } else if (callType == 2 || callType == 0) {
                initViews();
                applyAuthIcon();
                nameView.setText(org.velreren.android.video.ui.account.R.string.psdk_login_authorization_newdevice);
                String tipMessage = call.pictureTips;
                // A non-empty pictureTips shows a titled dialog over the screen, and dismissing
                // that dialog finishes the activity.
                if (tipMessage != null && tipMessage.length() > 0) {
                    DialogHelper.showTitledDialog(this, getString(org.velreren.android.video.ui.account.R.string.psdk_frequent_operation_tip), tipMessage,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                }
                return;
            } else if (callType == 3) {
                // If the package lookup fails, appInfo stays null and control falls through to
                // finish().
                String pkg = call.value;
                ApplicationInfo appInfo = null;
                try {
                    appInfo = getPackageManager().getApplicationInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException ame) {
                    SdkLogger.logFormatted("AccountBaseActivity", "getPackageManager().getApplicationInfo:%s", ame.getMessage());
                }
                if (appInfo != null) {
                    CharSequence appName = appInfo.loadLabel(getPackageManager());
                    CallerInfo callerInfo = CallerInfoStore.getCallerInfo(pkg);
                    Uri url = null;
                    // The caller's icon URL from CallerInfoStore wins; an unknown caller or an
                    // empty URL leaves the phone drawable.
                    if (callerInfo != null && !TextUtils.isEmpty(callerInfo.iconUrl)) {
                        url = Uri.parse(callerInfo.iconUrl);
                    }
                    initViews();
                    if (url != null) {
                        iconView.setImageURI(url);
                    } else {
                        iconView.setImageResource(org.velreren.android.video.ui.account.R.drawable.psdk_login_authorization_phone);
                    }
                    nameView.setText(appName);
                    return;
                }
            } else if (callType == 4) {
                initViews();
                // Type 4 sends its page pingback here, while types 0 and 3 send theirs from
                // onStart.
                PingbackSender2.sendAct(getRpage());
                String text = call.deviceMsg;
                String url = call.devicePic;
                // An empty deviceMsg keeps the layout's default label, and an empty devicePic
                // falls back to the phone drawable.
                if (!TextUtils.isEmpty(text)) {
                    nameView.setText(text);
                }
                if (!TextUtils.isEmpty(url)) {
                    iconView.setImageURI(Uri.parse(url));
                } else {
                    iconView.setImageResource(org.velreren.android.video.ui.account.R.drawable.psdk_login_authorization_phone);
                }
                return;
            }
        }
        // Reached when there is no call, the type is not handled, or the type 3 app lookup failed.
        finish();
    }

    /**
     * An agentGroup of 2 shows the tv drawable, 3 the pc drawable and anything else the phone one.
     * The stored result is then cleared in AccountManager, so it is applied only once.
     */
    private void applyAuthIcon() {
        AccountInfoParser.AuthorizationResult authResult = AccountManager.getInstance().getPhoneCallback();
        if (authResult != null) {
            switch (authResult.agentGroup) {
                case 2:
                    iconView.setImageResource(org.velreren.android.video.ui.account.R.drawable.psdk_login_authorization_tv);
                    break;
                case 3:
                    iconView.setImageResource(org.velreren.android.video.ui.account.R.drawable.psdk_login_authorization_pc);
                    break;
                default:
                    iconView.setImageResource(org.velreren.android.video.ui.account.R.drawable.psdk_login_authorization_phone);
                    break;
            }
            AccountManager.getInstance().setPhoneCallback((AccountInfoParser.AuthorizationResult) null);
        } else {
            iconView.setImageResource(org.velreren.android.video.ui.account.R.drawable.psdk_login_authorization_phone);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callType == 0 || 3 == callType) {
            PingbackSender2.sendAct(getRpage());
        }
    }

    /**
     * Inflates the layout, wires all three buttons to onClick and applies the theme; it must run
     * before any view field is used.
     */
    private void initViews() {
        setContentView(org.velreren.android.video.ui.account.R.layout.psdk_authorization);
        findViewById(org.velreren.android.video.ui.account.R.id.phoneTitleBack).setOnClickListener(this);
        findViewById(org.velreren.android.video.ui.account.R.id.tv_authorization_ok).setOnClickListener(this);
        findViewById(org.velreren.android.video.ui.account.R.id.tv_authorization_cancel).setOnClickListener(this);
        iconView = (AvatarImageView) findViewById(org.velreren.android.video.ui.account.R.id.iv_icon_authorization);
        nameView = (TextView) findViewById(org.velreren.android.video.ui.account.R.id.tv_authorization_name);
        ThemeHelper.applyTheme(this);
    }


    /**
     * Back and cancel both send the cancel bean before finishing, and for type 3 also report a
     * null token to the calling app; OK never sends the cancel bean.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.velreren.android.video.ui.account.R.id.phoneTitleBack) {
            cancelAuthorization();
            if (callType == 3) {
                InterflowHelper.sendInterflowToken(this, null);
            }
            if (callType == 0 || 3 == callType) {
                PingbackSender2.sendActPageSeat("psprt_back", getRpage());
            } else if (callType == 4) {
                PingbackSender2.sendActPageSeat("lottery_back", getRpage());
            }
            finish();
        } else if (id == org.velreren.android.video.ui.account.R.id.tv_authorization_cancel) {
            cancelAuthorization();
            if (callType == 3) {
                InterflowHelper.sendInterflowToken(this, null);
            } else if (callType == 0) {
                PingbackSender2.sendActPageSeat("psprt_cncl", getRpage());
            } else if (callType == 4) {
                PingbackSender2.sendActPageSeat("lottery_no", getRpage());
            }
            finish();
        } else if (id == org.velreren.android.video.ui.account.R.id.tv_authorization_ok) {
            // Type 0 sends its confirm pingback and then reaches the final else, which also
            // handles types 1 and 2.
            if (callType == 0) {
                PingbackSender2.sendActPageSeat("qr_login_confirm", getRpage());
            }
            if (callType == 3) {
                PingbackSender2.sendActPageSeat("sso_login_btn", getRpage());
                authorizeBySso();
            } else if(callType==4){
                PingbackSender2.sendActPageSeat("lottery_yes", getRpage());
                loginWithStoredToken();
            }else {
                confirmAuthorization();
            }
        }
    }

    // Reuses a stored access token while valid, otherwise refreshes or requests a new one.
    private void loginWithStoredToken() {
        showLoginLoadingBar(getString(org.velreren.android.video.ui.account.R.string.psdk_loading_login));
        // The refresh token is read up front but used only when the access token has expired.
        String refreshToken = PassportManager2.getNetwork().getString("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        // Order: an unexpired, non-empty access token returns at once; an unexpired but empty one
        // is requested again; an expired one is refreshed if a refresh token exists, else
        // requested anew.
        boolean expired = isTokenExpired();
        if (!expired) {
            String accessToken = PassportManager2.getNetwork().getString("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
            if (!TextUtils.isEmpty(accessToken)) {
                SdkLogger.log("AccountBaseActivity", "accessToken is useful ,so return now");
                onAuthSuccess(accessToken);
            } else {
                SdkLogger.log("AccountBaseActivity", "accessToken is no use ,so request it");
                requestToken();
            }
        } else if (!TextUtils.isEmpty(refreshToken)) {
            SdkLogger.log("AccountBaseActivity", "refreshToken  is useful ,so refresh it");
            refreshAndLogin(refreshToken);
        } else {
            SdkLogger.log("AccountBaseActivity", "request token default");
            requestToken();
        }
    }

    private void requestToken() {
        InspectApi.fetchAccessToken(new TokenCallback());
    }

    private void refreshAndLogin(String refreshToken) {
        InspectApi.refreshAccessToken(refreshToken, new TokenCallback());
    }

    /**
     * Returns the token to the caller in the token extra with RESULT_OK. This is the end point
     * both for a cached token and for TokenCallback results.
     */
    private void onAuthSuccess(String token) {
        dismissLoadingBar();
        ToastUtil2.showToastResId(this, org.velreren.android.video.ui.account.R.string.psdk_auth_ok);
        Intent intent = new Intent();
        intent.putExtra("token", token);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The stored expiry is multiplied by 1000 to compare with the millisecond clock. Example:
     * saved at 1,000,000 ms with expires_in 3600, the token counts as expired once the clock
     * passes 4,600,000 ms. With both keys missing, any positive current time counts as expired.
     */
    private boolean isTokenExpired() {
        long expires = PassportManager2.getNetwork().getLong("passport_expires_in", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long saveTime = PassportManager2.getNetwork().getLong("passport_save_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
        boolean b = false;
        if (System.currentTimeMillis() - saveTime > expires * 1000) {
            b = true;
        }
        SdkLogger.log("AccountBaseActivity", "value is : " + b);
        return b;
    }

    /**
     * Shared by the fetch and the refresh requests. onSuccess goes through onAuthSuccess,
     * onFailure shows the server message in a simple dialog and onStart2 is handled as a network
     * failure with a toast. The loading bar is dismissed on each path.
     */
    class TokenCallback implements DataCallback<String> {

        @Override
        public void onSuccess(String data) {
            onAuthSuccess(data);
        }

        @Override
        public void onFailure(String code, String msg) {
            dismissLoadingBar();
            DialogHelper.showSimpleDialog((Activity) AuthorizationActivity.this, msg, (DialogInterface.OnDismissListener) null);
        }

        @Override
        public void onStart2() {
            dismissLoadingBar();
            PassportManager2.getNetwork().showToast(AuthorizationActivity.this, org.velreren.android.video.ui.account.R.string.psdk_tips_network_fail_and_try);
        }
    }

    /**
     * Confirming always sends a result code of -1.
     */
    private void confirmAuthorization() {
        sendAuthResult(-1);
    }

    /**
     * Sends a bean obtained with 219 that carries resultCode, then hands the returned business
     * data, cast to String, to submitAuthToken. Only a success callback is supplied.
     */
    private void sendAuthResult(int result) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", result);
        PassportManager.Module task = PassportManager.getInstance().getPassportModule();
        PassportExBean exBean = PassportExBean.obtain(219);
        exBean.bundle = bundle;
        task.sendDataToModule(exBean, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object bizData) {
                submitAuthToken((String) bizData);
            }
        });
    }

    /**
     * Sends the token in a bean obtained with 216 and keeps the loading bar up until the module
     * answers. Both callbacks return early when the activity is already finishing, so no toast or
     * dialog is shown on a closing window.
     */
    private void submitAuthToken(String token) {
        showLoginLoadingBar(getString(org.velreren.android.video.ui.account.R.string.psdk_loading_login));
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        PassportManager.Module task = PassportManager.getInstance().getPassportModule();
        PassportExBean exBean = PassportExBean.obtain(216);
        exBean.bundle = bundle;
        task.sendDataToModule(exBean, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object bizData) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingBar();
                ToastUtil2.showToastResId(AuthorizationActivity.this, org.velreren.android.video.ui.account.R.string.psdk_auth_ok);
                finish();
            }

            @Override
            public void onFail(Object obj) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingBar();
                // A String payload is shown as a message in a dialog that ignores outside touches;
                // any other payload gets the network-failure toast.
                if (obj instanceof String) {
                    new CustomDialog.Builder(AuthorizationActivity.this).setMessage((String) obj)
                            .setPositiveButton(org.velreren.android.video.ui.account.R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show().setCanceledOnTouchOutside(false);
                } else {
                    ToastUtil2.showToastResId(AuthorizationActivity.this, org.velreren.android.video.ui.account.R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Intercepts only the back key, sending the cancel bean and then pingbacks. Type 3 reports a
     * null token, finishes and consumes the event. Every other type falls through to the
     * superclass handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            cancelAuthorization();
            if (callType == 0 || 3 == callType) {
                PingbackSender2.sendActPageSeat("psprt_back", getRpage());
            }
            if (callType == 3) {
                InterflowHelper.sendInterflowToken(this, null);
                finish();
                return true;
            }else if(callType == 4){
                PingbackSender2.sendActPageSeat("lottery_back", getRpage());
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending auth call in AccountManager however the screen was closed.
        AccountManager.getInstance().setAuthCall((AuthorizationCall) null);
    }

    /**
     * On success the opt key goes to the calling app and the screen closes; on failure only a
     * toast is shown, so the user can try again.
     */
    private void authorizeBySso() {
        showLoginLoadingBar(getString(org.velreren.android.video.ui.account.R.string.psdk_loading_wait));

        InterflowApi.requestOptKey(new OptKeyCallback() {
            @Override
            public void onSuccess(String token) {
                dismissLoadingBar();
                InterflowHelper.sendInterflowToken(AuthorizationActivity.this, token);
                finish();
            }

            @Override
            public void onFail() {
                dismissLoadingBar();
                PassportManager2.getNetwork().showToast(AuthorizationActivity.this, getString(org.velreren.android.video.ui.account.R.string.psdk_auth_err));
            }
        });

    }

    /**
     * Type 0 maps to qr_login_confirm, 3 to sso_login and 4 to lottery_accredit; types 1 and 2
     * fall back to authorization_login.
     */
    @Override
    public String getRpage() {
        if (callType == 0) {
            return "qr_login_confirm";
        }else if(callType == 3){
            return "sso_login";
        }
        else if(callType==4){
            return "lottery_accredit";
        }
        return "authorization_login";
    }

    /**
     * The bean obtained with 317 carries authCookie, and no callback is registered.
     */
    private void cancelAuthorization() {
        PassportManager.Module task = PassportManager.getInstance().getPassportModule();
        PassportExBean exBean = PassportExBean.obtain(317);
        exBean.authcookie = authCookie;
        task.sendDataToModule(exBean);
    }
}

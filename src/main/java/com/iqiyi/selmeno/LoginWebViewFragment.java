/*
 * Embeds the SDK login web page as a fragment inside the login host. onCreate initialises SDK
 * login storage. onViewCreated stores the view, builds the web view with its no-network, timeout
 * and progress views, starts the login page and applies the host theme. loginCallback maps each
 * login outcome onto host actions: toasts, dismissing the loading bar, dialogs, or switching to a
 * device-verification, phone-binding or verification-phone page. Activity results are passed on to
 * the web view.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.SapiUtils;

import org.velreren.android.video.ui.account.R;

public class LoginWebViewFragment extends BaseLoginFragment {
    private SapiWebView webView;
    private AuthorizationListener authorizationListener = new AuthorizationListener() {
    };

    /**
     * Most handlers dismiss the host loading bar before showing their result. The last three
     * return early when the fragment is no longer added to its host, so they never touch a page
     * that has gone.
     */
    private LoginCallbacks loginCallback = new LoginCallbacks() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onVerified() {
            // Account type 1 and last login way "1" are saved before any navigation, so both are
            // recorded whichever page follows.
            LoginUserUtils.setAccountType(1);
            LoginPreferences.setLastLoginWay(String.valueOf(1));
            PingbackSender2.sendAct("mba3rdlgnok_bd");
            showLoginSuccess();
            if (LoginUserUtils.getAccountType() != 1
                    && PassportHelper.isBindPhoneRequired()) {
                host.openPageWithFlag(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), true, null);
            } else {
                // Closes this page first; goToFallbackPage then starts the fingerprint
                // registration guide on the host.
                host.handleBack();
                goToFallbackPage();
            }
        }

        @Override
        public void onFailure() {
            showLoginFailure();
        }

        @Override
        public void onCaptchaRequired() {
            host.dismissLoadingBar();
            Bundle data = new Bundle();
            // The device-verification page gets isSetPrimaryDevice=false in its arguments.
            data.putBoolean("isSetPrimaryDevice", false);
            host.openPage(LoginActivity.LoginPage.VERIFY_DEVICE.ordinal(), data);
        }

        @Override
        public void onAccountFrozen() {
            host.dismissLoadingBar();
            host.selectPage(LoginActivity.LoginPage.VERIFY_DEVICE_H5.ordinal());
        }

        @Override
        public void onAccountError(String code) {
            host.dismissLoadingBar();
            DialogHelper.showUnprodLoginDialog(host, code, getPingbackPage());
        }

        @Override
        public void onPasswordExpired() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            // PhoneSetPasswordFragment reads these two flags later: with bindPhone true and
            // pageAction 9, its pingback page becomes ol_verification_setpwd.
            AccountManager.getInstance().setBindPhone(true);
            AccountManager.getInstance().setFastLogin(false);
            host.selectPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
        }

        @Override
        public void onCodeError(String code, String message) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            DialogHelper.showSimpleDialog(host, message, null);
        }

        @Override
        public void onVerifyRequired(String phone, String message) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoadingBar();
            DialogHelper.showVerifyRequiredDialog(host);
        }
    };

    @SuppressLint("StringFormatInvalid")
    private void showLoginFailure() {
        // The format string takes the sns title string as its one argument; the success message
        // below is built the same way.
        PassportManager2.getNetwork().showToast(
                host,
                host.getString(R.string.psdk_sns_login_fail,
                        host.getString(R.string.psdk_sns_title_baidu))
        );
        host.dismissLoadingBar();
    }

    @SuppressLint("StringFormatInvalid")
    private void showLoginSuccess() {
        PassportManager2.getNetwork().showToast(
                host,
                host.getString(R.string.psdk_sns_login_success,
                        host.getString(R.string.psdk_sns_title_baidu))
        );

        host.dismissLoadingBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportManager2.getStorage().sdkLogin().init();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_layout_sapi_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView has to be set before initWebView, which looks up the web view inside it.
        contentView = view;
        initWebView();
        ThemeHelper.applyTheme(host);
    }

    /**
     * 功能：初始化界面及加载baidu账户登录界面
     */
    protected void initWebView() {
        webView = (SapiWebView) contentView.findViewById(R.id.sapi_webview);

        // Follows the same steps as WebViewActivity.setupLoadingViews but uses host as the
        // context; webView must already be assigned.
        setupLoadingViews();

        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
            }
        });
        // 设置登录结果监听回调函数
        webView.setAuthorizationListener(authorizationListener);
        // 加载登录页面
        webView.loadLogin(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result the fragment receives on to the web view, after the base handling.
        webView.onAuthorizedResult(requestCode, resultCode, data);
    }

    private void setupLoadingViews() {
        LayoutInflater mInflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //No NetWork View or anything you want for setWebView
        final View hintView = mInflater.inflate(R.layout.psdk_load_data_exception_hint, null);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the web view's queue runs the hide-and-reload on the UI thread once
                // the click handling has returned.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        hintView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }

        });

        webView.setNoNetworkView(hintView);

        //超时view
        final View timeoutView = mInflater.inflate(R.layout.psdk_load_data_exception, null);
        timeoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        timeoutView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }

        });
        webView.setTimeoutView(timeoutView);

        //进度条
        try {
            ProgressBar progressBar = new ProgressBar(host, null, android.R.attr.progressBarStyleHorizontal);
            // Full parent width, 2 dp converted to pixels by dip2px, placed at the top-left corner
            // (x=0, y=0).
            AbsoluteLayout.LayoutParams abLayoutParams = new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, SapiUtils.dip2px(host, 2.0f),
                    0,
                    0);
            progressBar.setLayoutParams(abLayoutParams);
            webView.setProgressBar(progressBar);
        } catch (Throwable e) {
            // 进度条创建失败时忽略
        }
    }

    @Override
    protected void goToFallbackPage() {
        // The cast requires host to be an Activity; any other host type throws ClassCastException
        // here.
        FingerLoginHelper.guideFingerRegister((Activity) host);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPingbackPage() {
        return "";
    }
}

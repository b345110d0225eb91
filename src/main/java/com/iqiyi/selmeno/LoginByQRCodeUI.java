/*
 * Shows a login QR code, waits for it to be scanned, and logs the user in with the cookie the
 * server returns. requestQrCode fetches a token through InspectApi.getToken and loads the code
 * image. Once the image is set, showQrCode creates refreshHandler, which schedules a new code
 * after 60 seconds and polls getAuthCookie every 2 seconds with the same token. refreshHandler is
 * the shared timer: cancelQrRefresh clears its callbacks and nulls it, and a poll stops reposting
 * once the handler has changed. The cycle starts in onResume and stops in onPause, and a
 * successful poll hands the cookie to loginWithToken.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;

import org.velreren.android.video.ui.account.R;

public class LoginByQRCodeUI extends BaseLoginFragment implements View.OnClickListener {
    private AvatarImageView qrImage;
    private ImageView refreshButton;
    private OtherWayView otherWayView;
    private ThemeTextView backToScanView;
    private TextView tipText;
    private AccountItemLayout scanProgressView;
    private AccountListLayout scanSuccessView;

    private Handler refreshHandler;
    /**
     * Passed as is to InspectApi.getToken. This class never assigns it.
     */
    protected String qrKey;
    /**
     * Makes the psprt_qrcode pingback fire only for the first image shown by this fragment
     * instance, not after each refresh.
     */
    private boolean firstShow = true;
    /**
     * Set when a poll reports P01006 and cleared by the back-to-scan link. While it is true,
     * getPingbackPage returns qr_login_ok.
     */
    private boolean scanSucceeded = false;
    /**
     * Limits the scan pingback to one per scan round. It is reset to true when the user goes back
     * to scanning.
     */
    private boolean trackPending = true;
    /**
     * True after a token request or an image load fails. A tap on the image asks for a new code
     * only then, and each new request clears it.
     */
    private boolean qrExpired;
    protected String pageKeyA;
    private TextView helpText;

    @Override
    protected int getContentLayoutId() {
        AccountManager.getInstance().setToken("LoginByQRCodeUI");
        return R.layout.psdk_login_qr;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        initViews();

        PassportManager2.getStorage().listener().handleIntent(host.getIntent(), AccountManager.getInstance().getLoginMode());
        reportPageShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new code is requested on every resume, pairing with the cancel in onPause, so a token
        // from before the pause is never polled again.
        requestQrCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both the 60-second refresh and the 2-second poll while the page is not in front.
        cancelQrRefresh();
    }

    public void initViews() {
        TextView protocolView = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(host, protocolView);
        qrImage = (AvatarImageView) contentView.findViewById(R.id.iv_qrlogin);
        refreshButton = (ImageView) contentView.findViewById(R.id.iv_qrlogin_refresh);
        tipText = (TextView) contentView.findViewById(R.id.tv_qrlogin_tip);
        scanProgressView = (AccountItemLayout) contentView.findViewById(R.id.pr_qr);
        scanSuccessView = (AccountListLayout) contentView.findViewById(R.id.pl_qr_scan_success);
        backToScanView = (ThemeTextView) contentView.findViewById(R.id.tv_back_to_scan);
        backToScanView.setOnClickListener(this);
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrExpired) {
                    PingbackSender2.sendActPageSeat("psprt_qrcodechg", getPingbackPage());
                    requestQrCode();
                }
            }
        });
        // The help link, the other-way view and the register button are set up only when
        // getPageName returns LoginByQRCodeUI. A subclass returning another name skips them and
        // leaves otherWayView null, which is why onActivityResult and onDestroyView check it.
        if ("LoginByQRCodeUI".equals(getPageName())) {
            helpText = (TextView) contentView.findViewById(R.id.tv_help);
            if (PassportManager2.getAccount().isHelpVisible()) {
                helpText.setOnClickListener(this);
            } else {
                helpText.setVisibility(View.GONE);
            }
            otherWayView = (OtherWayView) contentView.findViewById(R.id.other_way_view);
            otherWayView.setFragment(this);
            setupRegisterButton();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_help) {// 查看帮助
            PingbackSender2.sendActPageSeat("psprt_help", getPingbackPage());
            PassportManager2.getStorage().startOnlineServiceActivity(host);
        } else if (id == R.id.tv_back_to_scan) {
            // 扫描成功界面事件
            PingbackSender2.sendActPageSeat("psprt_qragain", getPingbackPage());
            // Goes back from the scanned state. The scan flags are cleared so the next scan is
            // reported again, the verify flag is dropped, the old timers stop and the progress
            // panel replaces the success panel before a fresh code is fetched.
            scanSucceeded = false;
            trackPending = true;
            AccountManager.getInstance().setVerifyNeeded(false);
            cancelQrRefresh();
            scanSuccessView.setVisibility(View.GONE);
            scanProgressView.setVisibility(View.VISIBLE);
            requestQrCode();
        }
    }

    /**
     * 显示二维码刷新动画
     */
    private void showRefreshAnimation() {
        refreshButton.setVisibility(View.VISIBLE);
        final Animation refresh = AnimationUtils.loadAnimation(host, R.anim.psdk_phone_account_vcode_refresh_anim);
        refreshButton.setAnimation(refresh);
        refreshButton.startAnimation(refresh);
    }

    private void hideRefreshAnimation() {
        refreshButton.clearAnimation();
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * 请求二维码
     */
    private void requestQrCode() {
        // The expired flag is reset and any running timers are stopped so the old token is no
        // longer polled. The placeholder and a spinning refresh icon stay until the new image
        // arrives.
        qrExpired = false;
        cancelQrRefresh();
        showRefreshAnimation();
        qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        tipText.setVisibility(View.INVISIBLE);
        // A QR type of 2 maps to request type 1. Every other type, including the default 0, maps
        // to 0.
        InspectApi.getToken(getQrType() == 2 ? 1 : 0, qrKey, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String responseString) {
                // Callbacks can arrive after the fragment is detached, so each one checks isAdded
                // before touching views.
                if (!isAdded()) {
                    return;
                }

                final String token = responseString;

                // The image URI is built from the token at size 240. Timers start only in
                // onFinalImageSet, once the image has actually been set.
                qrImage.loadImage(LoginUserUtils.buildQrLoginUri("240", token, getQrType()), new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        if (!isAdded()) {
                            return;
                        }
                        hideRefreshAnimation();
                        showQrCode(token);
                        if (firstShow) {
                            PingbackSender2.sendActPageSeat("psprt_qrcode", getPingbackPage());
                            firstShow = false;
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // The flag is set before the isAdded check, so a later tap on the image
                        // retries even if this callback returns early.
                        qrExpired = true;
                        if (!isAdded()) {
                            return;
                        }
                        qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                        hideRefreshAnimation();
                        SdkLogger.getInstance().append(throwable != null ? throwable.toString() : "nul");
                    }
                });
            }

            @Override
            public void onFailure(Object object) {
                qrExpired = true;
                if (!isAdded()) {
                    return;
                }
                qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                hideRefreshAnimation();
                // A String failure is a server message shown in a dialog. Anything else, including
                // null, is treated as a network failure and gets a timeout pingback and a toast.
                if (object != null && object instanceof String) {
                    DialogHelper.showMessageDialog(host, (String) object, null, "");
                } else {
                    PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                    PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * 展示二维码
     *
     * @param token 二维码标识
     */
    private void showQrCode(final String token) {
        tipText.setVisibility(View.VISIBLE);
        // An earlier code's timers stop first. A paused page starts none, as onResume asks for a
        // new code.
        cancelQrRefresh();
        if (!isResumed()) {
            return;
        }
        // 二维码1分钟之后过期，过期则刷新二维码
        refreshHandler = new Handler();
        scheduleQrRefresh();
        pollScanStatus(token);
    }

    /**
     * 制定二维码刷新定时器
     */
    private void scheduleQrRefresh() {
        // Does nothing when refreshHandler is null, so it takes effect only right after showQrCode
        // has created a handler.
        if (refreshHandler != null) {
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PingbackSender2.sendActPageSeat("psprt_qrcodechg", getPingbackPage());
                    // requestQrCode cancels the current handler first, which also stops the poll
                    // for the expiring token.
                    requestQrCode();
                }
            }, 60 * 1000);
        }
    }

    /**
     * 轮询二维码扫描状态
     *
     * @param token 二维码标识
     */
    private void pollScanStatus(final String token) {
        if (refreshHandler != null) {
            // The handler in use when this poll starts is captured, so the failure callback can
            // tell whether it was later cancelled or replaced.
            final Handler handler = refreshHandler;
            // One status check every 2000 ms. Each failed check posts the next one, so polling
            // runs until success or until refreshHandler is cleared or replaced.
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InspectApi.getAuthCookie(token, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String responseString) {
                            // A success ends both the poll and the 60-second refresh before the
                            // login. The cancel runs even if the fragment is detached.
                            cancelQrRefresh();
                            if (!isAdded()) {
                                return;
                            }
                            loginWithToken(responseString);
                        }

                        @Override
                        public void onFailure(Object object) {
                            if (!isAdded()) {
                                return;
                            }
                            if (object != null && object instanceof String) {
                                // P01006 is handled as the scan_ok state: the success panel
                                // replaces the progress panel and the verify flag is set. Because
                                // it arrives as a failure, polling continues below.
                                if ("P01006".equals(object)) {
                                    scanProgressView.setVisibility(View.GONE);
                                    scanSuccessView.setVisibility(View.VISIBLE);
                                    // scan_ok
                                    scanSucceeded = true;
                                    if (trackPending) {
                                        trackPending = false;
                                        PingbackSender2.sendAct(getPingbackPage());
                                    }
                                    AccountManager.getInstance().setVerifyNeeded(true);
                                }
                            }

                            // No repost once cancelQrRefresh has nulled refreshHandler or a
                            // newer code has replaced it.
                            if (handler == refreshHandler) {
                                pollScanStatus(token);
                            }
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * Removes every pending runnable of the current handler and nulls the field. It does nothing
     * when no handler exists, so repeated calls are harmless.
     */
    private void cancelQrRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    /**
     * Shows a loading bar and exchanges the cookie from the poll for a login through
     * PassportManager2.requestWithCallback. Each outcome dismisses the bar, but only while the
     * fragment is attached.
     */
    private void loginWithToken(String token) {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_login));
        PassportManager2.requestWithCallback(token, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                // The last login way is saved before the isAdded check, so it is recorded even if
                // the page is already gone. The value stored is the page name.
                LoginPreferences.setLastLoginWay(getPageName());
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                // The success pingback depends first on the al_hriskqr login mode, then on the
                // page name. Any other page name sends none.
                if ("al_hriskqr".equals(AccountManager.getInstance().getLoginMode())) {
                    PingbackSender2.sendAct("al_hriskqr_lgnok");
                } else {
                    if ("LoginByQRCodeUI".equals(getPageName())) {
                        PingbackSender2.sendAct("mbaqrlgnok");
                    } else if ("PhoneVerifyQRCodeUI".equals(getPageName())) {
                        PingbackSender2.sendAct("psprt_xsbqrok");
                    }
                }
                tryOneKeyLogin();
            }

            @Override
            public void onLoginError(String code, String reason) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PingbackSender2.sendPsprtAct(getPingbackPage(), new String[]{code});
                DialogHelper.showMessageDialog(host, reason, code, getPingbackPage());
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
        });
    }

    @Override
    protected void goToFallbackPage() {
        // actionid defaults to 1 when it is absent, so only an explicit 0 opens the UNDERLOGIN
        // page. Any other value starts the fingerprint registration guide.
        int actionId = host.getIntent().getIntExtra("actionid", 1);
        if (actionId == 0) {
            host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerRegister((Activity) host);
        }
    }

    /**
     * Default QR type. requestQrCode and buildQrLoginUri both read it, and only the value 2
     * switches the token request type to 1.
     */
    protected int getQrType() {
        return 0;
    }

    @Override
    protected String getPageName() {
        return "LoginByQRCodeUI";
    }

    @Override
    protected String getPingbackPage() {
        // After a scan has been reported, pingbacks use qr_login_ok. Otherwise the current login
        // mode names the page.
        if (scanSucceeded) {
            return "qr_login_ok";
        }
        return AccountManager.getInstance().getLoginMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.cancelPendingCallbacks();
        }
    }
}

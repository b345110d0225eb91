/*
 * Builds the logged-in account settings screen: it fills the name, avatar, email and phone rows
 * from the current login and, for phone logins, fetches primary-device info and online-device info
 * into the shared DeviceManagerState singleton before the device, password and protection rows can
 * act. A click that needs data that is not cached yet calls loadDeviceInfo or loadOnlineDevices
 * with a numeric action, and the success callback runs that action once the data arrives. The
 * async callbacks share protectState and loadingCounter, and the counter keeps a single loading
 * bar up while requests overlap. onViewCreated attaches the login observer and the fingerprint
 * broadcast receiver, onHiddenChanged re-attaches the observer, and onDestroyView releases both.
 * Any path that finds the user logged out finishes the host activity.
 */
package com.iqiyi.selmeno;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

import java.util.concurrent.atomic.AtomicInteger;

public class PhoneUnderLoginUI extends PageFragment implements View.OnClickListener {
    private AccountListLayout loginProtectLayout;
    private AccountListLayout fingerSwitchLayout;
    private TextView usernameView;
    private AvatarImageView avatarView;
    private TextView bindPhoneView;
    private LinearLayout bindPhoneLayout;
    private View pwdLayout;
    private View protectLayout;
    private View bindPhoneArrow;
    private TextView pwdSetView;
    private TextView emailSetView;
    private View deviceLayout;
    private TextView mdeviceView;
    private View emailLayout;
    private TextView protectStatusView;
    private View mdeviceLine;

    private ThemeTextView fingerTextView;
    private UserInfoObserver loginStateListener;
    private View rootView = null;
    private ThemeTextView loginProtectLine;
    private FingerReceiver fingerReceiver;

    /**
     * Counts loading requests that are still in flight, so the loading bar is shown by the first
     * showLoading and dismissed only by the hideLoading that brings the count back to zero.
     */
    private AtomicInteger loadingCounter = new AtomicInteger();
    /**
     * Protection status set by the async status passes: 0 until one runs, 1 or 3 from
     * loadOnlineDevices depending on openProtect, and 2 from refreshProtectState when accountState
     * is not 1. handleDeviceCheck branches on this value.
     */
    private int protectState;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_under_login_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // Finishing and returning here skips binding, listeners and the receiver. onDestroyView
        // can still run its unregister calls, because both of them accept fields that were never
        // set.
        if (!PassportManager2.isLogin()) {
            host.finish();
            return;
        }
        bindViews();
        bindClickListeners();
        hideSnsLayout();
        refreshView();
        registerLoginListener();
        PingbackSender2.sendAct(getPingbackRpage());

        ThemeHelper.applyTheme(host);
        registerFingerReceiver();
    }

    /**
     * The receiver is created only once and reused, so calling this method again does not create a
     * second receiver object.
     */
    private void registerFingerReceiver() {
        if (fingerReceiver == null) {
            fingerReceiver = new FingerReceiver();
        }
        LocalBroadcastManager.getInstance(host).registerReceiver(fingerReceiver,
                new IntentFilter("IPassport.BroadCast.Finger.Register"));
    }

    /**
     * The receiver stays null when onViewCreated returned early for a logged-out user, and in that
     * case there is nothing to unregister.
     */
    private void unregisterFingerReceiver() {
        if (fingerReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(host).unregisterReceiver(fingerReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible again, its data is re-read because other pages may have
        // changed the account while it was hidden. The observer is dropped while the page is
        // hidden so that login changes do not finish the host from a page that is not shown.
        if (!hidden) {
            refreshView();
            registerLoginListener();
        } else {
            unregisterLoginListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLoginListener();
        unregisterFingerReceiver();
    }

    /**
     * Replaces the previous observer reference without unregistering it, so callers pair this with
     * unregisterLoginListener through the hide and show cycle. The observer finishes the host
     * whenever a user change leaves nobody logged in.
     */
    private void registerLoginListener() {
        loginStateListener = new UserInfoObserver() {
            @Override
            protected void onUserChanged(UserInfo oldUser, UserInfo newUser) {
                if (!PassportManager2.isLogin()) {
                    host.finish();
                }
            }
        };
    }

    /**
     * Clearing the field after unregistering makes repeated calls harmless, for example
     * onHiddenChanged(true) followed by onDestroyView.
     */
    private void unregisterLoginListener() {
        if (loginStateListener != null) {
            loginStateListener.unregister();
            loginStateListener = null;
        }
    }

    /**
     * Caches the row views from rootView, so this must run after rootView is assigned and before
     * refreshView or any callback touches these fields.
     */
    public boolean bindViews() {
        usernameView = (TextView) rootView.findViewById(R.id.tv_username);
        avatarView = (AvatarImageView) rootView.findViewById(R.id.iv_phone_avatar);
        bindPhoneView = (TextView) rootView.findViewById(R.id.tv_bind_phone);
        bindPhoneLayout = (LinearLayout) rootView.findViewById(R.id.bind_phone_layout);
        pwdLayout = rootView.findViewById(R.id.ll_user_pwd);
        protectLayout = rootView.findViewById(R.id.ll_user_protect);
        bindPhoneArrow = rootView.findViewById(R.id.tv_bind_phone_arrow);
        pwdSetView = (TextView) rootView.findViewById(R.id.tv_pwdset);
        protectStatusView = (TextView) rootView.findViewById(R.id.tv_open_protect);
        deviceLayout = rootView.findViewById(R.id.ll_user_device);
        mdeviceView = (TextView) rootView.findViewById(R.id.tv_mdset);
        emailLayout = rootView.findViewById(R.id.ll_user_email);
        emailSetView = (TextView) rootView.findViewById(R.id.tv_emailset);
        mdeviceLine = rootView.findViewById(R.id.line_mdevice);
        loginProtectLine = (ThemeTextView) rootView.findViewById(R.id.line_login_protect);
        loginProtectLayout = (AccountListLayout) rootView.findViewById(R.id.ll_login_protect);
        fingerSwitchLayout = (AccountListLayout) rootView.findViewById(R.id.ll_login_finger_switch);
        fingerTextView = (ThemeTextView) rootView.findViewById(R.id.ll_login_finger_text);
        return false;
    }

    public boolean bindClickListeners() {
        setClickListener(R.id.edit_info_layout);
        setClickListener(R.id.bind3rd_layout);
        // The logout row gets a listener only when the account config allows logout; otherwise the
        // row is hidden. The fingerprint row is wired separately in refreshView.
        if (PassportManager2.getAccount().isShowLogout()) {
            setClickListener(R.id.phone_my_setting_exit_login);
        } else {
            if (rootView != null) {
                rootView.findViewById(R.id.phone_my_setting_exit_login).setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * An id that is absent from the inflated layout is skipped silently instead of throwing.
     */
    private void setClickListener(int vId) {
        if (rootView != null && rootView.findViewById(vId) != null) {
            rootView.findViewById(vId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the rows wired through setClickListener and the fingerprint row. Other rows use
        // their own anonymous listeners, which refreshView and the loaders attach.
        int id = v.getId();
        if (id == R.id.edit_info_layout) {
            PingbackSender2.sendActPageSeat("setting_account_info", getPingbackRpage());
            host.selectPageWithData(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal(), 0);
        } else if (id == R.id.bind3rd_layout) {
            host.selectPage(LoginActivity.LoginPage.SNSBINDLIST.ordinal());
        } else if (id == R.id.phone_my_setting_exit_login) {
            PingbackSender2.sendActPageSeat("settings_logout", "settings");
            logout();
        } else if (id == R.id.ll_login_finger_switch) {
            onFingerSwitchClick();
        }
    }

    /**
     * checkAction 1 comes from the account-guard row and opens the account-protect page, and 7
     * comes from the login-protect row and opens the trust-device page. With no cached device
     * info, it fetches first and runs again with the same action. protectState is updated only in
     * the status pass of loadOnlineDevices or in refreshProtectState, so this check uses the value
     * those earlier calls left behind.
     */
    private void handleDeviceCheck(final int checkAction) {
        if (checkAction == 1) {
            PingbackSender2.sendActPageSeat("dev_admin", getPingbackRpage());
        } else if (checkAction == 7) {
            PingbackSender2.sendActPageSeat("dev_protin", getPingbackRpage());
        }
        if (DeviceManagerState.getInstance().getMdeviceInfo() == null) {
            loadDeviceInfo(checkAction);
        } else {
            Bundle bundle;
            // States 1 and 3 mean protection status is known, so the target page is opened with
            // isNeedRefreshData false. State 2 needs phone verification first. The initial 0 falls
            // to default and does nothing.
            switch (protectState) {
                case 1:
                case 3:
                    bundle = new Bundle();
                    bundle.putBoolean("isNeedRefreshData", false);
                    if (checkAction == 1) {
                        host.selectPageWithData(LoginActivity.LoginPage.ACCOUNT_PROTECT.ordinal(),
                                bundle);
                    } else if (checkAction == 7) {
                        host.selectPageWithData(LoginActivity.LoginPage.TRUST_DEVICE.ordinal(),
                                bundle);
                    }
                    break;

                case 2:
                    // Rooted devices get only a message dialog and no verification path.
                    if (ScreenshotUtil.isRooted()) {
                        DialogHelper.showMessageDialog(host,
                                getString(R.string.psdk_account_phonenumber_root), null, "");
                        return;
                    }
                    String phone = LoginUserUtils.getPhone();
                    // If the stored phone fails validation with its area code, the user is sent to
                    // bind a phone instead of being shown the verify dialog.
                    if (!ScreenshotUtil.isValidPhone(LoginUserUtils.getAreaCode(), phone)) {
                        host.openPage(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), null);
                        return;
                    }

                    PingbackSender2.sendAct("dev_verify");
                    DialogHelper.createConfirmDialog(host, getString(R.string.psdk_frequent_operation_tip),
                            getString(R.string.psdk_device_management_tip),
                            getString(R.string.psdk_btn_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("dev_verifycncl", "dev_verify");
                                }
                            }, getString(R.string.psdk_please_verify_phone),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("dev_verifygo", "dev_verify");

                                    // The shared DeviceManagerState is set to 1 for the
                                    // account-guard flow and 5 for every other action, before the
                                    // verification page opens, so that the page can tell which
                                    // flow sent it.
                                    if (checkAction == 1) {
                                        DeviceManagerState.getInstance().setState(1);
                                    } else {
                                        DeviceManagerState.getInstance().setState(5);
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNumber", LoginUserUtils.getPhone());
                                    host.openPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), bundle);
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }

    private void goInspectSafePage() {
        // A ModifyPwdCall is stored in the shared state before navigation, so the inspect page
        // finds it already set when it opens.
        DeviceManagerState.getInstance().setModifyPwdCall(ModifyPwdCall.create(4));
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", LoginUserUtils.getPhone());
        bundle.putString("email", LoginUserUtils.getEmail());
        bundle.putString("areaCode", LoginUserUtils.getAreaCode());
        bundle.putInt("page_action_vcode", 11);
        host.selectPageWithData(LoginActivity.LoginPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilt on every show. PassportHelper is initialised before any of its login checks run. The
     * phone-login branch defers device and password clicks until device info is cached, while
     * other logins handle the password row directly and show the bound phone from the user info.
     */
    public void refreshView() {
        PassportHelper.init(host);
        if (!PassportManager2.isLogin()) {
            host.finish();
            return;
        }
        refreshAccountInfo();
        loadUserBindInfo();
        if (PassportHelper.isPhoneLoggedIn()) {
            deviceLayout.setVisibility(View.VISIBLE);
            mdeviceLine.setVisibility(View.VISIBLE);
            // This listener checks the cache at click time, so a click made before
            // loadDeviceInfo(0) finishes starts its own fetch with action 3, and that fetch opens
            // the primary-device page on success.
            deviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceManagerState.getInstance().getMdeviceInfo() == null) {
                        loadDeviceInfo(3);
                    } else {
                        PrimaryDeviceFragment.launchPrimaryDevicePage(host,
                                DeviceManagerState.getInstance().getMdeviceInfo());
                    }
                }
            });
            // Action 0 falls to default in the success switch, so this call only fills the cache
            // and the labels.
            loadDeviceInfo(0);

            pwdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceManagerState.getInstance().getMdeviceInfo() == null) {
                        loadDeviceInfo(4);
                    } else {
                        goInspectSafePage();
                    }
                }
            });
        } else {
            deviceLayout.setClickable(false);
            deviceLayout.setVisibility(View.GONE);
            mdeviceLine.setVisibility(View.GONE);
            pwdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goInspectSafePage();
                }
            });
            // With no phone on file, the row becomes a link to email verification. Otherwise the
            // row shows the masked number and is made inert.
            if (TextUtils.isEmpty(LoginUserUtils.getPhone())) {
                bindPhoneView.setText(host.getString(R.string.psdk_phone_my_account_user_not_bind));
                bindPhoneArrow.setVisibility(View.VISIBLE);
                bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendActPageSeat("setting_account_phone", getPingbackRpage());
                        goVerifyEmail();
                    }
                });
            } else {
                bindPhoneView.setText(formatPhone(PassportManager2.getUserInfo().getAreaCode(),
                        LoginUserUtils.getPhone()));
                bindPhoneLayout.setClickable(false);
                bindPhoneArrow.setVisibility(View.GONE);
            }
        }

        // This runs after the branch above. For phone logins with no cached info it may start a
        // second device fetch with action 6, which overlaps the fetch from action 0, and
        // loadingCounter keeps the loading bar up until both finish.
        refreshProtectState();

        // The email row and its divider are shown only when the account supports email and storage
        // is in Taiwan mode. Every other combination hides them.
        if (!(PassportManager2.getAccount().isSupportEmail()
                && PassportManager2.getStorage().isTaiwanMode())) {
            rootView.findViewById(R.id.ll_user_email).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_email).setVisibility(View.GONE);

        }
        // On unsupported devices the fingerprint row keeps its layout default visibility and gets
        // no listener.
        if (FidoPrefs.isDeviceSupported()) {
            fingerSwitchLayout.setVisibility(View.VISIBLE);
            refreshFingerState();
            fingerSwitchLayout.setOnClickListener(this);
        }
    }

    /**
     * The selected state of fingerTextView stands for fingerprint login being on, so a tap on a
     * selected row asks to turn it off and a tap on an unselected row starts setup.
     */
    private void onFingerSwitchClick() {
        if (!isAdded()) {
            return;
        }
        if (fingerTextView.isSelected()) {
            showLogoutFingerDialog();
        } else {
            enableFingerLogin();
        }
    }

    private void enableFingerLogin() {
        // The setup result comes back through FingerReceiver as a local broadcast, and that
        // broadcast marks the row selected.
        FingerLoginActivity.launchWithAction(host, 1000);
    }

    private void showLogoutFingerDialog() {
        if (!isAdded()) {
            return;
        }
        DialogHelper.createConfirmDialog(host, "", host.getString(R.string.psdk_confirm_logout_finger),
                host.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {// 取消按钮的点击事件
                    @Override
                    public void onClick(View v) {
                    }
                }, host.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading bar is shown directly here, not through showLoading, so it
                        // is not counted by loadingCounter.
                        host.showLoginLoadingBar(null);
                        FidoPrefs.logoutFinger(new UserInfoCallback2() {
                            @Override
                            public void onLoginSuccess() {
                                if (!isAdded()) {
                                    return;
                                }
                                host.dismissLoadingBar();
                                // The selected state and the prefs flag are updated through post,
                                // which queues them on the view's message queue, so the UI change
                                // runs on the main thread whichever thread delivers the callback.
                                fingerTextView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fingerTextView.setSelected(false);
                                        PassportManager2.getNetwork().showToast(PassportManager2.getAppContext(),
                                                host.getString(R.string.psdk_logout_finger_success));
                                        FidoPrefs.setFidoEnabled(false);
                                    }
                                });
                            }

                            @Override
                            public void onLoginError(final String code, final String message) {
                                if (!isAdded()) {
                                    return;
                                }
                                host.dismissLoadingBar();
                                fingerTextView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On error the row stays selected and the prefs flag is
                                        // left alone, because fingerprint login is still active.
                                        fingerTextView.setSelected(true);
                                        PassportManager2.getNetwork().showToast(PassportManager2.getAppContext(),
                                                host.getString(R.string.psdk_logout_finger_failed));
                                    }
                                });
                            }

                            @Override
                            public void onLoginFailure() {
                                if (!isAdded()) {
                                    return;
                                }
                                host.dismissLoadingBar();
                                // On failure only a network-error toast is shown, and the selected
                                // state is not touched.
                                PassportManager2.getNetwork()
                                        .showToast(PassportManager2.getAppContext(), host.getString(R.string.psdk_net_err));
                            }
                        });
                    }// 确定按钮的点击事件
                }
        );
    }

    /**
     * Type 1 is used when LoginSessionStore reports a verify is needed, otherwise 2. Success means
     * fingerprint login is on, error means it is available but off, and failure hides the row.
     */
    private void refreshFingerState() {
        final int type;
        if (LoginSessionStore.getInstance().isNeedVerify()) {
            type = 1;
        } else {
            type = 2;
        }
        // The callbacks write to the row views directly, without an isAdded guard.
        LoginSessionStore.getInstance().checkFidoAvailable(type, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                fingerSwitchLayout.setVisibility(View.VISIBLE);
                fingerTextView.setSelected(true);
            }

            @Override
            public void onLoginError(String code, String msg) {
                fingerSwitchLayout.setVisibility(View.VISIBLE);
                fingerTextView.setSelected(false);
            }

            @Override
            public void onLoginFailure() {
                fingerSwitchLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only bind_type is copied into the cached login response. On failure the previous value
     * stays.
     */
    private void loadUserBindInfo() {
        InspectApi.getUserBindInfo(new ResponseCallback<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo bindInfo) {
                PassportManager2.getUserInfo().getLoginResponse().bind_type =
                        bindInfo.bind_type;
            }

            @Override
            public void onFailure(Object obj) {
                //nothing to do
            }
        });
    }

    /**
     * Fetches primary-device info and caches it in DeviceManagerState, then runs the follow-up
     * action: 1 and 7 go to handleDeviceCheck, 2 verifies email or phone, 3 opens the
     * primary-device page, 4 opens the inspect page, 6 re-runs refreshProtectState, and any other
     * value does nothing. For example, a failure followed by a tap on the phone row calls this
     * method with 2, and with a phone on file success goes to goVerifyPhone.
     */
    private void loadDeviceInfo(final int checkAction) {
        showLoading();
        // The phone label is hidden for the whole request. Only the success path makes it visible
        // again.
        bindPhoneView.setVisibility(View.GONE);
        MdeviceRequests.fetchMdeviceInfo(new ResponseCallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo mdeviceInfo) {
                // A null body is treated like a network failure, so it also installs the retry
                // listener on the phone row.
                if (mdeviceInfo == null) {
                    onFailure(null);
                    return;
                }
                // Caching happens before the isAdded check, so data that arrives after the
                // fragment detached is still reused by the next visit.
                DeviceManagerState.getInstance().setMdeviceInfo(mdeviceInfo);

                if (!isAdded()) {
                    return;
                }

                hideLoading();
                // accountState values 1, 2 and 3 each select their own label. Any other value
                // leaves the label's previous text in place.
                if (DeviceManagerState.getInstance().getMdeviceInfo()
                        .accountState
                        == 1) {
                    mdeviceView.setText(R.string.psdk_account_primarydevice_benji);
                } else if (DeviceManagerState.getInstance().getMdeviceInfo()
                                .accountState
                        == 2) {
                    mdeviceView.setText(R.string.psdk_account_primarydevice_nobenji);
                } else if (DeviceManagerState.getInstance().getMdeviceInfo()
                                .accountState
                        == 3) {
                    mdeviceView.setText(R.string.psdk_phone_my_account_user_set);
                }

                bindPhoneView.setVisibility(View.VISIBLE);
                String phone = LoginUserUtils.getPhone();
                if (TextUtils.isEmpty(phone)) {
                    bindPhoneView.setText(host.getString(R.string.psdk_phone_my_account_user_not_bind));
                    bindPhoneArrow.setVisibility(View.VISIBLE);
                    bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender2.sendActPageSeat("setting_account_phone", getPingbackRpage());
                            goVerifyEmail();
                        }
                    });
                } else {
                    bindPhoneView.setText(formatPhone(mdeviceInfo.areaCode, phone));
                    bindPhoneArrow.setVisibility(View.VISIBLE);
                    // With a phone on file, the row stays clickable only when
                    // PassportHelper.isPhoneLoggedInAndFlagC() holds. Otherwise the arrow that was
                    // shown just before is hidden again.
                    if (PassportHelper.isPhoneLoggedInAndFlagC()) {
                        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PingbackSender2.sendActPageSeat("setting_account_phone", getPingbackRpage());
                                goVerifyPhone();
                            }
                        });
                    } else {
                        bindPhoneLayout.setClickable(false);
                        bindPhoneArrow.setVisibility(View.GONE);
                    }
                }

                switch (checkAction) {
                    case 1:
                        handleDeviceCheck(1);
                        break;
                    case 2:
                        if (TextUtils.isEmpty(phone)) {
                            goVerifyEmail();
                        } else {
                            goVerifyPhone();
                        }
                        break;
                    case 3:
                        PrimaryDeviceFragment.launchPrimaryDevicePage(host,
                                DeviceManagerState.getInstance().getMdeviceInfo());
                        break;
                    case 4:
                        goInspectSafePage();
                        break;
                    case 6:
                        // Safe from a loop, because the cache was filled above, so
                        // refreshProtectState takes its cached-info branch and does not fetch
                        // again.
                        refreshProtectState();
                        break;
                    case 7:
                        handleDeviceCheck(7);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onFailure(Object obj) {

                if (!isAdded()) {
                    return;
                }

                hideLoading();
                // After a failure, a tap on the phone row retries the fetch with action 2, which
                // on success verifies email or phone.
                bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendActPageSeat("setting_account_phone", getPingbackRpage());
                        loadDeviceInfo(2);
                    }
                });
            }
        });
    }

    /**
     * Email-only verification uses page_action_vcode 2. goVerifyPhone sends 7 along with phone and
     * area code.
     */
    private void goVerifyEmail() {
        Bundle bundle = new Bundle();
        bundle.putString("email", LoginUserUtils.getEmail());
        bundle.putInt("page_action_vcode", 2);
        host.selectPageWithData(LoginActivity.LoginPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    private void goVerifyPhone() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", LoginUserUtils.getPhone());
        bundle.putString("areaCode", LoginUserUtils.getAreaCode());
        bundle.putString("email", LoginUserUtils.getEmail());
        bundle.putInt("page_action_vcode", 7);
        host.selectPageWithData(LoginActivity.LoginPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * With shouldCheck false this is a status pass: it sets the protect label, the retry limit in
     * DeviceManagerState and protectState, where openProtect true gives 1 and limit 1, and false
     * gives 3 and limit 3. With shouldCheck true it skips those updates and goes straight to
     * handleDeviceCheck with checkAction.
     */
    private void loadOnlineDevices(final boolean shouldCheck, final int checkAction) {
        showLoading();
        MdeviceRequests.listOnlineDevices(new ResponseCallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
                if (onlineDeviceInfo == null) {
                    onFailure(null);
                    return;
                }
                // The result is cached before the isAdded check, so later row clicks find it and
                // skip the fetch.
                DeviceManagerState.getInstance().setOnlineDeviceInfo(onlineDeviceInfo);
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                if (!shouldCheck) {
                    if (DeviceManagerState.getInstance().getOnlineDeviceInfo().openProtect) {
                        protectStatusView.setText(R.string.psdk_device_management_protect);
                        protectStatusView.setTextColor(Color.parseColor("#0bbe06"));
                        DeviceManagerState.getInstance().setMaxRetries(1);
                        protectState = 1;
                    } else {
                        protectStatusView.setText(R.string.psdk_device_management_not_protect);
                        protectStatusView.setTextColor(Color.parseColor("#eb3f25"));
                        DeviceManagerState.getInstance().setMaxRetries(3);
                        protectState = 3;
                    }
                }
                if (shouldCheck) {
                    handleDeviceCheck(checkAction);
                }
            }

            @Override
            public void onFailure(Object obj) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
            }
        });
    }

    private void showLoading() {
        // getAndIncrement returns the old value, so only the first caller sees 0. For example, two
        // overlapping fetches move the counter 0 to 1, which shows the bar, then 1 to 2. The hides
        // move it 2 to 1, where the bar stays, then 1 to 0, where it is dismissed.
        if (loadingCounter.getAndIncrement() == 0) {
            host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
    }

    private void hideLoading() {
        if (loadingCounter.decrementAndGet() == 0) {
            host.dismissLoadingBar();
        }
    }

    private String formatPhone(String areaCode, String phone) {
        return DisplayUtils.maskPhone(areaCode, phone);
    }

    private void refreshAccountInfo() {
        // The display name falls back to the account string. If both are empty, the label keeps
        // whatever it showed before.
        String name = LoginUserUtils.getUserName();
        if (!TextUtils.isEmpty(name)) {
            usernameView.setText(name);
        } else if (!TextUtils
                .isEmpty(PassportManager2.getUserInfo().getUserAccount())) {
            usernameView.setText(PassportManager2.getUserInfo().getUserAccount());
        }

        String avatar = LoginUserUtils.getUserIcon();
        if (!TextUtils.isEmpty(avatar)) {
            avatarView.setImageURI(Uri.parse(avatar));
        } else {
            // 默认头像
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        // The listener is replaced on every refresh, so after the user changes their email it
        // picks up the new state. Both branches open the same security web page through the
        // network layer, with a change-mail flag when an email exists and a bind-mail flag
        // otherwise.
        String email = LoginUserUtils.getEmail();
        if (!TextUtils.isEmpty(email)) {
            emailSetView.setText(DisplayUtils.maskEmail(email));
            emailLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("setting_account_mail", getPingbackRpage());
                    PassportManager2.getNetwork().open(host, "http://m.video.example/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL");
                }
            });
        } else {
            emailSetView.setText(R.string.psdk_phone_my_account_user_set);
            emailLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("setting_account_mail", getPingbackRpage());
                    PassportManager2.getNetwork().open(host, "http://m.video.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL");
                }
            });
        }
    }

    /**
     * The third-party binding row and its divider are always hidden here, even though
     * bindClickListeners wires a listener to that row.
     */
    private void hideSnsLayout() {
        rootView.findViewById(R.id.bind3rd_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.line_snslist).setVisibility(View.GONE);
    }

    /**
     * The first module call carries the host as context. The host is finished and the follow-up
     * message is sent only in its result callback.
     */
    private void logout() {
        final PassportManager.Module reader = PassportManager.getInstance().getPassportModule();

        PassportExBean bean = PassportExBean.obtain(214);
        bean.context = host;
        reader.sendDataToModule(bean, new ResultCallback<Object>() {

            @Override
            public void onResult(Object obj) {
                host.finish();
                AccountManager.getInstance().setChannel("wd_settings");
                AccountManager.getInstance().setOsVersion("settings_logout");
                reader.sendDataToModule(PassportExBean.obtain(201));
            }
        });
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        // The back key is always consumed by finishing the host, not by popping a page. Any other
        // key returns false so that the caller can handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender2.sendActPageSeat("settings_account_back", getPingbackRpage());
            if (host != null) {
                host.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Protection rows appear only when PassportHelper.isPhoneLoggedInAndFlagD() holds and the
     * cached accountState is not 2. With no cached info, a fetch with action 6 calls back into
     * this method.
     */
    private void refreshProtectState() {
        if (PassportHelper.isPhoneLoggedInAndFlagD()) {
            if (DeviceManagerState.getInstance().getMdeviceInfo() == null) {
                loadDeviceInfo(6);
            } else if (DeviceManagerState.getInstance().getMdeviceInfo()
                    .accountState
                    == 2) {
                protectLayout.setClickable(false);
                protectLayout.setVisibility(View.GONE);
                loginProtectLayout.setClickable(false);
                loginProtectLayout.setVisibility(View.GONE);
                loginProtectLine.setVisibility(View.GONE);
            } else {
                protectLayout.setVisibility(View.VISIBLE);
                loginProtectLayout.setVisibility(View.VISIBLE);
                loginProtectLine.setVisibility(View.VISIBLE);
                // Both row listeners check for cached online-device info at click time. When it is
                // missing, the fetch goes through with shouldCheck true and the matching action, 1
                // for account guard and 7 for login protect.
                protectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender2.sendActPageSeat("setting_account_accguard", getPingbackRpage());
                        if (DeviceManagerState.getInstance().getOnlineDeviceInfo()
                                == null) {
                            loadOnlineDevices(true, 1);
                        } else {
                            handleDeviceCheck(1);
                        }
                    }
                });
                loginProtectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DeviceManagerState.getInstance().getOnlineDeviceInfo()
                                == null) {
                            loadOnlineDevices(true, 7);
                        } else {
                            handleDeviceCheck(7);
                        }
                    }
                });
                // Only accountState 1 needs online-device data to decide the status. Every other
                // non-2 state is set straight to protectState 2 with retry limit 2.
                if (DeviceManagerState.getInstance().getMdeviceInfo()
                        .accountState
                        == 1) {
                    loadOnlineDevices(false, -1);
                } else {
                    protectStatusView.setText(R.string.psdk_device_management_not_open);
                    protectStatusView.setTextColor(Color.parseColor("#eb3f25"));
                    DeviceManagerState.getInstance().setMaxRetries(2);
                    protectState = 2;
                }
            }
        } else {
            protectLayout.setClickable(false);
            protectLayout.setVisibility(View.GONE);
            loginProtectLine.setVisibility(View.GONE);
            loginProtectLayout.setClickable(false);
            loginProtectLayout.setVisibility(View.GONE);
        }
    }

    private String getPingbackRpage() {
        return "setting_account";
    }

    /**
     * Listens for the fingerprint setup result that FingerLoginActivity broadcasts locally.
     */
    class FingerReceiver extends BroadcastReceiver {

        private FingerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The guards drop broadcasts that arrive after the fragment has detached or that carry
            // no intent, because the views would be stale.
            if (!isAdded()) {
                return;
            }
            if (host == null || intent == null) {
                return;
            }
            try {
                String result = intent.getStringExtra("KEY_FINGER_RESULT");
                // Only the success value selects the row. Any other result, or a missing extra,
                // leaves the current state unchanged.
                if ("FINGER_SET_RESULT_SUCCESS".equals(result)) {
                    fingerTextView.setSelected(true);
                }
            } catch (Exception e) {
                SdkLogger.log("PhoneUnderLoginUI: ", e.getMessage());
            }
        }
    }

}

/*
 * Renders the account's primary-device page in one of several states, chosen by a numeric
 * page_action_primary code. The static launchPrimaryDevicePage turns the server's device info into
 * that code and passes it, with area code and phone, to the host in a Bundle. The fragment reads
 * these back from saved state or the host extra, and refreshView resets the shared widgets before
 * configuring them for the current code. Button handlers call MdeviceRequests. Their callbacks
 * check isAdded, dismiss the loading bar, and then either change pageAction and call refreshView
 * again or open another LoginPage. The fields phoneNumber, areaCode and pageAction are the state
 * that all these paths share.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.selmeno.LoginActivity.LoginPage;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.velreren.android.video.ui.account.R;

/**
 * The inherited host is used as a PageActivity for navigation and dialogs. setupHelpLink casts it
 * to LoginActivity, so this fragment can only run inside a LoginActivity or the cast throws.
 */
public class PrimaryDeviceFragment extends PageFragment {

    /**
     * Shown masked together with areaCode, and forwarded unchanged in the Bundles for the
     * change-phone, modify-password, safe-verify and account-protect pages.
     */
    private String phoneNumber;
    private String areaCode;
    /**
     * Selects the variant that refreshView draws. The handled codes are 2 to 7 and 11 to 14; 0
     * means only the help icon is set up. Callbacks overwrite it: 3 after a cancelled operation or
     * a fetched device info, 6 after an unbind, 0 after a failed fetch.
     */
    private int pageAction;

    /**
     * Assigned in onViewCreated before bindViews, because every findViewById in bindViews goes
     * through it.
     */
    private View rootView = null;

    //标题区
    private TextView phoneLabel;
    private TextView titleText;
    private TextView subtitleText;
    private TextView attentionText;

    private TextView submitButton;

    private LinearLayout unbindLayout;
    private TextView removeText;
    private TextView bottomTipText;
    /**
     * Clickable list used only by code 3, through updateCanDoVisibility. Its rows are never made
     * visible again once hidden.
     */
    private LinearLayout canDoLayout;
    private TextView notVerifyModifyPhoneText;
    private TextView notVerifyModifyPwdText;
    private TextView manageOnlineDeviceText;
    private View phoneDivider;
    private View pwdDivider;
    private View deviceDivider;
    /**
     * Icon row that showModifyViews shows and arrangeModifyOptions trims for codes 2, 5, 6 and 11;
     * the other codes hide it.
     */
    private LinearLayout canDoHideLayout;
    private TextView modPhoneText;
    private TextView modPwdText;
    private TextView manageDeviceText;
    private ImageView phoneImage;
    private ImageView pwdImage;
    private ImageView manageDeviceImage;


    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_primarydevice;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before refreshView runs below, since refreshView writes to them
        // unconditionally.
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews();
        // Saved state takes priority over the host extra. After recreation this keeps a pageAction
        // changed by a callback, such as 6 after an unbind, instead of falling back to the code
        // the page was launched with.
        if (savedInstanceState != null) {
            pageAction = savedInstanceState.getInt("page_action_primary");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        else {
            loadArgs();
        }

        refreshView();
        ThemeHelper.applyTheme(host);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the launch Bundle, so the restore path and loadArgs read identical
        // names.
        outState.putInt("page_action_primary", pageAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    /**
     * 页面重新显示时重新读取页面参数并刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the page becomes visible again. loadArgs overwrites the fields only if
        // the host extra is a Bundle; otherwise the current values are redrawn as they are.
        if (!hidden) {
            loadArgs();
            refreshView();
        }
    }

    /**
     * Makes the activity's question icon visible and opens a fixed help page in the system
     * webview. It is called at the start of every refreshView, so the icon appears even for code
     * 0.
     */
    private void setupHelpLink() {
        ImageView imageView = ((LoginActivity)host).getQuestionImage();
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportHelper.jumpToSystemWebview("https://www.videoportal.example/kszt/mainDevice.html");
            }
        });
    }

    private void bindViews() {
        // top area
        submitButton = (TextView)rootView.findViewById(R.id.tv_submit);
        phoneLabel = (TextView)rootView.findViewById(R.id.tv_shoujihao);
        titleText = (TextView)rootView.findViewById(R.id.tv_primarydevice_text1);
        subtitleText = (TextView)rootView.findViewById(R.id.tv_primarydevice_text2);

        //几个按钮
        removeText = (TextView)rootView.findViewById(R.id.tv_primarydevice_remove);
        bottomTipText = (TextView)rootView.findViewById(R.id.tv_tip_bottom);

        unbindLayout = (LinearLayout)rootView.findViewById(R.id.ll_bottom_unbind_mdevice);

        canDoLayout = (LinearLayout)rootView.findViewById(R.id.ll_mdev_cando);
        notVerifyModifyPhoneText = (TextView)rootView.findViewById(R.id.tv_not_verify_modify_phone);
        notVerifyModifyPwdText = (TextView)rootView.findViewById(R.id.tv_not_verify_modify_pwd);
        manageOnlineDeviceText = (TextView)rootView.findViewById(R.id.tv_manage_online_device);
        phoneDivider = rootView.findViewById(R.id.divi_below_phone);
        pwdDivider = rootView.findViewById(R.id.divi_below_pwd);
        deviceDivider = rootView.findViewById(R.id.divi_below_device);

        canDoHideLayout = (LinearLayout)rootView.findViewById(R.id.ll_mdevice_cando_hide);
        modPhoneText = (TextView)rootView.findViewById(R.id.tv_mod_phone);
        modPwdText=(TextView)rootView.findViewById(R.id.tv_mod_pwd);
        manageDeviceText = (TextView)rootView.findViewById(R.id.tv_manage_device);
        phoneImage = (ImageView)rootView.findViewById(R.id.img_phone);
        pwdImage = (ImageView)rootView.findViewById(R.id.img_pwd);
        manageDeviceImage = (ImageView)rootView.findViewById(R.id.ima_manage_device);

        //一些注解
        attentionText = (TextView)rootView.findViewById(R.id.tv_attention);
    }

    /**
     * Rooted devices get a dialog and never reach the page. Otherwise the device info is mapped to
     * a page_action_primary code for the page to render. accountInProcess status 1 gives 11.
     * Status 2 gives 12 when deviceState is 1, else 13. Status 3 gives 6 or 7 by the same
     * deviceState test. A null accountInProcess or any other status falls to deviceState alone: 1
     * gives 3, 2 gives 4, and anything else gives 5 or 2 by accountState. For example, status 3
     * with deviceState 2 opens the page with code 7.
     */
    public static void launchPrimaryDevicePage(final PageActivity host, @NonNull MdeviceInfo mdeviceInfo) {
        // Rooted devices stop here with a message, before any Bundle is built or page selected.
        if (StringUtils5.isRooted()) {
            DialogHelper.showMessageDialog(host, host.getString(R.string.psdk_account_phonenumber_root), null, "");
            return;
        }

        //赋值跳转页面在选择什么状态
        final Bundle bundle = new Bundle();

        bundle.putString("areaCode",mdeviceInfo.areaCode);
        // The phone number comes from the logged-in user, not from mdeviceInfo; only the area code
        // is taken from the device info.
        bundle.putString("phoneNumber", LoginUserUtils.getPhone());

        // accountInProcess is tested before deviceState, so any status of 1, 2 or 3 decides the
        // code whatever the device state is.
        if (mdeviceInfo.accountInProcess != null && mdeviceInfo.accountInProcess.status == 1) {
            bundle.putInt("page_action_primary", 11);
        }
        else if (mdeviceInfo.accountInProcess != null && mdeviceInfo.accountInProcess.status == 2) {
            if (mdeviceInfo.deviceState == 1) {
                bundle.putInt("page_action_primary", 12);
            }
            else {
                bundle.putInt("page_action_primary", 13);
            }
        }
        else if (mdeviceInfo.accountInProcess != null && mdeviceInfo.accountInProcess.status == 3) {
            if (mdeviceInfo.deviceState == 1) {
                bundle.putInt("page_action_primary", 6);
            }
            else {
                bundle.putInt("page_action_primary", 7);
            }
        }
        else {
            if (mdeviceInfo.deviceState == 1) {
                bundle.putInt("page_action_primary", 3);
        }
            else if (mdeviceInfo.deviceState == 2) {
                bundle.putInt("page_action_primary", 4);
            }
            else {
                    //未绑定手机号时提示先绑定
                    if (TextUtils.isEmpty(LoginUserUtils.getPhone())) {
                        DialogHelper.createTwoButtonDialog((Activity) host, host.getString(R.string
                                .psdk_phone_my_account_primarydevice_onlybind), host.getString(R
                                .string.psdk_btn_cancel), null, host
                                .getString(R.string.psdk_phone_my_account_primarydevice_bindbtn),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A new Bundle that shadows the outer one, carrying only
                                        // the flag for the bind-phone page.
                                        final Bundle bundle = new Bundle();
                                        bundle.putBoolean("isSetPrimaryDeviceToBind",true);
                                        host.selectPageWithData(LoginPage.BIND_PHONE_NUMBER.ordinal
                                                (), bundle);
                                    }
                                });
                        return;
                    }

                    // The cookie is set before navigation and paired with the code: accountState 2
                    // stores "1" with code 5, anything else stores "2" with code 2.
                    if (mdeviceInfo.accountState == 2) {
                        DeviceManagerState.getInstance().setCookie("1");
                        bundle.putInt("page_action_primary", 5);
                    }
                    else {
                        DeviceManagerState.getInstance().setCookie("2");
                        bundle.putInt("page_action_primary", 2);
                    }

            }
        }

        // Reached by every branch except the rooted and no-phone exits, which return earlier.
        host.selectPageWithData(LoginPage.PRIMARYDEVICE.ordinal(), bundle);
    }

    /**
     * Shared widgets are first put back into a base state: labels shown, texts cleared, icon row
     * shown, unbind area hidden. Each case then changes only what differs. Without this, a view
     * hidden for an earlier code would stay hidden after pageAction changes.
     */
    private void refreshView() {
        setupHelpLink();

        // Code 0 comes from a missing key, because Bundle.getInt defaults to 0, or from a failed
        // fetchMdeviceInfo. The rest of the layout is then left as it was.
        if (pageAction == 0) {
            return ;
        }

        phoneLabel.setVisibility(View.VISIBLE);
        phoneLabel.setText(R.string.psdk_account_primarydevice_account);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(null);
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(null);

        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(null);

        //注解
        attentionText.setVisibility(View.GONE);
        canDoLayout.setVisibility(View.GONE);

        //操作区域基础显示
        showModifyViews();

        removeText.setVisibility(View.VISIBLE);
        unbindLayout.setVisibility(View.GONE);

        switch (pageAction) {
            // No primary device is set yet. The button starts safe verification for the masked
            // phone, and the icon row is trimmed by the login flags.
            case 2:
                titleText.setText(R.string.psdk_phone_my_account_primarydevice_notset);
                phoneLabel.setText(R.string.psdk_account_primarydevice_account2);
                subtitleText.setText(maskPhone(areaCode,phoneNumber));
                submitButton.setText(R.string.psdk_phone_my_account_primarydevice_set);
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSafeVerify();
                    }
                });
                //进行重要操作的判断
                arrangeModifyOptions();
                break;
            case 3:
                // This device is the primary one. The icon row is replaced by the clickable canDo
                // list, and the unbind area is offered below it.
                titleText.setText(R.string.psdk_account_primarydevice_your_mdevice);
                phoneLabel.setText(R.string.psdk_account_primarydevice_account2);
                subtitleText.setText(maskPhone(areaCode,phoneNumber));
                submitButton.setVisibility(View.GONE);
                canDoHideLayout.setVisibility(View.GONE);
                //在此处进行canDo区域的显示
                updateCanDoVisibility();
                //设置跳转
                if (PassportHelper.isMdeviceLoginA()) {
                    notVerifyModifyPhoneText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Bundle bundle = new Bundle();
                            bundle.putBoolean("isMdeviceChangePhone",true);
                            bundle.putString("areaCode", areaCode);
                            bundle.putString("phoneNumber",phoneNumber);
                            host.selectPageWithData(LoginPage.CHANGE_PHONE.ordinal(), bundle);
                        }
                    });
                }

                if (PassportHelper.isMdeviceLoginB()) {
                    notVerifyModifyPwdText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //进行修改密码的跳转
                            AccountManager.getInstance().setSmsLoginEnabled(true);
                            final Bundle bundle = new Bundle();
                            bundle.putString("areaCode", areaCode);
                            bundle.putString("phoneNumber",phoneNumber);
                            host.selectPageWithData(LoginPage.MODIFY_PWD_APPLY.ordinal(), bundle);
                        }
                    });
                }

                if (PassportHelper.isPhoneLoggedInAndFlagB()) {
                    manageOnlineDeviceText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchOnlineDevices();
                        }
                    });
                }

                unbindLayout.setVisibility(View.VISIBLE);

                // Unbinding needs a confirmation dialog, and only its OK button calls
                // unbindDevice.
                removeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.createTwoButtonDialog((Activity)host,getString(R.string.psdk_account_primarydevice_unbindtext),getString(R.string.psdk_btn_cancel),null,getString(R.string.psdk_btn_OK),new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDevice();
                            }
                        });
                    }
                });
                break;
            // The device is the primary device of a different account. The only action logs out
            // and opens phone login, and the unbind area shows the attention tip without the
            // remove link.
            case 4:
                titleText.setText(R.string.psdk_account_primarydevice_device_is_other);
                phoneLabel.setText(R.string.psdk_account_primarydevice_please_login);
                subtitleText.setVisibility(View.GONE);
                submitButton.setText(R.string.psdk_account_primarydevice_chg_account);
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user is logged out before the phone login page opens with the flag
                        // set to true.
                        PassportManager2.logout();
                        host.openPageWithFlag(LoginPage.LOGIN_PHONE.ordinal(), true, null);
                    }
                });
                canDoHideLayout.setVisibility(View.GONE);
                unbindLayout.setVisibility(View.VISIBLE);
                removeText.setVisibility(View.GONE);
                bottomTipText.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                break;
            case 5:
                // The account already has a primary device elsewhere. Moving it here first needs
                // confirmation in a warning dialog, then safe verification.
                titleText.setText(R.string.psdk_account_primarydevice_one_device_account);
                phoneLabel.setVisibility(View.GONE);
                subtitleText.setVisibility(View.GONE);
                submitButton.setText(R.string.psdk_account_primarydevice_otherdeivceset);
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出警告窗，同意后进入安全验证通道
                        DialogHelper.createTwoButtonDialog((Activity)host,getString(R.string.psdk_account_primarydevice_otherdeivcetext),getString(R.string.psdk_btn_cancel),null,getString(R.string.psdk_account_primarydevice_otherdeivcetext_do),new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击之后进入验证流程
                                openSafeVerify();
                            }
                        });
                    }
                });
                //进行重要操作的判断
                arrangeModifyOptions();

                attentionText.setVisibility(View.VISIBLE);
                break;
            // An unbind is in progress and can be cancelled. A successful cancel sets pageAction
            // to 3 and redraws.
            case 6: //解绑中
                titleText.setText(R.string.psdk_account_primarydevice_unbinding_device);
                subtitleText.setText(maskPhone(areaCode,phoneNumber));
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText(R.string.psdk_account_primarydevice_cancel_op);
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelUnbindDevice();
                    }
                });
                //进行重要操作的判断
                arrangeModifyOptions();

                attentionText.setVisibility(View.VISIBLE);
                break;
            // Unbind in progress, shown read-only: no submit button and no remove link, only the
            // attention tip.
            case 7: //解绑中
                titleText.setText(R.string.psdk_account_primarydevice_unbinding_device);
                subtitleText.setText(maskPhone(areaCode,phoneNumber));
                submitButton.setVisibility(View.GONE);
                canDoHideLayout.setVisibility(View.GONE);
                unbindLayout.setVisibility(View.VISIBLE);
                removeText.setVisibility(View.GONE);
                bottomTipText.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                break;
            // Setting this device as primary is in progress, so there is no action button. Only
            // the trimmed icon row and the attention text are shown.
            case 11:
                titleText.setText(R.string.psdk_account_primarydevice_settingthis_mdevice);
                subtitleText.setText(maskPhone(areaCode,phoneNumber));
                submitButton.setVisibility(View.GONE);
                //进行重要操作的判断
                arrangeModifyOptions();

                attentionText.setVisibility(View.VISIBLE);
                break;
            // Change of primary device in progress on this device. The cancel button uses the same
            // cancelUnbindDevice request as code 6.
            case 12: //换绑中
                titleText.setText(R.string.psdk_account_primarydevice_chg_bind_mdevice);
                subtitleText.setText(maskPhone(areaCode,phoneNumber));
                submitButton.setText(R.string.psdk_account_primarydevice_cancel_op);
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelUnbindDevice();
                    }
                });
                canDoHideLayout.setVisibility(View.GONE);
                unbindLayout.setVisibility(View.VISIBLE);
                removeText.setVisibility(View.GONE);
                bottomTipText.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                break;
            // Same rebinding state as 12, but without a cancel button.
            case 13: //换绑中
                titleText.setText(R.string.psdk_account_primarydevice_chg_bind_mdevice);
                subtitleText.setText(maskPhone(areaCode,phoneNumber));
                submitButton.setVisibility(View.GONE);
                canDoHideLayout.setVisibility(View.GONE);
                unbindLayout.setVisibility(View.VISIBLE);
                removeText.setVisibility(View.GONE);
                bottomTipText.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                break;
            // Nothing is drawn here. The widgets stay in the base state until fetchMdeviceInfo's
            // callback sets pageAction to 3 on success or 0 on failure and redraws.
            case 14:
                fetchMdeviceInfo();
                break;
            default:
                break;
        }
    }

    private void openSafeVerify() {
        // The root check is repeated because this is reached from buttons on the page, not only
        // through launchPrimaryDevicePage.
        if (StringUtils5.isRooted()) {
            DialogHelper.showMessageDialog(host, getString(R.string.psdk_account_phonenumber_root), null, "");
            return;
        }

        //进行安全信息认证,跳转到验证页面
        final Bundle bundle = new Bundle();

        bundle.putString("phoneNumber",phoneNumber);
        bundle.putString("areaCode",areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 6);

        // The verification page receives the phone, the area code, KEY_INSPECT_FLAG set to true
        // and page_action_vcode 6.
        host.selectPageWithData(LoginPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    private void unbindDevice() {
        // The loading bar stays up until a callback dismisses it. If the fragment is no longer
        // added, the callbacks return before dismissing it.
        this.host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceRequests.unbindMdevice(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {


                // The response can arrive after the fragment is detached, when getString and the
                // host calls below would fail.
                if (!isAdded()) {
                    return;
                }

                host.dismissLoadingBar();
                //弹出弹框，显示解绑成功信息
                DialogHelper.showTitledDialog(host, getString(R.string.psdk_account_primarydevice_unbindoktitle), getString(R.string.psdk_account_primarydevice_unbindoktext), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        pageAction = 6;
                        refreshView();
                    }
                });

            }

            @Override
            public void onFailure(Object o) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                // A String failure is shown to the user as it is; any other failure object,
                // including null, gives the generic network toast.
                if (o != null && o instanceof String) {
                    DialogHelper.showMessageDialog(host, (String) o, null, "");
                } else {
                    PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void cancelUnbindDevice() {
        this.host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceRequests.undoModifyMdevice(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {

                if (!isAdded()) {
                    return;
                }

                host.dismissLoadingBar();

                // A successful cancel always returns to code 3, whichever of 6 or 12 started it.
                pageAction = 3;
                refreshView();
            }

            @Override
            public void onFailure(Object o) {
                if (!isAdded()) {
                    return;
                }

                host.dismissLoadingBar();
                if (o != null && o instanceof String) {
                    DialogHelper.showMessageDialog(host, (String) o, null, "");
                } else {
                    PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private String maskPhone(String areaCode,String phoneNumber) {
        // Delegates to DisplayUtils with the area code and the number as given.
        return DisplayUtils.maskPhone(areaCode, phoneNumber);
    }

    /**
     * Reads the host's current extra. If it is absent or not a Bundle, the fields keep their
     * values. A Bundle without page_action_primary sets pageAction to 0.
     */
    private void loadArgs() {
        final Object argObj = this.host.getExtra();
        if (argObj != null && argObj instanceof Bundle) {
            final Bundle extras = (Bundle)argObj;
            areaCode = extras.getString("areaCode");
            phoneNumber = extras.getString("phoneNumber");
            pageAction = extras.getInt("page_action_primary");
        }
    }

    /**
     * Loads the online-device list and then opens the account-protect page, which receives
     * isNeedRefreshData plus the area code and phone.
     */
    private void fetchOnlineDevices() {
        this.host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceRequests.listOnlineDevices(new ResponseCallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo result) {

                // A null result is treated as a failure, which produces the network toast.
                if (result == null) {
                    onFailure(null);
                }
                else {
                    // The result is stored in DeviceManagerState before the isAdded check, so the
                    // shared state is updated even when this fragment is gone.
                    DeviceManagerState.getInstance().setOnlineDeviceInfo(result);
                    if (!isAdded()) {
                        return;
                    }
                    host.dismissLoadingBar();
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedRefreshData", true);
                    bundle.putString("areaCode", areaCode);
                    bundle.putString("phoneNumber", phoneNumber);
                    host.selectPageWithData(LoginPage.ACCOUNT_PROTECT.ordinal(), bundle);
                }
            }

            @Override
            public void onFailure(Object o) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    /**
     * Resets the icon row and every icon and label in it to visible, so that arrangeModifyOptions
     * starts from the full row each time.
     */
    private void showModifyViews() {
        canDoHideLayout.setVisibility(View.VISIBLE);
        modPhoneText.setVisibility(View.VISIBLE);
        modPwdText.setVisibility(View.VISIBLE);
        manageDeviceText.setVisibility(View.VISIBLE);
        phoneImage.setVisibility(View.VISIBLE);
        pwdImage.setVisibility(View.VISIBLE);
        manageDeviceImage.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the icon row entirely when the B, C and D flags are all false. Otherwise it hides each
     * item whose flag is false and removes the left margin of the first item still shown. For
     * example, C false and D true: the phone item is hidden, the password icon and text get
     * leftMargin 0, and the manage-device item keeps its margin because the password item is still
     * in front of it.
     */
    private void arrangeModifyOptions() {
        if (!PassportHelper.isPhoneLoggedInAndFlagB() && !PassportHelper.isPhoneLoggedInAndFlagC() && !PassportHelper.isPhoneLoggedInAndFlagD()) {
            canDoHideLayout.setVisibility(View.GONE);
            return ;
        }

        boolean can_modifyPhone = false;
        boolean can_modifyPwd = false;

        if (PassportHelper.isPhoneLoggedInAndFlagC() == false) {
            modPhoneText.setVisibility(View.GONE);
            phoneImage.setVisibility(View.GONE);
        }
        else {
            can_modifyPhone = true;
        }

        if (PassportHelper.isPhoneLoggedInAndFlagD() == false) {
            modPwdText.setVisibility(View.GONE);
            pwdImage.setVisibility(View.GONE);
        }
        else {
            can_modifyPwd = true;

            if (can_modifyPhone == false) {
                // The cast requires these views to sit in a RelativeLayout. The margins set to 0
                // here are not restored by showModifyViews.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)pwdImage.getLayoutParams();
                p.leftMargin = 0;
                pwdImage.setLayoutParams(p);
                RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)modPwdText.getLayoutParams();
                p1.leftMargin = 0;
                modPwdText.setLayoutParams(p1);
            }
        }

        if (PassportHelper.isPhoneLoggedInAndFlagB() == false) {
            manageDeviceText.setVisibility(View.GONE);
            manageDeviceImage.setVisibility(View.GONE);
        }
        else {
            if (can_modifyPhone == false && can_modifyPwd == false) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)manageDeviceImage.getLayoutParams();
                p.leftMargin = 0;
                manageDeviceImage.setLayoutParams(p);
                RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)manageDeviceText.getLayoutParams();
                p1.leftMargin = 0;
                manageDeviceText.setLayoutParams(p1);
            }
        }
    }

    /**
     * Applies the same three flags to the code-3 list. A false flag hides both its row and the
     * divider below it, and the list itself is hidden when all three are false.
     */
    private void updateCanDoVisibility() {
        if (!PassportHelper.isPhoneLoggedInAndFlagB() && !PassportHelper.isPhoneLoggedInAndFlagC() && !PassportHelper.isPhoneLoggedInAndFlagD()) {
            canDoLayout.setVisibility(View.GONE);
            return ;
        }
        //一定是可见的
        canDoLayout.setVisibility(View.VISIBLE);
        //设置每一个按钮的可见性
        if (PassportHelper.isPhoneLoggedInAndFlagC() == false) {
            notVerifyModifyPhoneText.setVisibility(View.GONE);
            phoneDivider.setVisibility(View.GONE);
        }
        //设置每一个按钮的可见性
        if (PassportHelper.isPhoneLoggedInAndFlagD() == false) {
            notVerifyModifyPwdText.setVisibility(View.GONE);
            pwdDivider.setVisibility(View.GONE);
        }
        //设置每一个按钮的可见性
        if (PassportHelper.isPhoneLoggedInAndFlagB() == false) {
            manageOnlineDeviceText.setVisibility(View.GONE);
            deviceDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading bar until the callback. On success, it stores the info in
     * DeviceManagerState, takes the area code from the result and the phone from the logged-in
     * user, then draws code 3.
     */
    private void fetchMdeviceInfo() {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
        MdeviceRequests.fetchMdeviceInfo(new ResponseCallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo result) {
                if (result == null) {
                    onFailure(null);
                }
                else {
                    DeviceManagerState.getInstance().setMdeviceInfo(result);
                    if (!isAdded()) {
                        return;
                    }
                    host.dismissLoadingBar();
                    areaCode = result.areaCode;
                    phoneNumber = LoginUserUtils.getPhone();
                    pageAction = 3;
                    refreshView();
                }
            }

            @Override
            public void onFailure(Object o) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                // Dropping to 0 makes refreshView stop after the help icon, instead of calling
                // fetchMdeviceInfo again as code 14 would.
                pageAction = 0;
                refreshView();
            }
        });
    }
}

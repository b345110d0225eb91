/*
 * Shows the signed-in account's online devices through a DeviceListAdapter in mode 0. On creation
 * it either loads from the network, when the host extra Bundle sets isNeedRefreshData, or shows
 * what DeviceManagerState already holds. A full load chains two requests, fetchMdeviceInfo then
 * listOnlineDevices, and stores each result in DeviceManagerState before the list is rebuilt.
 * Pull-to-refresh repeats only the second request. Becoming visible again through onHiddenChanged
 * runs the full load again.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.velreren.android.video.ui.account.R;

public class ProtectDeviceFragment extends AccountBaseUiPage {

    private AccountItemLayout bottomTips;
    private ThemeTextView loginProtectButton;

    private PullRefreshRecyclerView deviceList;
    private ThemeTextView openTipView;
    private ThemeTextView onlineDeviceTitle;
    private AccountListLayout statusLayout;

    private View contentLayout;
    private View errorLayout;

    /**
     * A snapshot of the stored online info. getPingbackPage also reads it, so it must be set
     * before any adapter is built.
     */
    private OnlineDeviceInfo deviceInfo;
    private DeviceListAdapter devicesAdapter;

    /**
     * Stays false unless the host extra is a Bundle that sets isNeedRefreshData.
     */
    private boolean needRefresh;



    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_protect;
    }

    @Override
    protected String getPageName() {
        return "PhoneAccountProtectUI";
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // contentView is assigned before initViews, which looks up every view from it. initViews
        // must run before loadDevices or showDevices, because both use those views.
        this.contentView = contentView;
        readArguments();
        initViews();
        if (needRefresh) {
            loadDevices();
        } else {
            showDevices();
        }
        if (PassportManager2.isLogin()) {
            SdkLogger.logFormatted("PhoneAccountProtectUI", "%s", LoginUserUtils.getUserId2());
        }
        reportPageShow();
    }

    private void readArguments() {
        // host is set in onAttach. If the extra is not a Bundle, needRefresh keeps its default of
        // false.
        Object extra = this.host.getExtra();
        if (extra instanceof Bundle) {
            this.needRefresh = ((Bundle)extra).getBoolean("isNeedRefreshData", false);
        }
    }

    @Override
    protected String getPingbackPage() {
        // When maxRetries is 1, which is set when protection is open, the result is "dev_protd".
        // Otherwise it depends on whether deviceInfo has an alertMsg, and it is an empty string
        // when no info is loaded yet.
        return  DeviceManagerState.getInstance().getMaxRetries() == 1 ? "dev_protd" :
                deviceInfo != null ? (TextUtils.isEmpty(deviceInfo.alertMsg) ? "dev_noprot" : "dev_nosugprot") :
                        "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching Context must be a LoginActivity, or the cast throws.
        this.host = ((LoginActivity) context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the page is shown again it reloads both requests, not just the list.
        if (!hidden) {
            loadDevices();
        }
    }

    private void initViews() {
        errorLayout = contentView.findViewById(R.id.rl_error_layout);
        contentLayout = contentView.findViewById(R.id.rl_content_layout);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        // Reserves 70dp below the content, converted to pixels for the host.
        contentParams.setMargins(0, 0, 0, StringUtils5.convertDpToPx(host, 70f));
        contentLayout.setLayoutParams(contentParams);
        deviceList = (PullRefreshRecyclerView) contentView.findViewById(R.id.rcv_online_device);
        openTipView = (ThemeTextView) contentView.findViewById(R.id.txt_open_tip);
        statusLayout = (AccountListLayout) contentView.findViewById(R.id.pl_status);
        onlineDeviceTitle = (ThemeTextView) contentView.findViewById(R.id.tv_online_device);
        bottomTips = (AccountItemLayout)contentView.findViewById(R.id.psdk_rl_login_protect_bottom_tips);
        loginProtectButton = (ThemeTextView)contentView.findViewById(R.id.psdk_to_login_protect);
        loginProtectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrustDevicePage();
            }
        });

        statusLayout.setVisibility(View.GONE);
        openTipView.setVisibility(View.GONE);
        deviceList.setLayoutManager(new LinearLayoutManager(host));
        // Pull-load is disabled, and both refresh callbacks refetch only the online list, with no
        // loading bar.
        deviceList.setPullLoadEnable(false);
        deviceList.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchDevices(false);
            }

            @Override
            public void onLoadMore() {
                fetchDevices(false);
            }
        });

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDevices();
            }
        });

    }

    private void loadDevices() {
        // While loading, content, tips and the error view are all hidden. A failure shows the
        // error view, and tapping it calls loadDevices again.
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        bottomTips.setVisibility(View.GONE);
        host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceRequests.fetchMdeviceInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleMdeviceInfo((MdeviceInfo) result);
            }

            @Override
            public void onFailure(Object err) {
                // Responses may arrive after the fragment is detached. The isAdded checks skip
                // touching host and views in that case.
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                errorLayout.setVisibility(View.VISIBLE);
            }

            public void handleMdeviceInfo(MdeviceInfo info) {
                if (info == null) {
                    // A null result is handled as a request failure.
                    onFailure(null);
                    return;
                } else {
                    // The result is stored before the isAdded check, so DeviceManagerState is
                    // updated even if the page is gone.
                    DeviceManagerState.getInstance().setMdeviceInfo(info);
                }

                if (!isAdded()) {
                    return;
                }

                // The online list is requested only after the mdevice info succeeds.
                MdeviceRequests.listOnlineDevices(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleOnlineDeviceInfo((OnlineDeviceInfo) result);
                    }

                    @Override
                    public void onFailure(Object err) {
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    public void handleOnlineDeviceInfo(OnlineDeviceInfo info) {
                        if (info == null) {
                            onFailure(null);
                            return;
                        } else {
                            DeviceManagerState.getInstance().setOnlineDeviceInfo(info);
                        }

                        // openProtect picks maxRetries 1, otherwise 3, and getPingbackPage reads
                        // that value.
                        if (info.openProtect) {
                            DeviceManagerState.getInstance().setMaxRetries(1);
                        } else {
                            DeviceManagerState.getInstance().setMaxRetries(3);
                        }
                        if (!isAdded()) {
                            return;
                        }

                        host.dismissLoadingBar();
                        showDevices();
                    }
                });
            }
        });
    }

    private void showDevices() {
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        bottomTips.setVisibility(View.VISIBLE);
        onlineDeviceTitle.setText(R.string.psdk_phone_my_account_user_onlinedevice);
        // deviceInfo must be assigned before getPingbackPage is called on the next line, which
        // reads it.
        deviceInfo = DeviceManagerState.getInstance().getOnlineDeviceInfo();
        // Every call builds a new adapter in mode 0 with no listener. With a 3-device list, the
        // list shows 3 rows plus the tip footer.
        devicesAdapter = new DeviceListAdapter(host, 0, getPingbackPage(), null);
        deviceList.setAdapter(devicesAdapter);
        // With no stored info, null is passed and the adapter reports 0 items.
        devicesAdapter.updateDevices(deviceInfo != null ? deviceInfo.deviceList : null);
    }

    /**
     * Stops the pull spinner, then rebuilds the list from stored info. It runs on both success and
     * failure.
     */
    private void refreshList() {
        deviceList.stopRefresh();
        deviceInfo = DeviceManagerState.getInstance().getOnlineDeviceInfo();
        showDevices();
    }

    /**
     * A failure shows a toast but still rebuilds the list from whatever is already stored.
     */
    private void fetchDevices(boolean showLoading) {
        if (showLoading) {
            host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceRequests.listOnlineDevices(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleOnlineDeviceInfo((OnlineDeviceInfo) result);
            }

            @Override
            public void onFailure(Object err) {
                if (!isAdded()) {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                refreshList();
            }

            public void handleOnlineDeviceInfo(OnlineDeviceInfo info) {
                if (info == null) {
                    onFailure(null);
                    return;
                } else {
                    DeviceManagerState.getInstance().setOnlineDeviceInfo(info);
                }

                if (!isAdded()) {
                    return;
                }

                host.dismissLoadingBar();
                refreshList();
            }
        });
    }

    private void openTrustDevicePage() {
        Bundle data = new Bundle();
        // Passes the same key this page reads in readArguments, set to false.
        data.putBoolean("isNeedRefreshData", false);
        host.selectPageWithData(LoginActivity.LoginPage.TRUST_DEVICE.ordinal(), data);
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        // Only the back key sends a pingback. Returning false leaves the key unconsumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                String block = "account_accguard_back";
                String r = getPingbackPage();
                PingbackSender2.sendActPageSeat(block, r);
                break;

            default: break;
        }
        return false;
    }
}

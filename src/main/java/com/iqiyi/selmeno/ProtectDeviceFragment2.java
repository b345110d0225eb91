/*
 * Shows and toggles login protection, and lists the trusted devices while protection is on. The
 * page reads shared state from the DeviceManagerState singleton. The value from getMaxRetries acts
 * as the on/off flag, where 1 means on, and the cached trust device info feeds the list. On
 * creation it either asks the server first or draws straight from the cache, depending on a flag
 * in the host's extra Bundle. Requests chain: the trust device list is fetched, then the add-trust
 * candidates, and only then is the page redrawn or the pull-to-refresh finished. Each network
 * callback checks isAdded before touching the host or views.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.velreren.android.video.ui.account.R;

public class ProtectDeviceFragment2 extends AccountBaseUiPage {

    private PullRefreshRecyclerView  onlineDeviceList;
    private ImageView                arrowIcon;
    private ThemeTextView            onlineDeviceTitle;
    private ThemeTextView            loginProtectSwitch;
    private ThemeTextView            protectStatusText;
    /**
     * Set from the shared flag at each refreshProtectView; the switch click reads it to choose
     * between the close dialog and opening at once.
     */
    private boolean                  protectEnabled;
    /**
     * Trust device info from the last listTrustDevice response or the shared cache; its deviceList
     * feeds the adapter.
     */
    private OnlineDeviceInfo        deviceInfo;
    private DeviceListAdapter        deviceAdapter;
    /**
     * False unless the host's extra Bundle sets it; when true the page checks the server before
     * drawing anything.
     */
    private boolean isNeedRefreshData;
    private View  errorLayout;
    private View  contentLayout;
    private ThemeTextView openTipText;


    @Override
    protected String getPageName() {
        return "PhoneTrustDeviceUI";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_protect;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState)
    {
        super.onViewCreated(contentView, savedInstanceState);

        this.contentView = contentView;
        // Must run before the branch below, which depends on isNeedRefreshData.
        readArguments();
        // Both branches draw into these views, so they must be found first.
        initViews();

        if(isNeedRefreshData)
        {
            loadProtectState();
        }
        else
        {
            refreshProtectView();
        }

        bindListeners();
        reportPageShow();
    }

    private void initViews()
    {
        errorLayout = contentView.findViewById(R.id.rl_error_layout);
        contentLayout = contentView.findViewById(R.id.rl_content_layout);
        onlineDeviceList = (PullRefreshRecyclerView) contentView.findViewById(R.id.rcv_online_device);
        onlineDeviceTitle = (ThemeTextView) contentView.findViewById(R.id.tv_online_device);
        loginProtectSwitch = (ThemeTextView) contentView.findViewById(R.id.tv_login_protct);
        protectStatusText = (ThemeTextView) contentView.findViewById(R.id.tv_protect_status);
        openTipText = (ThemeTextView) contentView.findViewById(R.id.txt_open_tip);
        arrowIcon = (ImageView) contentView.findViewById(R.id.arrow);
        onlineDeviceList.setLayoutManager(new LinearLayoutManager(host));
        deviceAdapter = new DeviceListAdapter(host, 1, "", this);
        onlineDeviceList.setAdapter(deviceAdapter);
    }

    private void refreshProtectView()
    {
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        protectStatusText.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.GONE);
        // setPadding takes pixels, so 24 is not scaled by screen density.
        loginProtectSwitch.setPadding(24, 0, 24, 0);

        deviceInfo = DeviceManagerState.getInstance().getTrustDeviceInfo();
        // With no cached trust info, the request chain fetches it and on success calls back into
        // this method with the cache filled, so the second pass draws instead of requesting again.
        if (deviceInfo == null) {
            requestOnlineDevices(false);
            return;
        }

        OnlineDeviceInfo.NumItem numItem = deviceInfo.maxNumItem;
        // When maxNumItem is missing the tip keeps its previous text.
        if(numItem != null) {
            // The arguments fill the format placeholders in order: all, mba, then pad.
            // Reordering them changes the text without any error.
            String tipStr =  String.format(getString(R.string.psdk_open_protect_tip), numItem.all, numItem.mba, numItem.pad);
            openTipText.setText(tipStr);
        }

        // Only 1 counts as on: decideProtectState writes 1 or 3 and closeProtect writes 2, so a 2
        // or 3 draws the switch off and hides the list.
        final int status = DeviceManagerState.getInstance().getMaxRetries();
        if (status == 1) {
            protectEnabled = true;
            loginProtectSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.psdk_switch_selected, 0);
            onlineDeviceTitle.setVisibility(View.VISIBLE);
            onlineDeviceTitle.setText(getString(R.string.psdk_granted_device));
            onlineDeviceList.setVisibility(View.VISIBLE);
            deviceAdapter.updateDevices(deviceInfo.deviceList);
        } else {
            loginProtectSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.psdk_switch_not_selected, 0);
            protectEnabled = false;
            onlineDeviceTitle.setVisibility(View.GONE);
            onlineDeviceList.setVisibility(View.GONE);
        }
    }

    private void bindListeners()
    {
        // When protection is on, closing needs confirmation in a dialog; when off, opening starts
        // with no prompt.
        loginProtectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (protectEnabled) {
                    PingbackSender2.sendActPageSeat("prot_swhclse", getPingbackPage());
                    PingbackSender2.sendAct("prot_confcls");
                    DialogHelper.createTwoButtonDialog((Activity) host,
                            (CharSequence) getString(R.string.psdk_close_login_protect_tip),
                            getString(R.string.psdk_phone_my_account_user_closeprotect_text_left),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    PingbackSender2.sendActPageSeat("prot_clseok", "prot_confcls");
                                    // Only the left dialog button closes protection; the right one
                                    // just sends a pingback.
                                    closeProtect();
                                }
                            },
                            getString(R.string.psdk_phone_my_account_user_closeprotect_text_right),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender2.sendActPageSeat("prot_clsfail", "prot_confcls");
                                }
                            });
                } else {
                    PingbackSender2.sendActPageSeat("prot_swlopn", getPingbackPage());
                    openProtect();
                }
            }
        });
        // Paging is off, which is why onLoadMore below is left empty.
        onlineDeviceList.setPullLoadEnable(false);
        onlineDeviceList
                .setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Passing true skips the loading bar and ends the chain in
                        // onDeviceListRefreshed instead of a full redraw.
                        requestOnlineDevices(true);
                    }

                    @Override public void onLoadMore() {
                    }
                });
    }

    /**
     * Calls when the list of online devices is refreshed.
     */
    private void onDeviceListRefreshed(boolean isSuccess)
    {
        // The indicator stops whether or not the request succeeded, so it does not stay spinning
        // after a failure.
        onlineDeviceList.stopRefresh();
        if (isSuccess) {
            // Uses the field that requestOnlineDevices set just before; a null field hands the
            // adapter null.
            deviceAdapter.updateDevices(deviceInfo == null ? null : deviceInfo.deviceList);
        }
    }

    /**
     * Decides the protect state from the online device info, requesting it only when the shared
     * cache holds none.
     */
    private void loadProtectState() {
        host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        if (DeviceManagerState.getInstance().getOnlineDeviceInfo() == null)
        {
            MdeviceRequests.listOnlineDevices(new ResponseCallback()
            {
                @Override
                public void onSuccess(Object data)
                {
                    onResult((OnlineDeviceInfo) data);
                }

                public void onResult(OnlineDeviceInfo response)
                {
                    if (response == null)
                    {
                        // A null payload is handled the same as a failed request.
                        onFailure((Object) null);
                    }
                    else
                    {
                        // The response is cached before the isAdded check, so it is kept even if
                        // the page has gone.
                        DeviceManagerState.getInstance().setOnlineDeviceInfo(response);
                        if(!isAdded())
                        {
                            return;
                        }
                        host.dismissLoadingBar();

                        decideProtectState();
                    }
                }

                @Override
                public void onFailure(Object errMsg)
                {
                    if(!isAdded())
                    {
                        return;
                    }
                    host.dismissLoadingBar();
                    PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                }
            });
        }
        else
        {
            host.dismissLoadingBar();
            decideProtectState();
        }
    }


    /**
     * Requires the online device info to be cached, which both callers in loadProtectState ensure.
     * When the server reports protection on, the flag is set to 1 and the trust list is fetched
     * before drawing; otherwise it is set to 3 and the page draws at once.
     */
    private void decideProtectState()
    {
        if(DeviceManagerState.getInstance().getOnlineDeviceInfo().openProtect)
        {
            DeviceManagerState.getInstance().setMaxRetries(1);
            requestOnlineDevices(false);
        }
        else
        {
            DeviceManagerState.getInstance().setMaxRetries(3);
            refreshProtectView();
        }
    }


    /**
     * @param isRefresh true when triggered by pull-to-refresh, so no loading bar is shown
     */
    public void requestOnlineDevices(final boolean isRefresh)
    {
        // Pull-to-refresh shows its own indicator, so the loading bar is only for the other
        // callers.
        if (!isRefresh)
        {
            host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }

        MdeviceRequests.listTrustDevice(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                onResult((OnlineDeviceInfo) data);
            }

            public void onResult(OnlineDeviceInfo response)
            {
                if (response == null)
                {
                    onFailure((Object) null);
                }
                else
                {
                    // Unlike loadProtectState, nothing is cached if the page is detached.
                    if(!isAdded())
                    {
                        return;
                    }
                    host.dismissLoadingBar();
                    deviceInfo = response;
                    DeviceManagerState.getInstance().setTrustDeviceInfo(deviceInfo);
                    // The candidate request must follow, since its result is what ends the chain
                    // with the redraw or the refresh finish.
                    requestDeviceInfo(isRefresh);
                }
            }

            @Override
            public void onFailure(Object errMsg)
            {
                if(!isAdded())
                {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                // Only a pull-to-refresh has an indicator to stop here.
                if (isRefresh) {
                    onDeviceListRefreshed(false);
                }
            }
        });
    }

    /**
     * Receives the isRefresh flag from requestDeviceInfo: true finishes a pull-to-refresh with the
     * new list, false redraws the whole page.
     */
    private void refreshAfterRequest(boolean isAddTrustTask)
    {
        if(isAddTrustTask)
        {
            onDeviceListRefreshed(true);
        }
        else
        {
            refreshProtectView();
        }
    }


    /**
     * Called only from the confirm button of the close dialog.
     */
    private void closeProtect()
    {
        host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceRequests.closeDeviceProtect(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                onResult((Void) data);
            }

            public void onResult(Void response)
            {
                if(!isAdded())
                {
                    return;
                }
                host.dismissLoadingBar();
                // 2 is not 1, so the redraw shows the off state; the cached trust list stays but
                // is hidden.
                DeviceManagerState.getInstance().setMaxRetries(2);
                refreshProtectView();
            }

            @Override
            public void onFailure(Object errMsg)
            {
                if(!isAdded())
                {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    private void openProtect()
    {
        host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceRequests.openDeviceProtect(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                onResult((Void) data);
            }

            public void onResult(Void response)
            {
                if(!isAdded())
                {
                    return;
                }
                host.dismissLoadingBar();
                // The flag is set before the list request, so the chain's final refreshProtectView
                // draws the switch on and shows the list.
                DeviceManagerState.getInstance().setMaxRetries(1);
                requestOnlineDevices(false);
            }

            @Override
            public void onFailure(Object errMsg)
            {
                if(!isAdded())
                {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    private void readArguments()
    {
        Object object = host.getExtra();
        // An extra that is not a Bundle, null included, leaves isNeedRefreshData false.
        if (object instanceof Bundle)
        {
            Bundle data = (Bundle) object;
            isNeedRefreshData = data.getBoolean("isNeedRefreshData", false);
        }
    }

    @Override
    protected String getPingbackPage() {
        // Reads the shared flag rather than protectEnabled, so after openProtect succeeds the page
        // reports prot_ok even before the view is redrawn.
        if(DeviceManagerState.getInstance().getMaxRetries() == 1)
        {
            return "prot_ok";
        }
        else
        {
            return "prot_cls";
        }
    }

    /**
     * Fetches the online devices that can be added as trusted devices.
     * @param isRefresh true when triggered by pull-to-refresh, so no loading bar is shown
     */
    private void requestDeviceInfo(final boolean isRefresh)
    {
        // When called from requestOnlineDevices, that method has just dismissed its bar, so a new
        // one is shown for this request.
        if (!isRefresh)
        {
            host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceRequests.getOnlineDevicesForAddTrust(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                onResult((OnlineDeviceInfo) data);
            }

            public void onResult(final OnlineDeviceInfo response)
            {
                if (response == null)
                {
                    onFailure((Object) null);
                }
                else
                {
                    if(!isAdded())
                    {
                        return;
                    }
                    host.dismissLoadingBar();
                    // The candidates go only into shared state; this class never reads them back.
                    DeviceManagerState.getInstance().setAddTrustCandidates(response);
                    // For a pull-to-refresh isRefresh is true, so the list is updated and the
                    // indicator stopped; from the opening chain it is false and the whole page is
                    // redrawn.
                    refreshAfterRequest(isRefresh);

                }
            }

            @Override
            public void onFailure(Object errMsg)
            {
                if(!isAdded())
                {
                    return;
                }
                host.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(host, R.string.psdk_tips_network_fail_and_try);
                if (isRefresh) {
                    onDeviceListRefreshed(false);
                }
            }
        });
    }

}

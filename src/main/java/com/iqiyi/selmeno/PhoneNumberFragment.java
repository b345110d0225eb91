/*
 * Shows the account's masked phone number and sets up the primary-device page's buttons according
 * to a page action code. The code, phone number and area code come from the saved Bundle when the
 * fragment is recreated, or from the host's extra Bundle otherwise. They are read again from the
 * host extra each time the fragment is shown. Codes 4 and 5 first run a primary-device check that
 * may fetch device info behind a loading bar. refreshButtons writes to the views found in
 * initViews, so it must run after them.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;

import org.velreren.android.video.ui.account.R;

public class PhoneNumberFragment extends PageFragment {

    private View rootView = null;
    private TextView submitButton = null;
    private TextView secondSubmitButton = null;
    private TextView primaryDeviceText = null;
    private TextView primaryDeviceNote = null;
    /**
     * Chooses the button state in refreshButtons: 0 leaves the views untouched, 2 and 3 disable
     * submit with a message, and any other value enables the change-phone action.
     */
    private int pageActionVcode;
    private String phoneNumber;
    private String areaCode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_phonenumber;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
        // Values written by onSaveInstanceState take precedence on recreation; the host extra is
        // only read when there is no saved state.
        if (savedInstanceState != null) {
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        } else {
            restoreState();
        }
        // Must follow the state loading above because it branches on pageActionVcode.
        checkPrimaryDevice();
        ThemeHelper.applyTheme(host);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-reading the host extra lets a reused page show new data; this path refreshes
            // buttons directly and does not repeat the primary-device check.
            restoreState();
            refreshButtons();
        }
    }

    private void initViews() {
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        secondSubmitButton = (TextView) rootView.findViewById(R.id.tv_submit2);
        primaryDeviceText = (TextView) rootView.findViewById(R.id.tv_primarydevice_text2);
        primaryDeviceNote = (TextView) rootView.findViewById(R.id.tv_primarydevice_text3);
    }

    /**
     * 根据pageAction决定按钮的显示状态
     */
    private void refreshButtons() {
        // With code 0, for example after a failed device-info fetch, the number text and all click
        // listeners stay unset.
        if (pageActionVcode == 0) {
            return;
        }
        if (pageActionVcode == 2) {
            submitButton.setEnabled(false);
            submitButton.setText(R.string.psdk_phone_my_account_primarydevice_cantset);
            submitButton.setClickable(false);
        } else if (pageActionVcode == 3) {
            submitButton.setEnabled(false);
            submitButton.setText(R.string.psdk_phone_my_account_primarydevice_danger);
            submitButton.setClickable(false);
        } else {
            submitButton.setEnabled(true);
            submitButton.setText(R.string.psdk_account_phonenumber_modify);
            // Only this branch gives submitButton a listener; it opens the change-phone page
            // flagged as a primary-device phone change.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putBoolean("isMdeviceChangePhone", true);
                    host.selectPageWithData(LoginActivity.LoginPage.CHANGE_PHONE.ordinal(), data);
                }
            });
        }
        primaryDeviceText.setText(formatPhoneNumber(areaCode, phoneNumber));
        secondSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // These values come from LoginUserUtils, not from the areaCode and phoneNumber
                // fields of this page.
                data.putString("areaCode", LoginUserUtils.getAreaCode());
                data.putString("phoneNumber", LoginUserUtils.getPhone());
                host.selectPageWithData(LoginActivity.LoginPage.VERIFY_PHONE_NUM.ordinal(), data);
            }
        });    //现有手机号方式验证
        // Tapping the note opens the online service screen through the passport storage.
        primaryDeviceNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportManager2.getStorage().startOnlineServiceActivity(host);
            }
        });
    }

    private String formatPhoneNumber(String areaCode, String phoneNumber) {
        return DisplayUtils.maskPhone(areaCode, phoneNumber);
    }

    private void restoreState() {
        Object extra = host.getExtra();
        // If the extra is missing or not a Bundle, the fields keep their previous values; on a
        // fresh fragment that means code 0 and null phone data.
        if (extra != null && extra instanceof Bundle) {
            Bundle data = (Bundle) extra;
            areaCode = data.getString("areaCode");
            phoneNumber = data.getString("phoneNumber");
            pageActionVcode = data.getInt("page_action_vcode");
        }
    }

    private void checkPrimaryDevice() {
        // Codes 4 and 5 end either on code 2 or on the change-phone page; every other code
        // refreshes the buttons as it is.
        if (pageActionVcode == 4 || pageActionVcode == 5) {
            if (DeviceManagerState.getInstance().getMdeviceInfo() == null) {
                host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
                MdeviceRequests.fetchMdeviceInfo(new ResponseCallback() {
                    @Override
                    public void onFailure(Object o) {
                        // The response can arrive after the fragment is detached, so the host and
                        // views are touched only while it is still added.
                        if (!isAdded()) {
                            return;
                        }
                        host.dismissLoadingBar();
                        PassportManager2.getNetwork().showToast(host,R.string
                                .psdk_tips_network_fail_and_try);
                        // Resetting to 0 makes refreshButtons return at once, leaving the page
                        // without active buttons.
                        pageActionVcode = 0;
                        refreshButtons();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleMdeviceInfo((MdeviceInfo) data);
                    }

                    public void handleMdeviceInfo(MdeviceInfo data) {
                        if (data == null) {
                            onFailure((Object) null);
                        } else {
                            // The info is cached before the isAdded check, so a later visit takes
                            // the cached branch without a network call even if this fragment was
                            // gone.
                            DeviceManagerState.getInstance().setMdeviceInfo(data);
                            if (!isAdded()) {
                                return;
                            }
                            host.dismissLoadingBar();
                            // When isMdeviceLoginA is true, the change-phone page opens with the
                            // flag set; otherwise the page shows the disabled can't-set state
                            // (code 2).
                            if(PassportHelper.isMdeviceLoginA()) {
                                Bundle data2 = new Bundle();
                                data2.putBoolean("isMdeviceChangePhone", true);
                                host.openPageWithFlag(LoginActivity.LoginPage.CHANGE_PHONE.ordinal(), true, data2);
                            }else{
                                pageActionVcode = 2;
                                refreshButtons();
                            }
                        }
                    }
                });
            } else {
                // With cached info the page goes straight to code 2 without consulting
                // isMdeviceLoginA.
                pageActionVcode = 2;
                refreshButtons();
            }
        } else {
            refreshButtons();
        }
    }
}

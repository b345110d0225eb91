/*
 * Hosts a full-screen BindPhoneWebView for new-device verification and routes its bind result. On
 * success, the intent's actionid extra decides the next step: 0 opens the UNDERLOGIN page, and any
 * other value sets result 1000 and finishes the host. On failure, a toast is shown and the page
 * stays.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.android.video.ui.account.R;

/**
 * 新设备验证页
 */
public class VerifyNewDeviceFragment extends PageFragment {

    private BindPhoneWebView newDeviceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Built in code with the host as its context instead of being inflated from a layout. It
        // fills the parent in both directions.
        newDeviceView = new BindPhoneWebView(host);
        newDeviceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return newDeviceView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newDeviceView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean isSuccess) {
                if (isSuccess) {
                    // A missing actionid counts as 1, so by default the host finishes with result
                    // 1000.
                    int actionId = host.getIntent()
                            .getIntExtra("actionid", 1);
                    if (actionId == 0) {
                        host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true,
                                null);
                    } else {
                        host.setResult(1000);
                        host.finish();
                    }
                } else {
                    PassportManager2.getNetwork().showToast(host,
                            getString(R.string.psdk_phone_my_account_new_device_fail));
                }
            }
        });
        // The result listener is attached before the page is loaded.
        newDeviceView.loadEmailVerifyPage();
        ThemeHelper.applyTheme(host);
    }
}

/*
 * Shows a phone-binding web page that fills the screen, and turns the bind result it reports into
 * a toast. onCreateView sends a page pingback and builds the web view. onViewCreated then attaches
 * the result listener, loads the page and applies the theme to the host.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.android.video.ui.account.R;

/**
 * 绑定手机号
 *
 */
public class BindPhoneFragment extends PageFragment {

    private BindPhoneWebView bindView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PingbackSender2.sendAct("bind_number");
        bindView = new BindPhoneWebView(host);
        bindView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return bindView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before the page is loaded, so a result reported by the loaded
        // page always has a receiver. Only a successful bind sends an extra pingback before its
        // toast.
        bindView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean isSuccess) {
                if(isSuccess) {
                    PingbackSender2.sendAct("bind_successs");
                    PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_phone_my_account_bind_success));
                } else {
                    PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_phone_my_account_bind_fail));
                }
            }
        });
        bindView.loadBindPhonePage();
        ThemeHelper.applyTheme(host);
    }
}

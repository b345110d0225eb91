/*
 * Web page that binds a third-party account of the type given by an SNSType passed as the host's
 * extra. It sets the title from login_type, wires the back button and loads the bind page for
 * bind_type into a ThirdPartyWebView. The view's callback drives the outcome: onPageShow shows a
 * loading bar, onPageHide reports success, and onPageDestroy reports failure. Both outcomes show a
 * toast, destroy the web view and go back.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.SNSType;

import org.velreren.android.video.ui.account.R;

public class SnsBindWebFragment extends PageFragment {

    public final String tag = getClass().getSimpleName();
    private ThirdPartyWebView webView;
    private View rootView;
    private SNSType snsType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        Object obj = host.getExtra();
        // Without an SNSType the page stops here: no title, no back handler, and webView stays
        // null.
        if (!(obj instanceof SNSType)) return;
        snsType = (SNSType) obj;
        // The title comes from login_type, while the page loaded below uses bind_type.
        setTitle(host.getString(PassportHelper.getSnsTitleRes(snsType.login_type)));
        setupWebView();
        ThemeHelper.applyTheme(host);
    }

    public void setTitle(String title) {
        ((TextView)rootView.findViewById(R.id.phoneTitle)).setText(title);
    }

    @SuppressLint("StringFormatInvalid")
    private void onBindSuccess() {
        // Toast, then destroy the web view, then go back; onBindFail follows the same order with
        // the failure message.
        PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_sns_bind_success, host.getString(PassportHelper.getSnsTitleRes(snsType.login_type))));
        webView.destroy();
        host.handleBack();
    }
    @SuppressLint("StringFormatInvalid")
    private void onBindFail() {
        PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_sns_bind_fail, host.getString(PassportHelper.getSnsTitleRes(snsType.login_type))));
        webView.destroy();
        host.handleBack();
    }

    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (webView != null) {
                webView.stopLoading();//停止加载页面
                webView.destroy();//销毁WebView
            }
            host.selectPage(LoginActivity.LoginPage.SNSBINDLIST.ordinal());
        }
    };

    public boolean setupWebView() {
        // The back button only calls handleBack; unlike the bind callbacks, it does not destroy
        // the web view.
        rootView.findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.handleBack();
            }
        });

        webView = rootView.findViewById(R.id.thirdpartyWebView);
        // onPageHide is treated as a successful bind and onPageDestroy as a failed one, and both
        // first dismiss the loading bar started in onPageShow.
        webView.setThirdpartyBindCallback(new PageLifecycle() {
            @Override
            public void onPageShow() {
                host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
            }

            @Override
            public void onPageHide() {
                host.dismissLoadingBar();
                onBindSuccess();
            }

            @Override
            public void onPageDestroy() {
                host.dismissLoadingBar();
                onBindFail();
            }
        });
        webView.loadBindPage(snsType.bind_type);
        return true;
    }
}

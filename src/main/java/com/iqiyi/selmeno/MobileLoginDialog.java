/*
 * Bottom dialog for one-tap login that shows the last login key as the account name.
 * onCreateDialog inflates the layout; wires the close, account-switch and submit views; fills in
 * the name and the carrier protocol text; and sets the error-retry count. It clears the host's
 * login listener, runs the fingerprint sync and builds the dialog through the base class. Submit
 * passes the host activity to SdkLoginController, while close and account switch both replace this
 * dialog with the SMS login dialog.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class MobileLoginDialog extends BaseLiteDialogFragment implements View.OnClickListener, PageStateCallbacks.FinishListener {

    private View rootView;
    private PageStateCallbacks.LoginStateListener presenter;

    private TextView reloginNameView;
    private TextView submitView;
    private TextView protocolView;

    public static void show2(FragmentActivity activity) {
        MobileLoginDialog dialog = new MobileLoginDialog();
        dialog.show(activity.getSupportFragmentManager(), "LiteMobileLoginUI");
    }

    protected View inflateContentView() {
        return View.inflate(liteActivity, R.layout.psdk_lite_login_mobile, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = inflateContentView();
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseRequested();
            }
        });

        ThemeHelper.applyTheme(rootView);

        initAccountSwitch(rootView, getPageName());

        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // An optional "title" extra on the host's intent replaces the title from the layout.
        String title = StringUtils.getStringExtra(liteActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        initViews();

        fillLastLoginName();  //restore history login phone
        AccountManager.getInstance().setErrorRetry(2);
        PingbackSender2.sendLoginEmbedAct(getPageName());

        // Clears any login state listener on the host before syncLoginState runs the automatic
        // fingerprint login.
        PassportManager2.getStorage().sdkLogin().setLoginStateListener((Context) liteActivity, (PageStateCallbacks.LoginStateListener) null);
        syncLoginState(liteActivity, true);
        return createDialog(rootView);  //setup Dialog view
    }

    private void initViews() {
        presenter = new SdkLoginController(this);

        reloginNameView = (TextView) rootView.findViewById(R.id.tv_relogin_name);
        submitView = (TextView) rootView.findViewById(R.id.tv_submit);
        protocolView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);

        submitView.setOnClickListener(this);
        submitView.setEnabled(true);
    }

    @Override
    protected void onSwitchAccount() {
        PingbackSender2.sendActPageSeat("psprt_other", getPageName());
        SmsLoginDialog.show5(liteActivity);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the submit view is handled here; it passes the host activity to the controller.
        if (i == R.id.tv_submit) {
            PingbackSender2.sendQuickLoginClick(0);
            presenter.onLogout(liteActivity);
        }
    }

    protected void fillLastLoginName() {
        String name = AccountManager.getInstance().getLastKey();
        reloginNameView.setText(name);
        showProtocol();
    }


    private void showProtocol() {
        PassportHelper.setCarrierProtocolText(liteActivity, protocolView);
    }

    @Override
    public void showLoading() {
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_loading_login));
    }

    @Override
    public void hideLoading() {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected int getPageActionCode(){
        // Read by getActionCode in the base class.
        return 4;
    }

    @Override
    protected void onCloseRequested() {
        PingbackSender2.sendLoginEmbedActPageSeat("psprt_close", getPageName());
        PingbackSender2.sendQuickLoginClick(1);
        SmsLoginDialog.show5(liteActivity);
        dismiss();
    }

    protected String getPageName(){
        return "quick_login3";
    }
}

/*
 * Base page fragment for account screens that adds pingback reporting for page shows and back
 * presses, plus helpers that make a LoginActivity host switch pages. setupRegisterButton and
 * showLoginPage cast host to LoginActivity, so only such a host supports them.
 */
package com.iqiyi.selmeno;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public abstract class AccountBaseUiPage extends PageFragment {
    protected View contentView = null;

    protected abstract String getPingbackPage();
    protected abstract String getPageName();

    protected void reportPageShow() {
        // The theme is applied to the host before the page-show pingback is sent.
        ThemeHelper.applyTheme(host);
        PingbackSender2.sendAct(getPingbackPage());
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        // The back press is recorded but false is returned, so the controller's own back handling
        // still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender2.sendActPageSeat("psprt_back", getPingbackPage());
        }
        return false;
    }

    /**
     * The host must be a LoginActivity, or the cast throws. The TextView from getRightButton becomes
     * a visible register button.
     */
    protected void setupRegisterButton(){
          final LoginActivity activity = (LoginActivity) host;
          TextView tv = activity.getRightButton();
          tv.setVisibility(View.VISIBLE);
          tv.setText(org.velreren.android.video.ui.account.R.string.psdk_phone_register);
          tv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    // Hides the keyboard before switching to the register page, chosen by its enum
                    // ordinal.
                    PassportHelper.hideSoftInput(activity);
                    activity.selectPage(LoginActivity.LoginPage.REGISTER.ordinal());
               }
          });
    }

    public void showLoginPage(){
         LoginActivity activity = (LoginActivity) host;
         String token = AccountManager.getInstance().getToken();
         // Token "LoginByMobileUI" always selects SMS login; any other token selects mobile login
         // when the prefetch is valid and SMS login otherwise.
         if("LoginByMobileUI".equals(token)) {
             activity.selectPage(LoginActivity.LoginPage.LOGIN_SMS.ordinal());
         }else {
             if(AccountManager.getInstance().isPrefetchValid()){
                 activity.selectPage(LoginActivity.LoginPage.LOGIN_MOBILE.ordinal());
             }else{
                 activity.selectPage(LoginActivity.LoginPage.LOGIN_SMS.ordinal());
             }
         }
    }
}

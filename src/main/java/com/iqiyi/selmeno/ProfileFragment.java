/*
 * Hosts the profile screen and hands view creation, binding, showing and hiding to a ZoneContainer
 * built in onCreate. The content it shows depends on profilePage and the login state: a viewed
 * profile or a signed-in user gets UserZoneContent, otherwise LogoutZoneContent, and login or
 * logout events swap the content and refresh it. The s2, s3 and s4 values come from the fragment
 * arguments, and the page name reported for pingbacks comes from the same two flags.
 */
package com.iqiyi.selmeno;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends BaseFragment {
    ZoneContainer presenter;

    /**
     * Must be set through setProfilePage before onCreate runs, because both the content choice
     * there and getRpage read it.
     */
    public boolean profilePage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DynamicLog.debug("xqd", "onCreate");
        // The presenter exists only from onCreate on; onCreateView, onViewCreated and onPageStart
        // use it without a check, while onErrorRetry tests it for null.
        presenter = new ZoneContainer(this);
        if (profilePage || PassportUtil.isLogin()) {
            presenter.setContent(new UserZoneContent(this));
        } else {
            presenter.setContent(new LogoutZoneContent(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginManager.getInstance().refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return presenter.createView(inflater, container, savedInstanceState);
    }

    @Override
    public StatusBarInfo onCreateStatusBarInfo() {
        return new StatusBarInfo(false, Color.TRANSPARENT, true);
    }

    @Override
    public void showError(int type) {
        super.showError(type);
        if (getContext() != null) {
            // The background is only recolored while a context is attached, since getResources
            // needs one.
            getErrorOverlay().rootView.setBackgroundColor(getResources().getColor(com.iqiyi.userzone.R.color.white));
        }
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        hideError();
        if (presenter != null) {
            presenter.hide();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        presenter.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginSuccessEvent event) {
        // Runs on the main thread and replaces the content with the signed-in variant before the
        // container is refreshed.
        presenter.setContent(new UserZoneContent(this));
        reloadPresenter();
        DynamicLog.debug("xqd", "LoginSuccessEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogoutEvent logoutEvent) {
        presenter.setContent(new LogoutZoneContent(this));
        reloadPresenter();
        DynamicLog.debug("xqd", "LogoutEvent");
    }

    public void reloadPresenter() {
        presenter.refreshContent();
    }

    public void retryLoad() {
        // Called by UserZoneActivity each time this fragment's view is created.
        presenter.hide();
    }

    public void setProfilePage(boolean profilePage) {
        this.profilePage = profilePage;
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        return PingBackManager.newBuilder().put("rpage", getRpage()).build();
    }

    @Override
    public String getS2() {
        if (getArguments() != null) {
            // Returns "" only when there are no arguments at all; a missing key still yields null
            // from Bundle.getString.
            return getArguments().getString("s2");
        }
        return "";
    }

    @Override
    public String getS3() {
        if (getArguments() != null) {
            return getArguments().getString("s3");
        }
        return "";
    }

    @Override
    public String getS4() {
        if (getArguments() != null) {
            return getArguments().getString("s4");
        }
        return "";
    }

    @Override
    public String getRpage() {
        // A viewed profile reports profile regardless of login; otherwise the login state picks
        // mine or login. WorkFragment reads this value for its own pingbacks.
        return profilePage ? "profile" : PassportUtil.isLogin() ? "mine" : "login";
    }
}

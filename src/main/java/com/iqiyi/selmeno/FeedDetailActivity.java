/*
 * Shows one cached feed and the buttons that act on it. onCreate binds the clicks through
 * FeedDetailViewBinder and looks up the feed from FeedCache by the "newsId" extra, leaving
 * feedEntity null when none matches. Each public action builds a join point from a static part
 * made once in the static block. It passes a closure holding the activity (plus the view, where
 * there is one) and that join point to ViewClickAspect.aroundClick. The action's work sits in the
 * static Body method paired with it. needLogin goes through LoginApsect.handleNeedLogin first, and
 * its body then wraps the toast in a second aroundClick.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.selmeno.ipassport.IPassportPlugin;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.tencent.bugly.beta.Beta;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.teldetix.android.widgets.TextToast;

import butterknife.Unbinder;
import venus.FeedEntity;

/**
 * The feed detail page that push view type 2000 opens: the feed named by the "newsId" extra (from
 * FeedCache) and the actions on it, each a button bound by FeedDetailViewBinder: log in (page or
 * dialog), log out, share to WeChat, click pingback, the account pages, an action that needs login,
 * the upgrade check and the push route. The clicks run through the click aspect, and needLogin also
 * through the login aspect, as the woven closures expect.
 */
public class FeedDetailActivity extends BaseActivity implements LoginParamProvider {
    /**
     * This page name is returned by getRpage and used for the share dialog's and the click
     * pingback's page.
     */
    static final String RPAGE = "feed_detail";

    /**
     * Each static part describes one action's signature for its join point. They are created once,
     * in the static block below.
     */
    private static JoinPoint.StaticPart loginPart;
    private static JoinPoint.StaticPart loginWithViewPart;
    private static JoinPoint.StaticPart logoutPart;
    private static JoinPoint.StaticPart shareWeChatPart;
    private static JoinPoint.StaticPart pingbackPart;
    private static JoinPoint.StaticPart navPagePart;
    private static JoinPoint.StaticPart needLoginPart;
    private static JoinPoint.StaticPart testBuglyUpgradePart;
    private static JoinPoint.StaticPart testPushSchemePart;

    static {
        // Each signature's name, parameter type and parameter name strings must match the method
        // the part describes.
        Factory factory = new Factory("FeedDetailActivity.java", FeedDetailActivity.class);
        String type = "com.iqiyi.selmeno.FeedDetailActivity";
        loginPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "login", type, "", "", "", "void"), 0);
        // Unlike the no-argument login part, this one records the View parameter type and its
        // name.
        loginWithViewPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "login", type, "android.view.View", "view", "", "void"), 0);
        logoutPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "logout", type, "", "", "", "void"), 0);
        shareWeChatPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "shareWeChat", type, "", "", "", "void"), 0);
        pingbackPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "pingback", type, "android.view.View", "view", "", "void"), 0);
        navPagePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "navPage", type, "", "", "", "void"), 0);
        needLoginPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "needLogin", type, "", "", "", "void"), 0);
        testBuglyUpgradePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "testBuglyUpgrade", type, "android.view.View", "view", "", "void"), 0);
        testPushSchemePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "testPushScheme", type, "", "", "", "void"), 0);
    }

    /**
     * Stays null when no cached feed matched, and the share and pingback bodies receive it in that
     * state.
     */
    FeedEntity feedEntity;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        // The binder is created after setContentView because it looks up the views by id and
        // throws if one is missing.
        unbinder = new FeedDetailViewBinder(this);
        // A missing extra gives a null id, which matches no entry, so feedEntity stays null.
        feedEntity = findFeed(getIntent().getStringExtra("newsId"));
    }

    /** The cached feed with this news id (a push route's string extra), or null. */
    static FeedEntity findFeed(String newsId) {
        // A null cache list also yields null.
        if (FeedCache.feedEntities != null) {
            for (FeedEntity entity : FeedCache.feedEntities) {
                // Null entries are skipped. The id is compared as text, so an entity whose newsId
                // is 123 matches the extra "123".
                if (entity != null && String.valueOf(entity.newsId).equals(newsId)) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers an onCreate that failed before binding. unbind itself throws if it is
        // run twice.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void login() {
        // The array holds the activity and then the join point; the View variants put the view
        // between them, in the same order as the matching Body parameters.
        Object[] state = {this, Factory.makeJP(loginPart, this, this)};
        ViewClickAspect.aspectOf().aroundClick(new LoginClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void loginBody(FeedDetailActivity activity, JoinPoint joinPoint) {
        // Opens the full login page, while login(View) shows the login dialog instead.
        PassportAgent.getInstance().nav(IPassportPlugin.Page.LOGIN_NORMAL);
    }

    public void login(View view) {
        Object[] state = {this, view, Factory.makeJP(loginWithViewPart, this, this, view)};
        ViewClickAspect.aspectOf().aroundClick(new LoginWithViewClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void loginWithViewBody(FeedDetailActivity activity, View view, JoinPoint joinPoint) {
        PassportAgent.getInstance().showLoginDialog();
    }

    public void logout() {
        Object[] state = {this, Factory.makeJP(logoutPart, this, this)};
        ViewClickAspect.aspectOf().aroundClick(new LogoutClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void logoutBody(FeedDetailActivity activity, JoinPoint joinPoint) {
        PassportAgent.getInstance().logout();
    }

    public void shareWeChat() {
        Object[] state = {this, Factory.makeJP(shareWeChatPart, this, this)};
        ViewClickAspect.aspectOf().aroundClick(new ShareWeChatClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void shareWeChatBody(FeedDetailActivity activity, JoinPoint joinPoint) {
        // The share dialog gets this page name and an empty ce. The feed it shows may be null.
        ShareDialogBuilder.create(activity)
                .setPingbackPage(activity.getRpage())
                .setPingbackCe(activity.getCe())
                .show(activity.feedEntity);
    }

    public void pingback(View view) {
        Object[] state = {this, view, Factory.makeJP(pingbackPart, this, this, view)};
        ViewClickAspect.aspectOf().aroundClick(new PingbackClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void pingbackBody(FeedDetailActivity activity, View view, JoinPoint joinPoint) {
        // The content id is empty when no feed was found.
        new ClickPbParam(activity.getRpage())
                .setBlock("detail")
                .setRseat("pingback")
                .setContid(activity.feedEntity == null ? "" : String.valueOf(activity.feedEntity.newsId))
                .send();
    }

    public void navPage() {
        Object[] state = {this, Factory.makeJP(navPagePart, this, this)};
        ViewClickAspect.aspectOf().aroundClick(new NavPageClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void navPageBody(FeedDetailActivity activity, JoinPoint joinPoint) {
        // Opens the passport's home page.
        PassportAgent.getInstance().nav(IPassportPlugin.Page.HOME);
    }

    /** The login aspect runs first; once logged in, the click aspect runs the body. */
    @NeedLogin
    public void needLogin() {
        Object[] state = {this, Factory.makeJP(needLoginPart, this, this)};
        // This action goes to the login aspect instead of the click aspect.
        LoginApsect.aspectOf().handleNeedLogin(new NeedLoginClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void needLoginBody(FeedDetailActivity activity, JoinPoint joinPoint) {
        Object[] state = {activity, joinPoint};
        // The click aspect receives the join point the login aspect passed through, so both pieces
        // of advice see the same needLogin call.
        ViewClickAspect.aspectOf().aroundClick(new TrailingAdvisedClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void trailingAdvisedBody(FeedDetailActivity activity, JoinPoint joinPoint) {
        // Shows the logged-in user's name as a short toast.
        TextToast.showShortToast(activity, PassportUtil.getUserName());
    }

    public void testBuglyUpgrade(View view) {
        Object[] state = {this, view, Factory.makeJP(testBuglyUpgradePart, this, this, view)};
        ViewClickAspect.aspectOf().aroundClick(new TestBuglyUpgradeClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void testBuglyUpgradeBody(FeedDetailActivity activity, View view, JoinPoint joinPoint) {
        // Triggers Bugly's upgrade check. The clicked view is not used.
        Beta.checkUpgrade();
    }

    public void testPushScheme() {
        Object[] state = {this, Factory.makeJP(testPushSchemePart, this, this)};
        ViewClickAspect.aspectOf().aroundClick(new TestPushSchemeClosure(state).linkClosureAndJoinPoint(69648));
    }

    /** Routes the push that opens the main screen, as a push notification click does. */
    static final void testPushSchemeBody(FeedDetailActivity activity, JoinPoint joinPoint) {
        WebRouter.dispatch(new ActivityRouteBuilder(activity));
    }

    @Override
    public Context getContext() {
        // Supplies this activity as the Context that LoginParamProvider asks for.
        return this;
    }

    @Override
    public String getRpage() {
        return RPAGE;
    }

    @Override
    public String getCe() {
        // No ce value is used on this page, so callers get an empty string.
        return "";
    }
}

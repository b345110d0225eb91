/*
 * Drives like, favorite and follow on the launcher feed's first item, with the sign-in state set
 * through PassportManager2. Signed in, the three taps are followed by a refresh through the feed
 * tab. The test then checks that the new entity for the same newsId still carries all three marks.
 * Signed out, each tap must open a login dialog with its own title. The last dialog's agreement
 * box, privacy link and third-party login button are then exercised. Static sign-in, pingback and
 * click-gate state is put back after each test.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.SingleOnClickListener;
import venus.FeedEntity;

/** Favorite, like and follow on the feed: a signed-in user's kept by the servers' stand-in, a signed-out user offered the login dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class FavoriteLikeFollowServerTest {

    @After
    public void tearDown() {
        // Sign-in is static state; a fresh UserInfo puts the next test back to signed out.
        PassportManager2.setUserInfo(new UserInfo());
        // Dropped so the next test's start makes a new pingback client instead of reusing this
        // one.
        PingbackClient.instance = null;
        // A new debouncer forgets this test's clicks, which would otherwise swallow a following
        // test's first click on the same view kind.
        ViewClickAspect.clickFilter = new ClickDebouncer();
        // SingleOnClickListener keeps one static enabled flag for all views; it is set back to
        // true so the next click is accepted.
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
    }

    @Test
    public void favoriteLikeAndFollowAreShownAgainAfterTheFeedIsRefreshed() throws Exception {
        PassportManager2.setUserInfo(PassportTestStart.signedIn("8101", "cookie-8101"));
        // openPage waits for the players to be registered before building the page; setUp of that
        // helper instance is not run here.
        PageContainerActivity page = new FeedListFragmentTest().openPage();
        final RecyclerView list = page.findViewById(R.id.content_view);
        FeedServerTest.awaitMore(list, 0);
        final FeedViewHolder2 first = (FeedViewHolder2) list.findViewHolderForAdapterPosition(0);
        final FeedEntity shown = first.getFeed();
        // Kept before the like so the refreshed item can be compared with it: a count of 5 here
        // must read 6 afterwards.
        int likes = shown.likeCount;

        first.itemView.findViewById(R.id.fl_like).performClick();
        // The like's click leaves the debouncer and the single-click flag closed, so both are
        // reopened before the favorite tap or it would be dropped.
        ViewClickAspect.clickFilter = new ClickDebouncer();
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        first.itemView.findViewById(R.id.fl_collect).performClick();
        // The main looper is run until the reply has marked this entity stored; the follow below
        // needs the gate reopened again.
        FeedListFragmentTest.awaitMain(() -> shown.stored);
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        first.subscribeView.performClick();
        FeedListFragmentTest.awaitMain(() -> shown.weMedia.followed);

        // tapping the feed tab again refreshes the feed from the server
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        page.findViewById(R.id.recommend_tab).performClick();
        // The holder is bound to a new entity once the refreshed feed arrives; identity rather
        // than equality shows the refresh happened.
        FeedListFragmentTest.awaitMain(() -> first.getFeed() != shown);
        FeedEntity again = first.getFeed();
        assertNotSame(shown, again);
        assertEquals(shown.newsId, again.newsId);
        assertTrue(again.stored);
        // The favorite shows as the selected state of the collect view after the rebind.
        assertTrue(first.collectView.isSelected());
        assertTrue(again.liked);
        assertEquals(likes + 1, again.likeCount);
        assertTrue(again.weMedia.followed);
        // Once the author is followed, the follow button is hidden.
        assertEquals(View.GONE, first.subscribeView.getVisibility());
    }

    @Test
    public void signedOutLikeFavoriteAndFollowEachOfferTheLoginDialog() throws Exception {
        PassportServerSteps steps = new PassportServerSteps();
        PageContainerActivity page = steps.launcher;
        RecyclerView list = page.findViewById(R.id.content_view);
        FeedServerTest.awaitMore(list, 0);
        FeedViewHolder2 first = (FeedViewHolder2) list.findViewHolderForAdapterPosition(0);
        // The three buttons are tapped in this order, and titles holds the expected dialog title
        // at the same index.
        View[] taps = {first.itemView.findViewById(R.id.fl_like), first.itemView.findViewById(R.id.fl_collect), first.subscribeView};
        String[] titles = {"登录后即可点赞", "登录后即可收藏", "登录后即可关注"};
        Dialog dialog = null;
        for (int i = 0; i < taps.length; i++) {
            // Called before each tap, because the three taps come close together on one item.
            UserZoneTest.openClickGates();
            taps[i].performClick();
            dialog = PassportServerSteps.awaitDialog(titles[i]);
            // Every dialog but the last is closed and must stop showing; the last stays open for
            // the checks below.
            if (i < taps.length - 1) {
                dialog.findViewById(com.iqiyi.passportapi.R.id.login_close_btn).performClick();
                assertFalse(dialog.isShowing());
            }
        }

        // WeChat only with the agreement ticked; its link opens the privacy page
        CheckBox agree = dialog.findViewById(com.iqiyi.passportapi.R.id.login_readme_check);
        View wechat = dialog.findViewById(com.iqiyi.passportapi.R.id.login_wechat_btn);
        // The first click unticks the box and disables the third-party login button, and the
        // second ticks it again and enables it, so the box starts ticked.
        agree.performClick();
        assertFalse(wechat.isEnabled());
        agree.performClick();
        assertTrue(wechat.isEnabled());
        dialog.findViewById(com.iqiyi.passportapi.R.id.login_readme_content).performClick();
        ShadowApplication app = shadowOf(page.getApplication());
        // The privacy link starts WebViewActivity2 with the app's privacy URL in the urlString
        // extra.
        Intent privacy = app.getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), privacy.getComponent().getClassName());
        assertEquals(page.getString(R.string.privacy_url), privacy.getStringExtra("urlString"));

        // WeChat's login is the passport's WeChat way, which on this host without WeChat says so
        UserZoneTest.openClickGates();
        wechat.performClick();
        // The login page opened for the third-party login finishes at once, and the dialog closes
        // with it.
        assertTrue(steps.next(LoginActivity.class).isFinishing());
        assertFalse(dialog.isShowing());
        // The toast text comes from the passport module's string resource.
        PassportServerSteps.awaitToast(page.getString(org.velreren.android.video.ui.account.R.string.psdk_weixin_dialog_msg_no_weixin_app));
        steps.close();
    }
}

package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.SingleOnClickListener;
import venus.FeedEntity;

/** A signed-in user's favorite, like and follow on the feed, kept by the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class FavoriteLikeFollowServerTest {

    @After
    public void tearDown() {
        PassportManager2.setUserInfo(new UserInfo());
        PingbackClient.instance = null;
        ViewClickAspect.clickFilter = new ClickDebouncer();
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
    }

    @Test
    public void favoriteLikeAndFollowAreShownAgainAfterTheFeedIsRefreshed() throws Exception {
        PassportManager2.setUserInfo(PassportTestStart.signedIn("8101", "cookie-8101"));
        PageContainerActivity page = new FeedListFragmentTest().openPage();
        final RecyclerView list = page.findViewById(R.id.content_view);
        FeedServerTest.awaitMore(list, 0);
        final FeedViewHolder2 first = (FeedViewHolder2) list.findViewHolderForAdapterPosition(0);
        final FeedEntity shown = first.getFeed();
        int likes = shown.likeCount;

        first.itemView.findViewById(R.id.fl_like).performClick();
        ViewClickAspect.clickFilter = new ClickDebouncer();
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        first.itemView.findViewById(R.id.fl_collect).performClick();
        FeedListFragmentTest.awaitMain(() -> shown.stored);
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        first.subscribeView.performClick();
        FeedListFragmentTest.awaitMain(() -> shown.weMedia.followed);

        // tapping the feed tab again refreshes the feed from the server
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        page.findViewById(R.id.recommend_tab).performClick();
        FeedListFragmentTest.awaitMain(() -> first.getFeed() != shown);
        FeedEntity again = first.getFeed();
        assertNotSame(shown, again);
        assertEquals(shown.newsId, again.newsId);
        assertTrue(again.stored);
        assertTrue(first.collectView.isSelected());
        assertTrue(again.liked);
        assertEquals(likes + 1, again.likeCount);
        assertTrue(again.weMedia.followed);
        assertEquals(View.GONE, first.subscribeView.getVisibility());
    }
}

package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import butterknife.internal.SingleOnClickListener;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import venus.FeedEntity;
import venus.ShareEntity;

/** The feed detail page as the start's push router opens it for view type 2000. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class FeedDetailActivityTest {

    @After
    public void tearDown() {
        FeedCache.feedEntities = null;
        // the start's pingback client stays bound to this test's service
        PingbackClient.instance = null;
        // and the click aspect's debounce would drop the next test's first click of a like view
        ViewClickAspect.clickFilter = new ClickDebouncer();
        // and the share sheet's, the next test's first single click
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
    }

    @Test
    public void pushOfViewType2000OpensTheCachedFeedAndItsShareButtonSharesIt() {
        Application app = RuntimeEnvironment.getApplication();
        FeedEntity feed = new FeedEntity();
        feed.newsId = 11;
        feed.shareData = new ShareEntity();
        feed.shareData.type = "h5";
        FeedCache.feedEntities = Collections.singletonList(feed);

        Intent push = new Intent();
        push.setData(Uri.parse(WebRouter.PUSH_MESSAGE_ROUTE + "?msgId=8&viewType=2000&newsId=11"));
        WebRouter.route(new IntentRouteTask(app, push));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), started.getComponent().getClassName());

        FeedDetailActivity page = Robolectric.buildActivity(FeedDetailActivity.class, started).setup().get();
        assertSame(feed, page.feedEntity);
        page.findViewById(R.id.detail_share_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // to WeChat, which this device does not have: the share page hands its error back to the sheet
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_friends).performClick();
        Robolectric.buildActivity(ShareActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(org.teldetix.android.widgets.R.id.toast_textView);
        assertEquals("未安装微信", toast.getText().toString());
    }
}

package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WorkFragment's play_video click, routed through the DisplayHandler PushAppLike registers, opens the video page. */
@RunWith(RobolectricTestRunner.class)
public class WebIntentFactoryTest {

    @After
    public void tearDown() {
        WebRouter.instance = null;
    }

    @Test
    public void playVideoRouteOpensTheVideoPageWithTheClickedPosition() {
        Application app = RuntimeEnvironment.getApplication();
        WebRouter.instance = null;
        WebRouter.init(app);
        WebRouter.getInstance().addHandler(new DisplayHandler());

        WebRouter.dispatch(WebIntentFactory.create(app, 2, 9, "works", "works_list", "play_video"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SecPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("feedPosition", -1));
        assertEquals(9, started.getIntExtra("taskId", -1));
        assertEquals("works", started.getStringExtra("s2"));
        assertEquals("works_list", started.getStringExtra("s3"));
        assertEquals("play_video", started.getStringExtra("s4"));
    }
}

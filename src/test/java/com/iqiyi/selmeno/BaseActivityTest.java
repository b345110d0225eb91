/*
 * Builds a BaseActivity through its full lifecycle and walks its chrome in one test: where content
 * is placed inside mContent, the default toolbar's title, a DefaultErrorOverlay attached to
 * mSignContainer, and the toolbar's back button. The overlay's states are integers. State 1 shows
 * the network error tips with a retry button, and state 0 shows loading with that button hidden.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.core.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void chromeWrapsContentWithToolbarErrorOverlayAndBack() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TextView page = new TextView(activity);
        activity.setContentView(page);
        // setContentView puts the page as the first child of mContent rather than straight into
        // the window.
        assertSame(page, activity.mContent.getChildAt(0));
        assertNotNull(activity.getDecorView().getParent());
        assertNotNull(activity.mStatusBar);

        activity.setDefaultToolbar();
        activity.setTitle("Feed");
        assertEquals("Feed", ((TextView) activity.mToolbar.findViewById(R.id.toolbar_title)).getText().toString());

        DefaultErrorOverlay overlay = new DefaultErrorOverlay(activity);
        overlay.setContainer(activity.mSignContainer);
        // A one-element array lets the anonymous listener count retries, since a captured local
        // must be final.
        final int[] retries = {0};
        overlay.setRetryListener(new DefaultErrorOverlay.OnErrorRetryListener() {
            @Override
            public void onErrorRetry() {
                retries[0]++;
            }
        });
        overlay.setState(1);
        assertSame(activity.mSignContainer, overlay.rootView.getParent());
        assertEquals(activity.getString(R.string.req_err_tips_netErr), overlay.tipsView.getText().toString());
        // One click on the retry button must reach the listener exactly once.
        overlay.directButton.performClick();
        assertEquals(1, retries[0]);
        overlay.setState(0);
        assertEquals(View.VISIBLE, overlay.loadingView.getVisibility());
        assertEquals(View.GONE, overlay.directButton.getVisibility());

        // The back button finishes the activity.
        activity.mToolbar.findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks that a ToolbarFragment puts the view its subclass creates inside a decor view with a
 * status bar styled from onCreateStatusBarInfo. It also checks that page start and stop follow the
 * user-visible hint. PageFragment counts its onPageStart and onPageStop calls, so the assertions
 * can tell how often each ran as the fragment is added, hidden and shown again.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarFragmentTest {

    /**
     * Public and static so the fragment manager can create it through its no-argument constructor.
     */
    public static class PageFragment extends ToolbarFragment {
        TextView content;
        int starts;
        int stops;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            content = new TextView(inflater.getContext());
            return content;
        }

        @Override
        public StatusBarInfo onCreateStatusBarInfo() {
            // Color.RED is the background color the test later reads back from the status bar.
            return new StatusBarInfo(true, Color.RED, true);
        }

        @Override
        public void onPageStart() {
            super.onPageStart();
            starts++;
        }

        @Override
        public void onPageStop() {
            stops++;
        }
    }

    @Test
    public void fragmentContentIsWrappedAndPagedByVisibility() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow attaches the fragment at once, so its views and its first page start exist
        // before the assertions.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // getView returns the decor view rather than the subclass's TextView, which becomes the
        // decor view's child.
        assertSame(fragment.getDecorView(), fragment.getView());
        assertSame(fragment.getDecorView(), fragment.content.getParent());
        assertEquals(View.VISIBLE, fragment.mStatusBar.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) fragment.mStatusBar.getBackground()).getColor());
        assertEquals(1, fragment.starts);
        assertTrue(fragment.isPageStarted());

        // Hiding and then showing again moves the counters from one start and no stop to one stop,
        // then to two starts.
        fragment.setUserVisibleHint(false);
        assertFalse(fragment.isPageStarted());
        assertEquals(1, fragment.stops);
        fragment.setUserVisibleHint(true);
        assertEquals(2, fragment.starts);
    }
}

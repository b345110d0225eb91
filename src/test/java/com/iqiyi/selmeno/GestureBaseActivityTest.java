/*
 * Drives the activity's SwipeBackLayout with made-up touch events, moving Robolectric's clock
 * between them so the drag has real timing. A drag across the full width finishes the activity, a
 * 60 px drag settles back to left 0, and with the gesture turned off even a full-width drag leaves
 * the activity open.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GestureBaseActivityTest {

    private static void touch(ViewGroup target, int action, float x, float y) {
        // Events take the current uptime, so the clock advances in drag give each move its own
        // timestamp for the velocity the layout measures.
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * The drag starts at x = 2, at the left edge, and moves in 20 px steps 10 ms apart; toX = 60
     * gives moves at 20, 40 and 60.
     */
    private static void drag(SwipeBackLayout swipe, int toX) {
        touch(swipe, MotionEvent.ACTION_DOWN, 2, 300);
        for (int x = 20; x <= toX; x += 20) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            touch(swipe, MotionEvent.ACTION_MOVE, x, 300);
        }
        // The 200 ms pause and repeated move at toX leave almost no speed at release, so the
        // result depends on distance, not on a fling.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        touch(swipe, MotionEvent.ACTION_MOVE, toX, 300);
        touch(swipe, MotionEvent.ACTION_UP, toX, 300);
        // The settle runs a frame at a time from computeScroll.
        for (int i = 0; i < 100; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            swipe.computeScroll();
        }
    }

    @Test
    public void swipeFromTheLeftEdgeClosesThePage() {
        GestureBaseActivity activity = Robolectric.buildActivity(GestureBaseActivity.class).setup().visible().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        SwipeBackLayout swipe = activity.getSwipeHelper();
        // The swipe layout has been placed as the decor view's first child.
        assertSame(swipe, decor.getChildAt(0));

        drag(swipe, swipe.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortSwipeSettlesBackAndDisabledGestureIsIgnored() {
        GestureBaseActivity activity = Robolectric.buildActivity(GestureBaseActivity.class).setup().visible().get();
        SwipeBackLayout swipe = activity.getSwipeHelper();

        drag(swipe, 60);
        assertFalse(activity.isFinishing());
        // A left of 0 means the page settled back to its starting place.
        assertEquals(0, swipe.getChildAt(0).getLeft());

        activity.setGestureEnabled(false);
        drag(swipe, swipe.getWidth());
        assertFalse(activity.isFinishing());
        assertEquals(0, swipe.getChildAt(0).getLeft());
    }
}

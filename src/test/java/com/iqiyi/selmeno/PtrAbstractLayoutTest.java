/*
 * ListLayout can always be pulled down and never up. Header sets a 100 px refresh trigger and logs
 * the prepare, loading and reset calls it gets. setUp puts both in an activity, counts onRefresh
 * calls and lays the layout out at 400×800 so content offsets can be read. touch sends
 * single-pointer events at x 200, and idle runs the main looper frame by frame so the scroll
 * animation can finish.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PtrAbstractLayoutTest {

    /** A list that is always at its top, as the pull-to-refresh lists of the app are. */
    static class ListLayout extends PtrAbstractLayout<View> {
        ListLayout(Context context) {
            super(context);
            setContentView(new View(context));
        }

        @Override
        protected boolean canPullDown() {
            return true;
        }

        @Override
        protected boolean canPullUp() {
            return false;
        }
    }

    /** A header that sets the refresh trigger, as the app's headers do, and records what it is told. */
    static class Header extends AbstractPtrHandler {
        final List<String> events = new ArrayList<>();

        @Override
        public void onUiBind(PtrAbstractLayout layout, PullPosition indicator) {
            super.onUiBind(layout, indicator);
            // The indicator may be null, and the trigger is only set when there is one.
            if (indicator != null) {
                indicator.setRefreshTrigger(100);
            }
        }

        @Override
        public void onPrepare() {
            events.add("prepare");
        }

        @Override
        public void onLoading() {
            events.add("loading");
        }

        @Override
        public void onReset() {
            events.add("reset");
        }
    }

    ListLayout layout;
    Header header;
    int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new ListLayout(activity);
        header = new Header();
        layout.addUiHandler(header);
        layout.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        activity.setContentView(layout);
        // The layout is laid out by hand so getContentView().getTop() reflects the pull offset.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
    }

    /** The scroll task posts itself once per frame: run the main looper a frame at a time. */
    private void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 16 ms step advances the clock and then runs only the tasks now due. It does at most
        // 20 per frame, so a task that reposts itself at the current time cannot spin forever.
        // idle(1000) makes 63 steps, 1008 ms in all.
        for (long t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int k = 0; k < 20; k++) {
                Duration next = looper.getNextScheduledTaskTime();
                // A zero next time means nothing is queued.
                if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis()) {
                    break;
                }
                looper.runOneTask();
            }
        }
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0.
        MotionEvent ev = MotionEvent.obtain(now, now, action, 200, y, 0);
        layout.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void pullPastTheTriggerRefreshesAndStopReturnsToRest() {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 40);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_MOVE, 200);
        // The expected 160 equals the distance from the first move at y 40 to y 200.
        assertEquals(160, layout.getContentView().getTop());
        // While the finger is down past the trigger the status is PREPARE and no refresh has
        // fired.
        assertEquals(PtrAbstractLayout.Status.PTR_STATUS_PREPARE, layout.getStatus());
        assertEquals(0, refreshes);

        // Released past the trigger: the content settles back onto it and the refresh starts.
        touch(MotionEvent.ACTION_UP, 200);
        idle(1000);
        // After release the content settles on the 100 px trigger and onRefresh runs once.
        assertEquals(100, layout.getContentView().getTop());
        assertEquals(PtrAbstractLayout.Status.PTR_STATUS_REFRESHING, layout.getStatus());
        assertEquals(1, refreshes);

        layout.stopRefresh();
        idle(1000);
        assertEquals(0, layout.getContentView().getTop());
        assertEquals(PtrAbstractLayout.Status.PTR_STATUS_INIT, layout.getStatus());
        // The header has seen prepare, loading and reset, in that order.
        assertEquals(Arrays.asList("prepare", "loading", "reset"), header.events);
    }

    @Test
    public void shortPullGoesBackWithoutRefreshing() {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 40);
        // The pull stays short of the 100 px trigger, so release must return to rest with no
        // refresh.
        touch(MotionEvent.ACTION_MOVE, 80);
        touch(MotionEvent.ACTION_UP, 80);
        idle(1000);
        assertEquals(0, layout.getContentView().getTop());
        assertEquals(PtrAbstractLayout.Status.PTR_STATUS_INIT, layout.getStatus());
        assertEquals(0, refreshes);
    }

    @Test
    public void autoRefreshHoldsTheHeaderUntilADelayedStop() {
        // autoRefresh opens to the trigger and fires onRefresh without any touch.
        layout.autoRefresh();
        idle(1000);
        assertEquals(100, layout.getContentView().getTop());
        assertEquals(PtrAbstractLayout.Status.PTR_STATUS_REFRESHING, layout.getStatus());
        assertEquals(1, refreshes);

        // A second call while refreshing is ignored.
        layout.autoRefresh();
        // The stop is delayed by 300 ms: at 100 ms the header still sits at 100, and after the
        // further 1500 ms it is back at 0. refreshes staying 1 shows the second autoRefresh did
        // nothing.
        layout.stopRefreshDelayed("done", 300, false);
        idle(100);
        assertEquals(100, layout.getContentView().getTop());
        idle(1500);
        assertEquals(0, layout.getContentView().getTop());
        assertEquals(PtrAbstractLayout.Status.PTR_STATUS_INIT, layout.getStatus());
        assertEquals(1, refreshes);
    }
}

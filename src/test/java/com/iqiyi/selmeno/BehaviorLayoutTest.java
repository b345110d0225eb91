/*
 * Lays out a BehaviorLayout at 400 by 800, holding a 200-pixel header over a RecyclerView, and
 * drives the nested-scroll calls by hand as the list would. The layout gives the header a
 * HeaderScrollBehavior and the list an AppBarBehavior, and places the list below the header. On
 * pre-scroll it moves the header up until it is fully hidden, keeping the distance in
 * getScrollOffset. The calls follow the nested-scroll order: start, accepted, pre-scroll and
 * scroll, then stop.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BehaviorLayoutTest {

    @Test
    public void nestedScrollMovesTheListUnderTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BehaviorLayout layout = new BehaviorLayout(activity);
        View header = new View(activity);
        header.setNestedScrollingEnabled(false);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows(50));
        layout.addView(header, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        layout.addView(list, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);

        assertTrue(layout.getBehavior(header) instanceof HeaderScrollBehavior);
        assertTrue(layout.getBehavior(list) instanceof AppBarBehavior);
        // The list starts where the 200-pixel header ends.
        assertEquals(200, list.getTop());

        assertTrue(layout.onStartNestedScroll(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        layout.onNestedScrollAccepted(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        // consumed is reused across calls, and each pre-scroll writes its own y into consumed[1],
        // as the 0 after the earlier 150 shows.
        int[] consumed = new int[2];
        // Scrolling up, the header gives way first and the list follows it.
        layout.onNestedPreScroll(list, 0, 50, consumed, ViewCompat.TYPE_TOUCH);
        // All 50 pixels are taken: the header top goes from 0 to -50 and the list top from 200 to
        // 150.
        assertEquals(50, consumed[1]);
        assertEquals(-50, header.getTop());
        assertEquals(150, list.getTop());
        assertEquals(50, layout.getScrollOffset());

        // No further than the header's height.
        layout.onNestedPreScroll(list, 0, 500, consumed, ViewCompat.TYPE_TOUCH);
        // Only 150 of the 500 remain before the header is fully hidden. So 150 is consumed, the
        // header stops at -200, and the list stops at 0.
        assertEquals(150, consumed[1]);
        assertEquals(-200, header.getTop());
        assertEquals(0, list.getTop());

        // Scrolling down, the list keeps the pre-scroll; what it leaves over brings the header back.
        layout.onNestedPreScroll(list, 0, -100, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(0, consumed[1]);
        // The -100 passed as dyUnconsumed brings the header from -200 back to -100, and the list
        // follows it to 100.
        layout.onNestedScroll(list, 0, 0, 0, -100, ViewCompat.TYPE_TOUCH);
        assertEquals(-100, header.getTop());
        assertEquals(100, list.getTop());
        layout.onStopNestedScroll(list, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Adapter of count plain text rows, each 100 pixels high. Fifty rows make the content far
     * taller than the 800-pixel layout, so the list can scroll.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}

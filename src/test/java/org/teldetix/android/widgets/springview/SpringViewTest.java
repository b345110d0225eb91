package org.teldetix.android.widgets.springview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.selmeno.DelegatingAdapter;
import com.iqiyi.selmeno.LoadMoreFooter;
import com.iqiyi.selmeno.WrapperCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpringViewTest {

    /**
     * Five rows, each 800 pixels tall like the SpringView, so one row fills one page and the last
     * row is position 4.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("video " + position);
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    @Test
    public void feedListLoadsMoreThroughTheFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set up as the feed list sets it up: a paging list, small-video model, the load-more footer.
        SpringView springView = new SpringView(activity);
        WrapperCallback list = new WrapperCallback(activity);
        springView.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        springView.setType(4);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        list.setSinglePageFling(true);
        LoadMoreFooter footer = new LoadMoreFooter();
        springView.setFooter(footer);
        // calls[0] counts refreshes and calls[1] counts load-more calls.
        final int[] calls = new int[2];
        springView.setListener(new ISpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        activity.setContentView(springView);
        springView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        springView.layout(0, 0, 480, 800);
        // Runs the work posted during setup and layout before the first checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.getAdapter() instanceof DelegatingAdapter);
        assertEquals(0, list.getCurrentPosition());

        // A fling moves one video on.
        list.fling(0, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, list.getCurrentPosition());

        // Load more: the list goes to its end, the footer shows and the listener is called once.
        springView.changeFooter(SpringView.FooterState.FOOTER_SHOW_LOADING);
        springView.callLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
        assertEquals(4, list.getCurrentPosition());
        assertTrue(springView.getScrollY() > 0);
        TextView text = (TextView) activity.findViewById(com.iqiyi.userzone.R.id.tv_footer_text);
        assertEquals("加载中，请稍后", text.getText().toString());

        // Finishing scrolls the footer away again; after the looper runs, scrollY is back at 0 and
        // the view reports idle.
        springView.onFinishFreshAndLoad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, springView.getScrollY());
        assertTrue(springView.isIdle());
    }

    /**
     * Stands where the user zone's app bar sits above its lists: takes 20 of each pre-scroll and
     * keeps what it is passed after the list scrolled.
     */
    static class AppBarParent extends FrameLayout implements NestedScrollingParent2 {
        /**
         * Null until onNestedScroll runs; it then holds the vertical consumed and unconsumed
         * distances that were passed.
         */
        int[] passed;

        AppBarParent(Activity activity) {
            super(activity);
        }

        /**
         * Accepts every nested scroll of any axis and type, so the SpringView's dispatch upward is
         * never refused.
         */
        public boolean onStartNestedScroll(View child, View target, int axes, int type) {
            return true;
        }

        public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        }

        public void onStopNestedScroll(View target, int type) {
        }

        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            passed = new int[]{dyConsumed, dyUnconsumed};
        }

        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
            // Claims 20 pixels of every vertical pre-scroll, whatever dy was offered.
            consumed[1] = 20;
        }
    }

    @Test
    public void flingStepPassesTheListsOwnScrollOutward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBarParent appBar = new AppBarParent(activity);
        SpringView springView = new SpringView(activity);
        RecyclerView list = new RecyclerView(activity);
        springView.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        appBar.addView(springView);
        activity.setContentView(appBar);

        // One fling step: the app bar takes 20 of 50 before the list, the list scrolls the other 30.
        int type = ViewCompat.TYPE_NON_TOUCH;
        springView.onNestedScrollAccepted(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, type);
        springView.onNestedPreScroll(list, 0, 50, new int[2], type);
        // The list reports 30 consumed of its own; the parent should see exactly those 30, not the
        // 50 offered or the 20 it already took.
        springView.onNestedScroll(list, 0, 30, 0, 0, type);
        assertEquals(30, appBar.passed[0]);
        assertEquals(0, appBar.passed[1]);
    }
}

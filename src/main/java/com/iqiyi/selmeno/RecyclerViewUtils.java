/*
 * Static helpers that read visible positions and counts from a RecyclerView's layout manager,
 * which must be set. LinearLayoutManager answers directly. StaggeredGridLayoutManager reports one
 * position per span, reduced with minOf for first positions and maxOf for last ones. Other
 * managers get 0 as the first position and itemCount - 1 as the last.
 */
package com.iqiyi.selmeno;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 相关的处理
 */
public class RecyclerViewUtils {

    /**
     * 获取第一个可见view的索引
     * @param layoutManager  the recyclerView
     * @return first visible item position
     */
    public static int getFirstVisiblePosition(RecyclerView layoutManager) {
        // Stays 0 when the layout manager is neither linear (GridLayoutManager included) nor
        // staggered.
        int firstVisibleItemPosition = 0;
        if (layoutManager.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (layoutManager.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager s = (StaggeredGridLayoutManager) layoutManager.getLayoutManager();
            int[] into = new int[s.getSpanCount()];
            // Each span reports its own first visible item, and the smallest is the first overall:
            // spans [3, 1] give 1.
            int[] visiblePositions = s.findFirstVisibleItemPositions(into);
            firstVisibleItemPosition = minOf(visiblePositions);
        }
        return firstVisibleItemPosition;
    }

    /**
     * 获取第一个完全可见view的索引
     * @param layoutManager  the recyclerView
     * @return first completely visible item position
     */
    public static int getFirstCompletelyVisiblePosition(RecyclerView layoutManager) {
        // Same selection as getFirstVisiblePosition, but only items shown in full count.
        int firstCompletelyVisibleItemPosition = 0;
        if (layoutManager.getLayoutManager() instanceof LinearLayoutManager) {
            firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager s = (StaggeredGridLayoutManager) layoutManager.getLayoutManager();
            int[] into = new int[s.getSpanCount()];
            int[] visiblePositions = s.findFirstCompletelyVisibleItemPositions(into);
            firstCompletelyVisibleItemPosition = minOf(visiblePositions);
        }
        return firstCompletelyVisibleItemPosition;
    }

    private static int minOf(int[] arrays) {
        // Starts at Integer.MAX_VALUE, which is returned unchanged for an empty array.
        int min = Integer.MAX_VALUE;
        for (int i : arrays) {
            min = Math.min(min, i);
        }
        return min;
    }

    /**
     * 获取最后可见view的索引
     * @param layoutManager  the recyclerView
     * @return last visible item position
     */
    public static int getLastVisiblePosition(RecyclerView layoutManager) {
        int lastVisiblePosition = 0;
        if (layoutManager.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager.getLayoutManager()).findLastVisibleItemPosition();
        } else if (layoutManager.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager s = (StaggeredGridLayoutManager) layoutManager.getLayoutManager();
            int[] into = new int[s.getSpanCount()];
            int[] visiblePositions = s.findLastVisibleItemPositions(into);
            // Each span reports its last visible item, and the largest is the last overall: spans
            // [7, 9] give 9.
            lastVisiblePosition = maxOf(visiblePositions);
        } else {
            // With any other layout manager every item is treated as visible, so 10 items give 9.
            lastVisiblePosition = layoutManager.getLayoutManager().getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    /**
     * 获取最后完全可见view的索引
     * @param layoutManager  the recyclerView
     * @return last completely visible item position
     */
    public static int getLastCompletelyVisiblePosition(RecyclerView layoutManager) {
        int lastCompletelyVisibleItemPosition = 0;
        if (layoutManager.getLayoutManager() instanceof LinearLayoutManager) {
            lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager s = (StaggeredGridLayoutManager) layoutManager.getLayoutManager();
            int[] into = new int[s.getSpanCount()];
            int[] visiblePositions = s.findLastCompletelyVisibleItemPositions(into);
            lastCompletelyVisibleItemPosition = maxOf(visiblePositions);
        } else {
            lastCompletelyVisibleItemPosition = layoutManager.getLayoutManager().getItemCount() - 1;
        }
        return lastCompletelyVisibleItemPosition;
    }

    private static int maxOf(int[] arrays) {
        // Starts at Integer.MIN_VALUE, which is returned unchanged for an empty array.
        int max = Integer.MIN_VALUE;
        for (int i : arrays) {
            max = Math.max(max, i);
        }
        return max;
    }

    /**
     * 可见view数量
     * @param layoutManager  the recyclerView
     * @return visible item count
     */
    public static int getVisibleItemCount(RecyclerView layoutManager) {
        // Both ends follow the same per-manager rules, so a staggered grid counts from the
        // smallest first span position to the largest last one.
        int lastVisiblePosition = getLastVisiblePosition(layoutManager);
        int firstVisiblePosition = getFirstVisiblePosition(layoutManager);
        // Counts an inclusive range: first 4 and last 9 give 6 items.
        return lastVisiblePosition - firstVisiblePosition + 1;
    }

    /**
     * 总的item数量
     * @param layoutManager  the recyclerView
     * @return total item count
     */
    public static int getTotalItemCount(RecyclerView layoutManager) {
        // The layout manager's item count, as opposed to how many items are on screen.
        return layoutManager.getLayoutManager().getItemCount();
    }

    public static void scrollToPositionWithOffset2(RecyclerView recyclerView, int position, int offset) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager the call does nothing.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        // Plain delegation to RecyclerView, with no offset and no layout manager check.
        recyclerView.scrollToPosition(position);
    }
}

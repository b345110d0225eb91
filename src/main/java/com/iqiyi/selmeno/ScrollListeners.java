/*
 * Adapts one ScrollCallback to the native scroll listeners of RecyclerView and ListView, so a
 * single callback serves both.
 */
package com.iqiyi.selmeno;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 封装ListView和RecycleView监听接口
 */
public class ScrollListeners {

    public static RecyclerView.OnScrollListener recyclerScrollListener(ScrollCallback<RecyclerView> callback) {

        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State changes pass straight through, with RecyclerView's own state constants.
                callback.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dx and dy are dropped. Each scroll recomputes the first position, visible count
                // and total from the layout manager through RecyclerViewUtils.
                int firstVisibleItem = RecyclerViewUtils.getFirstVisiblePosition(recyclerView);
                int visibleItemCount = RecyclerViewUtils.getVisibleItemCount(recyclerView);
                int totalItemCount = RecyclerViewUtils.getTotalItemCount(recyclerView);
                callback.onScrolled(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

    public static AbsListView.OnScrollListener listScrollListener(ScrollCallback<ListView> callback, ListView listView) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The captured listView is passed instead of the AbsListView argument, which gives
                // the callback its ListView type.
                callback.onScrollStateChanged(listView, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // ListView already supplies all three counts, so they are forwarded unchanged.
                callback.onScrolled(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }
}

/*
 * Common scroll callback for ListView and RecyclerView, given the first visible position, visible
 * count and total.
 */
package com.iqiyi.selmeno;

import android.view.View;

/**
 * 封装Listview和RecycleView listener接口
 */
public interface ScrollCallback<V extends View> {

    void onScrollStateChanged(V view, int scrollState);

    void onScrolled(V layoutManager, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}

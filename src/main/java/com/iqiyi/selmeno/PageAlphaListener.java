/*
 * Dims every page view except the selected one: the view at the selected index gets alpha 1 and
 * all others 0.3. Scroll callbacks are empty, so the fade changes only on selection, and list
 * indexes must match pager positions.
 */
package com.iqiyi.selmeno;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PageAlphaListener implements ViewPager.OnPageChangeListener {
    private List<View> pageViews;

    public PageAlphaListener(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < pageViews.size(); i++) {
            if (position == i) {
                pageViews.get(i).setAlpha(1);
            } else {
                pageViews.get(i).setAlpha((float) 0.3);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

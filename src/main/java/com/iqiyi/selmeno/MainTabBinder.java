/*
 * Binds the two tab icons and two tab containers of a view hierarchy to a TabPagerAdapter in the
 * ButterKnife style, and routes clicks on either tab to the adapter's onTabClick through
 * SingleOnClickListener. The constructor fills the adapter's icon fields and keeps the tab views,
 * so that unbind can later clear the icons and detach both listeners.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class MainTabBinder implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    private TabPagerAdapter target;

    private View recommendTab;
    private View mineTab;

    @UiThread
    public MainTabBinder(final TabPagerAdapter target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted description if the id is missing from source, so
        // the layout must contain all four ids.
        target.recommendIcon = Utils.findRequiredView(source, R.id.recommend_tab_icon, "field 'mRecommendIcon'");
        target.mineIcon = Utils.findRequiredView(source, R.id.mine_tab_icon, "field 'mMineIcon'");
        View view;
        view = Utils.findRequiredView(source, R.id.recommend_tab, "method 'onTabClick'");
        recommendTab = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_tab, "method 'onTabClick'");
        mineTab = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TabPagerAdapter target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommendIcon = null;
        target.mineIcon = null;

        recommendTab.setOnClickListener(null);
        recommendTab = null;
        mineTab.setOnClickListener(null);
        mineTab = null;
    }
}

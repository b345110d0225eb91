/*
 * Manages a two-tab host in which tab 0 is a FeedListFragment given the constructor bundle and tab
 * 1 is a ProfileFragment. Tab clicks, wired by MainTabBinder through bindViews, select the tab and
 * log a click event for the profile tab. Tab changes update the selected state of the two icons.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

import com.iqiyi.selmeno.pingback.params.ClickPbParam;

public class TabPagerAdapter extends TabFragmentManager implements TabFragmentManager.OnTabChangedListener {

    @BindView(R.id.mine_tab_icon)
    View mineIcon;
    @BindView(R.id.recommend_tab_icon)
    View recommendIcon;

    /**
     * Block and rseat values sent with the profile tab click.
     */
    public static String blockName = "bar_mine";
    public static String rseatName = "mine_btn";

    private Unbinder unbinder;
    public TabPagerAdapter(FragmentManager fm, @IdRes int id, Bundle bundle) {
        super(fm, id);
        addOnTabChangedListener(this);
        FeedListFragment feedListFragment = new FeedListFragment();
        feedListFragment.setArguments(bundle);
        addFragment(feedListFragment);
        addFragment(new ProfileFragment());
    }

    /**
     * Must run before commitTransaction, which calls unbind on the binder created here.
     */
    public void bindViews(@NonNull View view) {
        unbinder = new MainTabBinder(this, view);
    }

    public void commitTransaction() {
        // Releases the view bindings: the icons are nulled and the listeners removed, and a second
        // call throws.
        unbinder.unbind();
    }

    @OnSingleClick({R.id.recommend_tab, R.id.mine_tab})
    public void onTabClick(View view) {
        int index = -1;
        // Ids other than the two tabs leave index at -1, and the click is ignored.
        switch (view.getId()) {
            case R.id.recommend_tab:
                index = 0;
                break;
            case R.id.mine_tab:
                index = 1;
                break;
        }
        if(index != -1) {
            sendClickPingback(index);
            selectTab(index);
        }
    }

    private void sendClickPingback(int index) {
        String rpage = getCurrentRpage();
        String ce = getCurrentCe();
        // Only the profile tab, index 1, is logged; rpage and ce are null when the parent fragment
        // is not a BaseFragment.
        if(index == 1) {
            new ClickPbParam(rpage)
                    .setCe(ce)
                    .setBlock(blockName)
                    .setRseat(rseatName)
                    .send();
        }
    }

    private String getCurrentRpage() {
        String prevRpage = null;
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            prevRpage = ((BaseFragment) fragment).getRpage();
        }
        return prevRpage;
    }

    private String getCurrentCe() {
        String ce = null;
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            ce = ((BaseFragment) fragment).getCe();
        }
        return ce;
    }

    @Override
    public void onTabChanged(int oldIndex, Fragment oldFragment, int newIndex, Fragment newFragment) {
        // Skipped before bindViews and after unbind, when the icon fields are null.
        if (recommendIcon == null || mineIcon == null) {
            return;
        }
        recommendIcon.setSelected(newIndex == 0);
        mineIcon.setSelected(newIndex == 1);
    }


}

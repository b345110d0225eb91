/*
 * Hosts the tabbed screen. The starting tab index is read from the arguments in onCreate; once the
 * view exists, a TabPagerAdapter swaps child fragments into host_content and reports tab changes
 * back here. Selecting the feed tab again refreshes it, and switching to a profile tab retries its
 * load. rpage and ce come from whichever tab is showing. After start, a notice dialog may be
 * shown, and the first successful favorite shows a tip under the tab bar for five seconds.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iqiyi.spkit.SPKit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.FavoriteEntity;

public class TabHostFragment extends BaseFragment implements TabFragmentManager.OnTabChangedListener {
    private TabPagerAdapter tabPager;
    LinearLayout tabContainer;

    private int targetTab = 0;
    private RightToKnowDialog tipHelper;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readTargetTab();
    }

    /**
     * Accepts the value whatever type it was stored as, but only when its text is all digits: "2"
     * gives 2, while "-1" or "2.0" are skipped and 0 stays. Going through Double and casting turns
     * a very long digit string into Integer.MAX_VALUE instead of throwing; selectTab then clamps
     * it.
     */
    private void readTargetTab() {
        Bundle bundle = getArguments();
        if (bundle!=null) {
            Object targetTab = bundle.get("target_tab");
            if (targetTab!=null && !TextUtils.isEmpty(targetTab.toString())
                    && TextUtils.isDigitsOnly(targetTab.toString())) {
                this.targetTab = (int) Double.parseDouble(targetTab.toString());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_host_fragment, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabPager = new TabPagerAdapter(getChildFragmentManager(), R.id.host_content, getArguments());
        tabPager.bindViews(view);
        tabPager.addOnTabChangedListener(this);
        tabContainer = (LinearLayout) view.findViewById(R.id.tab_container);
        // Runs after tabPager exists, because selectTab does nothing while tabPager is null.
        selectTab(targetTab);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog check runs 300 ms after start. Once showIfNeeded returns a helper, later
        // starts skip it; while it returns null, each start tries again.
        MainThread2.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTipHelper();
            }
        }, 300);
    }

    private void initTipHelper() {
        if (tipHelper==null) {
            tipHelper = RightToKnowDialog.showIfNeeded(getContext());
        }
    }

    @Override
    public boolean autoSendPagePingback() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabPager!=null) {
            tabPager.commitTransaction();
        }
    }

    @Override
    public void onTabChanged(int previousPosition, Fragment previousFragment, int position, Fragment fragment) {
        if (fragment!=null) {
            if (previousFragment!=fragment) {
                if (fragment instanceof ProfileFragment) {
                    ((ProfileFragment) fragment).retryLoad();
                }
            } else {
                if (fragment instanceof FeedListFragment) {
                    ((FeedListFragment) fragment).refreshFeeds();
                }
            }
        }
    }

    @Override
    public String getRpage() {
        // Falls back to the base value when no tab is showing or the tab is not a BaseFragment;
        // getCe below does the same.
        Fragment currentFragment = tabPager.getCurrentFragment();
        if (currentFragment!= null && currentFragment instanceof BaseFragment) {
            return ((BaseFragment) currentFragment).getRpage();
        }
        return super.getRpage();
    }

    @Override
    public String getCe() {
        Fragment currentFragment = tabPager.getCurrentFragment();
        if (currentFragment!= null && currentFragment instanceof BaseFragment) {
            return ((BaseFragment) currentFragment).getCe();
        }
        return super.getCe();
    }

    /**
     * Clamps the index to the first or last tab: 7 with 4 tabs selects 3. With no tabs the index
     * becomes -1 or stays 0, and the final check skips selection.
     */
    public void selectTab(int index) {
        if (tabPager==null) {
            return;
        }
        if (index<0) {
            index =0;
        } else if (index>= tabPager.getCount()) {
            index = tabPager.getCount() - 1;
        }
        if (index>=0 && index< tabPager.getCount()) {
            tabPager.selectTab(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        //展示收藏气泡
        if (event.favorite && event.success && event.data!=null && event.data.result
                && tabContainer!=null) {
            // The "favoritefist" flag in default shared preferences is written before the tip is
            // shown, so the tip appears only for the first favorite and later events skip it.
            if (!SPKit.getInstance().getDefaultSP().getBoolean("favoritefist", false)) {
                SPKit.getInstance().getDefaultSP().putBoolean("favoritefist", true);

                final FavoriteTipPopup popup = new FavoriteTipPopup(getContext());
                popup.showBelow(tabContainer);

                // The popup is dismissed 5000 ms later through the tab container's message queue.
                tabContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popup!=null) {
                            popup.dismiss();
                        }
                    }
                }, 5000);
            }
        }
    }

}

/*
 * Fragment base that adds a page start/stop lifecycle on top of resume/pause and the user-visible
 * hint. A page counts as started only while it is resumed and its user-visible hint is true.
 * isPageStarted blocks repeat start or stop calls. Each transition calls onPageStart or onPageStop
 * and forwards ON_START or ON_STOP to the PageLifecycleRegistry returned by getPageLifecycle.
 * Visibility changes are passed down to child pages whose page-visible hint is set.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.SupportFragment;

import java.util.ArrayList;
import java.util.List;

public class SupportPageFragment extends SupportFragment {
    PageLifecycleRegistry mLifecycleRegistry = new PageLifecycleRegistry(this);
    private boolean isPageStarted;
    private boolean isPageVisibleHint;

    @Override
    public void onResume() {
        super.onResume();
        performPageStarted();
    }

    @Override
    public void onPause() {
        super.onPause();
        performPageStopped();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Showing starts this page before its visible children; hiding hides the children before
        // this page stops. Parents therefore start first and stop last.
        super.setUserVisibleHint(isVisibleToUser);
        List<Fragment> fragments = getVisibleChildren();
        if (isVisibleToUser) {
            performPageStarted();
            for (Fragment fragment : fragments) {
                fragment.setUserVisibleHint(true);
            }
        } else {
            for (Fragment fragment : fragments) {
                fragment.setUserVisibleHint(false);
            }
            performPageStopped();
        }
    }

    /**
     * FragmentVisibilityHelper sets this to true for its current page and false when that page is
     * replaced. It is only a flag and starts or stops nothing by itself.
     */
    public void setPageVisibleHint(boolean isVisibleToUser) {
        isPageVisibleHint = isVisibleToUser;
    }

    public boolean getPageVisibleHint() {
        return isPageVisibleHint;
    }

    @NonNull
    public List<Fragment> getVisibleChildren() {
        List<Fragment> visibleChildren = new ArrayList<>();
        // Without a context, the returned list stays empty.
        if (getContext() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // Only SupportPageFragment children marked as the current page are included.
                    // Other children get no hint changes from here.
                    if (fragment instanceof SupportPageFragment && ((SupportPageFragment)fragment).getPageVisibleHint()) {
                        visibleChildren.add(fragment);
                    }
                }
            }
        }
        return visibleChildren;
    }

    private void performPageStarted() {
        if (!isPageStarted && isResumed() && getUserVisibleHint()) {
            isPageStarted = true;
            // onPageStart runs before observers get ON_START. On stop the order is reversed:
            // observers get ON_STOP before onPageStop runs.
            onPageStart();
            mLifecycleRegistry.handleEvent(PageLifecycle.PageEvent.ON_START);
        }
    }

    private void performPageStopped() {
        if (isPageStarted) {
            mLifecycleRegistry.handleEvent(PageLifecycle.PageEvent.ON_STOP);
            isPageStarted = false;
            onPageStop();
        }
    }

    public void onPageStart() {

    }

    public void onPageStop() {

    }

    public boolean isPageStarted() {
        return isPageStarted;
    }

    public PageLifecycle getPageLifecycle() {
        return mLifecycleRegistry;
    }
}

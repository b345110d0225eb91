/*
 * A FragmentStatePagerAdapter base that hands the pager's primary page to a
 * FragmentVisibilityHelper. The helper moves the menu, user-visible and page-visible hints from
 * the outgoing page to the incoming one.
 */
package com.iqiyi.selmeno;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentVisibilityHelper visibilityHelper;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        visibilityHelper = new FragmentVisibilityHelper(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The superclass method is not called, so the helper alone sets the hints. The helper
        // ignores repeat calls for the same fragment.
        visibilityHelper.setPrimaryFragment(position, (Fragment)object);
    }
}

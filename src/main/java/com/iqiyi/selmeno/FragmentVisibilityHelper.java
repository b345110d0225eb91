/*
 * Tracks which fragment is the current page of a pager or tab set. It moves menu visibility, the
 * user-visible hint and SupportPageFragment's page-visible hint from the previous page to the new
 * one. The parent fragment is read reflectively from the FragmentManager and decides whether a
 * newly current page is actually shown.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.reflect.Field;

class FragmentVisibilityHelper {
    private Fragment parentFragment;
    private Fragment currentFragment;

    FragmentVisibilityHelper(@NonNull FragmentManager fragmentManager) {
        try {
            // getDeclaredField searches only the manager's runtime class. If that class has no
            // "mParent" field, the constructor fails with IllegalStateException.
            Field field = fragmentManager.getClass().getDeclaredField("mParent");
            field.setAccessible(true);
            parentFragment = (Fragment) field.get(fragmentManager);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new IllegalStateException("cannot get FragmentManager#mParent", e);
        }
    }

    public Fragment getParentFragment() {
        return parentFragment;
    }

    @SuppressWarnings("SameParameterValue")
    public void hideFragment(int index, Fragment fragment) {
        // The index is not used. The current page is never hidden, so calling this on a page that
        // is about to be reselected changes nothing.
        if (fragment != null && fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
    }

    public void setPrimaryFragment(int index, Fragment fragment) {
        if (fragment == currentFragment) return;

        if (currentFragment != null) {
            currentFragment.setMenuVisibility(false);
            currentFragment.setUserVisibleHint(false);
            if (currentFragment instanceof SupportPageFragment) {
                ((SupportPageFragment)currentFragment).setPageVisibleHint(false);
            }
        }
        if (fragment != null) {
            // A null parent counts as visible. Inside a hidden parent, the new page gets false for
            // both hints, yet its page-visible hint is still set to true.
            boolean visibleHint = parentFragment == null || parentFragment.getUserVisibleHint();
            fragment.setMenuVisibility(visibleHint);
            fragment.setUserVisibleHint(visibleHint);
            if (fragment instanceof SupportPageFragment) {
                ((SupportPageFragment)fragment).setPageVisibleHint(true);
            }
        }
        // This is stored even when null, so a later non-null fragment is treated as a change.
        currentFragment = fragment;
    }
}

/*
 * Shows one fragment at a time from an ordered list inside a container, like tabs. selectTab finds
 * the fragment for an index by tag, or adds it. A FragmentVisibilityHelper moves the visibility
 * hints, then the previous fragment is hidden and the new one shown in one transaction that is
 * committed immediately. Each listener is then told the old and new index and fragment. The
 * transaction field is created lazily and shared by these steps, so all changes commit together.
 */
package com.iqiyi.selmeno;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentManager {
    public interface OnTabChangedListener {
        void onTabChanged(int oldIndex, Fragment oldFragment, int newIndex, Fragment newFragment);
    }

    private final FragmentManager fragmentManager;
    private int containerId;
    private List<Fragment> fragments;
    private int currentIndex;
    private Fragment currentFragment;
    @Nullable
    private FragmentTransaction transaction = null;
    private FragmentVisibilityHelper visibilityHelper;

    private List<OnTabChangedListener> listeners;

    public TabFragmentManager(FragmentManager fragmentManager, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = new ArrayList<>();
        // -1 means no tab has been selected yet; getCurrentFragment then returns null.
        this.currentIndex = -1;
        visibilityHelper = new FragmentVisibilityHelper(fragmentManager);
        listeners = new ArrayList<>();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Listeners are called even when the index is already selected, with equal old and new values.
     */
    public void selectTab(int index) {
        int oldIndex = currentIndex;
        Fragment oldFragment = currentFragment;

        showFragment(index, obtainFragment(containerId, index));
        commitTransaction();

        for (OnTabChangedListener listener : listeners) {
            listener.onTabChanged(oldIndex, oldFragment, currentIndex, currentFragment);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Fragment getCurrentFragment() {
        // Looks up the list entry at the current index. This can differ from the fragment shown if
        // obtainFragment found another instance by tag.
        return getFragment(getCurrentIndex());
    }

    public Fragment getFragment(int index) {
        if (index > -1 && index < fragments.size()) {
            return fragments.get(index);
        } else {
            return null;
        }
    }

    public Fragment getParentFragment() {
        return visibilityHelper.getParentFragment();
    }

    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    private Fragment obtainFragment(@IdRes int containerId, int index) {
        String tag = getTabTag(containerId, index);
        // Fragments restored by the FragmentManager keep their tag, so a match is reused instead
        // of the list entry being added again.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // An index outside the list yields null, and nothing is added.
            fragment = getFragment(index);
            if (fragment != null) {
                getTransaction().add(containerId, fragment, tag);
            }
        }
        // Hides only a fragment other than the current one; the helper skips null.
        visibilityHelper.hideFragment(index, fragment);
        return fragment;
    }

    /**
     * With a null fragment, for example from an out-of-range index, the current fragment is
     * hidden. currentIndex then becomes that index while currentFragment is null.
     */
    private void showFragment(int index, Fragment fragment) {
        // The helper runs first and ignores the call itself when the fragment is already primary.
        visibilityHelper.setPrimaryFragment(index, fragment);
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                getTransaction().hide(currentFragment);
            }
            if (fragment != null) {
                getTransaction().show(fragment);
            }
            currentFragment = fragment;
            currentIndex = index;
        }
    }

    private void commitTransaction() {
        if (transaction != null && !transaction.isEmpty()) {
            // Commits synchronously, even after state has been saved, and drops the transaction so
            // the next selectTab starts a fresh one. An empty transaction is left in place and
            // reused.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    private FragmentTransaction getTransaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    public int getTabKey(int index) {
        return index;
    }

    public String getTabTag(@IdRes int containerId, int index) {
        // Example: container id 100 and index 2 give "QY:TAB:100:2". The tag depends on getTabKey,
        // so overriding the key changes which stored fragment is matched.
        return "QY:TAB:" + containerId + ":" + getTabKey(index);
    }

    public void addOnTabChangedListener(OnTabChangedListener listener) {
        listeners.add(listener);
    }
}

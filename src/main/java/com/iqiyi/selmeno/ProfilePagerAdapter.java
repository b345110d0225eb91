/*
 * Supplies the tab fragments of the profile pager, mapping each tab's order code to a fragment
 * type and titling pages with the tab names.
 */
package com.iqiyi.selmeno;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iqiyi.userzone.fragment.UserAttentionFragment;

import java.util.List;

import venus.ProfileEntity;

public class ProfilePagerAdapter extends BaseFragmentPagerAdapter {

    FavoriteFragment favoriteFragment;
    WorkFragment workFragment;
    UserAttentionFragment attentionFragment;
    List<ProfileEntity.Tab> tabs;

    public ProfilePagerAdapter(FragmentManager fragmentManager, List<ProfileEntity.Tab> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int i) {
        // Order 1 maps to favorites, 2 to followed accounts and any other value to works; each
        // fragment is created once and reused, so two tabs with the same kind share one instance.
        if (tabs.get(i).order == 1) {//收藏
            if (favoriteFragment == null) {
                favoriteFragment = new FavoriteFragment();
            }
            return favoriteFragment;
        } else if (tabs.get(i).order == 2) {//关注
            if (attentionFragment == null) {
                attentionFragment = new UserAttentionFragment();
            }
            return attentionFragment;
        } else {
            if (workFragment == null) {
                workFragment = new WorkFragment();
            }
            return workFragment;
        }
    }

    @Override
    public int getCount() {
        // A null or empty tab list yields zero pages, so the pager asks for no items or titles.
        return tabs != null && tabs.size() > 0 ? tabs.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;    //页卡标题
    }
}

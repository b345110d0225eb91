/*
 * Drives the signed-in profile screen: a collapsing header, a toolbar with settings and push
 * buttons, and a tab strip over a ViewPager of profile tabs. bindView looks up the views and wires
 * the listeners. resume fetches the profile, and onProfileLoaded stores it, binds the header and
 * rebuilds the tabs only when their order or display flags differ. The profile field is state
 * shared across these steps: the offset listener reads its nickname, loadProfile and the error
 * callbacks test it for null, and retry clears it so the next load rebuilds everything.
 */
package com.iqiyi.selmeno;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.userzone.R;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.android.widgets.PagerSlidingTabStrip;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.newslib.rx.SafeObserver;

import retrofit2.Response;

import venus.ProfileEntity;

public class UserZoneContent implements ProfilePresenter {
    
    ProfileFragment host;
    UserZoneHeader headerPresenter;
    ViewPager pager;
    PagerSlidingTabStrip tabStrip;
    RelativeLayout tabContainer;
    AppBarLayout appBar;
    Toolbar toolbar;
    View shadowView;
    View settingsButton;
    View pushButton;
    View toolbarDivider;
    /**
     * Replaced by each setTabs call; refreshCurrentPage reads the page in view from it.
     */
    ProfilePagerAdapter pagerAdapter;
    
    /**
     * The last loaded profile with its unfiltered tab list; it is null until the first successful
     * load and again after retry.
     */
    ProfileEntity profile;
    
    public UserZoneContent(ProfileFragment host) {
        this.host = host;
    }
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_zone, container, false);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // find id
        pager = (ViewPager) view.findViewById(R.id.user_zone_view_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.user_zone_tabs);
        tabContainer = (RelativeLayout) view.findViewById(R.id.tab_container);
        appBar = (AppBarLayout) view.findViewById(R.id.userzone_zone_app_bar);
        toolbar = (Toolbar) view.findViewById(R.id.movie_zone_toolbar);
        shadowView = view.findViewById(R.id.view_shadow);

        host.setToolbar(toolbar);
        host.addToolbarView(R.layout.toolbar_layout_user_zone);
        settingsButton = view.findViewById(R.id.toolbar_setting);
        pushButton = view.findViewById(R.id.toolbar_push_btn);
        settingsButton.setVisibility(View.VISIBLE);
        // listener
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Acts only when the profile has a nickname; verticalOffset is zero when the bar
                // is fully expanded and grows more negative as it collapses, so if dp2px(60) gives
                // 180px, an offset of -200 sets the nickname as the title and hides the divider,
                // while -100 clears the title and shows the divider.
                if (profile != null && profile.weMedia != null && !TextUtils.isEmpty(profile.weMedia.nickName)) {
                    int position = Math.abs(verticalOffset);
                    if (position >= SizeUtils.dp2px(60.0F)) {
                        host.getToolbarHelper().setTitle(profile.weMedia.nickName);
                        toolbarDivider.setVisibility(View.GONE);
                    } else {
                        host.getToolbarHelper().setTitle("");
                        toolbarDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        headerPresenter = new UserZoneHeader(host);
        ViewGroup userHeaderContainer = (ViewGroup) view.findViewById(R.id.user_header_container);
        userHeaderContainer.addView(headerPresenter.getView());
        // bindClicks uses settingsButton and pushButton, so it must come after their lookups;
        // toolbarDivider is assigned last, and the offset listener reads it only at the moment it
        // fires.
        bindClicks();
        toolbarDivider = view.findViewById(R.id.toolbar_diver);
    }
    
    @Override
    public void reload() {
        // Only the push button is refreshed; the profile is not fetched again.
        updatePushButton();
    }
    
    @Override
    public void resume() {
        loadProfile();
    }

    @Override
    public void retry() {
        // With profile cleared, the next loadProfile shows error 0 first, and tabsChanged reports
        // a change so the tabs are rebuilt.
        profile = null;
    }

    private void bindClicks() {
        settingsButton.setOnClickListener(new SettingsClickListener(this));

        pushButton.setOnClickListener(new PushClickListener(this));
    }

    void loadProfile() {
        // Error 0 is shown only while no profile with tabs is held, so reloading an existing
        // profile keeps its content on screen.
        if (profile == null || profile.tabs == null) {
            host.showError(0);
        }
        String userId = null;
        if (host.getArguments() != null) {
            userId = host.getArguments().getString("userId");
        }
        // A missing userId or the signed-in user's own id loads the signed-in user's profile; any
        // other id loads that user.
        if (userId == null || userId.equals(PassportUtil.getUserId())) {
            userId = PassportUtil.getUserId();
        }
        // Results arrive on the main thread, where onProfileLoaded touches views; a response with
        // no body is dropped, and a failure shows error 1 only if nothing has loaded yet.
        NetworkApi.getService(FeedApi.class).getRxProfileEntity(userId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SafeObserver<Response<ProfileEvent>>() {
                    @Override
                    public void onNext(Response<ProfileEvent> profileEventResponse) {
                        if (profileEventResponse != null && profileEventResponse.body() != null)
                            onProfileLoaded(profileEventResponse.body());
                    }
                    
                    @Override
                    public void onError(Throwable t) {
                        if (profile == null && host != null)
                            host.showError(1);
                    }
                });
    }

    public void onProfileLoaded(ProfileEvent profileEvent) {
        // Drops the result when the fragment is gone or no longer added, so its views are not
        // touched.
        if (host == null || !host.isAdded()) return;
        if (profileEvent.success) {
            if (profileEvent.data != null) {
                if (profileEvent.data.tabs != null) {
                    // Unchanged tabs keep their pages: tabsChanged has already refreshed the one
                    // in view, only the header is rebound, and the toolbar and error state stay as
                    // they are.
                    if (!tabsChanged(profileEvent.data.tabs)) {
                        profile = profileEvent.data;
                        headerPresenter.bindProfile(profileEvent.data);
                        return;
                    }
                    // Only tabs flagged display become pages, so pager positions index this
                    // filtered list, while profile keeps the full list for the next comparison;
                    // for example, tabs of order 1, 2 and 3 with the middle one hidden give two
                    // pages, and position 1 holds order 3.
                    List<ProfileEntity.Tab> tabs = new ArrayList<>();
                    for (int i = 0; i < profileEvent.data.tabs.size(); i++) {
                        if (profileEvent.data.tabs.get(i).display) {
                            tabs.add(profileEvent.data.tabs.get(i));
                        }
                    }
                    setTabs(tabs);
                    profile = profileEvent.data;
                    updateToolbar();
                    host.hideError();
                } else {
                    // A successful response without tabs shows error 3, and the header is still
                    // bound below.
                    host.showError(3);
                }
                headerPresenter.bindProfile(profileEvent.data);
            }
        } else {
            // A failed response shows error 1 only on the first load; otherwise the old profile
            // stays on screen.
            if (profile == null) {
                host.showError(1);
            }
        }
    }
    
    public void setTabs(final List<ProfileEntity.Tab> tabs) {
        // Each call replaces the adapter and the page listener, and the listener keeps this tabs
        // list, which must match the adapter's positions.
        pagerAdapter = new ProfilePagerAdapter(host.getChildFragmentManager(), tabs);
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageSelected(final int position) {
                if(host == null)
                    return;
                // Tabs with order 3 and 2 send their own pingbacks. Every selection then refreshes
                // the newly shown page, unless the selection made it (see refreshCurrentPage).
                if (tabs.get(position).order == 3) {
                    new ClickPbParam(host.getRpage()).setBlock("tab_area").setRseat("create_tab").setCe(host.getCe()).send();
                } else if (tabs.get(position).order == 2) {
                    new ClickPbParam(host.getRpage()).setBlock("tab_area").setRseat("follow_tab").setCe(host.getCe()).send();
                }
                refreshCurrentPage();
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
    }

    private boolean tabsChanged(List<ProfileEntity.Tab> newTabs) {
        // Compares the full lists index by index on order and display, and any null or a size
        // difference counts as a change; for example, an old list of order 2 then 3 against a new
        // list of order 3 then 2 is a change.
        if (profile == null || profile.tabs == null || newTabs == null || profile.tabs.size() != newTabs.size())
            return true;
        for (int i = 0; i < newTabs.size(); i++) {
            if (profile.tabs.get(i).order != newTabs.get(i).order || profile.tabs.get(i).display != newTabs.get(i).display)
                return true;
        }
        // Refreshing here means the unchanged path updates the page in view as a side effect of
        // this check.
        refreshCurrentPage();
        return false;
    }

    private void refreshCurrentPage() {
        // Only fragments implementing OnFreshListener are refreshed, and only once their view has
        // been laid out: a page made by this selection is loading its first page from
        // onViewCreated, and a second first page would be appended to the first.
        if (pagerAdapter != null && pager != null && pagerAdapter.getItem(pager.getCurrentItem()) != null) {
            BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(pager.getCurrentItem());
            if (fragment instanceof ISpringView.OnFreshListener && fragment.getView() != null && ViewCompat.isLaidOut(fragment.getView()))
                ((ISpringView.OnFreshListener) fragment).onRefresh();
        }
    }

    private void updateToolbar() {
        // A loaded profile on a profile page shows the back button and hides settings and push,
        // and a guest profile also hides the tab bar and its shadow; otherwise back is hidden and
        // settings shows.
        if (profile != null && host.profilePage) {
            if (profile.isGuest) {
                tabContainer.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
            }
            host.getToolbarHelper().setBackVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.GONE);
            pushButton.setVisibility(View.GONE);
        } else {
            host.getToolbarHelper().setBackVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);
            updatePushButton();
        }
        // The divider is hidden in both branches.
        host.getToolbarHelper().setDividerVisibility(View.GONE);
    }
    
    private void updatePushButton() {
        if (pushButton != null) {
            // The button shows only while push is off, which gives a path to push settings; the
            // null check covers a reload that comes before bindView.
            pushButton.setVisibility(LoginInit.getInstance().isPushEnabled() ? View.GONE : View.VISIBLE);
        }
    }
}

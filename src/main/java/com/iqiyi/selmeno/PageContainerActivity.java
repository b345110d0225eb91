/*
 * Hosts a TabHostFragment in a FrameLayout built in code and routes later intents to it. onCreate
 * tries to show an upgrade, attaches the fragment, and starts PushAlert checks; a successful
 * DynamicBeanEvent stores its upgrade and tries again. onNewIntent either selects a tab from
 * target_tab or, failing that, posts a PushRefreshEvent for a numeric newsId. onDestroy
 * unregisters from the bus, releases audio focus, cancels scheduled alerts and resets upgrade
 * checkers.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iqiyi.App;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageContainerActivity extends BaseActivity {
    PushAlert moduleLoader;
    TabHostFragment pageFragment;
    FrameLayout container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy: a module answer that comes once the page is up
        // offers its upgrade through onFtechModules.
        EventBusHolder.register(this);

        // First upgrade attempt at startup; onFtechModules tries again when module data arrives.
        UpgradeManager.tryShowUpgrade(this);

        container = new FrameLayout(this);
        // The fragment transaction below replaces into this id, so both must match.
        container.setId(android.R.id.home);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        attachPageFragment();

        moduleLoader = new PushAlert(this);
        moduleLoader.checkAndShow();
        moduleLoader.scheduleAlert();
    }

    private void attachPageFragment() {
        pageFragment = new TabHostFragment();
        // The launch extras pass straight through to the fragment.
        pageFragment.setArguments(getIntent().getExtras());

        // Commits even after state is saved, so the fragment can be lost if the activity is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.home,
                pageFragment).commitAllowingStateLoss();

        setFullscreen(false);
    }

    private void setFullscreen(boolean fullscreen) {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            // Clears both bits while leaving other flags alone, e.g. a window with fullscreen and
            // translucent navigation ends with neither.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // target_tab wins; newsId is only read when no tab is given.
            if (intent.hasExtra("target_tab")) {
                int tabId = intent.getIntExtra("target_tab", 0);
                if (pageFragment != null) {
                    pageFragment.selectTab(tabId);
                }
            } else if (intent.hasExtra("newsId")) {
                try {
                    // A missing or non-numeric newsId throws NumberFormatException, and the intent
                    // is then ignored.
                    long newsId = Long.parseLong(intent.getStringExtra("newsId"));
                    EventBusHolder.post(new PushRefreshEvent(newsId));
                } catch (NumberFormatException ignored) {

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.unregister(this);
        // Uses the application context, so the manager is released apart from this activity's
        // lifetime.
        AudioFocusManager.getInstance(App.get()).release();

        if (moduleLoader != null) {
            moduleLoader.cancelScheduled();
        }

        UpgradeManager.resetCheckers();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFtechModules(DynamicBeanEvent event) {
        // Failed events or ones without data leave any pending upgrade unchanged.
        if (event.isSuccess() && event.data != null) {
            UpgradeManager.setPendingUpgrade(event.data.upgrade);
            UpgradeManager.tryShowUpgrade(this);
        }
    }
}

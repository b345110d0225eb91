/*
 * Sets up the application through Tinker's application-like hooks. When the base context is
 * attached it installs MultiDex and Tinker through Bugly Beta, publishes the static application
 * and instance references, and calls onAttach on each registered listener. onCreate registers this
 * object on the EventBus, calls onCreate on the listeners, then posts a DefaultComponent so that
 * asyncInit loops over the listeners again on a background thread.
 */
package com.iqiyi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.iqiyi.selmeno.AppLifecycle;
import com.iqiyi.selmeno.DefaultComponent;
import com.iqiyi.selmeno.EventBusHolder;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class App extends DefaultApplicationLike {
    /**
     * Both statics stay null until onBaseContextAttached runs, so get() and getInstance() return
     * null before then.
     */
    private static Application sContext;
    private static App sApp;

    /**
     * A plain ArrayList that is read on the main thread and also, from asyncInit, on an EventBus
     * background thread.
     */
    private List<AppLifecycle> mAppLifecycleListeners = new ArrayList<>();

    public static Application get() {
        return sContext;
    }

    public static App getInstance() {
        return sApp;
    }

    /**
     * Listeners added after onBaseContextAttached do not get onAttach, and listeners added after
     * onCreate do not get onCreate.
     */
    public void addAppLifecycleListener(AppLifecycle listener) {
        mAppLifecycleListeners.add(listener);
    }

    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs first so that classes in secondary dex files can be loaded by the calls that
        // follow.
        MultiDex.install(base);
        Beta.installTinker(this);

        sContext = getApplication();
        sApp = this;

        for (AppLifecycle listener : mAppLifecycleListeners) {
            listener.onAttach(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registration has to come before the post below, or asyncInit would not receive the
        // DefaultComponent event.
        EventBusHolder.register(this);

        for (AppLifecycle listener : mAppLifecycleListeners) {
            listener.onCreate(this);
        }

        // triggers asyncInit on a background thread
        EventBusHolder.getBus().post(new DefaultComponent());

    }

    /**
     * ASYNC mode runs this on a thread from the bus's pool, separate from the posting thread and
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void asyncInit(DefaultComponent e) {
        for (AppLifecycle listener : mAppLifecycleListeners) {
            listener.onDestroy(this);
        }
    }
}

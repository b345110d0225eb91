/*
 * Forwards analytics calls to an IUmeng implementation that DynamicManager supplies at runtime,
 * held through a static WeakReference. ensureLoaded fetches the module, initializes it and caches
 * it under a class lock, then logs a "umok" event. Every other forwarder reads the reference
 * through held() and does nothing when no module is held. Since the reference is weak, the module
 * can be reclaimed once nothing else keeps it, and forwarders stay silent until ensureLoaded runs
 * again. Events are dropped unless ensureLoaded or init has run first.
 */
package iqiyi.com.dynamic.umeng;

import android.content.Context;
import android.support.annotation.Keep;

import com.iqiyi.selmeno.DynamicManager;
import com.iqiyi.libraries.utils.Utils;

import iqiyi.com.dyinterfaces.IUmeng;

import java.lang.ref.WeakReference;

@Keep
public class MobclickAgent {
    /**
     * Null until the first successful load, and not volatile, so the unlocked fast path in
     * ensureLoaded may see a stale value.
     */
    public static WeakReference<IUmeng> umengRef = null;

    /**
     * The first check skips the lock when a module is already held; the recheck inside the lock
     * stops two threads from both loading. Exceptions from getModule, the cast or init are printed
     * and swallowed, leaving the reference unset.
     */
    public static boolean ensureLoaded() {
        if (umengRef != null && umengRef.get() != null) {
            return true;
        }
        try {
            synchronized (MobclickAgent.class) {
                if (umengRef == null || umengRef.get() == null) {
                    IUmeng inst = (IUmeng) DynamicManager.getModule("umeng");
                    if (inst != null) {

                        inst.init(Utils.getApp(),false);

                        umengRef = new WeakReference<>(inst);

                        // Runs after umengRef is assigned, so held() finds the module and this
                        // event is actually sent.
                        onEvent(Utils.getApp(),"umok");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false when getModule gave null or threw.
        return umengRef != null && umengRef.get() != null;
    }

    public static boolean isLoaded() {
        return held() != null;
    }

    /**
     * Reads the reference once, so a clear on another thread gives null instead of a throw.
     */
    private static IUmeng held() {
        WeakReference<IUmeng> ref = umengRef;
        return ref != null ? ref.get() : null;
    }


    public static void onResume(Context activity) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onResume(activity);
        }
    }

    public static void onPause(Context activity) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onPause(activity);
        }
    }

    public static void onPageStart(String strPageName) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onPageStart(strPageName);
        }
    }

    /**
     * Context forwarders pass getApplicationContext(), so a null context throws only while a
     * module is held; onResume and onPause pass theirs unchanged.
     */
    public static void onPageStart(Context activity, String strPageName) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onPageStart(activity.getApplicationContext(), strPageName);
        }
    }

    public static void onPageEnd(String strPageName) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onPageEnd(strPageName);
        }
    }

    public static void onPageEnd(Context activity, String strPageName) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onPageEnd(activity.getApplicationContext(), strPageName);
        }
    }

    public static void onEvent(Context context, String eventId) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onEvent(context.getApplicationContext(), eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onEvent(context.getApplicationContext(), eventId, label);
        }
    }

    public static void reportError(Context context, Throwable e) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.reportError(context.getApplicationContext(), e);
        }
    }

    public static void reportError(Context context, String error) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.reportError(context.getApplicationContext(), error);
        }
    }

    public static void openActivityDurationTrack(boolean enable) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.openActivityDurationTrack(enable);
        }
    }

    public static void onKillProcess(Context context) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.onKillProcess(context.getApplicationContext());
        }
    }

    public static void setDebugMode(boolean enable) {
        IUmeng umeng = held();
        if (umeng != null) {
            umeng.setDebugMode(enable);
        }
    }

    /**
     * On the first load the module is initialized twice: ensureLoaded calls init(app, false), then
     * this line calls init(context, isFirstStart). Later calls run only the second init.
     */
    public static void init(Context context, boolean isFirstStart){
        IUmeng umeng = ensureLoaded() ? held() : null;
        if (umeng != null) {
            umeng.init(context,isFirstStart);
        }

    }

    /**
     * Clears the referent but keeps the WeakReference object, so held() returns null and the next
     * ensureLoaded loads the module again.
     */
    public static void onClearOldVerCache() {
        if (umengRef != null) {
            umengRef.clear();
        }
    }

}

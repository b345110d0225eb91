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
     * Held weakly, so once nothing else keeps the module alive isLoaded turns false and
     * ensureLoaded loads a new instance.
     */
    public static WeakReference<IUmeng> umengRef = null;

    /**
     * The first check skips the lock when an instance is already held. The second check, inside
     * the lock, stops two threads from both loading. Exceptions are printed and the method then
     * returns whether an instance is held.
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

                        // Initialised before the reference is published, so isLoaded never exposes
                        // an uninitialised module.
                        inst.init(Utils.getApp(),false);

                        umengRef = new WeakReference<>(inst);

                        // This must come after umengRef is assigned, because onEvent drops calls
                        // while isLoaded is false.
                        onEvent(Utils.getApp(),"umok");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umengRef != null && umengRef.get() != null;
    }

    /**
     * Every forwarding method below does nothing when this is false. None of them triggers
     * loading.
     */
    public static boolean isLoaded() {
        return umengRef != null && umengRef.get() != null;
    }


    public static void onResume(Context activity) {
        if (isLoaded()) {
            umengRef.get().onResume(activity);
        }
    }

    public static void onPause(Context activity) {
        if (isLoaded()) {
            umengRef.get().onPause(activity);
        }
    }

    public static void onPageStart(String strPageName) {
        if (isLoaded()) {
            umengRef.get().onPageStart(strPageName);
        }
    }

    /**
     * The context is dereferenced only when loaded, so a null context throws only then.
     */
    public static void onPageStart(Context activity, String strPageName) {
        if (isLoaded()) {
            umengRef.get().onPageStart(activity.getApplicationContext(), strPageName);
        }
    }

    public static void onPageEnd(String strPageName) {
        if (isLoaded()) {
            umengRef.get().onPageEnd(strPageName);
        }
    }

    public static void onPageEnd(Context activity, String strPageName) {
        if (isLoaded()) {
            umengRef.get().onPageEnd(activity.getApplicationContext(), strPageName);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (isLoaded()) {
            umengRef.get().onEvent(context.getApplicationContext(), eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (isLoaded()) {
            umengRef.get().onEvent(context.getApplicationContext(), eventId, label);
        }
    }

    public static void reportError(Context context, Throwable e) {
        if (isLoaded()) {
            umengRef.get().reportError(context.getApplicationContext(), e);
        }
    }

    public static void reportError(Context context, String error) {
        if (isLoaded()) {
            umengRef.get().reportError(context.getApplicationContext(), error);
        }
    }

    public static void openActivityDurationTrack(boolean enable) {
        if (isLoaded()) {
            umengRef.get().openActivityDurationTrack(enable);
        }
    }

    public static void onKillProcess(Context context) {
        if (isLoaded()) {
            umengRef.get().onKillProcess(context.getApplicationContext());
        }
    }

    public static void setDebugMode(boolean enable) {
        if (isLoaded()) {
            umengRef.get().setDebugMode(enable);
        }
    }

    /**
     * On first load the module is initialised twice: once by ensureLoaded with false, then again
     * with these arguments.
     */
    public static void init(Context context, boolean isFirstStart){
        if (ensureLoaded()) {
            umengRef.get().init(context,isFirstStart);
        }

    }

    /**
     * Drops the held instance. isLoaded stays false until the next ensureLoaded.
     */
    public static void onClearOldVerCache() {
        if (umengRef != null) {
            umengRef.clear();
        }
    }

}

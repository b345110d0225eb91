/*
 * Application lifecycle callback that keeps weak references to created activities, oldest first,
 * and caps the list's depth. When a push takes the list past seven, it finishes an older unpinned
 * entry. An activity reopened from the launcher with both brought-to-front and reset-task flags is
 * finished instead of recorded. On each start, the activity's decor view goes to
 * ViewTrackerManager for a later show-pingback walk. A destroyed activity is dropped from the
 * list.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * 负责维护Activity栈，栈过深时自动结束栈中较早的Activity，并在Activity启动时收集埋点视图
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    static final String TAG = "ya";

    /**
     * offer appends to the tail, so index 0 is the oldest entry and the newest is last. Weak
     * references keep the list from holding activities in memory.
     */
    LinkedList<ActivityItem> activityStack = new LinkedList<ActivityItem>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();

        // Only all four conditions together count. An intent missing any one of them, such as one
        // without FLAG_ACTIVITY_BROUGHT_TO_FRONT, is pushed as usual.
        boolean abnormalLaunch = Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) != 0;

        //重复打开启动Activity，关闭
        if (abnormalLaunch) {
            activity.finish();
        } else {
            pushActivity(activity);
        }

        PingbackLog.debug(TAG, "Stack:" + activityStack);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // The record's tag is the decor view's toString, and the walk itself runs later on the
            // main thread. Exceptions from reaching the window are caught, so tracking errors do
            // not propagate out of this callback.
            ViewTrackerManager.getInstance().submitCollect(ViewTrackerManager.createRootCon(activity.getWindow().getDecorView(), activity.getWindow().getDecorView().toString()));
             PingbackLog.debug(TAG,"onActivityStarted: " + activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        PingbackLog.debug(TAG,"onActivityStopped: " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
        PingbackLog.debug(TAG, "Stack:" + activityStack);
    }

    private void pushActivity(Activity activity) {
        activityStack.offer(new ActivityItem(activity));
        trimStack();
    }

    private void removeActivity(Activity activity) {
        Iterator<ActivityItem> iterator = activityStack.iterator();
        while (iterator.hasNext() ) {
            ActivityItem item = iterator.next();
            // Matches the referent by identity and keeps scanning, so every entry for the activity
            // is removed.
            if(item.activityRef == null || item.activityRef.get() == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * Runs after each push, removes at most one entry, and only ever looks at index 2, leaving the
     * two oldest untouched. Example with 8 entries: a collected or finishing third entry is
     * dropped; a live unpinned one is finished and then dropped; a live pinned one stays. In that
     * last case the list can grow past eight.
     */
    private void trimStack() {
        if(activityStack.size() > 7) {
            ActivityItem item = activityStack.get(2);
            Activity close = item.activityRef.get();
            if(close == null || close.isFinishing()) {
                activityStack.remove(2);
            } else if (!item.pinned) {
                finishActivity(close);
                activityStack.remove(2);
            }
        }
    }

    private void finishActivity(Activity activity) {
        if(activity == null) {
            return;
        } else {
            activity.finish();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    static class ActivityItem {
        //需要钉在栈上的
        boolean pinned;
        WeakReference<Activity> activityRef;

        ActivityItem(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        public String toString() {
            return "ActivityItem:" + String.valueOf(activityRef.get());
        }
    }

    static final Set<Class<Activity>> excludedActivities = new HashSet<Class<Activity>>();
}

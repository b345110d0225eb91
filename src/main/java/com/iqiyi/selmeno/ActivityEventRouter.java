/*
 * Turns lifecycle callbacks of two activities, matched by class name, into event objects posted on
 * a single lazily built TimedPoster. handleActivityState picks an ActivityHolder subclass from the
 * state code and posts it at once. For the secondary activity, the created and resumed states go
 * to dispatchStages instead. dispatchStages posts one task immediately and schedules the rest on
 * the main-thread Handler and on ThreadPool, with delays of up to 30 seconds. A process-wide
 * instance is reached through getInstance, and every path posts through the same poster.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ActivityEventRouter {

    /**
     * The builder is consumed once by getPoster, so the poster takes the configuration the builder
     * has when the first event is posted.
     */
    private TimedPosterBuilder builder = TimedPoster.newBuilder();
    /**
     * Bound to the main looper, so postDelayed tasks run on the UI thread whatever thread
     * schedules them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Marked volatile so that the double-checked null test in getPoster sees a fully built poster
     * from any thread.
     */
    private volatile TimedPoster poster;

    public static ActivityEventRouter getInstance() {
        return InstanceHolder.instance;
    }

    public void post(Object event) {
        getPoster().post(event);
    }

    private TimedPoster getPoster() {
        if (poster == null) {
            // The second check inside the lock stops two threads that both saw null from building
            // two posters.
            synchronized (this) {
                if (poster == null) {
                    poster = builder.build();
                }
            }
        }
        return poster;
    }

    // state: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    void handleActivityState(Activity activity, byte state) {
        String name = activity.getClass().getName();
        // Names are compared with equals, so a null stored name matches nothing and the method
        // returns early.
        boolean primary = name.equals(getInstance().getPrimaryActivityName());
        boolean secondary = name.equals(getInstance().getSecondaryActivityName());
        if (!primary && !secondary) {
            return;
        }
        ActivityHolder activityHolder = null;
        if (primary) {
            // State codes outside 1 to 6 leave activityHolder null, so nothing is posted.
            switch (state) {
                case 1:
                    activityHolder = new StartupStep1();
                    break;
                case 2:
                    activityHolder = new StartupStep2();
                    break;
                case 3:
                    activityHolder = new StartupStep3();
                    break;
                case 4:
                    activityHolder = new StartupStep4();
                    break;
                case 5:
                    activityHolder = new StartupStep5();
                    break;
                case 6:
                    activityHolder = new StartupStep6();
                    break;
            }
        } else {
            // States 1 and 3 of the secondary activity fan out into timed tasks and return before
            // the single post below.
            switch (state) {
                case 2:
                    activityHolder = new MainStep2();
                    break;
                case 4:
                    activityHolder = new MainStep4();
                    break;
                case 5:
                    activityHolder = new MainStep5();
                    break;
                case 6:
                    activityHolder = new MainStep6();
                    break;
                case 1:
                case 3:
                    dispatchStages(activity, state);
                    return;
            }
        }
        if (activityHolder != null) {
            // The activity is attached to the holder before posting, so the subscriber receives it
            // with the event.
            activityHolder.withActivity(activity);
            getPoster().post(activityHolder);
        }
    }

    private void dispatchStages(Activity activity, byte state) {
        // Both branches follow one pattern: an immediate post, three main-thread posts at 5, 10
        // and 30 seconds, and four ThreadPool tasks at 0, 5, 10 and 30 seconds. Any other state
        // does nothing.
        if (state == 1) {
            getPoster().post(new ImmediateTaskA().withActivity(activity));
            postDelayed(5, new DelayedTaskA5().withActivity(activity));
            postDelayed(10, new DelayedTaskA10().withActivity(activity));
            postDelayed(30, new DelayedTaskA30().withActivity(activity));
            scheduleTask(0, new ZeroDelayTaskA().withActivity(activity));
            scheduleTask(5, new DelayedTaskB5().withActivity(activity));
            scheduleTask(10, new DelayedTaskB10().withActivity(activity));
            scheduleTask(30, new DelayedTaskB30().withActivity(activity));
        } else if (state == 3) {
            getPoster().post(new ImmediateTaskC().withActivity(activity));
            postDelayed(5, new DelayedTaskC5().withActivity(activity));
            postDelayed(10, new DelayedTaskC10().withActivity(activity));
            postDelayed(30, new DelayedTaskC30().withActivity(activity));
            scheduleTask(0, new ZeroDelayTaskC().withActivity(activity));
            scheduleTask(5, new DelayedTaskD5().withActivity(activity));
            scheduleTask(10, new DelayedTaskD10().withActivity(activity));
            scheduleTask(30, new DelayedTaskD30().withActivity(activity));
        }
    }

    /**
     * The delay is given in seconds and converted to milliseconds, so 5 becomes 5000 ms on the
     * main looper.
     */
    private void postDelayed(long delaySeconds, final ActivityHolder activityHolder) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                poster.post(activityHolder);
            }
        }, delaySeconds * 1000);
    }

    private void scheduleTask(long delaySeconds, final ActivityHolder activityHolder) {
        // The activity's class name is passed twice to ThreadPool.schedule, along with the delay
        // converted to milliseconds.
        String name = activityHolder.getActivity().getClass().getName();
        ThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                poster.post(activityHolder);
            }
        }, 1, delaySeconds * 1000, name, name);
    }

    private String primaryActivityName;
    private String secondaryActivityName;
    public String getPrimaryActivityName() {
        return primaryActivityName;
    }
    public String getSecondaryActivityName() {
        return secondaryActivityName;
    }
    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which the JVM
     * does once, so getInstance needs no lock.
     */
    static class InstanceHolder {
        private static final ActivityEventRouter instance = new ActivityEventRouter();
    }

    private ActivityEventRouter() { }
}

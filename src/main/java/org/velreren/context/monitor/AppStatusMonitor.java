/*
 * Tracks whether the app is in the foreground across its processes and announces each change by
 * broadcast and to listeners. Each process counts its started activities in the lifecycle
 * callbacks and reports that count with a flag; main-process reports go straight to
 * updateProcessActivity, others through a content resolver update. updateProcessActivity keeps the
 * latest count per process and compares totals: foreground needs a STARTED report to store a
 * pending entry and a later RESUMED report to dispatch it, while background dispatches at once.
 * Screen state, refreshed by ScreenOrHomeKeyReceiver, sets the reasons and suppresses dispatch
 * while the screen stays off or locked.
 */
package org.velreren.context.monitor;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.iqiyi.selmeno.Logger;
import com.iqiyi.selmeno.QyContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.context.provider.QyContextProvider;

public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppStatusMonitor";
    private static final String ACTION_ENTER_BACKGROUND = "com.velreren.video.action.ENTER_BACKGROUND";
    private static final String ACTION_ENTER_FOREGROUND = "com.velreren.video.action.ENTER_FOREGROUND";

    /**
     * Flags sent with each report and compared with ==: STARTED at a process's first start,
     * RESUMED on resumes, STOPPED when its count reaches zero.
     */
    public static final int FLAG_STARTED = 1;
    public static final int FLAG_RESUMED = 2;
    public static final int FLAG_STOPPED = 4;

    /**
     * Counts started-but-not-stopped activities in this process only; cross-process totals live in
     * processActivityCounts.
     */
    private volatile AtomicInteger activityCount = new AtomicInteger(0);
    /**
     * Set by the receiver on a home-key close of system dialogs and read as the background reason;
     * cleared on each activity start and on each report whose new total is above zero.
     */
    private boolean homeKeyPressed = false;
    /**
     * Non-null between a STARTED foreground report and the RESUMED report that dispatches it;
     * dropped instead when the screen is still off or locked.
     */
    private PendingForeground pendingForeground = null;
    private String processName;
    private Context appContext;

    /**
     * put overwrites, so each process adds only its most recent count to the total.
     */
    private volatile ConcurrentHashMap<String, Integer> processActivityCounts = new ConcurrentHashMap<>();
    private List<LifecycleListener> listeners = new ArrayList<>();
    private ScreenState currentScreenState;
    private boolean inBackground;
    /**
     * Screen state at the last dispatch or suppressed transition; null until then, which makes
     * isScreenOffOrLocked false for the first transition.
     */
    private ScreenState dispatchedState;

    public static AppStatusMonitor getInstance() {
        return SingletonHolder.instance;
    }

    AppStatusMonitor() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.debug(TAG, "activity onCreated(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0 to 1 step reports, with FLAG_STARTED and a count of 1; later starts just
        // increment.
        int before = activityCount.get();
        currentScreenState = getScreenState(activity);
        int after;
        if (before == 0) {
            // first started activity of this process
            after = activityCount.addAndGet(1);
            recordActivityState(activity, FLAG_STARTED);
        } else {
            after = activityCount.addAndGet(1);
        }
        homeKeyPressed = false;
        Logger.debug(TAG, "activity onStarted(): " + activity.getClass().getName() + ", count=" + after);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int count = activityCount.get();
        // Other processes report resumes only while their count is at most 2; a third started
        // activity resuming does not report.
        if (QyContext.isMainProcess(activity)) {
            recordActivityState(activity, FLAG_RESUMED);
        } else if (count <= 2) {
            recordActivityState(activity, FLAG_RESUMED);
        }
        Logger.debug(TAG, "activity onResumed(): " + activity.getClass().getName() + ", resume count=" + count);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(TAG, "activity onPaused(): " +
                activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int count = activityCount.get();
        // A stop seen at zero is only logged, so the count never goes below zero here.
        if (count == 0) {
            Logger.warn(TAG, "activity onStopped(): activity cnt already zero");
        } else {
            count = activityCount.decrementAndGet();
            if (count == 0) {
                recordActivityState(activity, FLAG_STOPPED);
            }
        }
        currentScreenState = getScreenState(activity);
        Logger.debug(TAG, "activity onStopped(): " + activity.getClass().getName() + ", count=" + count);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.debug(TAG, "activity onActivitySaveInstanceState(): " +
                activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(TAG, "activity onActivityDestroyed(): " +
                activity.getClass().getName());
    }

    private int totalActivityCount() {
        int sum = 0;
        for (Map.Entry<String, Integer> entry: processActivityCounts.entrySet()) {
            sum += entry.getValue();
        }
        return sum;
    }

    /**
     * Expects the four keys recordActivityState writes; both integers must be present since they
     * are unboxed. Example: a process reports STARTED with count 1 while all others are 0, so
     * before 0, after 1 stores a pending entry; its RESUMED report with count 1 gives before 1,
     * after 1 and reaches the last branch, which dispatches.
     */
    public synchronized void updateProcessActivity(@NonNull Context context, ContentValues values) {
        String process = values.getAsString("process");
        int count = values.getAsInteger("activity_cnt");
        String activityName = values.getAsString("activity_name");
        int flag = values.getAsInteger("activity_flag");
        Logger.verbose(TAG, "updateProcessActivity called");
        int before = totalActivityCount();
        processActivityCounts.put(process, count);
        int after = totalActivityCount();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        currentScreenState = getScreenState(appContext);
        if (before == 0 && after > before) {
            // app coming to foreground
            homeKeyPressed = false;
            String reason = "unknown reason";
            // The reason is an unlock when the last dispatch saw the screen off or locked and it
            // is now unlocked.
            if ((dispatchedState == ScreenState.SCREEN_OFF || dispatchedState == ScreenState.SCREEN_ON_LOCKED)
                    && currentScreenState == ScreenState.SCREEN_ON_UNLOCK) {
                reason = "screen on, user unlock the screen";
            }
            // With both states off or locked, the pending entry is dropped and only
            // dispatchedState advances, so a later RESUMED report finds nothing to dispatch.
            if (isScreenOffOrLocked()) {
                pendingForeground = null;
                dispatchedState = currentScreenState;
                Logger.warn(TAG, "always screen off, illegal state, do not dispatchEnterForeground");
            } else {
                handleResumeFlag(reason, activityName, flag);
            }
        } else if (after == 0 && after < before) {
            // app going to background
            String reason = "unknown reason";
            // The home key takes priority over the screen-lock reason.
            if (homeKeyPressed) {
                reason = "home key pressed by user";
            } else if (dispatchedState == ScreenState.SCREEN_ON_UNLOCK
                    && (currentScreenState == ScreenState.SCREEN_OFF || currentScreenState == ScreenState.SCREEN_ON_LOCKED)) {
                reason = "screen off, user lock the screen";
            }
            if (isScreenOffOrLocked()) {
                dispatchedState = currentScreenState;
                Logger.warn(TAG, "always screen off, illegal state, do not dispatchEnterBackground");
            } else {
                dispatchEnterBackground(reason);
            }
        } else if (after > 0) {
            // a pending foreground change may now be dispatched
            if (shouldDispatchForeground(flag)) {
                // Uses the reason stored at the STARTED step rather than the current one.
                handleResumeFlag(pendingForeground.reason, activityName, flag);
            }
            homeKeyPressed = false;
        }
    }

    /**
     * Without an unlocked screen the pending entry waits for a later RESUMED report.
     */
    private boolean shouldDispatchForeground(int flag) {
        return pendingForeground != null && flag == FLAG_RESUMED
                && currentScreenState == ScreenState.SCREEN_ON_UNLOCK;
    }

    private boolean isScreenOffOrLocked() {
        return (dispatchedState == ScreenState.SCREEN_OFF || dispatchedState == ScreenState.SCREEN_ON_LOCKED)
                && (currentScreenState == ScreenState.SCREEN_OFF || currentScreenState == ScreenState.SCREEN_ON_LOCKED);
    }

    /**
     * The process name is looked up once and cached. An IllegalArgumentException from the provider
     * update is swallowed, so the lifecycle callback continues.
     */
    private void recordActivityState(Activity activity, int state) {
        int activityCount = this.activityCount.get();
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        if (processName == null) {
            processName = QyContext.getProcessName(appContext);
        }
        ContentResolver contentResolver = appContext.getContentResolver();
        Uri uri = QyContextProvider.buildUri(appContext, "appstatus");
        ContentValues contentValues = new ContentValues();
        contentValues.put("process", processName);
        contentValues.put("activity_cnt", activityCount);
        contentValues.put("activity_name", activity.getClass().getName());
        contentValues.put("activity_flag", state);
        if (QyContext.isMainProcess(activity)) {
            updateProcessActivity(activity, contentValues);
        } else {
            try {
                contentResolver.update(uri, contentValues, null, null);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * STARTED only stores the reason and activity name as pending. RESUMED with a pending entry
     * clears inBackground, broadcasts ACTION_ENTER_FOREGROUND, calls every listener, then clears
     * the entry and records the screen state; any other case only logs.
     */
    private void handleResumeFlag(String reason, String activityName, int flag) {
        if (flag == FLAG_STARTED) {
            pendingForeground = new PendingForeground();
            pendingForeground.reason = reason;
            pendingForeground.activityName = activityName;
            return;
        }

        if (pendingForeground != null && flag == FLAG_RESUMED) {
            inBackground = false;
            Logger.info(TAG, "dispatchEnterForeground reason=" + reason + ", homekey: " + homeKeyPressed
                    + ", screen state: " + currentScreenState + ", activityName: " + activityName);
            Intent intent = new Intent(ACTION_ENTER_FOREGROUND);
            intent.putExtra("reason", reason);
            appContext.sendBroadcast(intent);
            for (LifecycleListener listener : listeners) {
                listener.onEnterForeground(reason, activityName);
            }
            pendingForeground = null;
            dispatchedState = getScreenState(appContext);
        } else {
            Logger.verbose(TAG, "no pending result or not in resume");
        }
    }

    /**
     * Unlike foreground, broadcasts and calls listeners at once with no pending step.
     */
    private void dispatchEnterBackground(String reason) {
        inBackground = true;
        Logger.info(TAG, "dispatchEnterBackground reason=" + reason
                + ", homekey: " + homeKeyPressed + ", screen state: " + currentScreenState);
        Intent intent = new Intent(ACTION_ENTER_BACKGROUND);
        intent.putExtra("reason", reason);
        appContext.sendBroadcast(intent);
        for (LifecycleListener listener : listeners) {
            listener.onEnterBackground(reason);
        }
        dispatchedState = getScreenState(appContext);
    }

    /**
     * The screen counts as on when the power service is missing or throws, using isInteractive
     * above API 19 and isScreenOn otherwise. An on screen is LOCKED when keyguard restricts input,
     * UNLOCK otherwise or when the keyguard service is missing.
     */
    private ScreenState getScreenState(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = true;
        if (powerManager != null) {
            try {
                isScreenOn = Build.VERSION.SDK_INT > 19 ? powerManager.isInteractive() : powerManager.isScreenOn();
            } catch (Exception e) {
                isScreenOn = true;
            }
        }
        if (isScreenOn) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                return keyguardManager.inKeyguardRestrictedInputMode() ? ScreenState.SCREEN_ON_LOCKED : ScreenState.SCREEN_ON_UNLOCK;
            } else {
                return ScreenState.SCREEN_ON_UNLOCK;
            }
        } else {
            return ScreenState.SCREEN_OFF;
        }
    }

    /**
     * The instance is created when this holder is first initialized, which getInstance triggers.
     */
    static class SingletonHolder {
        private static final AppStatusMonitor instance = new AppStatusMonitor();
    }

    static class PendingForeground {
        String reason;
        String activityName;
    }

    /**
     * Only records state; the screen actions re-read it from the services instead of inferring it
     * from the action.
     */
    public class ScreenOrHomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    Logger.info(TAG,"Home key is pressed");
                    homeKeyPressed = true;
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Logger.info(TAG, "action screen off");
                // screen off
                currentScreenState = getScreenState(appContext);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Logger.info(TAG, "action screen on");
                // screen on
                currentScreenState = getScreenState(appContext);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)){
                Logger.info(TAG, "action user present");
                //user unlocked screen
                currentScreenState = getScreenState(appContext);
            }
        }
    };

    /**
     * toString returns the description, which the dispatch logs print.
     */
    enum ScreenState {
        SCREEN_OFF("screen off"),
        SCREEN_ON_LOCKED("screen on locked"),
        SCREEN_ON_UNLOCK("screen on unlocked");

        String description;
        ScreenState(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    /**
     * Called on the thread running updateProcessActivity, after the matching broadcast is sent.
     */
    public interface LifecycleListener {
        void onEnterBackground(String reason);
        void onEnterForeground(String reason, String fromActivity);
    }
}

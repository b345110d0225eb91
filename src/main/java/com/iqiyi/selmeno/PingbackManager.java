/*
 * Takes in pingbacks and decides on a scheduler thread whether to send them now together with
 * stored ones that are due, persist them for later, or keep them while offline. The singleton
 * shares static state that init sets once: the application context, a database store, the delay
 * alarm manager and the PingbackContext. Before init the store is a no-op and no alarms exist. add
 * and scheduleDelay feed handle, which checks preconditions on the caller thread, runs
 * interceptors and lets collect choose what to send. Send results come back through
 * PingbackSenderCallback: successes are recycled, and failures are dropped or saved as retries.
 * Stored pingbacks in a send list are deleted from the store before sending.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Entrance of main flow.
 */
public final class PingbackManager {

    /**
     * Volatile with double-checked locking in getInstance, so only one manager is ever built.
     */
    private static volatile PingbackManager instance;

    @SuppressLint("StaticFieldLeak") // the application context is holding by application always.
    private static Context appContext;

    /**
     * Default context used until init replaces it.
     */
    private static PingbackContext pingbackContext = DefaultPingbackContext.getInstance();

    private SenderCallback senderCallback = new PingbackManager.PingbackSenderCallback();
    @SuppressLint("StaticFieldLeak")
    private static DelayManager delayManager;
    /**
     * No-op until init has an application context; only then is it replaced by
     * DatabasePingbackStore.
     */
    private static PingbackStore store = NoopPingbackStore.getInstance();
    private static MainPingbackMonitor monitor = MainPingbackMonitor.getInstance();
    private ArrayList<PingbackInterceptor> interceptors = new ArrayList<>(5);

    /**
     * Makes init run once; later calls return at once, even with a different context.
     */
    private static boolean initialized = false;

    private PingbackManager() {
    }

    public static PingbackManager getInstance() {
        if (instance == null) {
            synchronized (PingbackManager.class) {
                if (instance == null) {
                    instance = new PingbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize pingback manager.
     *
     * @param context the android context, usually the {@link android.app.Application}.
     * @param pingbackContext provides common requirement of pingback.
     */
    public static synchronized void init(@NonNull Context context,
                                         @NonNull PingbackContext pingbackContext) {
        if (initialized) {
            return;
        }

        // An application context set by an earlier call is kept.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        PingbackManager.pingbackContext = pingbackContext;

        // Fallback when the given context returns no application context.
        if (appContext == null) {
            appContext = PingbackManager.pingbackContext.getAppContext().getApplicationContext();
        }

        // Without an application context the store stays a no-op and delayManager stays null,
        // which is why each later use of delayManager checks for null.
        if (appContext != null) {
            store = new DatabasePingbackStore(appContext);

            delayManager = new DelayManager(appContext);
            delayManager.enableReceiver();

            // Work with PingbackExecutor
            PingbackExecutorUtil.registerDataSource(store);
        }

        // The monitor is reset only on the first successful init.
        monitor.onReset();

        initialized = true;
    }

    static PingbackContext getPingbackContext() {
        return pingbackContext;
    }

    /**
     * The monitor sees the pingback before any precondition check, so even rejected pingbacks are
     * counted as started.
     */
    void add(Pingback pingback) {
        monitor.onStart(pingback);
        handle(PingbackAction.ADD, pingback, 0);
    }

    /**
     * Null interceptors are ignored, so runInterceptors never has to check for them.
     */
    void addInterceptor(PingbackInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
    }

    /**
     * Called with an alarm time; a non-positive time means now. The store count runs on the
     * scheduler thread, not on the caller's thread.
     */
    public void scheduleDelay(long targetTime) {
        if (targetTime <= 0) {
            targetTime = System.currentTimeMillis();
        }

        final long finalTargetTime = targetTime;

        PingbackExecutorUtil.executeOnScheduler(new Runnable() {
            @Override
            public void run() {
                // With no DELAY-policy row stored, nothing is sent and the alarm is armed again
                // for the same target.
                if (store == null || store.countPingbacks(PingbackPolicy.DELAY.ordinal()) <= 0)
                {
                    // 没有需要查询的 考虑 action重新顺延
                    if (delayManager != null) {
                        delayManager.rescheduleAlarm(finalTargetTime);
                    }
                    PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "reset alarm handlePingbackScheduled, not fit duration from ", finalTargetTime);
                    return;
                }

                PingbackManager.this.handle(PingbackAction.DELAY_TIME_UP, null, finalTargetTime);
                PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "handlePingbackScheduled, has task, from ", finalTargetTime);
            }
        });
    }

    /**
     * Interceptors run in registration order. The first false drops the pingback without storing
     * or recycling it.
     */
    private boolean runInterceptors(@NonNull Pingback pingback) {
        final ArrayList<PingbackInterceptor> localList = interceptors;
        if (localList.isEmpty()) {
            return true;
        }
        int len = localList.size();
        for (int i = 0; i < len; i++) {
            if (localList.get(i).intercept(pingback) == false) {
                PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Interceptor returned false!");
                return false;
            }
        }
        return true;
    }

    private void handle(final PingbackAction action, Pingback pingback, long timestamp) {
        if (!checkPreconditions(action, pingback)) {
            return;
        }
        final long targetTime = timestamp;

        PingbackExecutorUtil.executeOnScheduler(new PingbackTask(pingback) {
            @Override
            public void run() {
                // Reported before interceptors and the network check, so it fires even for
                // pingbacks that are then intercepted or stored.
                monitor.onFinish(pingback, action);

                PingbackLogger.debug("PingbackManager.PingbackManagerTag",
                        "handlePingbacks from: ", action,
                        " Pingback: ", pingback,
                        " targetTime: ", targetTime);

                if (pingback != null) {
                    if (!runInterceptors(pingback)) {
                        return;
                    }
                    // A fresh pingback must look unsaved: filterExpired deletes only pingbacks
                    // with a positive id, and this one is inserted or sent as new.
                    pingback.clearId();
                }

                // Skipped when appContext is null. Offline, a new pingback is stored and recycled,
                // and a timer or start action with no pingback just ends, leaving stored rows for
                // later.
                if (appContext != null && !NetworkStatus2.isNetworkAvailable(appContext)) {
                    // If there's no network, store the pingback
                    if (pingback != null) {
                        PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "No network, save ", pingback);
                        store.insertPingback(pingback);
                        pingback.recycle(); // the pingback is saved, or reused by next flow
                    }
                    return;
                }

                // Query stored pingbacks and current pingback maybe
                final List<Pingback> toSend = PingbackManager.this.collect(action, pingback, targetTime);

                if (PingbackLogger.isLoggable()) {
                    PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "Pingbacks ready to send: ", toSend.size(), " ", toSend);
                } else {
                    PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Pingbacks ready to send: ", toSend.size(), " Pingbacks.");
                }

                // An empty list means the new pingback, if any, did not qualify, so handleAction
                // persists it or arms the alarm again.
                if (!toSend.isEmpty()) {
                    // Send pingbacks
                    PingbackExecutorUtil.sendPingbacks(toSend, senderCallback);
                } else {
                    handleAction(action, pingback, targetTime);
                }
            }
        });
    }

    private boolean checkPreconditions(PingbackAction action, Pingback pingback) {
        // Not being initialized only logs; the pingback still goes ahead.
        if (!initialized && PingbackLogger.isLoggable()) {
            PingbackLogger.error("PingbackManager.PingbackManagerTag", "Do pingback before initialized.");
            PingbackLogger.debug("PingbackManager.PingbackManagerTag", new RuntimeException(String.valueOf(pingback)));
        }

        // Throws only in logging mode; otherwise the null is ignored.
        if (action == PingbackAction.ADD && pingback == null) {
            PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Added a null Pingback!");
            if (PingbackLogger.isLoggable()) {
                throw new PingbackException("Added a null pingback!");
            }
            return false;
        }

        // With the switch off, the pingback is recycled and never stored.
        if (!PingbackConfig.isCardPingbackEnabled(appContext)) {
            PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Pingback Switch is OFF.");
            if (pingback != null) {
                pingback.recycle();
            }
            return false;
        }

        if (pingback != null && StringUtils2.isNullOrEmpty(pingback.getUrl())) {
            PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Pingback with empty url: ", pingback);
            pingback.recycle();
            if (PingbackLogger.isLoggable()) {
                throw new IllegalArgumentException("PM_empty_url_pingback");
            }
            return false;
        }
        return true;
    }

    @NonNull
    private List<Pingback> collect(PingbackAction action, Pingback pingback, long targetTime) {
        return query(action, pingback, targetTime);
    }

    private void handleAction(PingbackAction action, Pingback pingback, long targetTime) {
        // Runs only when collect found nothing to send. For ADD, an IMMEDIATELY pingback always
        // yields a non-empty list, so here it is DELAY or ACCUMULATE below the limit.
        switch (action) {
            case RETRY:
            case ADD:
                if (pingback != null) {
                    PingbackPolicy policy = pingback.getSendPolicy();

                    if (policy == PingbackPolicy.DELAY) {
                        // The target is set before the insert, so the inserted pingback carries
                        // its absolute send time.
                        pingback.updateDelayTarget();
                    }

                    // Persist the pingback.
                    long id = store.insertPingback(pingback);

                    if (id > 0) {
                        PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "persist pingback from add id: ", String.valueOf(id));
                    }

                    // A non-positive id means the insert failed. setDelay(0) switches the pingback
                    // to IMMEDIATELY, and it is sent alone rather than lost.
                    if (id <= 0) {
                        // db operation failed, send this pingback immediately
                        pingback.setDelay(0);
                        PingbackExecutorUtil.sendPingbacks(Collections.singletonList(pingback), senderCallback);
                    } else if (policy == PingbackPolicy.DELAY) {
                        // register in alarm
                        if (delayManager != null) {
                            // The alarm gets this pingback's absolute target. The stored copy is
                            // what a later query returns, so this object is recycled.
                            delayManager.addTargetTime(pingback.getTargetTime());
                        }
                        pingback.recycle();
                    } else if (policy == PingbackPolicy.ACCUMULATE) {
                        pingback.recycle();
                    }
                }
                break;
            case DELAY_TIME_UP:
                PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "DELAY_TIME_UP query nothing by time: ", targetTime, " and resetAlarm");

                // 没有可以查询的pingback，重新设定闹钟
                if (delayManager != null) {
                    // DELAY_TIME_UP found nothing due within the one-minute window, so the alarm
                    // moves to targetTime.
                    delayManager.rescheduleAlarm(targetTime);
                }
                break;
            case CLIENT_START:
                PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "CLIENT_START query nothing by time:", targetTime);
                break;
            default:
                break;
        }
    }

    /**
     * Lets the delay manager adjust the alarm from the sent list, then recycles each pingback.
     * Stored ones were already deleted from the store by filterExpired before sending.
     */
    private void onSendSuccess(List<Pingback> pingbacks) {
        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }

        if (delayManager != null) {
            delayManager.updateAlarmFromPingbacks(pingbacks);
        }

        PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "===== ", pingbacks.size(), " pingbacks sent.");

        for (Pingback p : pingbacks) {
            PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Pingback success ", p);
            p.recycle();
        }

        PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "============");
    }

    /**
     * on send failed, handle retry policy for failed pingbacks
     */
    private void onSendFailure(List<Pingback> toResolve, Exception exception) {
        // Each pingback is dropped by age, dropped when it has no retries left, or rescheduled as
        // a DELAY retry and saved again.
        if (toResolve == null || toResolve.isEmpty()) {
            return;
        }

        List<Pingback> rPingbacks = new ArrayList<Pingback>();
        long maxRTime = 0;
        long maxFTime = 0;

        // 7 days
        long expireTime = 7L * 24 * 60 * 60 * 1000;
        // 7L * 24 * 60 * 60 * 1000 = 604800000 ms. A pingback created before now minus that is
        // dropped, while a createTime of -1 or 0 is never dropped by age.
        long dropTime = System.currentTimeMillis() - expireTime;

        for (Pingback p : toResolve) {
            // drop old pingbacks
            long createTime = p.getCreateTime();
            if (createTime > 0 && createTime < dropTime) {
                PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "This Pingback is old enough, dropping." , toResolve);
                continue;
            }

            // Read before retry() rewrites the target, so maxFTime is the latest original send
            // time among the pingbacks kept.
            long targetTime = p.getTargetTime();

            if (targetTime > maxFTime) {
                maxFTime = targetTime;
            }

            // With no retry configured, or once retryCount reaches retryMax, the pingback is
            // dropped.
            if (p.hasRetry()) {
                if (p.retry()) {
                    PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "Scheduling retry No.", p.getRetryCount(), " ", p);
                    rPingbacks.add(p);

                    // retry() switched the pingback to DELAY, so this returns now plus the new
                    // delay; for a retryCount of 2 that is now + 20000 ms.
                    long target = p.updateDelayTarget();
                    if (target > maxRTime) {
                        maxRTime = target;
                    }
                } else {
                    PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Drop pingback after retry ", p, ", ", exception != null ? exception.getMessage() : "");
                }
            } else {
                PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Drop pingback due to request failure. ", p, ", ", exception != null ? exception.getMessage() : "");
            }
        }

        // The alarm is armed again at the latest original target, and a new target is added for
        // the latest retry.
        if (delayManager != null) {
            // Register delayTime handler
            if (maxFTime > 0) {
                delayManager.rescheduleAlarm(maxFTime);
            }

            if (maxRTime > 0) {
                delayManager.addTargetTime(maxRTime);
            }
        }

        // Store retried pingbacks into database
        if (!rPingbacks.isEmpty()) {
            // Retried pingbacks are saved for the alarm to pick up later.
            PingbackExecutorUtil.saveToDatabase(rPingbacks, store);
        }
    }

    @NonNull
    private List<Pingback> query(PingbackAction action, Pingback pingback, long targetTime) {
        // Builds the send list for an action and always returns a list, which is empty when
        // nothing qualifies.
        List<Pingback> toSend = null;

        switch (action) {
            case ADD:
                if (pingback == null || TextUtils.isEmpty(pingback.getUrl())) {
                    PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Pingback with empty url: ", pingback);
                    break;
                }

                PingbackPolicy policy = pingback.getSendPolicy();
                int ordinal = policy.ordinal();

                boolean isQualified = false;
                // limit comes from config and is both the threshold and the query size.
                int limit = PingbackConfig.getLimitNum(appContext);

                if (policy == PingbackPolicy.IMMEDIATELY) {
                    isQualified = true;
                    // IMMEDIATELY always qualifies: up to limit stored IMMEDIATELY pingbacks due
                    // before now go out with it.
                    toSend = store.queryPingbacksBefore(ordinal, limit, System.currentTimeMillis());
                } else if (policy == PingbackPolicy.ACCUMULATE) {
                    // The +1 counts the new pingback. Example: with limit 10 and 9 stored, 10 >=
                    // 10, so up to 10 stored rows plus the new one are sent; with 8 stored nothing
                    // is queried and handleAction stores the new one.
                    if (store.countPingbacks(ordinal) + 1 >= limit) { // accumulate value reached
                        toSend = store.queryPingbacks(ordinal, limit);
                        isQualified = true;
                    }
                } else if (policy == PingbackPolicy.DELAY) {
                    if (store.countPingbacks(ordinal) + 1 >= limit) {
                        // The new pingback's own target bounds which stored delayed pingbacks
                        // leave early with it.
                        long finalTargetTime = pingback.getDelayTime() + System.currentTimeMillis();
                        // query all delay pingbacks before finalTargetTime
                        toSend = store.queryPingbacksByTime(finalTargetTime);
                        isQualified = true;
                    }
                }

                if (isQualified) {
                    if (toSend == null) {
                        toSend = new LinkedList<Pingback>();
                    }
                    // the newly added pingback is sent together
                    toSend.add(pingback);
                }
                break;
            case DELAY_TIME_UP: {
                if (targetTime <= 0) {
                    targetTime = System.currentTimeMillis();
                }
                // 闹钟临界的情况下，提前最多60s的延迟返回
                toSend = store.queryPingbacksByTime(targetTime + 60 * 1000);
                break;
            }
            case CLIENT_START: {
                // CLIENT_START uses the same window as DELAY_TIME_UP, starting from now when no
                // time is given.
                if (targetTime <= 0) {
                    targetTime = System.currentTimeMillis();
                }
                // 闹钟临界的情况下，提前最多60s的延迟返回
                toSend = store.queryPingbacksByTime(targetTime + 60 * 1000);
                break;
            }
            default:
                break;
        }

        if (toSend != null) {
            // Stored entries are deleted before sending. Collections.emptyList is immutable, so
            // callers must not add to it.
            toSend = filterExpired(toSend);
        } else {
            toSend = Collections.emptyList();
        }
        return toSend;
    }

    /**
     * Removes from the store every pingback in the list that has a positive id; nothing here
     * checks time. If the store reports a different delete count, all stored entries leave the
     * send list and only unsaved ones, such as the new pingback, are sent.
     */
    private List<Pingback> filterExpired(List<Pingback> stored) {
        List<Pingback> storedToCheck = new ArrayList<Pingback>();

        for (Pingback p : stored) {
            // If the Pingback was not saved into database, the id is -1.
            if (p.hasId()) {
                storedToCheck.add(p);
            }
        }

        // Delete
        if (!storedToCheck.isEmpty()) {
            int num = store.deletePingbacks(storedToCheck);
            if (num != storedToCheck.size()) {
                // something wrong
                stored.removeAll(storedToCheck);
            }
        }
        return stored;
    }


    /**
     * Routes sender results to the manager's private success and failure handlers.
     */
    private class PingbackSenderCallback implements SenderCallback {
        @Override
        public void onSuccess(List<Pingback> sent) {
            onSendSuccess(sent);
        }

        @Override
        public void onFailure(List<Pingback> requested, Exception e) {
            onSendFailure(requested, e);
        }
    }
}

/*
 * Keeps a list of future send times for delayed pingbacks and holds one AlarmManager RTC alarm at
 * the earliest relevant time. When that alarm fires, a DELAY_TIME_UP broadcast reaches
 * PingbackReceiver. addTargetTime merges a new time into the list, replacing the head or tail when
 * it falls within 5 seconds, and resets the alarm only when the head changes. rescheduleAlarm
 * drops times at or before a given moment and arms the alarm for the first later one. Both methods
 * are synchronized on the instance because they share targetTimes and the single alarm intent.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.PingbackReceiver;

/**
 * 延迟发送的模块：维护目标时间列表，并用AlarmManager设置闹钟，到时间后向{@link PingbackReceiver}发送广播。
 */

public class DelayManager {
    private static final String TAG = "PingbackManager.DelayManager";

    /**
     * 上下文，用于初始化闹钟管理类，设置{@link PingbackReceiver}的启用状态
     */
    private Context context;

    /**
     * 设置闹钟
     */
    private AlarmManager alarmManager;

    /**
     * 存放目标时间的列表，与头部或尾部相差5秒以内的时间会替换原来的时间。
     */
    private LinkedList<Long> targetTimes = new LinkedList<>();

    @SuppressLint("WrongConstant")
    public DelayManager(@NonNull Context context) {
        this.context = context;
        // AlarmManager is looked up once, and the stored context is reused for building intents
        // and toggling the receiver.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 添加一个目标时间。只有它成为最早的时间时才重新设置闹钟。
     *
     * @param targetTime 某个时间
     */
    public synchronized void addTargetTime(long targetTime) {
        // add holds the time to arm the alarm for. It stays -1 unless the new time becomes the
        // head, and only a positive value triggers rescheduling.
        long add = -1;

        // With an empty list the first time becomes both the head and the alarm target.
        if (targetTimes.isEmpty()) {
            targetTimes.addFirst(targetTime);
            add = targetTime;
        } else {
            // 先对比头部
            long first = targetTimes.getFirst();
            // Example with head 100000 ms: a new time below 95000 goes in front and becomes the
            // alarm, 100001 to 105000 replaces the head and moves the alarm there, and 95000 to
            // 100000 is dropped as close enough to the current head.
            long diffFirst = 5 * 1000;
            long minFirst = first - diffFirst;
            long maxFirst = first + diffFirst;
            if (targetTime < minFirst) {
                // 比头部最小值还要小，直接加在头部。
                targetTimes.addFirst(targetTime);
                add = targetTime;
            } else if (targetTime > first) {
                if (targetTime <= maxFirst) {
                    // 与头部相近，替换头部
                    targetTimes.removeFirst();
                    targetTimes.addFirst(targetTime);
                    add = targetTime;
                } else {
                    // 对比尾部，这些情况下不需要更新闹钟
                    if (targetTimes.size() == 1) {
                        targetTimes.addLast(targetTime);
                    } else {
                        // Example with head 100000 and tail 200000: 150000 is appended at the end,
                        // 195000 to 200000 is dropped, 200001 to 205000 replaces the tail, and
                        // anything later is appended and the list re-sorted. The alarm stays on
                        // the head in every case.
                        long last = targetTimes.getLast();
                        long interval = 5 * 1000;
                        long minDiff = last - interval;
                        long maxDiff = last + interval;
                        if (targetTime < minDiff) {
                            targetTimes.addLast(targetTime);
                        } else if (targetTime > last) {

                            if (targetTime <= maxDiff) {
                                // 与尾部相近，替换尾部
                                targetTimes.removeLast();
                                targetTimes.addLast(targetTime);
                            } else {
                                targetTimes.addLast(targetTime);
                                Collections.sort(targetTimes);
                                // add is already -1 here, so the alarm remains on the head.
                                add = -1;
                            }
                        }
                    }
                }
            }
        }

        if (add > 0) {
            PingbackLogger.verbose(TAG, "A new targetTime is added, updating alarm");
            // The existing alarm intent is cancelled before the new one is set, so at most one
            // delay alarm is pending.
            cancelAlarm(context, alarmManager);
            scheduleAlarm(context, alarmManager, add);
        } else {
            PingbackLogger.verbose(TAG, "New targetTime is later than current alarm, no need to update");
        }
        if (PingbackLogger.isLoggable()) {
            PingbackLogger.verbose(TAG, "[AFTER ADD] Current mTargetTimeList: ", String.valueOf(targetTimes));
        }
    }

    /**
     * Finds the latest target time among DELAY pingbacks in the batch and passes it to
     * rescheduleAlarm, which discards every list entry up to that time. A batch with no DELAY
     * pingback, or only non-positive target times, leaves the alarm alone.
     */
    public void updateAlarmFromPingbacks(@NonNull List<Pingback> pingbacks) {
        long refreshJobsHandlerTime = 0;
        for (Pingback pingback : pingbacks) {
            if (pingback.getSendPolicy() == PingbackPolicy.DELAY) {
                if (pingback.getTargetTime() > refreshJobsHandlerTime) {
                    refreshJobsHandlerTime = pingback.getTargetTime();
                }
            }
        }
        if (refreshJobsHandlerTime > 0) {
            PingbackLogger.verbose(TAG, "Update alarm to match the max targetTime: ", refreshJobsHandlerTime);
            rescheduleAlarm(refreshJobsHandlerTime);
        }
    }

    public synchronized void rescheduleAlarm(long targetTime) {
        // Cancelling first means an empty list ends with no alarm armed.
        cancelAlarm(context, alarmManager);
        if (targetTimes.isEmpty()) {
            return;
        }
        long realTargetTime;
        long currentTime = System.currentTimeMillis();
        // A time in the past is raised to now, so every entry up to the present is removed as
        // well.
        if (targetTime < currentTime) {
            realTargetTime = currentTime;
        } else {
            realTargetTime = targetTime;
        }
        // Walks from the front, removing entries at or before realTargetTime and arming the alarm
        // for the first later one. Example: [10, 20, 30] with realTargetTime 20 removes 10 and 20
        // and arms 30. If every entry is removed, no alarm is set.
        Iterator<Long> iterator = targetTimes.iterator();
        while (iterator.hasNext()) {
            long t = iterator.next();
            if (t > realTargetTime) {
                scheduleAlarm(context, alarmManager, t);
                break;
            } else {
                // 移除已经过去的时间
                iterator.remove();
            }
        }
        if (PingbackLogger.isLoggable()) {
            PingbackLogger.verbose(TAG, "[AFTER STRIPE] Current mTargetTimeList: ", String.valueOf(targetTimes));
        }
    }

    public void enableReceiver() {
        // Turns on PingbackReceiver through the package manager so the alarm broadcast can be
        // delivered. DONT_KILL_APP keeps the app process running while the setting changes.
        setReceiverEnabled(context, true);
    }

    /**
     * 创建发给{@link PingbackReceiver}的广播PendingIntent。
     *
     * @param context      context
     * @param triggerAtMs  triggerAtMs
     * @param cancelCurrent 为true时只取已存在的PendingIntent，不存在则返回null
     * @return PendingIntent objects are supplied to AlarmManager.set()
     */
    private static PendingIntent createAlarmIntent(@NonNull Context context, long triggerAtMs, boolean
            cancelCurrent) {
        // The explicit component, fixed action and request code 0 make every alarm intent match
        // the same PendingIntent, because extras are ignored when matching. This lets cancelAlarm
        // find it with a dummy time of -1.
        Intent intent = new Intent(context, PingbackReceiver.class);
        intent.setAction("org.velreren.android.pingback.action.DELAY_TIME_UP");

        intent.putExtra("pingback_target_time", triggerAtMs);
        // FLAG_NO_CREATE returns null when no matching intent exists, and FLAG_UPDATE_CURRENT
        // replaces an existing intent's extras with the new target time.
        return PendingIntent.getBroadcast(context, 0, intent, cancelCurrent ? PendingIntent.FLAG_NO_CREATE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 在目标时间设置闹钟。
     *
     * @param context 上下文
     * @param alarmMgr 闹钟管理器
     * @param targetTime 目标时间
     */
    private static void scheduleAlarm(@NonNull Context context, @NonNull AlarmManager alarmMgr, long targetTime) {
        try {
            PingbackLogger.verbose(TAG, "Starting new alarm: ", targetTime, "(", targetTime - System.currentTimeMillis(), ")");
            // RTC uses wall-clock time and does not wake the device, so the broadcast may wait
            // until the device is awake.
            alarmMgr.set(AlarmManager.RTC, targetTime, createAlarmIntent(context, targetTime, false));
        } catch (Exception e) {
            PingbackLogger.debug(TAG, e);
            // Errors are rethrown only when logging is on; otherwise they are logged and
            // swallowed.
            if (PingbackLogger.isLoggable()) {
                throw e;
            }
        }
    }

    /**
     * 取消存在的闹钟，并且取消对应的pendingIntent
     */
    private static void cancelAlarm(@NonNull Context context, @NonNull AlarmManager targetTimes) {
        try {
            // Looks up the existing intent without creating one; the -1 time plays no part in
            // matching.
            PendingIntent existingPendingIntent = createAlarmIntent(context, -1, true);
            if (existingPendingIntent != null) {
                PingbackLogger.verbose(TAG, "Canceling existing alarms...");
                targetTimes.cancel(existingPendingIntent);
                // Cancelling the PendingIntent as well as the alarm makes later FLAG_NO_CREATE
                // lookups return null until a new alarm is set.
                existingPendingIntent.cancel();
            }
        } catch (Exception e) {
            PingbackLogger.debug(TAG, e);
            if (PingbackLogger.isLoggable()) {
                throw e;
            }
        }
    }

    private static void setReceiverEnabled(@NonNull Context context, boolean enabled) {
        PingbackLogger.verbose(TAG, enabled ? "Enable " : "Disable ", "PingbackReceiver");
        ComponentName componentName = new ComponentName(context, PingbackReceiver.class);
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(componentName, enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}

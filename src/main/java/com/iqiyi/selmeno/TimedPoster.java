/*
 * When DebugLog is enabled, times each subscriber dispatch with elapsedRealtime, logs non-zero
 * durations and records them as rows through a content provider. Calls that take over 100 ms also
 * go to onSlowEvent. With debug off, dispatch passes straight to the parent with no timing.
 */
package com.iqiyi.selmeno;

import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;

import org.greenrobot.eventbus.ThreadMode;

public class TimedPoster extends EventMetro {

    public static TimedPosterBuilder newBuilder() {
        return new TimedPosterBuilder();
    }

    TimedPoster(TimedPosterBuilder builder) { super(builder); }

    /**
     * 用来做耗时统计
     * */
    @Override
    void dispatch(Subscription subscription, Object event) {
        if (DebugLog.isEnabled()) {

            long threadTimeStart = SystemClock.elapsedRealtime();
            super.dispatch(subscription, event);
            long timeUse = SystemClock.elapsedRealtime() - threadTimeStart;
            // A 0 ms result skips logging and recording entirely. The 100 ms test is strict, so
            // exactly 100 ms is not counted as slow.
            if (timeUse != 0) {
                if (timeUse > 100) {
                    onSlowEvent(subscription, event, timeUse);
                }
                logEventTiming(subscription, event, timeUse);
            }
        } else {
            super.dispatch(subscription, event);
        }
    }

    private void onSlowEvent(Subscription subscription, Object event, long timeUse) {
    }

    private void logEventTiming(Subscription subscription, Object event, long timeUse) {
        String simpleName = subscription.subscriber.getClass().getSimpleName();
        String s = event.getClass().getName();
        // Keeps the text after the last dot, so a.b.FooEvent becomes FooEvent. With no dot,
        // lastIndexOf gives -1 and the whole name is kept.
        s = s.substring(s.lastIndexOf(".") + 1);
        if (event instanceof Payload) {
            s+= String.format("|process:%s", ((Payload) event).text);
        }
        String logging = String.format("#####>>>>>%s %s %s", simpleName, s, timeUse);
        // This check runs only in debug and after the subscriber has already been called. A sticky
        // or non-POSTING method therefore still runs, and the exception then escapes from
        // dispatch.
        if (subscription.subscriberMethod.sticky ||
                subscription.subscriberMethod.threadMode != ThreadMode.POSTING) {
            throw new RuntimeException(String.format("考虑到以后可能做精简包，且EventMetroManager中已有异步实现，暂不支持sticky和别的threadmode\n@ %s", logging));
        }
        DebugLog.log("EventMetro", logging);
        ContentValues contentValues = new ContentValues();
        contentValues.put("module", simpleName + "模块");
        contentValues.put("event", s);
        contentValues.put("time", timeUse + "ms");
        String packageName = PassportManager.getInstance().getContext().getPackageName();
        try {
            // The row goes to the authority built from the app package name plus .eventrecord.
            // Insert failures are logged, not rethrown.
            PassportManager.getInstance().getContext().getContentResolver().insert(Uri.parse("content://" + packageName + ".eventrecord"), contentValues);
        } catch (Exception e) {
            DebugLog.log("EventMetro", e.getMessage());
        }
    }
}

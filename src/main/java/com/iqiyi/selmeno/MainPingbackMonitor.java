/*
 * Fans out the reset, start and finish events to a fixed list of listeners built once by
 * PingbackListeners.createListeners, behind a lazily created singleton. Each listener is called in
 * list order inside its own try block, so when logging is off one failing listener does not stop
 * the rest. When logging is on, the failure is rethrown at once and the loop stops.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Main Pingback Monitor - 把事件分发给所有的 {@link PingbackListener}，并处理它们抛出的异常。
 */

public class MainPingbackMonitor implements PingbackListener {
    /**
     * Static and wrapped as unmodifiable, so the set of listeners is fixed when the class loads
     * and shared by all calls.
     */
    private static final List<PingbackListener> monitors = Collections.unmodifiableList(PingbackListeners.createListeners());
    private static volatile MainPingbackMonitor instance;

    /**
     * Double-checked locking: the volatile field makes other threads see a fully built instance,
     * and the lock ensures only one instance is created.
     */
    public static MainPingbackMonitor getInstance() {
        if (instance == null) {
            synchronized (MainPingbackMonitor.class) {
                if (instance == null) {
                    instance = new MainPingbackMonitor();
                }
            }
        }
        return instance;
    }


    @Override
    public void onReset() {
        for (PingbackListener monitor : monitors) {
            try {
                monitor.onReset();
            } catch (Exception e) {
                reportMonitorException(monitor, e);
            }
        }
    }

    @Override
    public void onStart(@Nullable Pingback pingback) {
        for (PingbackListener monitor : monitors) {
            try {
                monitor.onStart(pingback);
            } catch (Exception e) {
                reportMonitorException(monitor, e);
            }

        }
    }

    @Override
    public void onFinish(@Nullable Pingback pingback, PingbackAction action) {
        for (PingbackListener monitor : monitors) {
            try {
                monitor.onFinish(pingback, action);
            } catch (Exception e) {
                reportMonitorException(monitor, e);
            }
        }
    }

    private static final String TAG = "PingbackManager.PingbackMonitor";

    /**
     * When logging is on, the exception is wrapped in RuntimeException and thrown to the caller of
     * onReset, onStart or onFinish. Otherwise it is logged and reported under a key ending in the
     * listener's getName.
     */
    private void reportMonitorException(PingbackListener monitor, Exception e) {
        if (PingbackLogger.isLoggable()) {
            throw new RuntimeException(e);
        } else {
            PingbackLogger.debug(TAG, e);
            String msg = "PM_Monitor_exception_" + monitor.getName();
            PingbackErrorReporter.report(msg, "", e, true);
        }
    }

    @Override
    public String getName() {
        return "MainPingbackMonitor";
    }
}

/*
 * Android bound service that exposes IPingbackManager over Binder, so other processes can hand
 * pingbacks to this process and share one foreground count. onCreate must run after the click
 * sender in PingbackConfig2 is configured, because sendPingback and flush both go to that sender's
 * dispatcher queue. start and stop adjust a reference count held in AppStateNotifier. Only the
 * moves into and out of zero notify the registered AppStateChangeListeners and update
 * PingbackClient's connected flag. Each onBind returns a new stub, but all stubs share the
 * service's single sender and notifier.
 */
package com.iqiyi.selmeno.pingback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.selmeno.DynamicLog;
import com.iqiyi.selmeno.PingbackClient;
import com.iqiyi.selmeno.PingbackConfig2;
import com.iqiyi.selmeno.PingBackQueue;
import com.iqiyi.qiyipingback.api.AppStateChangeListener;
import com.iqiyi.qiyipingback.api.IPingbackManager;
import com.iqiyi.qiyipingback.base.PingBackData;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供 pingback 发送 和 AppStatus 的通知
 */
public class PingbackManagerService extends Service {
    final String tag = PingbackManagerService.class.getSimpleName();
    PingBackQueue sender;
    AppStateNotifier appState;

    @Override
    public void onCreate() {
        super.onCreate();
        appState = new AppStateNotifier();
        // Fails fast: without a configured click sender there is no queue to enqueue into, so the
        // service refuses to start.
        if (PingbackConfig2.getClickSender() == null)
            throw new IllegalArgumentException("init SelmenoPb first");
        sender = PingbackConfig2.getClickSender().dispatcher;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IPingbackManager.Stub() {
            @Override
            public void sendPingback(PingBackData aClient) throws RemoteException {
                // Only the enqueue is timed, so the logged cost covers handing the data to the
                // queue, not delivering it.
                long t = System.currentTimeMillis();
                sender.enqueue(aClient);
                DynamicLog.debug(tag, "send cost time " + (System.currentTimeMillis() - t));
            }

            @Override
            public void start() throws RemoteException {
                appState.acquire();
            }

            @Override
            public void stop() throws RemoteException {
                appState.release();
            }

            @Override
            public void flush() throws RemoteException {
                sender.flush();
            }

            @Override
            public void addAppStateListener(AppStateChangeListener listener) throws RemoteException {
                appState.addListener(listener);
            }

            @Override
            public void removeAppStateListener(AppStateChangeListener listener) throws RemoteException {
                appState.removeListener(listener);
            }
        };
    }

    class AppStateNotifier {
        /**
         * Number of outstanding start calls, kept at zero or above by release.
         */
        AtomicInteger openCount = new AtomicInteger(0);

        Set<AppStateChangeListener> listeners = new HashSet<>();

        /**
         * 计数从 0 变为 1 时通知 true，计数归 0 时通知 false
         */
        public void acquire() {
            // Example: two clients call start, so the count goes 0→1 (listeners get true) and then
            // 1→2 (no dispatch); both then call stop, so it goes 2→1 (no dispatch) and then 1→0
            // (listeners get false).
            openCount.incrementAndGet();
            if (openCount.get() == 1) {
                dispatchState(true);
            }
        }

        public void release() {
            if (openCount.get() >= 1) {
                openCount.decrementAndGet();
            }
            // A release while the count is already zero still dispatches false, so listeners can
            // receive false several times in a row.
            if (openCount.get() <= 0) {
                openCount.set(0);
                dispatchState(false);
            }
        }

        public void addListener(AppStateChangeListener listener) {
            if (listener != null)
                listeners.add(listener);
        }

        public void removeListener(AppStateChangeListener listener) {
            if (listener != null)
                listeners.remove(listener);
        }

        void dispatchState(boolean foreground) {
            if (listeners == null) return;
            PingbackClient.getInstance().connected = foreground;
            // Iterating a copy lets a listener's callback add or remove listeners without
            // disturbing this loop.
            for (AppStateChangeListener listener : new HashSet<>(listeners)) {
                if (listener != null)
                    listener.onStateChanged(foreground);
                else
                    listeners.remove(listener);

            }
        }
    }
}

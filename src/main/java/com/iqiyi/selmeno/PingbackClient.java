/*
 * Forwards app start and stop signals to a pingback manager service reached through a bound
 * IPingbackManager binder. register binds to PingbackManagerService and hooks activity lifecycle
 * callbacks, so each activity start or stop becomes a start or stop action. A main-process
 * listener becomes a register action. enqueue runs an action at once when the binder is set;
 * otherwise it holds the action in pendingActions until onServiceConnected drains them by type.
 * init must run before getInstance, which otherwise throws.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.selmeno.pingback.PingbackManagerService;
import com.iqiyi.libraries.utils.ProcessUtils;
import com.iqiyi.qiyipingback.api.AppStateChangeListener;
import com.iqiyi.qiyipingback.api.IPingbackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class PingbackClient {

    public interface PingbackAwareActivity {

        void attachState(PingbackState state);

        boolean shouldNotify();
    }

    /**
     * Volatile so that the double-checked locking in init publishes a fully built client to other
     * threads.
     */
    static volatile PingbackClient instance;
    IPingbackManager pingbackManager;

    public class PingbackState {
    }

    PingbackState state;

    /**
     * Tags returned by PendingAction.getType; runPendingOfType matches on them to replay queued
     * actions in fixed groups.
     */
    final int type_register = 0x100;
    final int type_start = 0x101;
    final int type_stop = 0x102;
    final int type_sync = 0x103;
    public volatile boolean connected = false;
    AtomicInteger counter = new AtomicInteger(0);
    Set<Application> registeredApps;

    PingbackClient(Context context) {

    }

    interface PendingAction {
        void execute();

        int getType();
    }

    /**
     * Actions queued while pingbackManager is null; each stays here until runPendingOfType
     * executes and removes it.
     */
    List<PendingAction> pendingActions = new ArrayList<>();


    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Activities implementing PingbackAwareActivity all receive the one shared
            // PingbackState and decide through shouldNotify whether this start counts; any other
            // activity always triggers a start.
            if (activity instanceof PingbackAwareActivity) {
                PingbackAwareActivity aware = (PingbackAwareActivity) activity;
                if (state == null) {
                    state = new PingbackState();
                }
                aware.attachState(state);
                if (aware.shouldNotify()) {
                    notifyStart();
                }
            } else {
                notifyStart();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Mirrors onActivityStarted: aware activities get the shared state and may suppress
            // the stop, while all others always notify.
            if (activity instanceof PingbackAwareActivity) {
                PingbackAwareActivity aware = (PingbackAwareActivity) activity;
                if (state == null) {
                    state = new PingbackState();
                }
                aware.attachState(state);
                if (aware.shouldNotify()) {
                    notifyStop();
                }
            } else {
                notifyStop();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pingbackManager = IPingbackManager.Stub.asInterface(service);
            //运行pending
            runPendingOfType(type_register);
            // Replay order is by type, not arrival: every queued register runs before any start,
            // and every start before any stop; within one type the queue order holds. Example:
            // queued stop, start, register run as register, start, stop.
            runPendingOfType(type_start);
            runPendingOfType(type_stop);
            runPendingOfType(type_sync);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder makes enqueue queue actions again until the next connection.
            pingbackManager = null;
        }
    };

    void notifyStart() {
        enqueue(new PendingAction() {
            @Override
            public void execute() {
                if (pingbackManager != null) {
                    try {
                        pingbackManager.start();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public int getType() {
                return type_start;
            }
        });
    }

    void notifyStop() {
        enqueue(new PendingAction() {

            @Override
            public void execute() {
                try {
                    if (pingbackManager != null) {
                        pingbackManager.stop();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getType() {
                return type_stop;
            }
        });
    }

    HashMap<Application, AppStateChangeListener> listenersByApp = new HashMap<>();

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if needed and onServiceConnected
     * later replays queued actions. A null application returns false with no side effects. The
     * listener is kept per application, and its action is queued only in the main process.
     */
    public boolean register(final Application application, final AppStateChangeListener listener) {
        if (application == null) {
            return false;
        }
        if (registeredApps == null) {
            registeredApps = new HashSet<>();
        }
        try {
            // A failure to bind is printed and registration continues; queued actions then wait
            // unless a later bind connects.
            application.bindService(new Intent(application, PingbackManagerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        //过滤子进程上的回调
        if (listener != null && ProcessUtils.isMainProcess()) {
            listenersByApp.put(application, listener);
            enqueue(new PendingAction() {

                @Override
                public void execute() {
                    try {
                        // No null check is needed here: the action only runs from enqueue with the
                        // binder set, or from onServiceConnected right after it is assigned.
                        pingbackManager.addAppStateListener(listener);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public int getType() {
                    return type_register;
                }
            });
        }


        // The result only says whether the application was new to registeredApps; binding,
        // callback hookup and listener queueing above happen either way.
        return registeredApps.add(application);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (PingbackClient.class) {
                if (instance == null) {
                    instance = new PingbackClient(context);
                }
            }
        }
    }

    public static PingbackClient getInstance() {
        checkInit();
        return instance;
    }

    static void checkInit() {
        if (instance == null) {
            throw new IllegalStateException("invoke init first!");
        }
    }

    public synchronized boolean isConnected() {
        return this.connected;
    }

    void enqueue(PendingAction action) {
        if (pingbackManager == null) {
            pendingActions.add(action);
        } else {
            action.execute();
        }
    }

    void runPendingOfType(int type) {
        if (pendingActions != null && pendingActions.size() > 0) {
            // Iterates over a copy because executed actions are removed from pendingActions inside
            // the loop, which would break iteration over the list itself.
            List<PendingAction> actions = new ArrayList<>(pendingActions);
            for (PendingAction action : actions) {
                if (action.getType() == type) {
                    action.execute();
                    pendingActions.remove(action); //removed
                }
            }
        }
    }
}

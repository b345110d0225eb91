/*
 * Collects the components the pingback framework needs through chained setters. initialize checks
 * them and then installs them into static holders: interceptors into the PingbackManager
 * singleton, the application context, an OkHttp request executor, the logger delegate and the
 * error reporter, and finally it calls PingbackManager.init. A static flag, set only after every
 * step completes, makes any later initialize throw.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;

import okhttp3.OkHttpClient;

import java.util.ArrayList;

/**
 * Initialize infrastructure of Pingback framework.
 */
public final class PingbackInitializer {

    /**
     * Static, so every builder shares it. If initialize throws partway, the flag stays false and a
     * later call repeats the earlier steps, including adding interceptors again.
     */
    private static boolean initialized;

    private LogDelegate network;
    private MonitorCallback callback;
    private boolean debug = false;

    private PingbackContext pingbackContext;
    private ArrayList<PingbackInterceptor> interceptors;

    private Context applicationContext;

    private PingbackManager manager;

    public PingbackInitializer(@NonNull Context applicationContext) {
        // getApplicationContext may return null, which initialize rejects.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    private static void setInitialized(boolean initialized) {
        PingbackInitializer.initialized = initialized;
    }

    public synchronized void initialize() {

        if (initialized) {
            throw new AlreadyInitializedException();
        }

        if (applicationContext == null) {
            throw new MissingComponentException("Context");
        }

        if (pingbackContext == null) {
            throw new MissingComponentException("PingbackContext");
        }

        manager = PingbackManager.getInstance();

        // Interceptors are registered in insertion order; the manager runs them in that order and
        // stops at the first that returns false.
        if (interceptors != null && !interceptors.isEmpty()) {
            for (int i = 0; i < interceptors.size(); i++) {
                manager.addInterceptor(interceptors.get(i));
            }
        }

        AppContextHolder.setAppContext(applicationContext);
        // Pingback requests (Request2) are run by this executor.
        FingerPrintState.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()));
        // network is used without a null check, so setNetwork must be called before initialize.
        // The delegate is installed before PingbackManager.init, so the manager's logging goes
        // through it.
        network.setDebugEnabled(debug);
        PingbackLogger.setDelegate(network);

        PingbackErrorReporter.setReporter(callback);

        PingbackManager.init(applicationContext, pingbackContext);

        setInitialized(true);
    }

    public PingbackInitializer setContext(PingbackContext pingbackContext) {
        this.pingbackContext = pingbackContext;
        return this;
    }

    public PingbackInitializer setCallback(MonitorCallback callback) {
        this.callback = callback;
        return this;
    }

    public PingbackInitializer setNetwork(LogDelegate network) {
        this.network = network;
        return this;
    }

    public PingbackInitializer setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public PingbackInitializer addInterceptor(PingbackInterceptor interceptor) {
        if (interceptors == null) {
            // Created lazily with room for five. A null interceptor is accepted here and then
            // skipped by the manager.
            interceptors = new ArrayList<>(5);
        }
        interceptors.add(interceptor);
        return this;
    }


    static class AlreadyInitializedException extends PingbackException {
        public AlreadyInitializedException() {
            super("PingbackManager is already initialized.");
        }
    }

    static class MissingComponentException extends PingbackException {
        public MissingComponentException(String componentName) {
            super(String.format("Failed to initialize PingbackManager, %s is Missing", componentName));
        }
    }
}

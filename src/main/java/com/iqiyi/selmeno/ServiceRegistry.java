package com.iqiyi.selmeno;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the services that PassportManager2.init registers (host hooks, request executor, settings,
 * UI config) and one request proxy per registered API interface.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final Map<Class<?>, Object> modules = new HashMap<>();
    private PassportHost passportHost;
    private RequestExecutor2 requestExecutor;
    private AppHost appHost;
    private UiConfig accountHost;
    private SdkConfig settings;

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void register(PassportHost host) {
        passportHost = host;
    }

    public void register(RequestExecutor2 executor) {
        requestExecutor = executor;
    }

    public void register(AppHost host) {
        appHost = host;
    }

    public void register(UiConfig config) {
        accountHost = config;
    }

    public void register(SdkConfig config) {
        settings = config;
    }

    /** An API interface gets an ApiClient2 proxy once; registering it again keeps the first. */
    public synchronized void registerModule(Class<?> cls) {
        if (!modules.containsKey(cls)) {
            modules.put(cls, ApiClient2.createProxy(cls));
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getModule(Class<T> cls) {
        return (T) modules.get(cls);
    }

    public PassportHost getPassportHost() {
        return passportHost;
    }

    public RequestExecutor2 getRequestExecutor() {
        return requestExecutor;
    }

    public AppHost getAppHost() {
        return appHost;
    }

    public UiConfig getAccountHost() {
        return accountHost;
    }

    public SdkConfig getSettings() {
        return settings;
    }
}

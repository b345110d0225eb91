/*
 * Process-wide entry point. init builds the single instance from a PingBackConfig made by
 * ConfigBuilder. That creates a tracker for each of the primary and secondary param configs, a
 * composite of both, and a dispatcher from the consumer, factory, key config and filter. It also
 * registers activity lifecycle callbacks on the Application. The static accessors throw
 * IllegalStateException until init has run, and later init calls are ignored.
 */
package com.iqiyi.selmeno;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class PingBackManager {

    /**
     * 全局的入口，负责初始化及获取各种组件
     */

    public static class ConfigBuilder {
        /**
         * Fields left unset stay null, and build copies them as they are.
         */
        ParamConfig primaryConfig;
        ParamConfig secondaryConfig;
        PingBackConsumer consumer;
        PingBackConsumerFactory consumerFactory;
        PingBackFilter filter;
        ParamKeyConfig paramProvider;

        public static ConfigBuilder create() {
            return new ConfigBuilder();
        }

        /**
         * Every setter ignores null, so a null can't clear an earlier value; each returns the
         * builder for chaining.
         */
        public ConfigBuilder setPrimaryConfig(ParamConfig config) {
            if (config != null) {
                primaryConfig = config;
            }
            return this;
        }

        public ConfigBuilder setSecondaryConfig(ParamConfig config) {
            if (config != null) {
                secondaryConfig = config;
            }
            return this;
        }

        public ConfigBuilder setConsumer(PingBackConsumer consumer) {
            if (consumer != null) {
                this.consumer = consumer;
            }
            return this;
        }

        public ConfigBuilder setParamProvider(ParamKeyConfig provider) {
            if (provider != null) {
                paramProvider = provider;
            }
            return this;
        }

        public ConfigBuilder setFilter(PingBackFilter filter) {
            if (filter != null) {
                this.filter = filter;
            }
            return this;
        }

        /**
         * Alias setters: setTypeIdProvider sets the primary config, setTypeIds the secondary,
         * setSender the consumer and setValidator the filter.
         */
        public ConfigBuilder setTypeIdProvider(ParamConfig config) {
            return setPrimaryConfig(config);
        }

        public ConfigBuilder setTypeIds(ParamConfig config) {
            return setSecondaryConfig(config);
        }

        public ConfigBuilder setSender(PingBackConsumer consumer) {
            return setConsumer(consumer);
        }

        public ConfigBuilder setValidator(PingBackFilter filter) {
            return setFilter(filter);
        }

        public PingBackConfig build() {
            PingBackConfig config = new PingBackConfig();
            config.primaryConfig = primaryConfig;
            config.secondaryConfig = secondaryConfig;
            config.consumer = consumer;
            // The builder has no setter for consumerFactory, so it stays null unless assigned
            // directly within the package.
            config.consumerFactory = consumerFactory;
            config.paramProvider = paramProvider;
            config.filter = filter;
            return config;
        }
    }

    /**
     * Synchronized; the first call wins, and later calls keep the first instance whatever config
     * they pass.
     */
    public static synchronized void init(Context context, PingBackConfig config) {
        if (instance == null)
            instance = new PingBackManager(context, config);
    }

    public static PingBackManager getInstance() {
        checkInitialized();
        return instance;
    }

    public static ViewParamTracker getTracker() {
        checkInitialized();
        return getInstance().getPrimaryTracker();
    }

    @Deprecated
    public static ViewParamTracker getLegacyTracker() {
        checkInitialized();
        return getInstance().getSecondaryTracker();
    }

    ViewParamTracker getPrimaryTracker() {
        checkInitialized();
        return primaryTracker;
    }

    ViewParamTracker getSecondaryTracker() {
        checkInitialized();
        return secondaryTracker;
    }

    public PingbackDispatcher getDispatcher() {
        if (dispatcher == null) {
            throw new IllegalStateException("call initWithConfig first");
        }
        return dispatcher;
    }

    /**
     * Throws until init has created the instance.
     */
    static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException("init first");
        }
    }

    static PingBackManager instance;

    ActivityStackManager lifecycleCallbacks;

    PingbackDispatcher dispatcher;

    PingBackConfig config;

    ViewParamTracker primaryTracker;
    ViewParamTracker secondaryTracker;
    ViewParamTracker combinedTracker;

    Context appContext;

    PingBackManager(Context context, PingBackConfig config) {
        // A null config becomes an empty one, so both trackers are built with null param configs
        // and the dispatcher gets null parts.
        if (config == null) {
            config = new PingBackConfig();
        }
        this.config = config;

        if (primaryTracker == null) {
            primaryTracker = new PbParamHelper(config.primaryConfig);
        }
        if (secondaryTracker == null) {
            secondaryTracker = new PbParamHelper(config.secondaryConfig);
        }

        if (combinedTracker == null) {
            // The composite needs both trackers, so it is created after them.
            combinedTracker = new CompositeParamHelper(primaryTracker, secondaryTracker);
        }

        //init dispatcher
        if (this.dispatcher == null) {
            dispatcher = new PingbackDispatcher(config.consumerFactory, config.consumer,
                    config.paramProvider, config.filter);
        }

        lifecycleCallbacks = new ActivityStackManager();
        if (context != null) {
            // The context is cast to Application through getApplicationContext. Callbacks are
            // registered only on API 14 and above, and with a null context appContext stays null.
            Application application = (Application) context.getApplicationContext();
            this.appContext = application;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    /**
     * Each call returns a new ParamMap.
     */
    public static ParamMap newBuilder() {
        return new ParamMap();
    }
}

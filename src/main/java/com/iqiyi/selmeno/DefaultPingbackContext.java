/*
 * Fallback PingbackContext shared as a single instance when no real context is set. When logging
 * is on, every getter except getLanguage and getGps throws, so missing setup fails fast. Otherwise
 * the getters return empty strings, or null from getAppContext, and the problem is reported once
 * through PingbackErrorReporter.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * This is the default implementation of {@link PingbackContext}.
 */

public final class DefaultPingbackContext implements PingbackContext {

    private static final PingbackContext instance = new DefaultPingbackContext();

    /**
     * Set after the first report so later calls stay silent, and shared by defaultValue and
     * getAppContext.
     */
    private boolean warnedUninitialized = false;

    private DefaultPingbackContext() {
    }

    public static PingbackContext getInstance() {
        return instance;
    }


    /**
     * Shared body of most getters: it throws IllegalArgumentException when logging is on, and
     * otherwise reports once and returns "".
     */
    private String defaultValue() {
        if (PingbackLogger.isLoggable()) {
            throw new IllegalArgumentException("PingbackContext is NOT SET!");
        } else if (!warnedUninitialized) {
            PingbackErrorReporter.report("PM_PingbackContext_Uninitialized", "Default PingbackContext is used.", 100);
            warnedUninitialized = true;
        }
        return "";
    }

    @NonNull
    @Override
    public String getDeviceId() {
        return defaultValue();
    }

    @NonNull
    @Override
    public String getUserId() {
        return defaultValue();
    }

    @Override
    public Context getAppContext() {
        // Same check as defaultValue, but it returns null, because a Context cannot fall back to
        // an empty string.
        if (PingbackLogger.isLoggable()) {
            throw new IllegalArgumentException("PingbackContext is NOT SET!");
        } else if (!warnedUninitialized) {
            PingbackErrorReporter.report("PM_PingbackContext_Uninitialized", "Default PingbackContext is used.", 100);
            warnedUninitialized = true;
        }
        return null;
    }

    @NonNull
    @Override
    public String getModel() {
        return defaultValue();
    }

    @NonNull
    @Override
    public String getPassportUid() {
        return defaultValue();
    }

    @NonNull
    @Override
    public String getLoginType() {
        return defaultValue();
    }

    @NonNull
    @Override
    public String getMkey() {
        return defaultValue();
    }

    @NonNull
    @Override
    public String getQyidV2() {
        return defaultValue();
    }

    @Override
    public String getMacAddress() {
        return defaultValue();
    }

    @Override
    public String getAppVersion() {
        return defaultValue();
    }

    @Override
    public String getPlatformCode() {
        return defaultValue();
    }

    @Override
    public String getLanguage() {
        // Language and GPS return "" directly, without the throw or the report, so reading them
        // never counts as use of an uninitialized context.
        return "";
    }

    @Override
    public String getGps() {
        return "";
    }
}

/*
 * Builds a new mutable list holding one fresh PingbackFrequencyMonitor on every call, so callers
 * can append their own listeners.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

public class PingbackListeners {
    @NonNull
    public static List<PingbackListener> createListeners() {
        List<PingbackListener> listeners = new LinkedList<>();
        listeners.add(new PingbackFrequencyMonitor());
        return listeners;
    }
}

/*
 * A write-once wrapper around one cached value. Construction records the value's class names and a
 * write time, while source and size stay mutable so the adapter can set them after loading or
 * measuring.
 */
package com.iqiyi.selmeno;

import java.util.Collection;
import java.util.Map;

/**
 * One cached value with what CacheEntryAdapter stores beside it: its class names, whether it
 * expires, its life time (ms), its size and when it was written.
 */
public class CacheEntry<T> {
    private final T data;
    private final boolean expirable;
    private final long lifeTime;
    private final long timeAtWhichWasPersisted;
    private final String dataClassName;
    private final String dataCollectionClassName;
    private final String dataKeyMapClassName;
    /**
     * Starts as MEMORY and stays that way until setSource is called.
     */
    private DataSource2 source = DataSource2.MEMORY;
    /**
     * Stays 0 until setSizeOnMb is called.
     */
    private float sizeOnMb;

    public CacheEntry(T data, boolean expirable, long lifeTime) {
        this.data = data;
        this.expirable = expirable;
        this.lifeTime = lifeTime;
        // The time is taken when the object is constructed, not when it is written anywhere.
        this.timeAtWhichWasPersisted = System.currentTimeMillis();
        // With null data, all three class names are null.
        this.dataClassName = data == null ? null : data.getClass().getName();
        // Only runtime class names are kept. For an ArrayList, both dataClassName and
        // dataCollectionClassName are "java.util.ArrayList" and dataKeyMapClassName is null. For a
        // HashMap, dataKeyMapClassName is set instead.
        this.dataCollectionClassName = data instanceof Collection ? data.getClass().getName() : null;
        this.dataKeyMapClassName = data instanceof Map ? data.getClass().getName() : null;
    }

    public T getData() {
        return data;
    }

    public String getDataClassName() {
        return dataClassName;
    }

    public String getDataCollectionClassName() {
        return dataCollectionClassName;
    }

    public String getDataKeyMapClassName() {
        return dataKeyMapClassName;
    }

    /**
     * Nothing here checks that lifeTime is consistent with expirable; both are stored exactly as
     * given.
     */
    public boolean isExpirable() {
        return expirable;
    }

    public long getLifeTime() {
        return lifeTime;
    }

    public long getTimeAtWhichWasPersisted() {
        return timeAtWhichWasPersisted;
    }

    public DataSource2 getSource() {
        return source;
    }

    public void setSource(DataSource2 source) {
        this.source = source;
    }

    public float getSizeOnMb() {
        return sizeOnMb;
    }

    public void setSizeOnMb(float sizeOnMb) {
        this.sizeOnMb = sizeOnMb;
    }
}

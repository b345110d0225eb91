package com.iqiyi.selmeno;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache of at most maxSize entries that drops the least recently used one when a put makes it
 * overflow. entryRemoved is told of every entry that leaves: evicted is true when the cache made
 * room, false when the entry was replaced, removed or cleared.
 */
public class BaseLruCache<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>(0, 0.75f, true);
    private final int maxSize;

    public BaseLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    public final V get(K key) {
        synchronized (this) {
            return map.get(key);
        }
    }

    public final V put(K key, V value) {
        V previous;
        synchronized (this) {
            previous = map.put(key, value);
        }
        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }
        trimToSize(maxSize);
        return previous;
    }

    public final V remove(K key) {
        V previous;
        synchronized (this) {
            previous = map.remove(key);
        }
        if (previous != null) {
            entryRemoved(false, key, previous, null);
        }
        return previous;
    }

    /** Removes every entry; none of them counts as evicted. */
    public final void clear() {
        List<Map.Entry<K, V>> removed;
        synchronized (this) {
            removed = new ArrayList<>(map.entrySet());
            map.clear();
        }
        for (Map.Entry<K, V> entry : removed) {
            entryRemoved(false, entry.getKey(), entry.getValue(), null);
        }
    }

    public synchronized final int size() {
        return map.size();
    }

    /** Evicts least recently used entries until at most maxSize are left. */
    public void trimToSize(int maxSize) {
        while (true) {
            Map.Entry<K, V> eldest;
            synchronized (this) {
                if (map.size() <= maxSize || map.isEmpty()) {
                    return;
                }
                Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
                eldest = iterator.next();
                iterator.remove();
            }
            entryRemoved(true, eldest.getKey(), eldest.getValue(), null);
        }
    }

    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }
}

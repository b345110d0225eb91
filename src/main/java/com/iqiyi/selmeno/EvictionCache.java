/*
 * A size-bounded cache built on BaseLruCache whose entryRemoved hook passes String-keyed
 * PlayRequest values to an optional listener, and evictAll empties it by trimming to size zero.
 */
package com.iqiyi.selmeno;

public class EvictionCache<K, V> extends BaseLruCache<K, V> {

    EvictionCache.EvictionListener listener = null;

    public EvictionCache(int maxSize) {
        super(maxSize);
    }

    /**
     * @param listener EvictionCache.EvictionListener
     */
    public void setEvictionListener(EvictionCache.EvictionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Entries with other key or value types are removed without notice, and the evicted flag
        // from the base cache is passed through unchanged.
        if (key instanceof String && oldValue instanceof PlayRequest) {
            if (listener != null) {
                listener.onEvicted(evicted, (String) key, (PlayRequest) oldValue);
            }
        }
    }

    public interface EvictionListener {
        void onEvicted(boolean evicted, String key, PlayRequest oldValue);
    }


    /**
     * <p>
     * 清理所有
     * </p>
     */

    public void evictAll() {
        int size = size();
        if (size > 0) {
            trimToSize(0);
        }
    }
}

/*
 * Backs the LRU base class with a HashMap from key to node, which getNode and containsKey read
 * directly. put never replaces a value: an existing key keeps its value, and only a new key gets a
 * node through addEntry.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LruCacheMap<K, V> extends AbstractLruCache<K, V> {

  private HashMap<K, LruNode<K, V>> entries = new HashMap<>();

  @Override
  protected LruNode<K, V> getNode(K key) {
    return entries.get(key);
  }

  @Override
  public V put(@NonNull K key, @NonNull V value) {
    LruNode<K, V> entry = getNode(key);
    if (entry != null) {
      // Returns the kept value, so a non-null result means the new value was dropped.
      return entry.value;
    } else {
      entries.put(key, addEntry(key, value));
      return null;
    }
  }

  @Override
  public V remove(@NonNull K key) {
    V evictedValue = super.remove(key);
    // Removing the key here keeps containsKey and getNode in step with the base class's removal.
    entries.remove(key);
    return evictedValue;
  }

  public boolean containsKey(K key) {
    return entries.containsKey(key);
  }

  public Map.Entry<K, V> getEntry(K key) {
    if (containsKey(key)) {
      return entries.get(key).previous;
    }
    return null;
  }

}

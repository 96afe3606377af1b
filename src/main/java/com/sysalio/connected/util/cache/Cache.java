package com.sysalio.connected.util.cache;

/**
 * A named key-value cache.
 */
public interface Cache<K, V> {

    boolean contains(K key);

    /** The value, or null when absent (or expired). */
    V get(K key);

    String getName();

    void put(K key, V value);

    /** @return whether a value was removed */
    boolean remove(K key);

    void clear();
}

package com.sysalio.connected.util.cache;

/**
 * A cache with a memory level in front of a disk level; flushing leaves the values on disk only.
 */
public interface TwoLevelLruCache<V> extends Cache<String, V> {

    void flush();
}

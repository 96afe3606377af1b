package com.sysalio.connected.util.cache;

import android.content.Context;
import android.util.LruCache;

import java.io.Serializable;

/**
 * A cache of serializable values in two levels: a memory LRU of a few entries in front of a
 * file-backed cache. The file level is named after the cache and the app version, so a new
 * version starts empty.
 */
public class TwoLevelLruCacheSerializable implements TwoLevelLruCache<Serializable> {

    private final String mName;

    private final LruCache<String, Serializable> mMemory;

    private final FileBackedCacheSerializable mDisk;

    private final long mMaxDiskBytes;

    /**
     * @param context the application context
     * @param name the cache's name
     * @param appVersion the app version
     * @param memoryEntries entries kept in memory
     * @param maxDiskBytes size limit of the file level (kept as given; the file level does not trim)
     */
    public TwoLevelLruCacheSerializable(Context context, String name, int appVersion,
            int memoryEntries, long maxDiskBytes) {
        mName = name;
        mMemory = new LruCache<>(Math.max(1, memoryEntries));
        mDisk = new FileBackedCacheSerializable(context, name + "_v" + appVersion);
        mMaxDiskBytes = maxDiskBytes;
    }

    @Override
    public synchronized boolean contains(String key) {
        return mMemory.get(key) != null || mDisk.contains(key);
    }

    @Override
    public synchronized Serializable get(String key) {
        Serializable value = mMemory.get(key);
        if (value == null) {
            value = mDisk.get(key);
            if (value != null) {
                mMemory.put(key, value);
            }
        }
        return value;
    }

    @Override
    public String getName() {
        return mName;
    }

    public long getMaxDiskBytes() {
        return mMaxDiskBytes;
    }

    @Override
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        mMemory.put(key, value);
        mDisk.put(key, value);
    }

    @Override
    public synchronized boolean remove(String key) {
        boolean removed = mMemory.remove(key) != null;
        removed |= mDisk.remove(key);
        return removed;
    }

    @Override
    public synchronized void clear() {
        mMemory.evictAll();
        mDisk.clear();
    }

    /** Every value is written through to the file level, so only the memory level is dropped. */
    @Override
    public synchronized void flush() {
        mMemory.evictAll();
    }
}

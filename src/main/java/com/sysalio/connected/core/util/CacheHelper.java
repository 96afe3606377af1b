/*
 * Keeps car data values and the date of their last update in one process-wide two-level LRU cache.
 * getCache creates the cache lazily inside the enum singleton, under the class lock. Every getter
 * and setter goes through getCache. CDS values are keyed "CDS_VALUE_" plus the number, so key 3
 * becomes "CDS_VALUE_3". The update date has a key of its own, and flushCache forwards to the
 * cache's flush.
 */
package com.sysalio.connected.core.util;

import android.content.Context;

import com.sysalio.connected.util.cache.TwoLevelLruCache;
import com.sysalio.connected.util.cache.TwoLevelLruCacheSerializable;

import java.io.Serializable;
import java.util.Date;

/**
 * Helper class to access two level LRU cache.
 */
public class CacheHelper {

    /**
     * These numbers become part of cache keys, so each must stay distinct; they are not in
     * declaration order (range 6, hybrid battery 4).
     */
    public static final int CDS_KEY_FUEL_LEVEL = 1;

    public static final int CDS_KEY_FUEL_RANGE = 2;

    public static final int CDS_KEY_ODOMETER = 3;

    public static final int CDS_KEY_ELECTRIC_VEHICLE_RANGE = 6;

    public static final int CDS_KEY_SOC_BATTERY_HYBRID = 4;

    public static final int CDS_KEY_VEHICLE_TYPE = 5;

    private static final String CDS_KEY_PREFIX = "CDS_VALUE_";

    private static final String KEY_CONNECTED_CORE = "connected.core.cache";
    private static final int APP_VERSION = 1;
    private static final String KEY_CONNECTED_CORE_CDS_UPDATE_DATE = "connected.core.cds.update.date";

    public static void flushCache(Context context) {
        TwoLevelLruCache<Serializable> cache = getCache(context);
        cache.flush();
    }

    public static Date getCDSUpdateDate(Context context) {
        TwoLevelLruCache<Serializable> cache = getCache(context);
        Serializable date = cache.get(KEY_CONNECTED_CORE_CDS_UPDATE_DATE);
        // The cast succeeds only if the key holds a Date; setCDSUpdateDate is the only writer of
        // this key here.
        return (Date) date;
    }

    public static String getCDSValue(Context context, int key) {
        TwoLevelLruCache<Serializable> cache = getCache(context);
        Serializable s = cache.get(CDS_KEY_PREFIX + String.valueOf(key));
        // Values are stored as Strings by setCDSValue, so the cast matches what this class writes.
        return (String) s;
    }

    /**
     * Get implementation of the LRU cache.
     * 
     * @param context
     *            The application context
     * @return Implementation of the LRU cache.
     */
    public synchronized static TwoLevelLruCache<Serializable> getCache(Context context) {
        // The synchronized static method keeps two threads from building two caches. The Context
        // from the first call builds the cache, and later contexts are ignored.
        CACHE type = CACHE.INSTANCE;
        if (type.mMemory == null) {
            type.mMemory = new TwoLevelLruCacheSerializable(context, KEY_CONNECTED_CORE,
                    APP_VERSION, 3, 1048576L);
        }

        return type.mMemory;
    }

    public static void setCDSUpdateDate(Context context, Date date) {
        TwoLevelLruCache<Serializable> cache = getCache(context);
        cache.put(KEY_CONNECTED_CORE_CDS_UPDATE_DATE, date);
    }

    public static void setCDSValue(Context context, int key, String value) {
        TwoLevelLruCache<Serializable> cache = getCache(context);
        cache.put(CDS_KEY_PREFIX + String.valueOf(key), value);
    }

    // Intenal caches.
    public enum CACHE {
        /**
         * A single enum constant holds the one shared cache instance for the process.
         */
        INSTANCE;

        private volatile TwoLevelLruCache<Serializable> mMemory;
    }
}

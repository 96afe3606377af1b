package com.sysalio.connected.util.cache;

/**
 * A cached value with the time (ms) it was stored.
 */
public class TimestampedValue<V> {

    private final V mValue;

    private final long mTimestamp;

    public TimestampedValue(V value, long timestamp) {
        mValue = value;
        mTimestamp = timestamp;
    }

    public V getValue() {
        return mValue;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}

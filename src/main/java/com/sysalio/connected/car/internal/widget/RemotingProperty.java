package com.sysalio.connected.car.internal.widget;

/**
 * A widget property's value as last sent to the core app, so that only changes are sent.
 */
public class RemotingProperty<T> {

    private boolean mSet;
    private T mValue;

    /** Whether the value differs from the one last set (the first value always does). */
    public boolean setValue(T value) {
        boolean changed = !mSet || (mValue == null ? value != null : !mValue.equals(value));
        mSet = true;
        mValue = value;
        return changed;
    }
}

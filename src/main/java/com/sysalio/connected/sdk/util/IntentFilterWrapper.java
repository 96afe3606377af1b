/*
 * Holds one IntentFilter and passes action and priority changes straight to it, so getIntentFilter
 * returns the very filter those changes were made on.
 */
package com.sysalio.connected.sdk.util;

import android.content.IntentFilter;

/** Wraps the IntentFilter that a receiver is registered with. */
public class IntentFilterWrapper {

    private final IntentFilter mIntentFilter;

    public IntentFilterWrapper() {
        // Starts from an empty filter.
        this(new IntentFilter());
    }

    public IntentFilterWrapper(IntentFilter intentFilter) {
        mIntentFilter = intentFilter;
    }

    public IntentFilter getIntentFilter() {
        return mIntentFilter;
    }

    public void addAction(String action) {
        mIntentFilter.addAction(action);
    }

    public void setPriority(int priority) {
        mIntentFilter.setPriority(priority);
    }
}

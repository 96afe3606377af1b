/*
 * Exposes the process-wide Lifecycle of ProcessLifecycleOwner, looked up once at construction and
 * returned by getLifecycle.
 */
package com.sysalio.carconnectionevo.util.appLifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class AppLifecycleOwner {
    public final Lifecycle lifecycle = ProcessLifecycleOwner.Companion.get()
                                                                     .getLifecycle();

    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}

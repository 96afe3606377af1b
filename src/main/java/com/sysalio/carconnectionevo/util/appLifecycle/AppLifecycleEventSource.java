package com.sysalio.carconnectionevo.util.appLifecycle;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Provides the lifecycle events of the application as a flow
 */
public interface AppLifecycleEventSource {
    /**
     * Events of the application lifecycle
     * @return flow of lifecycle events
     */
    MutableStateFlow lifecycleEvents();
}

/*
 * Takes a MutableStateFlow to observe and returns nothing.
 */
package com.sysalio.carconnectionevo.services.foreground;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface ForegroundStateObserver {
    void observe(MutableStateFlow stateFlow);
}

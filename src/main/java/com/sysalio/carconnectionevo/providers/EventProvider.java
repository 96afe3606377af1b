/*
 * Exposes events as a MutableStateFlow, so any holder can both read and write them.
 */
package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface EventProvider {
    MutableStateFlow getEvents();
}

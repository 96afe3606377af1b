package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.c_2;

/**
 * Same return type as StateFlowProvider, kept separate for events.
 */
public interface EventFlowProvider {
    /**
     * Returns the event flow related to this provider.
     *
     * @return a [c_2] representing the event flow related to this provider
     */
    c_2 getEventFlow();
}

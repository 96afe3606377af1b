package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.c_2;

/**
 * Same return type as EventFlowProvider; only the name differs.
 */
public interface StateFlowProvider {
    /**
     * Returns the state flow related to this provider.
     *
     * @return a [c_2] representing the state flow related to this provider
     */
    c_2 getStateFlow();
}

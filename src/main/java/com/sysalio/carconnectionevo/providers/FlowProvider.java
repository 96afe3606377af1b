package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.o_2;

/**
 * Counterpart of StateFlowProvider and EventFlowProvider, but returns a different flow type.
 */
public interface FlowProvider {
    /**
     * Returns the flow related to this provider.
     *
     * @return an [o_2] representing the flow related to this provider
     */
    o_2 getFlow();
}

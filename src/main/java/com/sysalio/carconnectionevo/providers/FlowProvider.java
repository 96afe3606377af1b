package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.SharedFlow;

/**
 * Counterpart of StateFlowProvider and EventFlowProvider, but returns a different flow type.
 */
public interface FlowProvider {
    /**
     * Returns the flow related to this provider.
     *
     * @return an [SharedFlow] representing the flow related to this provider
     */
    SharedFlow<PairingResult> getFlow();
}

package com.sysalio.carconnectionevo.providers;

import com.sysalio.carconnectionevo.models.pairing.VehicleUserConsentState;

import kotlinx.coroutines.flow.Flow;

/**
 * Same return type as EventFlowProvider; only the name differs.
 */
public interface StateFlowProvider {
    /**
     * Returns the state flow related to this provider.
     *
     * @return a [Flow] representing the state flow related to this provider
     */
    Flow<VehicleUserConsentState> getStateFlow();
}

package com.sysalio.carconnectionevo.providers.sdipcore;

import com.sysalio.carconnectionevo.models.pairing.Pairing;

import kotlinx.coroutines.flow.Flow;

import pairing2.PairingDelegate;

/**
 * Provides access to the SdipCore events.
 */
public interface SdipCoreProvider {
    /**
     * Sets the handler used by the provider.
     *
     * @param eventHandler used by the provider to handle the events received.
     */
    void setEventHandler(PairingDelegate eventHandler);

    /**
     * Returns the events related to this provider.
     *
     * @return a reference to the [Flow] with the events.
     */
    Flow<Pairing> getEvents();
}

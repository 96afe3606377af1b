package com.torvatec.smacc;

import kotlin.coroutines.Continuation;

/**
 * Interface to manage the vehicle connection status updates.
 */
public interface VehicleConnectionStatusProvider {

    /**
     * Follows the Kotlin suspend convention. An implementation may return at once without ever
     * calling the listener, as NoVehicleConnectionStatusProvider does.
     */
    Object requestConnectionUpdates(EvreZaData2 evreZa, ConnectionStatusListener listener,
            Continuation continuation);

    /**
     * Identified by the key alone; no listener is passed.
     */
    Object stopConnectionUpdates(EvreZaData2 evreZa, Continuation continuation);

    /**
     * Callback interface for connection status updates.
     */
    interface ConnectionStatusListener {
        /**
         * Callback method invoked by the provider to signal
         * that the connection status has changed
         *
         * @param evreZaId      ID of the digital key the status belongs to
         * @param isVehicleAttached Boolean flag indicating whether the vehicle is attached
         */
        void onConnectionStatusChanged(String evreZaId, boolean isVehicleAttached);
    }
}

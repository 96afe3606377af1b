/*
 * Starts and stops connection updates for one EvreZa as suspending calls, reporting through a
 * callback whether that id is connectable.
 */
package com.torvatec.smacc;

public interface VehicleConnectionProvider {
    Object stopConnectionUpdates(EvreZaData2 evreZaData, kotlin.coroutines.Continuation continuation);

    Object requestConnectionUpdates(EvreZaData2 evreZaData, ConnectionStatusCallback connectionStatusCallback, kotlin.coroutines.Continuation continuation);

    public interface ConnectionStatusCallback {
        void onConnectionStatusChanged(String evreZaId, boolean isConnectable);
    }
}

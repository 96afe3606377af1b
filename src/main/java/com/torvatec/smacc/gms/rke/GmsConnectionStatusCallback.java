/*
 * Adapts the Google Play services digital key connection status callback to a
 * ConnectionStatusListener, bound at construction to one key and one listener. Each status report
 * is passed on as the stored key's id together with whether the state equals
 * CONNECTION_STATE_CONNECTED. The vehicleId argument is ignored.
 */
package com.torvatec.smacc.gms.rke;

import com.torvatec.smacc.VehicleConnectionStatusProvider;
import com.torvatec.smacc.EvreZaData2;

import com.google.android.gms.dck.DigitalKeyConnectionStatusCallback;

public final class GmsConnectionStatusCallback implements DigitalKeyConnectionStatusCallback {

    public final GmsVehicleConnectionProvider gmsVehicleConnectionProvider;
    public final VehicleConnectionStatusProvider.ConnectionStatusListener listener;
    public final EvreZaData2 evreZa;

    public GmsConnectionStatusCallback(GmsVehicleConnectionProvider gmsVehicleConnectionProvider,
                                VehicleConnectionStatusProvider.ConnectionStatusListener listener,
                                EvreZaData2 evreZa) {
        this.gmsVehicleConnectionProvider = gmsVehicleConnectionProvider;
        this.listener = listener;
        this.evreZa = evreZa;
    }

    /**
     * Forwards the framework's state for the key's vehicle as attached or not.
     */
    @Override
    public void onConnectionStatus(String vehicleId, int connectionState) {
        // Every state other than CONNECTION_STATE_CONNECTED is reported as false.
        listener.onConnectionStatusChanged(evreZa.getEvreZaId(), connectionState == CONNECTION_STATE_CONNECTED);
    }
}

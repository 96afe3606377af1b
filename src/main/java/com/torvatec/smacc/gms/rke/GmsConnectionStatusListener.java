/*
 * Adapts the Google Play services digital key connection status callback by tying it to a
 * provider, a connection status callback and one EvreZa. The constructor stores its three
 * arguments unchanged in public final fields, so none of them can be swapped after construction.
 */
package com.torvatec.smacc.gms.rke;

import com.torvatec.smacc.EvreZaData2;
import com.torvatec.smacc.VehicleConnectionProvider;
import com.google.android.gms.dck.DigitalKeyConnectionStatusCallback;

public final class GmsConnectionStatusListener implements DigitalKeyConnectionStatusCallback {
    public final GmsVehicleConnectionProvider connectionProvider;
    public final VehicleConnectionProvider.ConnectionStatusCallback callback;
    public final EvreZaData2 evreZa;

    public GmsConnectionStatusListener(GmsVehicleConnectionProvider gmsVehicleConnectionProvider, VehicleConnectionProvider.ConnectionStatusCallback connectionStatusCallback, EvreZaData2 evreZaData) {
        this.connectionProvider = gmsVehicleConnectionProvider;
        this.callback = connectionStatusCallback;
        this.evreZa = evreZaData;
    }
}

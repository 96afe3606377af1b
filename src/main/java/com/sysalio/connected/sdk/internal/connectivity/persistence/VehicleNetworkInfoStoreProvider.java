package com.sysalio.connected.sdk.internal.connectivity.persistence;

import android.content.Context;

/** Hands out the one vehicle network store of the process, kept in the VNI.db database. */
public final class VehicleNetworkInfoStoreProvider {

    private static VehicleNetworkInfoStore sStore;

    private VehicleNetworkInfoStoreProvider() {
    }

    public static synchronized VehicleNetworkInfoStore getVehicleNetworkStore(final Context context) {
        if (sStore == null) {
            sStore = new VehicleNetworkInfoDBStore(context.getApplicationContext());
        }
        return sStore;
    }
}

/*
 * Gathers five remote providers behind one interface, with one getter each for vehicle images,
 * vehicle state, vehicle demands, toggles and trips. A caller can take all of them from a single
 * object instead of holding five separate references.
 */
package com.torvatec.native_extension_flutter_plugin.src.network;

import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TogglesRemoteProvider;
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TripsRemoteProvider;
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider;
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleImageRemoteProvider;
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider;

public interface RemoteProviders {
    VehicleImageRemoteProvider getVehicleImageProvider();
    VehicleStateRemoteProvider getVehicleStateProvider();
    VehicleDemandsRemoteProvider getVehicleDemandsProvider();
    TogglesRemoteProvider getTogglesProvider();
    TripsRemoteProvider getTripsProvider();
}

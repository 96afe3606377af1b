/*
 * Gathers the remote providers for vehicle images, vehicle state, vehicle demands, toggles and
 * trips behind one accessor each. Callers can therefore take all five providers from a single
 * object instead of receiving each one separately.
 */
package com.torvatec.native_extension_flutter_plugin.src.network;

import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TogglesRemoteProvider;
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TripsRemoteProvider;
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider;
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleImageRemoteProvider;
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider;

public interface VehicleRemoteProviders {
    VehicleImageRemoteProvider getVehicleImageRemoteProvider();
    VehicleStateRemoteProvider getVehicleStateRemoteProvider();
    VehicleDemandsRemoteProvider getVehicleDemandsRemoteProvider();
    TogglesRemoteProvider getTogglesRemoteProvider();
    TripsRemoteProvider getTripsRemoteProvider();
}

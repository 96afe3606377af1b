/*
 * Declares lookup, deletion and saving of VehicleNetworkInfo records, keyed by vehicle identifier
 * or by SSID, and gives the identifier of the vehicle connected last.
 */
package com.sysalio.connected.sdk.internal.connectivity.persistence;

import com.sysalio.connected.sdk.internal.connectivity.VehicleNetworkInfo;

import java.security.GeneralSecurityException;
import java.util.List;

/** The Wi-Fi networks known per vehicle, and which vehicle was connected last. */
public interface VehicleNetworkInfoStore {
    void delete(String vehicleIdentifier);

    /**
     * Deletes by the network's SSID rather than by vehicle identifier.
     */
    void deleteBySsid(String vehicleSsid);

    List<VehicleNetworkInfo> getAll();

    VehicleNetworkInfo getByIdentifier(String vehicleIdentifier);

    VehicleNetworkInfo getBySSID(String ssid);

    String getLastConnectedVehicleIdentifier();

    boolean hasVehicle(String vehicleIdentifier);

    /**
     * The only member that declares a checked failure; saving can raise GeneralSecurityException.
     */
    void save(VehicleNetworkInfo vehicleNetworkInfo) throws GeneralSecurityException;
}

/*
 * Maps a vehicle's supported remote-service capabilities to an ordered list, to route strings and
 * to single-character keys. mapCapabilities and mapCapabilityStates each copy a fixed master list.
 * When the input reports both Climatize and ClimatizeEngineStart, they drop ClimatizeEngineStart,
 * then keep only the entries the input contains. The output therefore follows the master order,
 * not the input order. formatCapability and getCapabilityKey then work on one capability at a
 * time.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.src.base.toCapabilityName
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteServicesCapabilityType

class RemoteServicesMapperImpl : RemoteServicesMapper {
    /**
     * Master order for mapCapabilities. Lights and Horn appear only here, not in
     * stateCapabilities.
     */
    private val allCapabilities = mutableListOf(
        RemoteServicesCapabilityType.Lock,
        RemoteServicesCapabilityType.Unlock,
        RemoteServicesCapabilityType.Climatize,
        RemoteServicesCapabilityType.ClimatizeEngineStart,
        RemoteServicesCapabilityType.Lights,
        RemoteServicesCapabilityType.Horn,
        RemoteServicesCapabilityType.Locate,
    )

    private val stateCapabilities = mutableListOf(
        RemoteServicesCapabilityType.Lock,
        RemoteServicesCapabilityType.Unlock,
        RemoteServicesCapabilityType.Climatize,
        RemoteServicesCapabilityType.ClimatizeEngineStart,
        RemoteServicesCapabilityType.Locate
    )

    // this mapper is used to filter by the vehicle supported capability.
    // custom list of values is used to guarantee values and order.
    override fun mapCapabilities(capabilities: List<RemoteServicesCapabilityType>?): ArrayList<RemoteServicesCapabilityType> {
        val filteredCapabilities = ArrayList<RemoteServicesCapabilityType>()
        // Removal happens on a copy, so the shared field keeps all entries for later calls.
        val orderedCapabilities = allCapabilities.toMutableList()
        // Example: input [Lock, ClimatizeEngineStart, Climatize] gives [Lock, Climatize].
        if (
            capabilities?.contains(RemoteServicesCapabilityType.Climatize) == true &&
            capabilities.contains(RemoteServicesCapabilityType.ClimatizeEngineStart)
        ) {
            orderedCapabilities.remove(RemoteServicesCapabilityType.ClimatizeEngineStart)
        }

        for (capability in orderedCapabilities) {
            // A null input yields an empty list. Duplicates in the input cannot duplicate output,
            // since each master entry is checked once.
            if (capabilities?.contains(capability) == true) {
                filteredCapabilities.add(capability)
            }
        }
        return filteredCapabilities
    }

    // route uri for the capability's action
    override fun formatCapability(scheme: String, remoteServiceCapabilityType: RemoteServicesCapabilityType): String {
        // ClimatizeEngineStart shares the climatize route, while other types except Locate use
        // toCapabilityName.
        val path = when (remoteServiceCapabilityType) {
            RemoteServicesCapabilityType.Locate -> "/destinations?locateVehicle=true"
            RemoteServicesCapabilityType.ClimatizeEngineStart -> "/vehicle?remoteService=climatize"
            else -> "/vehicle?remoteService=${remoteServiceCapabilityType.toCapabilityName()}"
        }
        return "$scheme://route$path"
    }

    // this mapper is used to filter by the vehicle supported capability.
    // custom list of values is used to guarantee values and order.
    override fun mapCapabilityStates(capabilities: List<RemoteServicesCapabilityType>?): ArrayList<RemoteServicesCapabilityType> {
        // Same filtering steps as mapCapabilities, but over the shorter list, so Lights and Horn
        // never appear.
        val orderedStates = stateCapabilities.toMutableList()
        val filteredCapabilities = ArrayList<RemoteServicesCapabilityType>()
        if (
            capabilities?.contains(RemoteServicesCapabilityType.Climatize) == true &&
            capabilities.contains(RemoteServicesCapabilityType.ClimatizeEngineStart)
        ) {
            orderedStates.remove(RemoteServicesCapabilityType.ClimatizeEngineStart)
        }

        for (capability in orderedStates) {
            if (capabilities?.contains(capability) == true) {
                filteredCapabilities.add(capability)
            }
        }
        return filteredCapabilities
    }

    // maps each capability to its private-use character.
    override fun getCapabilityKey(value: RemoteServicesCapabilityType): String {
        // The when has no else, so each new capability type needs its own branch here.
        return when (value) {
            RemoteServicesCapabilityType.Unlock -> "\ue959"
            RemoteServicesCapabilityType.Lock -> "\ue96d"
            RemoteServicesCapabilityType.Lights -> "\ue974"
            RemoteServicesCapabilityType.Horn -> "\ue972"
            RemoteServicesCapabilityType.Climatize -> "\ue955"
            RemoteServicesCapabilityType.ClimatizeEngineStart -> "\ue962"
            RemoteServicesCapabilityType.Locate -> "\ue96e"
        }
    }
}

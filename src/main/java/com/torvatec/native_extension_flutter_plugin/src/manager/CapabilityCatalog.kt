/*
 * Filters the capability types a vehicle reports down to those this catalog knows, always in the
 * catalog's own fixed order, and maps each type to a deep-link route and an icon glyph. The two
 * filter methods run the same algorithm over different source lists: the full list, or the basic
 * one without Lights and Horn. Both copy their list before dropping ClimatizeEngineStart, so the
 * fields keep their contents after construction.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.src.base.toCapabilityName
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteServicesCapabilityType

class CapabilityCatalog : RemoteControlManager {
    /**
     * Sets the order of the filtered result; the order of the input list has no effect on it.
     */
    private val capabilities =
        mutableListOf(
            RemoteServicesCapabilityType.Lock,
            RemoteServicesCapabilityType.Unlock,
            RemoteServicesCapabilityType.Climatize,
            RemoteServicesCapabilityType.ClimatizeEngineStart,
            RemoteServicesCapabilityType.Lights,
            RemoteServicesCapabilityType.Horn,
            RemoteServicesCapabilityType.Locate,
        )

    /**
     * The same entries as capabilities minus Lights and Horn, kept in the same relative order.
     */
    private val basicCapabilities =
        mutableListOf(
            RemoteServicesCapabilityType.Lock,
            RemoteServicesCapabilityType.Unlock,
            RemoteServicesCapabilityType.Climatize,
            RemoteServicesCapabilityType.ClimatizeEngineStart,
            RemoteServicesCapabilityType.Locate,
        )

    /**
     * Returns the catalog entries that also appear in the input, in catalog order. A null or empty
     * input gives an empty list. Input entries that are not in the catalog are dropped, and
     * duplicates collapse because the loop walks the catalog rather than the input. Example:
     * [Horn, Locate, Lock] gives [Lock, Horn, Locate]; [Climatize, ClimatizeEngineStart] gives
     * [Climatize].
     */
    override fun filterSupportedCapabilities(
        remoteServiceCapabilitiesVH: List<RemoteServicesCapabilityType>?,
    ): ArrayList<RemoteServicesCapabilityType> {
        val enabledCapabilities = ArrayList<RemoteServicesCapabilityType>()
        val orderedCapabilities = capabilities.toMutableList()

        // When both climate types are offered, only plain Climatize is kept. The removal works on
        // a copy, so later calls on this instance still see the full list.
        if (remoteServiceCapabilitiesVH?.contains(RemoteServicesCapabilityType.Climatize) == true &&
            remoteServiceCapabilitiesVH.contains(RemoteServicesCapabilityType.ClimatizeEngineStart)
        ) {
            orderedCapabilities.remove(RemoteServicesCapabilityType.ClimatizeEngineStart)
        }

        for (item in orderedCapabilities) {
            if (remoteServiceCapabilitiesVH?.contains(item) == true) {
                enabledCapabilities.add(item)
            }
        }

        return enabledCapabilities
    }

    /**
     * Filters the same way as filterSupportedCapabilities, but over the basic list, so Lights and
     * Horn never appear even when offered. Example: [Horn, Lock] gives [Lock].
     */
    override fun filterBasicCapabilities(
        remoteServiceCapabilitiesVH: List<RemoteServicesCapabilityType>?,
    ): ArrayList<RemoteServicesCapabilityType> {
        val enabledCapabilities = ArrayList<RemoteServicesCapabilityType>()
        val orderedCapabilities = basicCapabilities.toMutableList()

        if (remoteServiceCapabilitiesVH?.contains(RemoteServicesCapabilityType.Climatize) == true &&
            remoteServiceCapabilitiesVH.contains(RemoteServicesCapabilityType.ClimatizeEngineStart)
        ) {
            orderedCapabilities.remove(RemoteServicesCapabilityType.ClimatizeEngineStart)
        }

        for (item in orderedCapabilities) {
            if (remoteServiceCapabilitiesVH?.contains(item) == true) {
                enabledCapabilities.add(item)
            }
        }

        return enabledCapabilities
    }

    override fun buildRouteUrl(
        scheme: String,
        remoteServiceCapabilityType: RemoteServicesCapabilityType,
    ): String =
        when (remoteServiceCapabilityType) {
            RemoteServicesCapabilityType.Locate -> "$scheme://route/destinations?locateVehicle=true"
            RemoteServicesCapabilityType.ClimatizeEngineStart -> "$scheme://route/vehicle?remoteService=climatize"
            else -> "$scheme://route/vehicle?remoteService=${remoteServiceCapabilityType.toCapabilityName()}"
        }

    /**
     * The when has no else branch, so this compiles only while every capability type has a glyph
     * here.
     */
    override fun getIconCode(value: RemoteServicesCapabilityType): String =
        when (value) {
            RemoteServicesCapabilityType.Lock -> "\ue96d"
            RemoteServicesCapabilityType.Unlock -> "\ue959"
            RemoteServicesCapabilityType.Climatize -> "\ue955"
            RemoteServicesCapabilityType.ClimatizeEngineStart -> "\ue962"
            RemoteServicesCapabilityType.Lights -> "\ue974"
            RemoteServicesCapabilityType.Horn -> "\ue972"
            RemoteServicesCapabilityType.Locate -> "\ue96e"
        }
}

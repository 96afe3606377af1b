/*
 * Decides whether the device counts as connected to a head unit by matching NSD discovery data
 * against the head unit id in given access point credentials, and streams the result as
 * WifiConnectionState values. isDeviceConnected holds the matching rule,
 * subscribeToWifiNetworkPresenceUpdatesFor applies it to each discovery update, and
 * wifiPresenceUpdates sends a state for the current snapshot first, then relays those updates. It
 * remembers per collection whether it was connected, so a drop to Disconnected comes out as
 * ConnectionLost.
 */
package com.sysalio.carconnectionevo.services.wifi

import logging.Logger
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.util.HeadUnitIdHasher
import discovery.SdipCoreDiscoveryData
import wifi.VehicleAccessPointCredentials
import app.dependency.DependencyResolver
import java.util.UUID
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class WifiNetworkPresenceDetector(
    /**
     * Detects the SDIP Core (part of HU) via NSD and returns it as
     * flow to indicate a WiFi connection.
     */
    private val sdipCoreDiscovery: ServiceDiscovery,

    /**
     * The Hasher for the HeadUnitId
     */
    private val huIdHasher: HeadUnitIdHasher,
) {

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(ServiceDiscovery::class.java),
        dependencyContainer.resolve(HeadUnitIdHasher::class.java),
    )

    private val logTag = this::class.java.simpleName

    /**
     * True only when both arguments are non-null and the discovery data matches the id directly or
     * in hashed form; a null on either side means not connected.
     */
    fun isDeviceConnected(headUnitIdToConnectTo: UUID?, discovered: SdipCoreDiscoveryData?) : Boolean {

        Logger.debug("EVO: check if device is already connected with headUnitId=$headUnitIdToConnectTo?")

        if (discovered == null) {
            Logger.debug("EVO: SDIP Core not discovered via NSD - device is NOT connected")
            return false
        }
        if (headUnitIdToConnectTo == null) {
            Logger.debug("EVO: assume device is NOT connected, no HeadUnitId received")
            return false
        }

        val matchesHuId = discovered.matchesHuId(headUnitIdToConnectTo)

        // Hashing happens only when the discovery data carries a salt; a missing salt counts as no
        // match.
        val matchesHashedHuId =
            discovered.salt?.let {
                huIdHasher.hashHeadUnitId(headUnitIdToConnectTo, it)
            }?.let(discovered::matchesHashedHuId) ?: false

        return matchesHuId || matchesHashedHuId
    }

    /**
     * Maps every update of the [SdipCoreDiscoveryData] discovered using NSD
     * to a [WifiConnectionState] for the given [VehicleAccessPointCredentials].
     */
    fun subscribeToWifiNetworkPresenceUpdatesFor(
        vehicleAccessPointCredentials: VehicleAccessPointCredentials,
    ): Flow<WifiConnectionState> =
        sdipCoreDiscovery.discoveredServices.map { discovered ->
            if (discovered == null) {
                Logger.tag(logTag)
                    .debug("EVO: received SDIP core discovery data update null. Update WiFi presence to NotConnected")

                WifiConnectionState.Disconnected
            } else {
                // Credentials without vehicle identification or head unit id yield false, so they
                // always map to Disconnected.
                val isDeviceConnected = isDeviceConnected(
                    headUnitIdToConnectTo = vehicleAccessPointCredentials.vehicleIdentification?.headunitId,
                    discovered = discovered
                )

                Logger.tag(logTag)
                    .debug("EVO: device is connected via Wifi: $isDeviceConnected")

                if (isDeviceConnected) WifiConnectionState.Idle else WifiConnectionState.Disconnected
            }
        }

    /**
     * Consecutive equal states are dropped, so an update repeating the state sent from the
     * snapshot reaches the collector once.
     */
    fun wifiPresenceUpdates(vehicleAccessPointCredentials: VehicleAccessPointCredentials) : Flow<WifiConnectionState> = channelFlow {
        // Decides whether a Disconnected update is forwarded as is or as ConnectionLost.
        var wasConnected: Boolean

        // Check if headUnit is known and connected
        val headUnitIdToConnectTo = vehicleAccessPointCredentials.vehicleIdentification?.headunitId
        // Reads the current snapshot so a collector gets a state before any update arrives.
        val discovered = sdipCoreDiscovery.discoveredServices.value

        val isDeviceConnected = isDeviceConnected(headUnitIdToConnectTo = headUnitIdToConnectTo, discovered = discovered)
        wasConnected = isDeviceConnected

        Logger.tag(logTag)
            .debug("EVO: Is device currently connected to WiFi network withVehicleAccessPointCredentials=$vehicleAccessPointCredentials? $isDeviceConnected")
        
        if(isDeviceConnected) {
            send(WifiConnectionState.Idle)
        }
        else {
            send(WifiConnectionState.Disconnected)
        }

        // Example: starting connected sends Idle with wasConnected true; a null update maps to
        // Disconnected, sent as ConnectionLost, clearing the flag; a second null update is sent as
        // plain Disconnected.
        subscribeToWifiNetworkPresenceUpdatesFor(vehicleAccessPointCredentials).collect { wifiState ->

            Logger.tag(logTag)
                .debug("EVO: subscription to wifi network presence updated with $wifiState. Was connected before? $wasConnected")

            when(wifiState) {

                // case: Disconnected; reported as connection loss if previously connected
                is WifiConnectionState.Disconnected -> {
                    if (wasConnected) {
                        Logger.tag(logTag)
                            .debug("EVO: WifiPresence.ConnectionLost")

                        send(WifiConnectionState.ConnectionLost(vehicleAccessPointCredentials))

                        wasConnected = false
                    } else {
                        send(wifiState)
                    }
                }

                // case: Connected and Idle (received from subscribe...)
                is WifiConnectionState.Idle -> {
                    // The next Disconnected after this becomes a ConnectionLost.
                    wasConnected = true

                    send(wifiState)
                }
                else -> send(wifiState)
            }
        }

        // Reached only after the upstream collection ends; keeps the channel open until the
        // collector cancels, then logs.
        awaitClose {
            Logger.tag(logTag).debug("EVO: Flow closed.")
        }
    }.distinctUntilChanged()
}

/*
 * Turns each list of vehicle access point credentials from the event provider into one chosen
 * credential, or null, for connection observers. Band support is read once from the WifiController
 * when the object is built and stored in the preference list that findCredentialsForSupportedBand
 * walks. Each list passes through debounceFlowIfNotNull with 1000 ms and is then reduced by
 * selectCredentials. That method takes the first supported band with a matching BSSID, or else
 * falls back to the first entry with its BSSID removed. Repeated results are dropped, and the
 * latest one is replayed to new collectors.
 */
package com.sysalio.carconnectionevo.services.wifi

import com.sysalio.carconnectionevo.models.wifi.BandSpecificBssid
import com.sysalio.carconnectionevo.providers.EventFlowProvider
import com.sysalio.carconnectionevo.util.debounceFlowIfNotNull
import wifi.VehicleAccessPointCredentials
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

class PriorityBasedBandSelector(
    wifiManagerAdapter: WifiController,
    private val wifiCredentialsProvider: EventFlowProvider,
    private val dispatcher: CoroutineDispatcher,
) : WifiConnectionSource {

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(WifiController::class.java),
        dependencyContainer.resolve(EventFlowProvider::class.java),
        Dispatchers.IO
    )

    // Bands in order of preference
    private val bands = listOf(
        BandAvailability(
            BandSpecificBssid.BandFrequency.Ghz6,
            wifiManagerAdapter.is6GHzBandSupported()
        ),
        BandAvailability(
            BandSpecificBssid.BandFrequency.Ghz5,
            wifiManagerAdapter.is5GHzBandSupported()
        )
    )

    /**
     * The flow is built on the first observeConnection call. From then on, Eagerly keeps it
     * collecting in a new scope on the dispatcher, whether or not anyone subscribes.
     */
    private val accessPointCredentialsFlow by lazy {
        wifiCredentialsProvider.eventFlow
            .distinctUntilChanged { old, new ->
                old == new
            }
            .debounceFlowIfNotNull(1000L)
            .map {
                // A null list stays null. An empty list also becomes null, through
                // selectCredentials.
                it?.let { selectCredentials(it) }
            }
            .distinctUntilChanged()
            .shareIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, replay = 1)
    }

    inner class BandAvailability(
        val bandFrequency: BandSpecificBssid.BandFrequency,
        val isSupported: Boolean
    )

    override fun observeConnection(): SharedFlow<VehicleAccessPointCredentials?> =
        accessPointCredentialsFlow

    /**
     * Needs a non-empty list, which selectCredentials checks before calling it. The BSSID is set
     * to null, so only the SSID and passphrase of the first entry remain.
     */
    private fun fallbackCredentials(list: List<VehicleAccessPointCredentials>): VehicleAccessPointCredentials {
        val first = list.first()
        timber.log.Timber.d("EVO: No other frequencies are supported by SDIP or the device. Return credentials with SSID ${first.ssid} and no BSSID")
        return VehicleAccessPointCredentials(
            first.vehicleIdentification,
            first.ssid,
            first.passphrase,
            null
        )
    }

    private fun selectCredentials(list: List<VehicleAccessPointCredentials>): VehicleAccessPointCredentials? {
        return if (list.isEmpty()) {
            timber.log.Timber.e("EVO: provided WifiCredentials are empty")
            null
        } else {
            val selectedCredentials =
                findCredentialsForSupportedBand(list) ?: fallbackCredentials(list)
            timber.log.Timber.d("EVO: selected vehicleAccessPointCredentials $selectedCredentials from provided vehicleAccessPointCredentials $list")
            selectedCredentials
        }
    }

    private fun findCredentialsForSupportedBand(list: List<VehicleAccessPointCredentials>): VehicleAccessPointCredentials? {
        for (band in bands) {
            val bandFrequency = band.bandFrequency
            val isSupported = band.isSupported
            if (isSupported) {
                // Only the first entry for a band counts. Later entries on the same band are
                // ignored.
                val credentials = list.firstOrNull {
                    it.bandSpecificBssid?.bandFrequency == bandFrequency
                }
                if (credentials?.bandSpecificBssid != null) {
                    return credentials
                } else {
                    timber.log.Timber.d("EVO: No BSSID provided for BandFrequency $bandFrequency. Trying another frequency...")
                }
            } else {
                timber.log.Timber.d("EVO: WifiFrequency ${bandFrequency.name} is not supported on device")
            }
        }
        // Reached when no supported band has a matching entry, or when the device supports neither
        // band.
        return null
    }

    companion object
}

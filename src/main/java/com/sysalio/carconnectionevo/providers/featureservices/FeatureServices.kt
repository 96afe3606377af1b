/*
 * Works out whether a vehicle's feature services can be used over Wi-Fi by merging several flows.
 * The vehicle and Wi-Fi feature service lists are passed straight through from their providers. A
 * private combined flow reduces the vehicle's Wi-Fi state, the phone's Wi-Fi adapter setting and
 * the connect-to-Wi-Fi progress to one obstruction, or null when none applies. The public
 * StateFlow joins the Wi-Fi feature services, the discovered services, that obstruction and the
 * vehicle identification, and takes the first case that matches in a fixed priority. It is built
 * on first access and runs in the given coroutine scope only while it has collectors.
 */
package com.sysalio.carconnectionevo.providers.featureservices

import timber.log.Timber
import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus
import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus.AVAILABLE
import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus.UNAVAILABLE
import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_VEHICLE_WIFI_OFF
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.providers.StatusProvider
import com.sysalio.carconnectionevo.services.wifi.ConnectToWifiProvider
import com.sysalio.carconnectionevo.services.wifi.WifiEnabledObserver
import com.sysalio.carconnectionevo.services.wifi.WifiStateSource
import app.dependency.DependencyResolver
import discovery.SdipCoreDiscoveryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import model.VehicleIdentification
import pairing2.FeatureServicesAvailabilityOverWifi
import pairing2.FeatureServicesInterface
import wifi.WifiCredentials

/**
 * FeatureServices is responsible for exposing the availability status of the
 * feature services, i.e. the vehicle feature services, the wifi feature service and feature
 * services that can only be used over wifi.
 *
 */
class FeatureServices(
  private val connectToWifiProvider: ConnectToWifiProvider,
  private val sdipCoreDiscovery: ServiceDiscovery,
  private val coroutineScope: CoroutineScope,
  private val wifiAdapterAvailability: WifiEnabledObserver,
  private val vehicleFeatureServiceProvider: VehicleFeatureServiceProvider,
  private val wifiFeatureServiceProvider: WifiFeatureServiceProvider,
  private val vehicleIdentificationProvider: StatusProvider,
  private val vehicleWifiStateProvider: WifiStateSource
) : FeatureServicesInterface {

  /**
   * Used as the Timber tag for nearly all log lines in this class.
   */
  private val logTag: String = FeatureServices::class.java.simpleName

  /**
   * The coroutine scope is not resolved from the container: each instance built this way gets its
   * own scope on Dispatchers.Default.
   */
  constructor(
    dependencyContainer: DependencyResolver
  ) : this(
    connectToWifiProvider = dependencyContainer.resolve(ConnectToWifiProvider::class.java),
    sdipCoreDiscovery = dependencyContainer.resolve(ServiceDiscovery::class.java),
    coroutineScope = CoroutineScope(Dispatchers.Default),
    wifiAdapterAvailability = dependencyContainer.resolve(WifiEnabledObserver::class.java),
    wifiFeatureServiceProvider = dependencyContainer.resolve(WifiFeatureServiceProvider::class.java),
    vehicleFeatureServiceProvider = dependencyContainer.resolve(VehicleFeatureServiceProvider::class.java),
    vehicleIdentificationProvider = dependencyContainer.resolve(StatusProvider::class.java),
    vehicleWifiStateProvider = dependencyContainer.resolve(
      WifiStateSource::class.java
    )
  )

  /**
   * Carries why feature services are blocked, plus the identification or Wi-Fi credentials that
   * the over-Wi-Fi result takes over when it reports this obstruction.
   */
  data class AvailabilityStatusObstructedTechnically(
    val status: FeatureServicesAvailabilityStatus,
    val vehicleIdentification: VehicleIdentification? = null,
    val wifiCredentials: WifiCredentials? = null
  )

  override fun vehicleAvailability() = vehicleFeatureServiceProvider.featureServices

  override fun wifiAvailability() = wifiFeatureServiceProvider.featureServices

  /**
   * Combine emits only after all three sources have emitted once, then again whenever any of them
   * changes. A null result means nothing technical blocks the services.
   */
  private val availabilityObstructedTechnically =
    combine(
      vehicleWifiStateProvider.observeState(),
      wifiAdapterAvailability.isEnabled(),
      connectToWifiProvider.connectToWifiFlow
    )
    { vehicleWifiState,
      wifiAdapterEnabled,
      connectToWifiState ->
      val statusFromConnectToWifiStatus =
        connectToWifiState.status.toFeatureServicesAvailabilityStatus()
      // check in the order vehicle wifi, phone wifi adapter and connect to wifi flow
      when {
        // The vehicle's own Wi-Fi is checked first, so a vehicle Wi-Fi that is off wins even when
        // the phone's adapter is also off.
        vehicleWifiState.isDisabledOrDisabling -> {
          Timber.tag(logTag).d("EVO: vehicle WiFi state is inActive; set status to UNAVAILABLE_BY_VEHICLE_WIFI_OFF")
          AvailabilityStatusObstructedTechnically(
            status = UNAVAILABLE_BY_VEHICLE_WIFI_OFF,
            vehicleIdentification = vehicleWifiState.vehicleIdentification
          )
        }
        // The identification is left null here, so the over-Wi-Fi result falls back to the VIN
        // from the status provider.
        !wifiAdapterEnabled -> {
          Timber.tag(logTag).d("EVO: isWifiAdapterEnabled is false; set status to UNAVAILABLE_BY_SETTINGS")
          AvailabilityStatusObstructedTechnically(
            FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_SETTINGS,
            vehicleIdentification = null
          )
        }
        // A non-null mapped connect status means the connection attempt itself blocks the
        // services, and its credentials are passed on.
        statusFromConnectToWifiStatus != null -> {
          Timber.d("EVO: ConnectToWifiStatus is ${connectToWifiState.status}; set status to $statusFromConnectToWifiStatus")
          AvailabilityStatusObstructedTechnically(
            statusFromConnectToWifiStatus,
            vehicleIdentification = null,
            wifiCredentials = connectToWifiState.wifiCredentials
          )
        }
        else -> {
          Timber.tag(logTag).d("EVO: feature services are NOT obstructed technically, emitting null")
          null
        }
      }
    }

  // created lazily on first access and shared as a state flow
  override val availabilityOverWifi: StateFlow<FeatureServicesAvailabilityOverWifi> by
    lazy {
      // Priority is fixed: a non-empty Wi-Fi feature service list wins, then any technical
      // obstruction, and only then discovery data. Until all four sources have emitted, collectors
      // see the UNAVAILABLE initial value with no VIN.
      combine(
        wifiAvailability(),
        sdipCoreDiscovery.discoveredServices,
        availabilityObstructedTechnically,
        vehicleIdentificationProvider.status
      ) {
        featureServices,
        discoveryData,
        technicalAvailabilityObstruction,
        vehicleIdentification ->
        when {
          // Example: one Wi-Fi feature service reported while the vehicle's Wi-Fi is off still
          // gives AVAILABLE, because this branch is checked before the obstruction.
          featureServices.isNotEmpty() -> {
            Timber.tag(logTag).d("EVO: FeatureServices availabilityOverWifi AVAILABLE")
            FeatureServicesAvailabilityOverWifi(
              status = AVAILABLE,
              vin = vehicleIdentification?.vin
            )
          }
          technicalAvailabilityObstruction != null -> {
            Timber.tag(logTag).d("EVO: FeatureServices are obstructed technically: ${technicalAvailabilityObstruction.status}")
            // Example: a vehicle Wi-Fi obstruction that carries VIN A gives A, while an adapter
            // obstruction carries none and so takes the VIN from the status provider.
            FeatureServicesAvailabilityOverWifi(
              wifiCredentials = technicalAvailabilityObstruction.wifiCredentials,
              status = technicalAvailabilityObstruction.status,
              vin = technicalAvailabilityObstruction.vehicleIdentification?.vin
                ?: vehicleIdentification?.vin
            )
          }
          else -> {
            // Reached only when no Wi-Fi feature services are known and nothing blocks them
            // technically.
            buildAvailabilityStatus(discoveryData, vehicleIdentification).also {
              Timber.tag(logTag).d("EVO: FeatureServices availabilityOverWifi $it from SdipCoreAvailabilty $discoveryData")
            }
          }
        }
      }.stateIn(
        coroutineScope,
        SharingStarted.WhileSubscribed(),
        FeatureServicesAvailabilityOverWifi(
          status = UNAVAILABLE,
          vin = null
        )
      )
    }

  /**
   * Returns UNAVAILABLE with the VIN from the given identification, or a null VIN when there is no
   * identification, whether the discovery data is present or null.
   */
  private fun buildAvailabilityStatus(
    sdipCoreDiscoveryData: SdipCoreDiscoveryData?,
    vehicleIdentification: VehicleIdentification?
  ) = sdipCoreDiscoveryData?.let {
    FeatureServicesAvailabilityOverWifi(
      status = FeatureServicesAvailabilityStatus.UNAVAILABLE,
      vin = vehicleIdentification?.vin
    )
  } ?: FeatureServicesAvailabilityOverWifi(
    status = FeatureServicesAvailabilityStatus.UNAVAILABLE,
    vin = vehicleIdentification?.vin
  )
}

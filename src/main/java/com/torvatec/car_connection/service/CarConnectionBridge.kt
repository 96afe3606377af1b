/*
 * Connects the shared CarConnectionManager singleton to the bridge API in both directions. Bridge
 * calls such as start, stop and setToken are run on the singleton, while its connection events
 * arrive through the ConnectionObserver callbacks, are logged, and are passed on to the optional
 * CarConnectionListener. start is where the singleton is set up once and this object is registered
 * as its observer, so later calls rely on that instance. ConnectionStateListeners hear each
 * successful start and each stop, and A4A connect or disconnect events also trigger the shutdown
 * callback.
 */
package com.torvatec.car_connection.service

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import car.flutter.bridge.CarConnectionManagerFlutterApi
import manager.CarConnectionManager
import app.callback.ShutdownCallback
import com.torvatec.car_connection.BridgeCarConnectionConfiguration
import com.torvatec.car_connection.BridgeNativeLogLevel
import com.torvatec.car_connection.BridgeStartCarConnectionError
import com.torvatec.car_connection.BridgeStartCarConnectionErrorType
import com.torvatec.car_connection.CarConnectionManagerNativeApi
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformation
import com.sysalio.connected.util.logging.LogConfig
import app.connection.ConnectionObserver
import app.connectivity.PermissionChecker
import java.io.IOException

/**
 * This class listens to connection events and forwards them to the [CarConnectionListener].
 */
class CarConnectionBridge(
  private val applicationContext: Context,
  private val lookupKeyForAsset: (String) -> String,
  private val listener: CarConnectionListener? = null,
  private val cdsService: ShutdownCallback,
  private val stateListeners: List<ConnectionStateListener>,
  private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter(),
  private val permissionChecker: PermissionChecker = PermissionChecker(applicationContext),
  private val carConnectionManagerFlutterApi: CarConnectionManagerFlutterApi,
) : ConnectionObserver, CarConnectionManagerNativeApi {

  /**
   * The same logger is handed to the manager at setup, so the manager's messages go through this
   * SLF4J channel too.
   */
  private val logger = SLF4jLogger()

  override fun onConnectingToCarWiFi(ssid: String) {
    logger.debug("onConnectingToCarWiFi: $ssid")
    listener?.onConnectingToCarWiFi(ssid)
  }

  override fun onConnectionChanged(headUnit: CarConnectionHeadUnit, hmiType: CarConnectionHMIType, state: CarConnectionState) {
    logger.debug("ConnectionChanged for headunit $headUnit with hmiType $hmiType to state ${state.name}")
    // The listener receives state before hmiType, an order that differs from this callback's
    // parameters.
    listener?.onConnectionChanged(headUnit, state, hmiType)

    // Only the A4A head unit reaching CONNECTED or DISCONNECTED calls onShutdown; any other state
    // or head unit skips it.
    if (
      headUnit == CarConnectionHeadUnit.A4A &&
      state in listOf(CarConnectionState.CONNECTED, CarConnectionState.DISCONNECTED)
    ) {
      cdsService.onShutdown()
    }
  }

  /**
   * Called when the Bluetooth handshake with a head unit succeeded.
   *
   * @param headUnit the [CarConnectionHeadUnit] instance recognized.
   */
  override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
    logger.debug("btHandshakeSuccess($headUnit)")
    listener?.onHandshakeSuccess(headUnit)
  }

  override fun onTokenRequired(headUnitId: String, hUCurrentTime: Long, lifeCycleId: String, installationId: String, newTokenRequired: Boolean) {
    logger.debug("Token required for HU with id: $headUnitId, currentTime: $hUCurrentTime, lifeCycleId: $lifeCycleId and App with installationId: $installationId, newTokenRequired: $newTokenRequired")
    listener?.onTokenRequired(headUnitId, hUCurrentTime, lifeCycleId, installationId, newTokenRequired)
  }

  override fun onPairingAborted(pairingError: CarConnectionError?) {
    // pairingError may be null, in which case both parts are logged as null.
    logger.debug("Pairing to MGU aborted with reason: ${pairingError?.error} - ${pairingError?.errorMessage}")
    listener?.onPairingAborted(pairingError)
  }

  override fun onNetworkChanged(type: NetworkConnectionType, state: NetworkConnectionState) {
    logger.debug("CarNetworkConnectionChanged: ${type.name} -> ${state.name}")
    listener?.onNetworkConnectionChanged(type, state)
  }

  override fun onCompanionDevicePairingRequired() {
    logger.debug("companionDevicePairingRequired()")
    listener?.onCompanionDevicePairingRequired()
  }

  override fun onVinReceived(vin: String) {
    listener?.onVinReceived(vin)
  }

  /**
   * Synchronized so that two concurrent starts cannot both pass the isInitialized check and set
   * the manager up twice.
   */
  @Synchronized
  override fun start(configuration: BridgeCarConnectionConfiguration, callback: (Result<BridgeStartCarConnectionError?>) -> Unit) {
    try {
      // The manager is set up only once, and only when notification texts are available
      if (!CarConnectionManager.isInitialized() && configuration.notificationTranslations != null) {
        CarConnectionManager.setup(
          toConnectionConfig(configuration, lookupKeyForAsset),
          logger,
          ServiceNotificationContent(
            applicationContext,
            configuration.notificationTranslations
          ),
          applicationContext
        )
        // Registered only at setup, so repeated starts do not add this observer again.
        CarConnectionManager.instance.addConnectionListener(this)
      }
      // Runs on every call, including when setup was skipped because the manager already existed
      // or the translations were null.
      CarConnectionManager.instance.start()
      logger.debug("Successfully started CarConnectionManager.")
      // Reached only after start returns without throwing; an exception from a listener is also
      // caught below and reported as a start error.
      stateListeners.forEach {
        it.onConnectionStarted()
      }
      // Success is reported as an error object of type NONE with an empty message, not as null.
      callback.invoke(Result.success(
        BridgeStartCarConnectionError(
          BridgeStartCarConnectionErrorType.NONE,
          ""
        )
      ))
    } catch (ex: Exception) {
      logger.error("Unable to create CarConnection for parameters $configuration", ex)
      // Failures are also delivered as Result.success, with the exception type choosing the error
      // type: an IOException maps to CERTIFICATE_MISSING, a SecurityException to
      // INSUFFICIENT_PERMISSIONS, and any other exception to UNKNOWN.
      callback.invoke(Result.success(
        BridgeStartCarConnectionError(
          when (ex) {
            is IllegalArgumentException, is IOException -> BridgeStartCarConnectionErrorType.CERTIFICATE_MISSING
            is SecurityException -> BridgeStartCarConnectionErrorType.INSUFFICIENT_PERMISSIONS
            else -> BridgeStartCarConnectionErrorType.UNKNOWN
          },
          ex.message.orEmpty()
        )
      ))
    }
  }

  /**
   * Stops the manager first, then tells every state listener; exceptions from the manager
   * propagate to the caller.
   */
  override fun stop() {
    CarConnectionManager.instance.stop()
    stateListeners.forEach {
      it.onConnectionStopped()
    }
  }

  override fun setToken(jwt: String, appIcon: ByteArray, certChain: ByteArray) {
    logger.debug("Setting token")
    CarConnectionManager.instance.setJwtToken(jwt, appIcon, certChain)
  }

  override fun deleteClientCertificates() {
    logger.verbose("bridgeDeleteClientCertificates()")
    CarConnectionManager.instance.deleteClientCertificates()
  }

  override fun getDeviceFriendlyName(callback: (Result<String?>) -> Unit) {
    logger.verbose("bridgeRequestVehicleInformation()")
    // With no adapter or no permission the name is null.
    callback.invoke(Result.success(getBluetoothFriendlyName(bluetoothAdapter)))
  }

  /**
   * Returns the adapter name only when the adapter exists and BLUETOOTH_CONNECT is granted; each
   * missing condition logs its own message before null is returned.
   */
  private fun getBluetoothFriendlyName(adapter: BluetoothAdapter?): String? {
    if (adapter != null) {
      if (permissionChecker.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
        return adapter.name
      } else {
        logger.warn("Bluetooth_connect permission not granted, can not get BT Friendly name")
      }
    } else {
      logger.error("Could not get BT Adapter, most likely you are running on an Emulator")
    }
    return null
  }

  override fun requestVehicleInformation() {
    logger.verbose("bridgeRequestVehicleInformation()")
    // The result goes to the listener, not back to the caller, and the warning branch runs
    // whenever the let block yields null, both for a null result and when no listener is set.
    CarConnectionManager.instance.getVehicleInformation()?.let {
      listener?.onVehicleInformation(it)
    } ?: run {
      logger.warn("could not get the vehicleInformation it was null")
    }
  }

  @Throws(LogConfig.CannotWriteLogException::class)
  override fun setNativeConnectionLogLevel(logLevel: BridgeNativeLogLevel) {
    // Only VERBOSE turns the manager's logging on, and every other level turns it off; a failure
    // to write logs is declared as CannotWriteLogException.
    val isLogEnabled = logLevel == BridgeNativeLogLevel.VERBOSE
    logger.debug("Setting MGU SDK Etch logs to: $isLogEnabled..")
    CarConnectionManager.instance.configureLogging(applicationContext, isLogEnabled)
  }

  /**
   * Notified after each successful start and each stop.
   */
  interface ConnectionStateListener {
    fun onConnectionStarted()
    fun onConnectionStopped()
  }

  /**
   * Receives the observer events forwarded by this bridge, plus vehicle information fetched by
   * requestVehicleInformation.
   */
  interface CarConnectionListener {
    fun onCompanionDevicePairingRequired()
    fun onConnectingToCarWiFi(ssid: String)
    fun onConnectionChanged(headUnit: CarConnectionHeadUnit, state: CarConnectionState, type: CarConnectionHMIType)
    fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit)
    fun onNetworkConnectionChanged(type: NetworkConnectionType, state: NetworkConnectionState)
    fun onPairingAborted(exception: CarConnectionError?)
    fun onTokenRequired(headUnitId: String, currentTime: Long, lifeCycleId: String, installationId: String, newTokenRequired: Boolean)
    fun onVehicleInformation(vehicleInformation: VehicleInformation)
    fun onVinReceived(vin: String)
  }
}

/*
 * Bridges the host app's car-connection commands to the CdsService singleton and relays that
 * service's connection events back out. start2 is the entry point: it initializes CdsService on
 * first use, registers this object as its observer, starts it and reports the outcome through the
 * callback. The other commands, such as setToken, deleteClientCertificates and stop, act on that
 * same singleton afterwards. Observer callbacks are logged and forwarded to the optional listener,
 * so with no listener they are only logged. State listeners hear when the service is started or
 * stopped, and the CDS bridge is told when the A4A head unit connects or disconnects.
 */
package com.torvatec.car_connection.service

import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.annotation.VisibleForTesting
import app.cds.CdsBridgeApi
import bridge.CarConnectionManagerApi
import bridge.CarConnectionManagerNativeApi
import car.connection.ConnectionObserver
import cds.CdsService
import com.torvatec.car_connection.BridgeDisplayInfo
import com.torvatec.car_connection.BridgeNativeLogLevel
import com.torvatec.car_connection.BridgeSecurityInfo
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformation
import com.sysalio.connected.util.logging.LogConfig
import java.io.IOException
import permissions.PermissionChecker

/**
 * bluetoothAdapter defaults to the system default adapter, which is null on a device without
 * Bluetooth.
 */
class CarConnectionManager(
    private val applicationContext: Context,
    private val lookupKeyForAsset: (String) -> String,
    private val listener: CarConnectionListener2? = null,
    private val cdsService: CdsBridgeApi,
    private val stateListeners: List<StateListener>,
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter(),
    private val permissionChecker: PermissionChecker = PermissionChecker(applicationContext),
    private val carConnectionManagerFlutterApi: CarConnectionManagerApi,
) : CarConnectionManagerNativeApi, ConnectionObserver {

    /**
     * Notified in list order, after a start2 call that did not throw and after each stop call.
     */
    interface StateListener {
        fun onServiceStarted()
        fun onServiceStopped()
    }

    /**
     * Receives the observer events this manager forwards; every forward goes through a nullable
     * reference, so each event is dropped when no listener was passed.
     */
    interface CarConnectionListener2 {
        fun onVinReceived(vin: String)
        fun onConnectingToCarWifi(wifiSsid: String)
        fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit)
        fun onTokenRequired(
            headUnitId: String,
            currentTime: Long,
            lifeCycleId: String,
            installationId: String,
            newTokenRequired: Boolean,
        )
        fun onNetworkConnectionChanged(type: NetworkConnectionType, state: NetworkConnectionState)
        fun onConnectionChanged(headUnit: CarConnectionHeadUnit, state: CarConnectionState, hmiType: CarConnectionHMIType)
        fun onPairingAborted(reason: CarConnectionError?)
        fun onCompanionDevicePairingRequired()
        fun onVehicleInformation(vehicleInformation: VehicleInformation)
    }

    /**
     * The same instance is handed to CdsService.initialize, so the service logs through it too.
     */
    private val logger = SLF4jLogger()

    /**
     * Synchronized so that concurrent start2 calls cannot both pass the isInitialized check and
     * initialize CdsService or register the observer twice.
     */
    @Synchronized
    override fun start2(configuration: BridgeDisplayInfo, callback: (Result<BridgeSecurityInfo>) -> Unit) {
        try {
            // Initialization and observer registration happen only on a call where the service is
            // uninitialized and translations are present; later calls only call start again.
            if (!CdsService.isInitialized() && configuration.notificationTranslations != null) {
                CdsService.initialize(configuration.toConnectionConfig(lookupKeyForAsset), logger, ServiceNotificationProvider(applicationContext, configuration.notificationTranslations), applicationContext)
                CdsService.getInstance().registerObserver(this)
            }
            CdsService.getInstance().start()
            logger.debug("Successfully started CarConnectionManager.")
            stateListeners.forEach { it.onServiceStarted() }
            // Success is reported with error type NONE and an empty message.
            callback.invoke(Result.success(BridgeSecurityInfo(com.torvatec.car_connection.BridgeStartCarConnectionErrorType.NONE, "")))
        } catch (e: Exception) {
            // Every failure, including one thrown by a state listener, still reaches the callback
            // as Result.success carrying an error type, never as Result.failure. For example, an
            // IOException or IllegalArgumentException maps to CERTIFICATE_MISSING, a
            // SecurityException maps to INSUFFICIENT_PERMISSIONS, and an IllegalStateException
            // maps to UNKNOWN. A null exception message becomes an empty string.
            logger.error("Unable to create CarConnection for parameters $configuration", e)
            when (e) {
                is IllegalArgumentException, is IOException -> callback.invoke(Result.success(
                    BridgeSecurityInfo(
                        com.torvatec.car_connection.BridgeStartCarConnectionErrorType.CERTIFICATE_MISSING,
                        e.message ?: ""
                    )
                ))
                is SecurityException -> callback.invoke(Result.success(
                    BridgeSecurityInfo(
                        com.torvatec.car_connection.BridgeStartCarConnectionErrorType.INSUFFICIENT_PERMISSIONS,
                        e.message ?: ""
                    )
                ))
                else -> callback.invoke(Result.success(
                    BridgeSecurityInfo(
                        com.torvatec.car_connection.BridgeStartCarConnectionErrorType.UNKNOWN,
                        e.message ?: ""
                    )
                ))
            }
        }
    }

    /**
     * State listeners hear onServiceStopped only after CdsService.stop returns; an exception from
     * it propagates to the caller, unlike in start2.
     */
    override fun stop() {
        CdsService.getInstance().stop()
        stateListeners.forEach { it.onServiceStopped() }
    }

    /**
     * Returns the adapter's name only when an adapter exists and the Bluetooth connect permission
     * is granted; each other case logs and yields null. The adapter is a parameter, so a test can
     * pass null or a fake directly.
     */
    @VisibleForTesting
    internal fun getBluetoothName(bluetoothAdapter: BluetoothAdapter?): String? {
        if (bluetoothAdapter != null) {
            if (permissionChecker.hasBluetoothConnectPermission()) {
                return bluetoothAdapter.name
            } else {
                logger.warn("Bluetooth_connect permission not granted, can not get BT Friendly name")
            }
        } else {
            logger.error("Could not get BT Adapter, most likely you are running on an Emulator")
        }
        return null
    }

    /**
     * Called when a head unit requires a token
     * @param headUnitId To know for which head unit(id) the token is for
     * @param time Current time
     * @param lifeCycleId Lifecycle id
     * @param installationId Installation id of the app
     * @param newTokenRequired Whether a new token is required
     */
    override fun onTokenRequired(headUnitId: String, time: Long, lifeCycleId: String, installationId: String, newTokenRequired: Boolean) {
        logger.debug("Token required for HU with id: $headUnitId, currentTime: $time, lifeCycleId: $lifeCycleId and App with installationId: $installationId, newTokenRequired: $newTokenRequired")
        listener?.onTokenRequired(headUnitId, time, lifeCycleId, installationId, newTokenRequired)
    }

    /**
     * Stores provided jwt token, together with app icon and certificate chain
     */
    override fun setToken(jwt: String, appIcon: ByteArray, certChain: ByteArray) {
        logger.debug("Setting token")
        // All three values go straight to CdsService; nothing is kept in this class.
        CdsService.getInstance().setJwtToken(jwt, appIcon, certChain)
    }

    /**
     * Forwards the received VIN to the listener
     */
    override fun onVinReceived(vin: String) {
        listener?.onVinReceived(vin)
    }

    /**
     *  Called while connecting to the Wi-Fi of the car head unit
     *
     *  @param ssid Wi-Fi SSID of the car
     */
    override fun onConnectingToCarWifi(ssid: String) {
        logger.debug("onConnectingToCarWiFi: $ssid")
        listener?.onConnectingToCarWifi(ssid)
    }

    /**
     * Sets the level of logging to use from the cds service.
     */
    @Throws(LogConfig.CannotWriteLogException::class)
    override fun setNativeConnectionLogLevel(level: BridgeNativeLogLevel){
        // Only VERBOSE turns Etch logging on; any other level passes false and turns it off.
        val useDebug = level == BridgeNativeLogLevel.VERBOSE
        logger.debug("Setting MGU SDK Etch logs to: $useDebug..")
        // Needs the application context, and the declared CannotWriteLogException propagates to
        // the caller.
        CdsService.getInstance().setEtchLogsEnabled(applicationContext, useDebug)
    }

    /**
     * Requests vehicle information from the car connection and forwards it to the listener
     */
    override fun requestVehicleInformation() {
        logger.verbose("bridgeRequestVehicleInformation()")
        // Read on demand from the service, not from an observer callback.
        val vehicleInformation = CdsService.getInstance().vehicleInformation
        // Forwarding needs both the information and a listener; if either is missing, only a
        // warning is logged.
        if (vehicleInformation != null && listener != null) {
            listener.onVehicleInformation(vehicleInformation)
        } else {
            logger.warn("could not get the vehicleInformation it was null")
        }
    }

    /**
     * Returns the phone BT name through the callback, if available
     */
    override fun getDeviceFriendlyName(callback: (Result<String>) -> Unit) {
        logger.verbose("bridgeRequestVehicleInformation()")
        // A null name, from a missing adapter or a missing permission, becomes a failed Result
        // with an IllegalStateException, so the caller always gets exactly one callback.
        val bluetoothName = getBluetoothName(bluetoothAdapter)
        if (bluetoothName != null){
            callback.invoke(Result.success(bluetoothName))
        } else {
            callback.invoke(Result.failure(IllegalStateException("Bluetooth name not available")))
        }
    }

    /**
     * Deletes the client certificates
     */
    override fun deleteClientCertificates() {
        logger.verbose("bridgeDeleteClientCertificates()")
        CdsService.getInstance().deleteClientCertificates()
    }

    /**
     * Called if the car requires companion device pairing
     */
    override fun onCompanionDevicePairingRequired() {
        logger.debug("companionDevicePairingRequired()")
        listener?.onCompanionDevicePairingRequired()
    }

    override fun onNetworkConnectionChanged(
        type: NetworkConnectionType,
        state: NetworkConnectionState
    ) {
        logger.debug("CarNetworkConnectionChanged: " + type.name + " -> " + state.name)
        listener?.onNetworkConnectionChanged(type, state)
    }

    override fun onConnectionChanged(
        headUnit: CarConnectionHeadUnit,
        hmiType: CarConnectionHMIType,
        state: CarConnectionState
    ) {
        logger.debug("ConnectionChanged for headunit $headUnit with hmiType $hmiType to state ${state.name}")
        // The observer passes hmiType before state, while the listener takes state before hmiType,
        // so the two are swapped here.
        listener?.onConnectionChanged(headUnit, state, hmiType)

        // notify the CDS bridge when Android-Auto gets connected or disconnected
        if (headUnit == CarConnectionHeadUnit.A4A && listOf(CarConnectionState.CONNECTED, CarConnectionState.DISCONNECTED).contains(state)) {
            cdsService.onAndroidAutoConnectionChanged()
        }
    }

    override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
        logger.debug("btHandshakeSuccess($headUnit)")
        listener?.onHandshakeSuccess(headUnit)
    }

    override fun onPairingAborted(error: CarConnectionError?) {
        // With a null error, both safe calls give null and toString turns that into the text
        // "null", so the log line still prints; the nullable error itself goes to the listener
        // unchanged.
        val reason: String = error?.error.toString()
        val message: String = error?.errorMessage.toString()
        logger.debug("Pairing to MGU aborted with reason: $reason - $message")
        listener?.onPairingAborted(error)
    }
}

/*
 * Receives callbacks from the car connection SDK, turns the SDK's values into bridge types, and
 * forwards each one as a Flutter call. Every outgoing call and every log write is launched on one
 * main-thread coroutine scope. The Flutter reply is passed to logResult, so a failed delivery is
 * only logged and never retried. Null SDK fields become empty strings, -1, empty lists or false.
 * Enum values that cannot be mapped are either logged and dropped or turned into an UNKNOWN or
 * STOPPED bridge value, depending on the callback.
 */
package com.torvatec.car_connection.service

import car.flutter.bridge.CarConnectionManagerFlutterApi
import car.flutter.bridge.CompanionDevicePairingFlutterApi
import com.torvatec.car_connection.BridgeCarNetworkConnectionChanged
import com.torvatec.car_connection.BridgeConnectionChanged
import com.torvatec.car_connection.BridgeConnectionState
import com.torvatec.car_connection.BridgeConnectionType
import com.torvatec.car_connection.BridgeHeadunitType
import com.torvatec.car_connection.BridgeHmiType
import com.torvatec.car_connection.BridgeNetworkConnectionState
import com.torvatec.car_connection.BridgeNetworkConnectionType
import com.torvatec.car_connection.BridgePairingAbortReason
import com.torvatec.car_connection.BridgePairingAborted
import com.torvatec.car_connection.BridgeSecurityInformation
import com.torvatec.car_connection.BridgeSystemInformation
import com.torvatec.car_connection.BridgeVehicleInformation
import com.torvatec.car_connection.SystemInformation
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.logFlutterResult

/**
 * cdpFlutterApi is used only for the companion-device pairing prompt; every other event goes
 * through carConnectionManagerFlutterApi.
 */
class CarConnectionListener(
    private val carConnectionManagerFlutterApi: CarConnectionManagerFlutterApi,
    private val cdpFlutterApi: CompanionDevicePairingFlutterApi
) : CarConnectionBridge.CarConnectionListener {
    /**
     * Because every method launches onto this Main-dispatched scope, the SDK callback returns
     * without waiting, and the Flutter call happens on the main thread whichever thread the SDK
     * used.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    override fun onVinReceived(vin: String) {
        scope.launch {
            carConnectionManagerFlutterApi.sendVinAvailable(vin) {
                this@CarConnectionListener.logResult(it)
            }
        }
    }

    override fun onConnectingToCarWiFi(ssid: String) {
        scope.launch {
            carConnectionManagerFlutterApi.sendConnectingToCarWiFi(ssid) {
                this@CarConnectionListener.logResult(it)
            }
        }
    }

    /**
     * Unlike onVehicleInformation, this path has a real installationId, and it passes
     * newTokenRequired on to Flutter beside the system information.
     */
    override fun onTokenRequired(
        headUnitId: String,
        currentTimeSeconds: Long,
        lifeCycleId: String,
        installationId: String,
        newTokenRequired: Boolean
    ) {
        val systemInformation = BridgeSystemInformation(
            headUnitId = headUnitId,
            headUnitCurrentTimeInSeconds = currentTimeSeconds,
            lifeCycleId = lifeCycleId,
            installationId = installationId
        )
        scope.launch {
            carConnectionManagerFlutterApi.sendTokenRequired(
                systemInformation,
                newTokenRequired
            ) {
                this@CarConnectionListener.logResult(it)
            }
        }
    }

    override fun onVehicleInformation(information: VehicleInformation) {
        // A missing head-unit id or lifecycle id becomes an empty string and a missing time
        // becomes -1, so the Flutter side must treat these as "absent". installationId is not set
        // here.
        val systemInformation = BridgeSystemInformation(
            headUnitId = information.headUnitId ?: "",
            headUnitCurrentTimeInSeconds = information.currentTimeInSeconds ?: -1,
            lifeCycleId = information.lifeCycleId ?: ""
        )

        // All eight verbose fields fall back to an empty string, so an absent value and a reported
        // empty value look the same on the Flutter side.
        val vehicleInformation = SystemInformation(
            sdipVersion = information.sdipVersion ?: "",
            softwarePu = information.softwarePu ?: "",
            hardwarePu = information.hardwarePu ?: "",
            ecu = information.ecu ?: "",
            softwareVersion = information.softwareVersion ?: "",
            hmiVersion = information.hmiVersion ?: "",
            servicePack = information.servicePack ?: "",
            cvin = information.cvin ?: ""
        )

        // Null token and ACL lists become empty lists, and a missing development-token flag counts
        // as not allowed.
        val securityInformation = BridgeSecurityInformation(
            supportedTokens = information.supportedTokens ?: emptyList(),
            supportedAcls = information.supportedACLs ?: emptyList(),
            developmentTokensAllowed = information.developmentTokensAllowed ?: false
        )

        val bridgeVehicleInformation = BridgeVehicleInformation(
            systemInformation = systemInformation,
            verboseSystemInformation = vehicleInformation,
            securityInformation = securityInformation
        )

        scope.launch {
            carConnectionManagerFlutterApi.sendVehicleInformationReceived(bridgeVehicleInformation) {
                this@CarConnectionListener.logResult(it)
            }
        }
    }

    override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
        scope.launch {
            carConnectionManagerFlutterApi.sendBluetoothHandshakeSuccess(headUnit.toHeadunitType()) {
                this@CarConnectionListener.logResult(it)
            }
        }
    }

    override fun onPairingAborted(e: CarConnectionError?) {
        // A null error sends nothing to Flutter and writes no log.
        if (e == null) return
        val abortReason = e.toPairingAbortReason()
        val pairingAborted = BridgePairingAborted(
            bridgePairingAbortReason = abortReason,
            message = e.errorMessage.orEmpty()
        )

        scope.launch {
            carConnectionManagerFlutterApi.sendPairingAborted(pairingAborted) { logResult(it) }
        }
    }

    override fun onNetworkConnectionChanged(
        type: NetworkConnectionType,
        state: NetworkConnectionState
    ) {
        // Only WIFI and BLUETOOTH have bridge counterparts, and WIFI is reported as WIFI_TCP; any
        // other type ends the method below.
        val networkConnectionType: BridgeNetworkConnectionType? = when (type) {
            NetworkConnectionType.WIFI -> BridgeNetworkConnectionType.WIFI_TCP
            NetworkConnectionType.BLUETOOTH -> BridgeNetworkConnectionType.BLUETOOTH
            else -> null
        }

        val networkConnectionState: BridgeNetworkConnectionState? = when (state) {
            NetworkConnectionState.CONNECTED -> BridgeNetworkConnectionState.CONNECTED
            NetworkConnectionState.DISCONNECTED -> BridgeNetworkConnectionState.DISCONNECTED
            else -> null
        }

        when {
            // Type is checked before state, so when both are unmapped only the type message is
            // logged. In either failure case nothing is sent to Flutter.
            networkConnectionType == null -> {
                scope.launch {
                    logger.log(
                        "$TAG onCarNetworkConnectionChanged: Unexpected value for ${NetworkConnectionType::class.java.simpleName}, Enum Value not found.",
                    )
                }
                return
            }

            networkConnectionState == null -> {
                scope.launch {
                    logger.log(
                        "$TAG onCarNetworkConnectionChanged: Unexpected value for ${NetworkConnectionState::class.java.simpleName}, Enum Value not found.",
                    )
                }
                return
            }

            else -> {
                scope.launch {
                    carConnectionManagerFlutterApi.sendCarNetworkConnectionChanged(
                        BridgeCarNetworkConnectionChanged(
                            connectionType = networkConnectionType,
                            connectionState = networkConnectionState
                        )
                    ) { logResult(it) }
                }
            }
        }
    }

    override fun onConnectionChanged(
        headUnit: CarConnectionHeadUnit,
        state: CarConnectionState,
        hmiType: CarConnectionHMIType
    ) {
        // An UNKNOWN state is logged and not forwarded, so Flutter only ever receives connection
        // changes with a known state.
        if (state == CarConnectionState.UNKNOWN) {
            scope.launch {
                logger.log("$TAG onConnectionChanged state $state for $headUnit")
            }
            return
        }

        val connectionChanged = BridgeConnectionChanged(
            type = headUnit.toConnectionType(),
            state = state.toConnectionState(),
            headUnit = headUnit.toHeadunitType(),
            hmiType = hmiType.toHmiType()
        )
        scope.launch {
            carConnectionManagerFlutterApi.sendConnectionChanged(connectionChanged) {
                this@CarConnectionListener.logResult(it)
            }
        }
    }

    override fun onCompanionDevicePairingRequired() {
        scope.launch {
            cdpFlutterApi.onCompanionDevicePairingRequired {
                this@CarConnectionListener.logResult(it)
            }
        }
    }

    /**
     * Both the qualified and the unqualified calls above reach this method; every Flutter reply is
     * logged under TAG.
     */
    private fun logResult(it: Result<Unit>) {
        logger.logFlutterResult(it, TAG)
    }

    /**
     * The checks run in order and the first match wins. The message "CERT_PERSISTANCE_ERROR" is
     * spelled differently from the CERT_PERSISTENCE_ERROR constant, so the name fallback would not
     * catch it; it needs its own check. The user-rejected error code comes next. Otherwise the
     * message must equal a constant name exactly and case-sensitively; for example,
     * "USER_REJECTED" with a different error code still maps to USER_REJECTED, while a null or
     * lowercase message gives UNKNOWN.
     */
    fun CarConnectionError.toPairingAbortReason(): BridgePairingAbortReason {
        return when {
            this.errorMessage == "CERT_PERSISTANCE_ERROR" -> BridgePairingAbortReason.CERT_PERSISTENCE_ERROR
            this.error == CarConnectionError.Error.JWT_PAIRING_USER_REJECTED -> BridgePairingAbortReason.USER_REJECTED
            // fallback
            else -> {
                BridgePairingAbortReason.values().firstOrNull {
                    it.name == this.errorMessage
                } ?: BridgePairingAbortReason.UNKNOWN
            }
        }
    }

    /**
     * CONNECTING, CONNECTED and DISCONNECTED map to STARTING, STARTED and STOPPED. Any other
     * state, including UNKNOWN if a caller ever passes it, is reported as STOPPED.
     */
    fun CarConnectionState.toConnectionState(): BridgeConnectionState {
        return when (this) {
            CarConnectionState.CONNECTING -> BridgeConnectionState.STARTING
            CarConnectionState.CONNECTED -> BridgeConnectionState.STARTED
            CarConnectionState.DISCONNECTED -> BridgeConnectionState.STOPPED
            else -> BridgeConnectionState.STOPPED
        }
    }

    /**
     * This when has no else, so adding a head-unit constant fails to compile until it is mapped
     * here. A4A reports a BASE connection and MGU reports a WIFI connection.
     */
    fun CarConnectionHeadUnit.toConnectionType(): BridgeConnectionType {
        return when (this) {
            CarConnectionHeadUnit.A4A -> BridgeConnectionType.BASE
            CarConnectionHeadUnit.MGU -> BridgeConnectionType.WIFI
        }
    }

    /**
     * Head-unit names carry over one-to-one. The when is exhaustive without an else, like
     * toConnectionType.
     */
    fun CarConnectionHeadUnit.toHeadunitType(): BridgeHeadunitType {
        return when (this) {
            CarConnectionHeadUnit.MGU-> BridgeHeadunitType.MGU
            CarConnectionHeadUnit.A4A -> BridgeHeadunitType.A4A
        }
    }

    /**
     * ID4PlusPlus becomes ID4PP and ID7_OR_8 becomes ID7OR8; any HMI type not listed falls back to
     * UNKNOWN instead of failing.
     */
    fun CarConnectionHMIType.toHmiType(): BridgeHmiType {
        return when (this) {
            CarConnectionHMIType.ID4 -> BridgeHmiType.ID4
            CarConnectionHMIType.ID4PlusPlus -> BridgeHmiType.ID4PP
            CarConnectionHMIType.ID5 -> BridgeHmiType.ID5
            CarConnectionHMIType.ID6 -> BridgeHmiType.ID6
            CarConnectionHMIType.ID7_OR_8 -> BridgeHmiType.ID7OR8
            else -> BridgeHmiType.UNKNOWN
        }
    }

    companion object {
        /**
         * Used as the prefix of every log line from this listener and as the tag for logged
         * Flutter results.
         */
        val TAG = CarConnectionListener::class.java.simpleName
    }

    /**
     * Initialized during construction, so it is ready before any callback can launch a coroutine
     * that uses it, even though it is declared after the methods.
     */
    private val logger = SLF4jLogger()
}

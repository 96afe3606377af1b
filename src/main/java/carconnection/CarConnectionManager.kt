/*
 * Bridges the head-unit CarConnection library to the app's ConnectionListener. It registers itself
 * and the VinFetcher on the CarConnection, turns lifecycle callbacks into a tracked connection
 * state and HMI type, and forwards selected CarConnectionEvents to the observer. The observer
 * hears of a state change only when the state actually differs. The HMI type is set or reset
 * around each change so the observer sees the matching type. start must run before events can
 * arrive, and stop undoes its registrations.
 */
package carconnection

import app.connection.HeadUnitConnection
import app.connection.ConnectionListener
import app.support.Logger2
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.connected.sdk.connectivity.lifecycle.AppgatewayServiceConnectionListener
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError

class CarConnectionManager(
    private val logger: Logger2,
    private val mguCarConnection: CarConnection,
    private val observer: ConnectionListener,
    private val vinFetcher: VinFetcher
) : HeadUnitConnection, AppgatewayServiceConnectionListener, VinListener {

    /**
     * Fixed head unit, reported in every observer call.
     */
    private val headUnit = CarConnectionHeadUnit.MGU

    /**
     * Volatile so that a write from one callback thread is visible to reads on another; hmiType
     * has no such guarantee.
     */
    @Volatile
    private var connectionState = CarConnectionState.UNKNOWN

    private var hmiType = CarConnectionHMIType.UNKNOWN

    override fun onVinReceived(vin: String) {
        observer.onVinReceived(vin)
    }

    override fun getHeadUnit(): CarConnectionHeadUnit {
        return headUnit
    }

    /**
     * The observer is called before the field is written, so during onConnectionChanged
     * getConnectionState still returns the previous state. Example: CONNECTING followed by
     * CONNECTING again notifies only once.
     */
    fun updateConnectionState(state: CarConnectionState) {
        if (connectionState != state) {
            observer.onConnectionChanged(getHeadUnit(), getHmiType(), state)
            connectionState = state
        }
    }

    fun setHmiType(hmiType: CarConnectionHMIType) {
        this.hmiType = hmiType
    }

    override fun getConnectionState(): CarConnectionState {
        return connectionState
    }

    override fun getHmiType(): CarConnectionHMIType {
        return hmiType
    }

    override fun onCarConnectionEvent(
        event: CarConnectionEvent?,
        params: MutableMap<String, Any>?
    ) {
        logger.debug("CarConnection: onCarConnectionEvent: event = $event, params = $params")
        // A null event, or any event not listed, falls to the else branch and is ignored.
        when (event) {
            CarConnectionEvent.BT_HANDSHAKE_SUCCESS -> {
                observer.onHandshakeSuccess(getHeadUnit())
            }

            CarConnectionEvent.WIFI_CONNECTED -> {
                observer.onNetworkChanged(NetworkConnectionType.WIFI, NetworkConnectionState.CONNECTED)
            }

            CarConnectionEvent.WIFI_CONNECTING -> {
                if (params == null) {
                    logger.error("CarConnectionEvent.WIFI_CONNECTING: parameters are null")
                    return
                }
                // A missing or non-String EXTRA_SSID makes this cast throw.
                val ssid = params["EXTRA_SSID"] as String
                observer.onConnectingToCarWiFi(ssid)
            }

            CarConnectionEvent.WIFI_DISCONNECTED -> {
                observer.onNetworkChanged(NetworkConnectionType.WIFI, NetworkConnectionState.DISCONNECTED)
            }

            CarConnectionEvent.JWT_TOKEN_REQUIRED -> {
                // All five extras are required; any absent or mistyped one fails its cast before
                // onTokenRequired is called.
                if (params == null) {
                    logger.error("CarConnectionEvent.JWT_TOKEN_REQUIRED: parameters are null")
                    return
                }
                val appInstallationId = params["EXTRA_APP_INSTALLATION_ID"] as String
                val mguSystemTime = params["EXTRA_MGU_SYSTEM_TIME"] as Long
                val mguId = params["EXTRA_MGU_ID"] as String
                val mguLifecycleId = params["EXTRA_MGU_LIFECYCLE_ID"] as String
                val jwtMustBeRefreshed = params["EXTRA_JWT_MUST_BE_REFRESHED"] as Boolean
                // Arguments go out in a different order from the extraction above: mguId first,
                // and appInstallationId fourth.
                observer.onTokenRequired(
                    mguId, mguSystemTime, mguLifecycleId, appInstallationId, jwtMustBeRefreshed
                )
            }

            else -> {
                // Ignore
            }
        }
    }

    override fun onConnected() {
        logger.debug("CarConnection: onConnected, lastState: $connectionState")
        // A second onConnected without an onDisconnected in between is only logged; neither the
        // HMI type nor the state changes.
        if (connectionState == CarConnectionState.CONNECTED) {
            logger.warn("CarConnection: ignoring onConnected without prior onDisconnected")
            return
        }
        // The HMI type is set before the state update, so the observer receives ID7_OR_8 together
        // with CONNECTED.
        setHmiType(CarConnectionHMIType.ID7_OR_8)
        updateConnectionState(CarConnectionState.CONNECTED)
    }

    override fun onConnecting() {
        logger.debug("CarConnection: onConnecting, lastState: $connectionState")
        updateConnectionState(CarConnectionState.CONNECTING)
    }

    override fun onConnectionError(error: CarConnectionError?) {
        logger.error("CarConnection: onConnectionError", error)
        // An error is reported as an aborted pairing, and the connection state is left unchanged.
        observer.onPairingAborted(error)
    }

    override fun onDisconnected() {
        logger.warn("CarConnection: onDisconnected, lastState: $connectionState")
        // The state is updated first, so the DISCONNECTED notification still carries the old HMI
        // type, which is reset to UNKNOWN only afterwards.
        updateConnectionState(CarConnectionState.DISCONNECTED)
        setHmiType(CarConnectionHMIType.UNKNOWN)
    }

    override fun start() {
        // Both listeners and the VIN callback are registered before start, so no early connection
        // event or VIN is missed.
        mguCarConnection.registerCarConnectionListener(this)
        mguCarConnection.registerCarConnectionListener(vinFetcher)
        vinFetcher.addListener(this)
        mguCarConnection.start()
    }

    override fun stop() {
        // The connection is stopped before its listeners are removed, which reverses the order
        // used in start.
        mguCarConnection.stop()
        mguCarConnection.unregisterCarConnectionListener(vinFetcher)
        mguCarConnection.unregisterCarConnectionListener(this)
        vinFetcher.removeListener(this)
    }
}

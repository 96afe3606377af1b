/*
 * Tracks one head unit's connection through the lifecycle callbacks of a CarConnection and passes
 * state changes, network and handshake events, token requests and the vehicle VIN on to a
 * CarConnectionListener2. start registers this object and a VinSubscriber on the connection and
 * adds this object as the subscriber's listener, so a VIN decoded there comes back through
 * onMessage. connectionState changes only through updateConnectionState, which drops repeated
 * states. hmiType is ID7_OR_8 while connected and goes back to UNKNOWN on disconnect, and stop
 * undoes start.
 */
package callbacks

import app.support.Logger2
import car.connection.CarConnectionListener2
import car.connection.HeadUnitConnection
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.connected.sdk.connectivity.lifecycle.AppgatewayServiceConnectionListener
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError

class CarConnectionMonitor(
  val logger: Logger2,
  val mguCarConnection: CarConnection,
  val observer: CarConnectionListener2,
  val vinFetcher: VinSubscriber
) : HeadUnitConnection, AppgatewayServiceConnectionListener, StringCallback {

  /**
   * Volatile makes a write from a callback visible to readers on other threads, and the private
   * setter limits writes to this class.
   */
  @Volatile
  override var connectionState: CarConnectionState = CarConnectionState.UNKNOWN
    private set

  override val headUnit: CarConnectionHeadUnit = CarConnectionHeadUnit.MGU
  override var hmiType: CarConnectionHMIType = CarConnectionHMIType.UNKNOWN

  override fun onMessage(message: String) {
    observer.onVinReceived(message)
  }

  /**
   * The observer is notified only on a real change, and the new state is stored afterwards, so
   * during its callback the observer still reads the old connectionState; two DISCONNECTED calls
   * in a row notify once.
   */
  private fun updateConnectionState(newState: CarConnectionState) {
    if(connectionState != newState) {
      observer.onConnectionStateChanged(headUnit, hmiType, newState)
      connectionState = newState
    }
  }

  override fun onCarConnectionEvent(event: CarConnectionEvent?, params: Map<String, Any?>?) {
    logger.debug("CarConnection: onCarConnectionEvent: event = $event, params = $params")
    when (event) {
      CarConnectionEvent.BT_HANDSHAKE_SUCCESS -> {
        observer.onHandshakeSuccess(headUnit)
      }
      CarConnectionEvent.WIFI_CONNECTED -> {
        observer.onNetworkConnectionChanged(NetworkConnectionType.WIFI, NetworkConnectionState.CONNECTED)
      }
      CarConnectionEvent.WIFI_CONNECTING -> {
        if (params == null) {
          logger.error("CarConnectionEvent.WIFI_CONNECTING: parameters are null")
          return
        }

        // If EXTRA_SSID is missing or is not a String, this cast throws instead of passing null.
        observer.onWifiConnecting(params["EXTRA_SSID"] as String)
      }
      CarConnectionEvent.WIFI_DISCONNECTED -> {
        observer.onNetworkConnectionChanged(NetworkConnectionType.WIFI, NetworkConnectionState.DISCONNECTED)
      }
      CarConnectionEvent.JWT_TOKEN_REQUIRED -> {
        if (params == null) {
          logger.error("CarConnectionEvent.JWT_TOKEN_REQUIRED: parameters are null")
          return
        }
        // Each extra must be present with exactly this type or its cast throws;
        // EXTRA_MGU_SYSTEM_TIME must be a boxed Long, and an Int there fails.
        val appInstallationId: String = params["EXTRA_APP_INSTALLATION_ID"] as String
        val mguTime: Long = params["EXTRA_MGU_SYSTEM_TIME"] as Long
        val mguId: String = params["EXTRA_MGU_ID"] as String
        val mguLifeCycleId: String = params["EXTRA_MGU_LIFECYCLE_ID"] as String
        val mustBeRefreshed: Boolean = params["EXTRA_JWT_MUST_BE_REFRESHED"] as Boolean

        observer.onJwtTokenRequired(
          mguId,
          mguTime,
          mguLifeCycleId,
          appInstallationId,
          mustBeRefreshed
        )
      }
      else -> {}
    }
  }

  override fun onConnected() {
    logger.debug("CarConnection: onConnected, lastState: $connectionState")
    // A repeated onConnected while already CONNECTED leaves hmiType and the observer untouched;
    // from UNKNOWN, CONNECTING or DISCONNECTED it goes on.
    when(connectionState){
      CarConnectionState.CONNECTED -> {
        logger.warn("CarConnection: ignoring onConnected without prior onDisconnected")
        return
      }
      else ->{
        // This is set before the state update so the observer gets it with the change, e.g.
        // CONNECTING then onConnected notifies (MGU, ID7_OR_8, CONNECTED).
        hmiType = CarConnectionHMIType.ID7_OR_8
        updateConnectionState(CarConnectionState.CONNECTED)
      }
    }
  }

  override fun onConnecting() {
    logger.debug("CarConnection: onConnecting, lastState: $connectionState")
    updateConnectionState(CarConnectionState.CONNECTING)
  }

  /**
   * Errors are passed on without changing connectionState.
   */
  override fun onConnectionError(error: CarConnectionError?) {
    logger.error("CarConnection: onConnectionError", error)
    observer.onConnectionError(error)
  }

  override fun onDisconnected() {
    logger.warn("CarConnection: onDisconnected, lastState: $connectionState")
    updateConnectionState(CarConnectionState.DISCONNECTED)
    // The reset comes after the update, so the DISCONNECTED notification still carries the hmiType
    // the connection had.
    hmiType = CarConnectionHMIType.UNKNOWN
  }

  override fun start() {
    // Both listeners and the VIN route are attached before mguCarConnection.start, so callbacks
    // fired once it starts reach this monitor and the subscriber.
    mguCarConnection.registerCarConnectionListener(this);
    mguCarConnection.registerCarConnectionListener(vinFetcher);
    vinFetcher.addListener(this);
    mguCarConnection.start()
  }

  override fun stop() {
    // The connection is stopped first, then listeners are detached in reverse order of start.
    mguCarConnection.stop()
    mguCarConnection.unregisterCarConnectionListener(vinFetcher);
    mguCarConnection.unregisterCarConnectionListener(this)
    vinFetcher.removeListener(this)
  }
}

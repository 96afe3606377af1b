/*
 * Coordinates the head-unit connections and passes their events on to registered observers.
 * Construction builds an optional CarConnection from the configuration. start() creates the MGU
 * and A4A handlers once, starts them and registers the BLE receiver, and stop() stops them.
 * Handlers and the Bluetooth observer report through the listener methods, which cache network
 * states and forward each event under the observers lock.
 */
package car.connection

import adapter.ArAdapterProvider
import android.content.Context
import app.support.AssetReader
import app.support.Logger2
import callbacks.CarConnectionMonitor
import callbacks.VinSubscriber
import com.sysalio.carconnection.a4a.A4AConnectionHandler
import com.sysalio.carconnection.bt.BluetoothConnection
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionSetupError
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.carconnection.helpers.CarConnectionExecutors
import com.sysalio.carconnection.service.CarConnectionService
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.ServiceConnectionType
import com.sysalio.connected.sdk.connectivity.lifecycle.TargetType
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.AdapterConnectionException
import com.sysalio.connected.sdk.remoting.ArAdapter
import config.a4a.CarConnectionConfiguration
import config.a4a.MockDebugConfiguration
import config.a4a.VmDebugConfiguration
import logging.Logger

/**
 * Monitors and starts the different car connections that apply to the project.
 */
class CarConnectionManager(private val configuration: CarConnectionConfiguration, private val logger: Logger2, private val context: Context) : CarConnectionListener {

    /**
     * Makes setup in start() run once: the Bluetooth observer and the handler list are created
     * only on the first call, and stop() does not reset this flag.
     */
    private var started = false

    /**
     * Turns Bluetooth link events into BLUETOOTH network-state changes.
     */
    private val bluetoothListener = object : BluetoothConnection.Observer {
        override fun onConnected(cdpIsPaired: Boolean, reason: String) {
            // The state change goes out before the pairing prompt, so observers already see
            // Bluetooth as connected when they are asked to pair.
            onNetworkStateChanged(NetworkConnectionType.BLUETOOTH, NetworkConnectionState.CONNECTED)
            if (!cdpIsPaired) {
                notifyCompanionDevicePairingRequired()
            }
        }

        override fun onDisconnected(reason: String) {
            onNetworkStateChanged(NetworkConnectionType.BLUETOOTH, NetworkConnectionState.DISCONNECTED)
        }
    }

    /**
     * Empty until the first start(). addObserver relies on this to decide what to replay.
     */
    private val connections = ArrayList<HeadUnitConnection>()

    private val observers = mutableSetOf<ConnectionObserver>()
    /**
     * Both types start as DISCONNECTED, so a new observer always receives two network states, even
     * before any event arrives.
     */
    private val networkStates = mutableMapOf<NetworkConnectionType, NetworkConnectionState>(
            NetworkConnectionType.WIFI to NetworkConnectionState.DISCONNECTED,
            NetworkConnectionType.BLUETOOTH to NetworkConnectionState.DISCONNECTED)
    /**
     * Built during construction from the constructor properties. It is null when MGU is disabled
     * or when no connection configuration is set.
     */
    val carConnection = createCarConnection()
    private var statusNotifier = VinSubscriber(CarConnectionAdapterProvider(carConnection), logger)

    fun addObserver(observer: ConnectionObserver) {
        // Registration and replay hold the same lock as the broadcasts, so no event can fall
        // between the replay and the first live callback.
        synchronized(observers) {
            observers.add(observer)

            networkStates.forEach { (type, state) ->
                observer.onNetworkStateChanged(type, state)
            }

            // Before start() there are no handlers, so each configured head unit is reported with
            // an UNKNOWN HMI type and state.
            if (connections.isEmpty()) {
                configuration.headUnits.forEach {
                    observer.onHeadUnitConnection(it, CarConnectionHMIType.UNKNOWN, CarConnectionState.UNKNOWN)
                }
            } else {
                connections.forEach {
                    observer.onHeadUnitConnection(it.headUnit, it.hmiType, it.getConnectionState())
                }
            }
        }
    }

    fun removeObserver(observer: ConnectionObserver) {
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    fun start() {
        var errors = emptyArray<String>()
        if (!started) {
            BluetoothConnection.addObserver(bluetoothListener)
            errors = createConnections()
            started = true
        }

        // This runs on every call, so handlers that were created are started even when setup
        // reported errors. For example, with MGU enabled but no CarConnection and A4A configured,
        // the A4A handler starts and then one MGU message is thrown. Errors can only be thrown on
        // the first call.
        connections.forEach {
            it.start()
        }

        CarConnectionService.registerBleBroadcastReceiver(context.applicationContext)

        if (!errors.isEmpty()) {
            throw CarConnectionSetupError(errors.contentToString())
        }
    }

    /**
     * Leaves the handlers, the Bluetooth observer and the started flag in place, so a later
     * start() restarts the same handlers.
     */
    fun stop() {
        connections.forEach {
            it.stop()
        }
        CarConnectionService.unregisterBleBroadcastReceiver(context.applicationContext)
    }

    /**
     * Creates the car connections based on the applied configuration.
     *
     * @return String array containing the errors that occurred on creating (not starting) of the connections.
     */
    fun createConnections(): Array<String> {
        // Each enabled feature adds either a handler or one error message, so the array holds at
        // most two entries.
        var errors = emptyArray<String>()

        if (configuration.mguEnabled) {
            if (carConnection != null) {
                connections.add(CarConnectionMonitor(logger, carConnection, this, statusNotifier))
            } else {
                errors += "MGUConnection: Could not create CarConnection in the MGU framework"
            }
        }

        if (configuration.a4aEnabled) {
            val a4aConfiguration = configuration.a4aConfiguration
            if (a4aConfiguration != null) {
                connections.add(A4AConnectionHandler(context, logger, a4aConfiguration, configuration.brand, this, CarConnectionExecutors.broadcastExecutor))
            } else {
                errors += "A4AConnection: Could not create connection to A4A since A4AConfiguration is null"
            }
        }

        return errors
    }

    fun createCarConnection(): CarConnection? {
        if (!configuration.mguEnabled) return null

        // If MGU is enabled and there is no connection configuration, this returns null, and
        // createConnections() turns that into the MGU error message.
        val carConnectionConfig = configuration.connectionConfiguration ?: return null

        val acl = AssetReader.instance.readBytes(context, carConnectionConfig.clientAclPath)

        val debugConfiguration = carConnectionConfig.debugConfiguration

        val builder = CarConnectionBuilders.createConnectionBuilder(context, acl, carConnectionConfig.clientAclApplicationId)
                .setCarBrand(configuration.brand.name)
                .setEnforceJWT(carConnectionConfig.enforceJwt)
                .setServiceConnectionType(ServiceConnectionType.MultiServiceConnections)

        // Without a debug configuration, the builder keeps its default target and the
        // multi-service connection type.
        if (debugConfiguration != null) {
            // Both debug targets use the configured service IP. Mock also replaces the connection
            // type with AppGateway, while VM keeps MultiServiceConnections.
            when (debugConfiguration) {
                is MockDebugConfiguration -> builder.setServiceIp(debugConfiguration.serviceIp).setTargetType(TargetType.Mock).setServiceConnectionType(ServiceConnectionType.AppGateway)
                is VmDebugConfiguration -> builder.setServiceIp(debugConfiguration.serviceIp).setTargetType(TargetType.VM)
                else -> logger.warn("Debug config non-null but does not have the expected type: $debugConfiguration")
            }
        }

        return builder.build()
    }

    //region Listeners

    override fun onNetworkStateChanged(type: NetworkConnectionType, state: NetworkConnectionState) {
        // The cache is updated inside the lock, so observers added later replay the newest state.
        synchronized(observers) {
            networkStates[type] = state
            observers.forEach {
                it.onNetworkStateChanged(type, state)
            }
        }
    }

    /**
     * This callback and the ones below forward to every observer under the observers lock, so they
     * never overlap with adding or removing an observer.
     */
    override fun onConnectionError(error: CarConnectionError?) {
        synchronized(observers) {
            observers.forEach {
                it.onConnectionError(error)
            }
        }
    }

    override fun onHeadUnitConnection(headUnit: CarConnectionHeadUnit, hmiType: CarConnectionHMIType, state: CarConnectionState) {
        synchronized(observers) {
            observers.forEach {
                it.onHeadUnitConnection(headUnit, hmiType, state)
            }
        }
    }

    override fun onHeadUnitDisconnected(headUnit: CarConnectionHeadUnit) {
        synchronized(observers) {
            observers.forEach {
                it.onHeadUnitDisconnected(headUnit)
            }
        }
    }

    override fun onVinChanged(vin: String) {
        synchronized(observers) {
            observers.forEach {
                it.onVinChanged(vin)
            }
        }
    }

    override fun onSsidChanged(ssid: String) {
        synchronized(observers) {
            observers.forEach {
                it.onSsidChanged(ssid)
            }
        }
    }

    override fun onHeadUnitInfo(headUnitId: String, timestamp: Long, lifeCycleId: String, installationId: String, secure: Boolean) {
        synchronized(observers) {
            observers.forEach {
                it.onHeadUnitInfo(headUnitId, timestamp, lifeCycleId, installationId, secure)
            }
        }
    }

    //endregion

    /**
     * Calls [ConnectionObserver.onCompanionDevicePairingRequired] on all observers.
     */
    fun notifyCompanionDevicePairingRequired() {
        synchronized(observers) {
            observers.forEach {
                it.onCompanionDevicePairingRequired()
            }
        }
    }

    fun getConnectionState(): CarConnectionState {
        // Only the MGU handler decides the overall state. The result is UNKNOWN when MGU is
        // disabled, before the first start(), or when its creation failed.
        return connections.find { it.headUnit == CarConnectionHeadUnit.MGU }?.getConnectionState() ?: CarConnectionState.UNKNOWN
    }

    /**
     * Adapts the nullable CarConnection to ArAdapterProvider for the VIN subscriber.
     */
    private class CarConnectionAdapterProvider(private val connection: CarConnection?) : ArAdapterProvider {
        override fun getArAdapter(): ArAdapter? {
            return try {
                connection?.getAdapter(ArAdapter::class.java)
            } catch (e: AdapterConnectionException) {
                // A failed adapter connection is logged at info level and returned as null instead
                // of being thrown.
                Logger.i(e, "Could not get AR Adapter")
                null
            }
        }
    }
}

/*
 * Coordinates head-unit connections and forwards their events to registered observers. During
 * construction it builds an optional CarConnection from the MGU configuration, and the VIN fetcher
 * uses that same connection. start() registers a Bluetooth listener and creates connections only
 * on its first call, then starts each connection and the BLE receiver; stop() stops them and
 * unregisters the receiver. Listener callbacks, including Bluetooth events routed through
 * onNetworkChanged, reach observers under the observers lock. The last state for each network type
 * is cached so that a newly added observer gets it replayed.
 */
package app.connection

import android.content.Context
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
import app.carconnection.CarConnectionConfiguration
import app.carconnection.MGUMockHeadUnitConfiguration
import app.carconnection.VmDebugConfig
import logging.Logger as AppLog
import app.support.AssetReader
import app.support.Logger2
import carconnection.CarConnectionManager
import carconnection.VinFetcher

/**
 * Each connection created here receives this instance as its ConnectionListener, so connection
 * events reach observers through the overrides below.
 */
class ConnectionManager(private val configuration : CarConnectionConfiguration, private val logger : Logger2, private val context:Context) : ConnectionListener {
    /**
     * Insertion-ordered and free of duplicates, so observers are notified in registration order.
     * The set also serves as the lock that guards networkStates.
     */
    private val observers = LinkedHashSet<ConnectionObserver>()
    private val connections = ArrayList<HeadUnitConnection>()
    /**
     * Both network types start as DISCONNECTED, so addObserver can replay a state for each of them
     * before any event has arrived.
     */
    private val networkStates = mutableMapOf<NetworkConnectionType, NetworkConnectionState>(
        NetworkConnectionType.WIFI to NetworkConnectionState.DISCONNECTED,
        NetworkConnectionType.BLUETOOTH to NetworkConnectionState.DISCONNECTED)
    /**
     * This is built during construction and must stay declared before vinFetcher, which reads
     * it. It is null when MGU is unsupported or has no configuration.
     */
    val carConnection : CarConnection? = createCarConnection()
    /**
     * Wraps carConnection, which may be null; in that case the provider yields no adapter.
     */
    private val vinFetcher = VinFetcher(ConnectionArAdapterProvider(carConnection), logger)
    /**
     * Set on the first start() so that later calls neither register the Bluetooth listener again
     * nor append duplicate connections.
     */
    private var connectionsStarted = false

    private class ConnectionArAdapterProvider(private val connection: CarConnection?) : ar.ArAdapterProvider {
        /**
         * Returns null both when there is no connection and when the adapter lookup throws
         * AdapterConnectionException, which is logged at info level rather than rethrown.
         */
        override fun getArAdapter(): ArAdapter? {
            return try {
                connection?.getAdapter(ArAdapter::class.java)
            } catch (e: AdapterConnectionException) {
                AppLog.i(e, "Could not get AR Adapter")
                null
            }
        }
    }

    /**
     * This callback and the ones like it below pass the event to every observer while holding the
     * observers lock, so another thread's add or remove cannot change the set mid-iteration.
     */
    override fun onVinReceived(vin: String) {
        synchronized(observers) {
            observers.forEach { obs ->
                obs.onVinReceived(vin)
            }
        }
    }

    override fun onConnectingToCarWiFi(ssid: String) {
        synchronized(observers) {
            observers.forEach { obs ->
                obs.onConnectingToCarWiFi(ssid)
            }
        }
    }

    override fun onTokenRequired(headUnitId: String, headUnitTime: Long, lifeCycleId: String, installationId: String, newTokenRequired: Boolean) {
        synchronized(observers) {
            observers.forEach { obs ->
                obs.onTokenRequired(headUnitId, headUnitTime, lifeCycleId, installationId, newTokenRequired)
            }
        }
    }

    /**
     * Returns null when MGU is unsupported or has no configuration. Otherwise it reads the
     * certificate bytes from assets and uses them as the client ACL, with certificateName as the
     * application id.
     */
    private fun createCarConnection() : CarConnection? {
        if (!configuration.supportsMgu()) return null
        val mguConfig = configuration.mguConfiguration ?: return null
        val certificate = AssetReader.readAssetBytes(context, mguConfig.certificateAssetFile)

        val builder = CarConnectionBuilderFactory
            .createBuilder(context, certificate, mguConfig.certificateName)
            .setCarBrand(configuration.supportedBrand.name)
            .setEnforceJWT(mguConfig.enforceJwt)
            .setServiceConnectionType(ServiceConnectionType.MultiServiceConnections)

        val debugConfig = mguConfig.virtualHeadUnitConfig
        // A mock head unit points the builder at its IP, targets Mock and overrides the connection
        // type to AppGateway. A VM config targets VM and keeps MultiServiceConnections. Any other
        // type is only logged and leaves the builder unchanged.
        debugConfig?.let {
            when (it) {
                is MGUMockHeadUnitConfiguration -> {
                    builder.setServiceIp(it.ipAddress).setTargetType(TargetType.Mock)
                        .setServiceConnectionType(ServiceConnectionType.AppGateway)
                }
                is VmDebugConfig -> {
                    builder.setServiceIp(it.ipAddress).setTargetType(TargetType.VM)
                }
                else -> {
                    logger.log("Debug config non-null but does not have the expected type: ${it}")
                }
            }
        }

        return builder.build()
    }

    /**
     * Adds one connection per supported head unit whose prerequisites exist and collects an error
     * string for each one that cannot be built. For example, MGU supported without a
     * CarConnection, plus A4A supported with a config, yields one A4A connection and one error.
     */
    fun createConnections() : Array<String> {
        var errors = arrayOf<String>()
        if (configuration.supportsMgu()) {
            val cc = carConnection
            if (cc != null) {
                connections.add(CarConnectionManager(logger, cc, this, vinFetcher))
            } else {
                errors += "MGUConnection: Could not create CarConnection in the MGU framework"
            }
        }
        if (configuration.supportsA4A()) {
            val a4AConfiguration = configuration.a4AConfiguration
            if (a4AConfiguration != null) {
                connections.add(A4AConnectionHandler(context, logger, a4AConfiguration, configuration.supportedBrand, this, CarConnectionExecutors.broadcastSingleThreadExecutor))
            } else {
                errors += "A4AConnection: Could not create connection to A4A since A4AConfiguration is null"
            }
        }
        return errors
    }

    override fun onPairingAborted(error: CarConnectionError?) {
        synchronized(observers) {
            observers.forEach { obs ->
                obs.onPairingAborted(error)
            }
        }
    }

    /**
     * The cache is updated inside the lock before observers are notified. An observer added
     * concurrently therefore either sees the new state in its replay or receives it as an event,
     * never neither.
     */
    override fun onNetworkChanged(type: NetworkConnectionType, state: NetworkConnectionState) {
        synchronized(observers) {
            networkStates[type] = state
            observers.forEach { obs ->
                obs.onNetworkChanged(type, state)
            }
        }
    }

    override fun onConnectionChanged(headUnit: CarConnectionHeadUnit, hmiType: CarConnectionHMIType, state: CarConnectionState) {
        synchronized(observers) {
            observers.forEach { obs ->
                obs.onConnectionChanged(headUnit, hmiType, state)
            }
        }
    }

    /**
     * Returns UNKNOWN until createConnections has added an MGU connection, or when no connection
     * reports the MGU head unit.
     */
    fun getMguConnectionState() : CarConnectionState {
        return connections.find {conn -> conn.headUnit == CarConnectionHeadUnit.MGU }?.connectionState ?: CarConnectionState.UNKNOWN
    }

    override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
        synchronized(observers) {
            observers.forEach { obs ->
                obs.onHandshakeSuccess(headUnit)
            }
        }
    }

    fun notifyCompanionDevicePairingRequired() {
        synchronized(observers) {
            observers.forEach { obs ->
                obs.onCompanionDevicePairingRequired()
            }
        }
    }

    private fun onCompanionDeviceNotPaired() {
        notifyCompanionDevicePairingRequired()
    }

    /**
     * Replays the cached network states, then one state per existing connection. Before start()
     * has created connections, it reports each supported head unit with UNKNOWN HMI type and state
     * instead.
     */
    fun addObserver(observer: ConnectionObserver) {
        synchronized(observers) {
            observers.add(observer)
            networkStates.forEach { (network, state) ->
                observer.onNetworkChanged(network, state)
            }
            if (connections.isNotEmpty()) {
                connections.forEach {
                    observer.onConnectionChanged(it.headUnit, it.hmiType, it.connectionState)
                }
            } else {
                configuration.supportedHeadUnits.forEach {
                    observer.onConnectionChanged(it, CarConnectionHMIType.UNKNOWN, CarConnectionState.UNKNOWN)
                }
            }
        }
    }

    fun removeObserver(observer: ConnectionObserver) {
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    /**
     * Connections are created once but started, and the BLE receiver registered, on every call.
     * Errors stay empty on later calls, so CarConnectionSetupError can only come from the first
     * call. That call throws after the connections that could be built were started, so they keep
     * running.
     */
    fun start() {
        var errors = arrayOf<String>()
        if (!connectionsStarted) {
            // Start observing bluetooth disconnects and reconnects.
            BluetoothConnection.registerObserver(bluetoothListener)
            errors = createConnections()
            connectionsStarted = true
        }
        connections.forEach { connection -> connection.start() }
        CarConnectionService.registerBleReceiver(context.applicationContext)
        if (errors.isNotEmpty()) {
            throw CarConnectionSetupError(errors.contentToString())
        }
    }

    /**
     * Neither connectionsStarted nor the Bluetooth listener is reset, so a later start() restarts
     * the same connections.
     */
    fun stop() {
        connections.forEach { connection ->connection.stop() }
        CarConnectionService.unregisterBleReceiver(context.applicationContext)
    }

    /**
     * Initialized during construction, so it is ready before any start() call registers it.
     */
    private val bluetoothListener = object:BluetoothConnection.ConnectionObserver {
        // Bluetooth events go through onNetworkChanged so they update the cache like other network
        // events. A connection reporting an unpaired companion device also asks observers to pair.
        override fun onConnected(cdpIsPaired: Boolean, reason: String) {
            onNetworkChanged(NetworkConnectionType.BLUETOOTH, NetworkConnectionState.CONNECTED)
            if (!cdpIsPaired) onCompanionDeviceNotPaired()
        }
        override fun onDisconnected(reason: String) {
            onNetworkChanged(NetworkConnectionType.BLUETOOTH, NetworkConnectionState.DISCONNECTED)
        }
    }

}

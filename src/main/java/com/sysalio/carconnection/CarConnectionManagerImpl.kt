/*
 * Connects each registered app, grouped by host name, to the car's MGU head unit over a device
 * link, and forwards RSU, vehicle info, certificate, token, A4A and logging calls to injected
 * collaborators. MGU connection events, adapter callbacks and app registration all post their work
 * to deviceLinkExecutor, which then touches the plain mutable maps. On CONNECTED, connectAllHosts
 * gets a DeviceLinkAdapter and runs connectHost for every host. Each success maps the returned
 * handle back to its host. Each failure goes to scheduleRetry, which uses retryStrategy to queue
 * another connectAllHosts. start must run before events can arrive, and stop undoes what start set
 * up.
 */
package com.sysalio.carconnection

import android.content.Context
import app.carconnection2.HelloProtocolService
import app.cds.A4aApp
import app.cds.A4aAppManager
import app.cds.CdsManager
import com.sysalio.carconnection.CarConnectionManagerImpl.ConnectionState.Connected
import com.sysalio.carconnection.CarConnectionManagerImpl.ConnectionState.Connecting
import com.sysalio.carconnection.CarConnectionManagerImpl.ConnectionState.Disconnected
import com.sysalio.carconnection.CarConnectionManagerImpl.ConnectionState.ReachedMaximumRetries
import com.sysalio.carconnection.CarConnectionManagerImpl.ConnectionState.ScheduledForRetrying
import com.sysalio.carconnection.a4a.CarConnectionApplication
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkCallback
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkFactory
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkImpl
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkRegistry
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkSession
import com.sysalio.carconnection.mgu.rsu.RsuRegistrationState
import com.sysalio.carconnection.mgu.smartdevicelink.DefaultSmartDeviceLinksManagerFactory
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkController
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkListener
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinksManagerFactory
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.remoting.AdapterConnectionException
import com.sysalio.connected.sdk.remoting.devicelink.DeviceLinkAdapter
import com.sysalio.connected.sdk.remoting.devicelink.DeviceLinkServiceException
import com.sysalio.connected.sdk.remoting.devicelink.DevicelinkAdapterListener
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformation
import com.sysalio.connected.util.logging.LogConfig
import app.connection.ConnectionManager
import app.connection.ConnectionObserver
import manager.CarConnectionManager
import rsu.RegistrationStateListener
import rsu.RemoteSoftwareUpgradeListener
import rsu.RsuManager
import app.support.Logger2
import app.support.RetryPolicy
import java.util.UUID
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Implementation of `CarConnectionManager`.
 */
internal class CarConnectionManagerImpl(
        private val mguCarConnection: CarConnection?,
        private val connectionsManager: ConnectionManager,
        private val logger: Logger2,
        private val connectionFactory: DeviceLinkFactory,
        private val deviceLinkExecutor: ScheduledExecutorService,
        private val retryStrategy: RetryPolicy,
        private val rsuManager: RsuManager?,
        private val ceId: String,
        private val cdsManager: CdsManager,
        private val a4aAppManager: A4aAppManager,
        private val helloProtocol: HelloProtocolService?
) : CarConnectionManager, ConnectionObserver {

    /**
     * Per-host connection state together with the retry progress that retryStrategy keeps between
     * failed attempts; instances live in hostStates and are created by registerDeviceLinkApp.
     */
    internal class AppConnectionState {

        /**
         * The state of the connection between the car and this app.
         */
        var state: ConnectionState = Disconnected
            set(state) {
                // Clearing retryResult here means the next scheduleRetry passes null to
                // retryStrategy.nextState, not the count left over from earlier failures.
                if (state == Connected || state == Disconnected) {
                    // Reset retry state when an OAP has either connected or disconnected
                    retryResult = null
                }
                field = state
            }

        /**
         * The current retry state of the connection.
         * The scheduled time for the next retry can be found in this class.
         */
        var retryResult: RetryPolicy.RetryState? = null

    }

    /**
     * connectHost only starts from Disconnected or ScheduledForRetrying. A host in Connecting,
     * Connected or ReachedMaximumRetries is skipped until onCarDisconnected or handleDisconnect
     * sets it back to Disconnected.
     */
    internal enum class ConnectionState {
        Disconnected,
        ScheduledForRetrying,
        Connecting,
        Connected,
        ReachedMaximumRetries;
    }

    /**
     * Each instance gets one random UUID, so the log line written on the calling thread can be
     * matched to the start and finish lines written later on the executor thread.
     */
    class CallTrace {
        val callId: UUID = UUID.randomUUID()
        fun startedMessage() = "Started to execute call $callId on the Executor thread."
        fun finishedMessage() = "Finished to execute call $callId on the Executor thread."
        fun receivedMessage() = "Received call $callId on incoming thread."
    }

    /**
     * Created lazily under lock in getSmartDeviceLinkManager; isInitialized is checked there
     * before first use.
     */
    @Volatile
    private lateinit var smartDeviceLinkService: SmartDeviceLinkListener

    /**
     * The Device Link connections contain the connections specific to an OAP app
     */
    private val hostConnections: MutableMap<String, DeviceLinkSession> = mutableMapOf()

    /**
     * The Device Link connection states contain the connection state specific to an OAP app
     */
    private val hostStates: MutableMap<String, AppConnectionState> = mutableMapOf()

    /**
     * Mapping between the Device Link handles and the OAP host.
     */
    private val handleToHost: MutableMap<Int, String> = mutableMapOf()

    private val smartDeviceLinkSettings: SmartDeviceLinksManagerFactory = DefaultSmartDeviceLinksManagerFactory()

    /**
     * Filled by addDeviceLinkListener on the executor; notifyAppConnection sends every add or
     * remove of an app to each entry.
     */
    private val deviceLinkAppListeners: MutableSet<DeviceLinkRegistry> = mutableSetOf()

    /**
     * Guards only the lazy creation of smartDeviceLinkService.
     */
    private val lock = Any()

    /**
     * Subscribed to the adapter in connectAllHosts. Its callbacks come in on the adapter's thread
     * and are posted to deviceLinkExecutor before any map is read.
     */
    private val deviceLinkAdapterListener = object : DevicelinkAdapterListener {

        override fun onDataAcknowledged(integer: Int) {
            logger.debug("DLA Listener: onDataAcknowledged, identifier: $integer")
        }

        // The posted handleDisconnect also calls connectAllHosts, so a lost link starts a
        // reconnect attempt for every host.
        override fun onDisconnect(handle: Int) {
            val callTrace = CallTrace()
            logger.debug("DLA Listener: onDisconnect(handle: $handle). " + callTrace.receivedMessage())
            deviceLinkExecutor.execute {
                logger.verbose("DLA Listener: " + callTrace.startedMessage())
                handleDisconnect(handle)
                logger.verbose("DLA Listener: " + callTrace.finishedMessage())
            }
        }

        override fun onReceiveData(handle: Int, key: String?, data: ByteArray) {
            val callTrace = CallTrace()
            // Decoded with the platform default charset for the debug log only; the raw bytes are
            // what get passed on.
            val content = String(data)
            logger.debug("DLA Listener: onReceiveData: " +
                    "handle=$handle, key=$key, data=${data.size}: $content." +
                    " " + callTrace.receivedMessage())

            // Data without a key is dropped before it is queued, because transmit needs the key to
            // route the payload.
            if (key == null) {
                logger.debug("Received data for an undefined key")
                return
            }
            deviceLinkExecutor.execute {
                logger.verbose("DLA Listener: " + callTrace.startedMessage())
                // If the handle maps to no host, getHostConnectionByHandle logs an error, returns
                // null, and the payload is dropped.
                getHostConnectionByHandle(handle)?.transmit(data, key)
                logger.verbose("DLA Listener: " + callTrace.finishedMessage())
            }
        }
    }

    /**
     * Listener for the DeviceLinkApp status change
     */
    private val deviceLinkAppListener = object : DeviceLinkRegistry {
        // Set as the registry on every session created in registerDeviceLinkApp, so a session's
        // app changes reach all listeners in deviceLinkAppListeners.
        override fun addCallback(deviceLinkApp: DeviceLinkCallback) {
            notifyAppConnection(deviceLinkApp, true)
        }

        override fun removeCallback(deviceLinkApp: DeviceLinkCallback) {
            notifyAppConnection(deviceLinkApp, false)
        }
    }

    /**
     * Returns early on any of three guards, in this order: wrong state, host already holds a
     * handle, car disconnected. A host with no hostStates entry has a null state and fails the
     * first guard. Failures after the guards go to scheduleRetry.
     */
    internal fun connectHost(connection: DeviceLinkSession, adapter: DeviceLinkAdapter) {
        val host = connection.hostName
        val currentState = hostStates[host]?.state
        if (currentState != Disconnected && currentState != ScheduledForRetrying) {
            logger.warn("Connection request to $host in invalid state: $currentState")
            return
        }
        // containsValue scans every handle entry; one host must never hold two handles.
        if (handleToHost.containsValue(host)) {
            logger.error("App $host already connected to device link")
            return
        }
        if (connectionsManager.getMguConnectionState() == CarConnectionState.DISCONNECTED) {
            logger.warn("Cancelling connection to OAP app $host: not connected to the car anymore")
            return
        }
        // Marked Connecting before the blocking connect call, so a concurrent connectAllHosts pass
        // fails the state guard for this host.
        hostStates[host]?.state = Connecting
        val dlHandle: Int?
        try {
            dlHandle = adapter.connect(host, ceId)
        } catch (exception: DeviceLinkServiceException) {
            logger.warn("New device link failed connecting to host $host: ${exception.reason}")
            scheduleRetry(host)
            return
        }
        // A null handle is treated like a thrown exception: the host moves from Connecting into
        // the retry path.
        val handle = dlHandle ?: run {
            logger.error("Connection to device link for host $host failed: no handle")
            scheduleRetry(host)
            return
        }
        logger.debug("Connected to host $host with handle $handle")
        handleToHost[handle] = host
        hostConnections[host] = connection
        hostStates[host]?.state = Connected
        // The session receives a channel bound to this handle; transmissions from then on go
        // through DeviceLinkImpl to the adapter.
        connection.setChannel(DeviceLinkImpl(
                adapter, handle, host, logger,
                deviceLinkExecutor))
    }

    /**
     * Sessions and hostStates entries are kept so the next CONNECTED event can reconnect the same
     * hosts. Setting Disconnected also clears each host's retryResult through the setter.
     */
    internal fun onCarDisconnected() {
        for (connection in hostConnections.values) {
            connection.disconnect()
            hostStates[connection.hostName]?.state = Disconnected
        }
        handleToHost.clear()
    }

    /**
     * Two lookups, handle to host and host to session. Only a missing handle is logged; a host
     * without a session also returns null.
     */
    internal fun getHostConnectionByHandle(handle: Int): DeviceLinkSession? {
        val connectionHandle = handleToHost[handle]
        if (connectionHandle == null) {
            logger.error("There was no app for handle $handle")
            return null
        }
        return hostConnections[connectionHandle]
    }

    /**
     * Sends one app's connect or disconnect to every registered DeviceLinkRegistry, calling
     * addCallback when connected is true and removeCallback otherwise.
     */
    internal fun notifyAppConnection(deviceLinkApp: DeviceLinkCallback, connected: Boolean) {
        logger.debug("DL app ${deviceLinkApp.connectionInfo.appName} is " +
                "connected: $connected")
        for (listener in deviceLinkAppListeners) {

            if (connected) {
                listener.addCallback(deviceLinkApp)
            } else {
                listener.removeCallback(deviceLinkApp)
            }
        }
    }

    /**
     * A known handle has its session disconnected and its host set to Disconnected. An unknown
     * handle is only removed. Either way connectAllHosts follows, and hosts still Connected are
     * skipped by connectHost's state guard.
     */
    internal fun handleDisconnect(handle: Int) {
        getHostConnectionByHandle(handle)?.let {
            it.disconnect()
            handleToHost.remove(handle)
            hostStates[it.hostName]?.state = Disconnected
        } ?: run {
            logger.error("Missing connection manager for DL handle $handle")
            handleToHost.remove(handle)
        }
        // Retry all connections
        connectAllHosts()
    }

    /**
     * Gets the adapter from mguCarConnection on every call and sets its exception and data
     * listeners each time before trying every host. A missing connection or a failing getAdapter
     * ends the call with only a log entry.
     */
    internal fun connectAllHosts() {
        val conn = mguCarConnection
        if (conn == null) {
            logger.error("DeviceLinkAdapter could not be constructed because mguCarConnection == null")
            return
        }
        val adapter: DeviceLinkAdapter
        try {
            adapter = conn.getAdapter(DeviceLinkAdapter::class.java)
        } catch (e: Exception) {
            logger.error("DeviceLinkAdapter could not be constructed", e)
            return
        }
        adapter.setExceptionListener { exception ->
            logger.error("DeviceLinkAdapter exception", exception)
        }

        adapter.subscribeListener(deviceLinkAdapterListener)

        for (deviceLinkConnection in hostConnections.values) {
            connectHost(deviceLinkConnection, adapter)
        }
    }

    /**
     * Used by stop to detach rsuManager from connectionsManager.
     */
    fun removeObserver(observer: ConnectionObserver) {
        connectionsManager.removeObserver(observer)
    }

    /**
     * Hosts without a hostStates entry are ignored. A non-null delay queues connectAllHosts, which
     * retries every eligible host, not just this one. A null delay ends retrying: the host stays
     * in ReachedMaximumRetries.
     */
    internal fun scheduleRetry(hostName: String) {
        hostStates[hostName]?.let {
            val retryResult = retryStrategy.nextState(it.retryResult)
            it.retryResult = retryResult
            val nextRetryDelayInMillis = retryResult.nextRetryDelayInMillis
            if (nextRetryDelayInMillis != null) {
                it.state = ScheduledForRetrying
                // Integer division for the log only, so a 1500 ms delay is logged as 1 second; the
                // schedule call uses the exact milliseconds.
                val delaySeconds = nextRetryDelayInMillis / 1000
                // retryCount + 1 is the number of the retry being scheduled; for example, a count
                // of 0 logs retry #1.
                logger.debug("Scheduling retry #${retryResult.retryCount + 1} to $hostName in $delaySeconds seconds")
                deviceLinkExecutor.schedule(Runnable { connectAllHosts() },
                        nextRetryDelayInMillis,
                        TimeUnit.MILLISECONDS)
            } else {
                logger.warn("App $hostName failed retrying terminally after ${retryResult.retryCount} retries")
                it.state = ReachedMaximumRetries
            }
        }
    }

    /**
     * Without an MGU connection this only logs an error; no certificates are removed.
     */
    override fun deleteClientCertificates() {
        val conn = mguCarConnection
        if (conn == null) {
            logger.error("It is not possible to delete the client certificates if the App does not" +
                    "support MGU")
            return
        }
        conn.deleteClientCertificates()
    }

    override fun deregisterRsuUploader() {
        rsuManager?.deregisterRsuUploader()
    }

    override fun registerRsuUploader(rsuListener: RemoteSoftwareUpgradeListener): Boolean {
        // Without an RsuManager the registration is refused.
        return rsuManager?.registerRsuUploader(rsuListener) ?: false
    }

    override fun addRsuRegistrationStateListener(listener: RegistrationStateListener) {
        rsuManager?.addRsuRegistrationStateListener(listener)
    }

    /**
     * UNREGISTERED is reported when no RsuManager was supplied.
     */
    override fun getRsuRegistrationState(): RsuRegistrationState {
        return rsuManager?.rsuRegistrationState ?: RsuRegistrationState.UNREGISTERED
    }

    /**
     * Returns null when there is no MGU connection, when the adapter is null, or when the
     * connection is down; only AdapterConnectionException is caught.
     */
    override fun getVehicleInformation(): VehicleInformation? {
        try {
            val carConnection = mguCarConnection
            if (carConnection != null) {
                val vehicleInfoAdapter = carConnection.getAdapter(VehicleInfoAdapter::class.java)
                vehicleInfoAdapter?.let {
                    return it.vehicleInformation
                }
            }
        } catch (e: AdapterConnectionException) {
            logger.error("Tried to get the VehicleInfoAdapter adapter while the connection was down", e)
        }
        return null
    }

    /**
     * The add is queued on the executor, like the other changes to shared collections in this
     * class.
     */
    override fun addDeviceLinkListener(deviceLinkAppListener: DeviceLinkRegistry) {
        val callTrace = CallTrace()
        logger.verbose("addDeviceLinkAppObserver($deviceLinkAppListener). " + callTrace.receivedMessage())
        deviceLinkExecutor.execute {
            logger.verbose("addDeviceLinkAppObserver(). " + callTrace.startedMessage())
            deviceLinkAppListeners.add(deviceLinkAppListener)
            logger.verbose("addDeviceLinkAppObserver(). " + callTrace.finishedMessage())
        }
    }

    /**
     * Called when a new Device Link app is registered.
     *
     * A dedicated connection manager is created for each host name.
     */
    override fun registerDeviceLinkApp(app: DeviceLinkCallback) {
        val callTrace = CallTrace()
        logger.debug("register(${app.connectionInfo.appName}). " + callTrace.receivedMessage())
        deviceLinkExecutor.execute {
            logger.verbose("register(). " + callTrace.startedMessage())
            // The first app for a host creates its AppConnectionState and session; later apps with
            // the same host name share that session.
            val host = app.hostName
            var connection = hostConnections[host]
            if (connection == null) {
                logger.debug("Registering app creates a new connection manager for host $host")
                hostStates[host] = AppConnectionState()
                connection = connectionFactory.createSession(host)
                connection.setRegistry(deviceLinkAppListener)
                hostConnections[host] = connection
            }
            // If we're already connected to the MGU we associate the connection with the app,
            // and try to connect again to the devicelink adapter
            if (connectionsManager.getMguConnectionState() == CarConnectionState.CONNECTED) {
                logger.debug("Registering app ${app.connectionInfo.appName} while already connected to MGU")
                connectAllHosts()
            }
            // The app is added to the session after the connect attempt, within the same executor
            // task.
            connection.addListener(app)
            logger.verbose("register(). " + callTrace.finishedMessage())
        }
    }

    /**
     * The session is closed, and the host's state and handles are dropped, only once its last
     * listener is gone; other apps on the same host keep the link.
     */
    override fun unregisterDeviceLinkApp(app: DeviceLinkCallback) {
        val callTrace = CallTrace()
        logger.verbose("deregister(${app.connectionInfo.appName}). " + callTrace.receivedMessage())
        deviceLinkExecutor.execute {
            logger.verbose("deregister(). " + callTrace.startedMessage())
            val host = app.hostName
            hostConnections[host]?.let {
                it.removeListener(app)
                if (!it.hasListeners()) {
                    it.close()
                    hostConnections.remove(host)
                    hostStates.remove(host)
                    // Clean up the existing handle to host associations
                    val iterator = handleToHost.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        if (entry.value == host) {
                            iterator.remove()
                        }
                    }
                }
            }
            logger.verbose("deregister(). " + callTrace.finishedMessage())
        }
    }

    override fun addConnectionListener(observer: ConnectionObserver) {
        connectionsManager.addObserver(observer)
    }

    override val cdsService: CdsManager
        get() = cdsManager

    /**
     * Returns null for head units without an MGU connection. Otherwise it returns one shared
     * controller, which is created on first call and registered once as a connection observer.
     */
    override fun getSmartDeviceLinkManager(): SmartDeviceLinkListener? {
        synchronized(lock) {
            if (mguCarConnection != null) {
                if (!::smartDeviceLinkService.isInitialized) {
                    smartDeviceLinkService = SmartDeviceLinkController(mguCarConnection, smartDeviceLinkSettings, logger)
                    addConnectionListener(smartDeviceLinkService as ConnectionObserver)
                }

                return smartDeviceLinkService
            }
            logger.warn("Smart device link service is available only for MGU HUs")
        }
        return null
    }

    /**
     * The callbacks with empty bodies are deliberately no-ops here; only onConnectionChanged
     * drives device-link behaviour.
     */
    override fun onVinReceived(vin: String) {
    }

    override fun onConnectingToCarWiFi(ssid: String) {
    }

    override fun onPairingAborted(error: CarConnectionError?) {
    }

    override fun onTokenRequired(headUnitId: String, headUnitTime: Long, lifeCycleId: String, installationId: String, newTokenRequired: Boolean) {
    }

    override fun onConnectionChanged(headUnit: CarConnectionHeadUnit,
                                     hmiType: CarConnectionHMIType,
                                     state: CarConnectionState) {
        // MGU changes are queued on the executor. An A4A disconnect stops the running application
        // directly on the calling thread. Every other head unit and state is ignored.
        if (headUnit == CarConnectionHeadUnit.MGU) {
            val callTrace = CallTrace()
            logger.verbose("connectionChanged($headUnit, $hmiType, $state). " + callTrace.receivedMessage())
            deviceLinkExecutor.execute {
                logger.verbose("connectionChanged(). " + callTrace.startedMessage())
                when (state) {
                    CarConnectionState.CONNECTED -> connectAllHosts()
                    CarConnectionState.DISCONNECTED -> onCarDisconnected()
                    else -> logger.debug("Not updating Device Link connection because state changed to $state")
                }
                logger.verbose("connectionChanged(). " + callTrace.finishedMessage())
            }
        } else if (headUnit == CarConnectionHeadUnit.A4A && state == CarConnectionState.DISCONNECTED) {
            // Notify the application that the A4A head unit disconnected
            CarConnectionApplication.stopRunningApplication()
        }
    }

    override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
    }

    override fun onNetworkChanged(type: NetworkConnectionType, state: NetworkConnectionState) {
    }

    /**
     * The observer is added before connectionsManager starts, so connection events raised during
     * startup reach onConnectionChanged.
     */
    override fun start() {
        connectionsManager.addObserver(this)
        connectionsManager.start()
        a4aAppManager.start()
        rsuManager?.let { addConnectionListener(it) }
    }

    /**
     * Stopping comes before removing the observer, so events raised while connectionsManager shuts
     * down can still reach this class.
     */
    override fun stop() {
        connectionsManager.stop()
        connectionsManager.removeObserver(this)
        a4aAppManager.stop()
        rsuManager?.let { removeObserver(it) }
    }


    override fun onCompanionDevicePairingRequired() {
    }

    /**
     * Without an MGU connection the token is not set and only an error is logged.
     */
    override fun setJwtToken(jwtToken: String, appIcon: ByteArray, certChain: ByteArray) {
        val connection = mguCarConnection
        if (connection == null) {
            logger.error("It is not possible to set the JWT token if the APP does not support MGU")
            return
        }
        connection.setJwtToken(jwtToken, appIcon, certChain)
    }

    override val helloProtocolService: HelloProtocolService?
        get() = helloProtocol

    override fun addCarListener(a4aApp: A4aApp) {
        a4aAppManager.registerApp(a4aApp)
    }

    override fun removeCarListener(a4aApp: A4aApp) {
        a4aAppManager.unregisterApp(a4aApp)
    }

    /**
     * Enabling reinitialises LogConfig with trees off and Etch logging on; disabling only
     * deactivates Etch logging. LogConfig.init can throw CannotWriteLogException to the caller.
     */
    @Throws(LogConfig.CannotWriteLogException::class)
    override fun configureLogging(applicationContext: Context, etchLogsEnabled: Boolean) {
        logger.debug("Setting etchLogsEnabled to: $etchLogsEnabled ..")
        if (etchLogsEnabled) {
            LogConfig.init(
                    applicationContext, LogConfig.Builder()
                    .setShouldPlantTrees(false)
                    .setShouldLogEtch(etchLogsEnabled)
                    .build()
            )
        } else {
            LogConfig.deactivateEtchLogging()
        }
    }
}

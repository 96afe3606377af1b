package manager

import android.Manifest
import android.content.Context
import android.os.Build
import ar.ArDataParser
import app.carconnection2.HelloProtocolService
import app.carconnection2.CarConnectionManager as CarConnectionInfoManager
import app.cds.A4aApp
import app.cds.A4aAppRegistry
import app.cds.CdsManager
import app.cds.CdsManagerImpl
import com.sysalio.carconnection.CarConnectionManagerImpl
import com.sysalio.carconnection.bt.BluetoothConnection
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkCallback
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkFactoryImpl
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkRegistry
import com.sysalio.carconnection.mgu.rsu.RsuRegistrationState
import com.sysalio.carconnection.mgu.smartdevicelink.ChannelDataSaver
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkListener
import com.sysalio.carconnection.service.CarConnectionClientRegistry
import com.sysalio.carconnection.service.CarConnectionService
import com.sysalio.carconnection.service.ServiceDescriptor
import com.sysalio.carconnection.service.ServiceState
import com.sysalio.carconnection.usb.UsbAccessoryLaunchActivity
import com.sysalio.connected.AppType
import com.sysalio.connected.CarBrand
import com.sysalio.connected.Connected
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformation
import com.sysalio.connected.util.logging.LogConfig
import app.connectivity.PermissionChecker
import app.carconnection.CarConnectionConfiguration
import app.connection.ConnectionManager
import app.connection.ConnectionObserver
import java.util.concurrent.Executors
import rsu.RegistrationStateListener
import rsu.RemoteSoftwareUpgradeListener
import app.rsu.RsuRegistrationManager
import app.support.BackoffPolicy
import app.support.Logger2 as Logger
import app.support.TimeProvider

/**
 * Manages car connections.
 */
@Suppress(
    "LongParameterList", "TooManyFunctions", "EmptyWhenBlock", "Detekt.WhenExpressionContainsOnlyElseCaseBadPractice"
)
/**
 * Callers obtain the implementation through the companion's instance after setup has run.
 */
interface CarConnectionManager {

    /**
     * Register a callback to listen for RSU registration state changes.
     * @param listener The Callback to attach.
     */
    fun addRsuRegistrationStateListener(listener: RegistrationStateListener)

    /**
     * Deletes the client certificates.
     */
    fun deleteClientCertificates()

    /**
     * Query the RSU registration state.
     * @return The current registration state.
     */
    fun getRsuRegistrationState(): RsuRegistrationState

    /**
     * Withdraws the RSU upload registration.
     */
    fun deregisterRsuUploader()

    /**
     * Returns the vehicle information.
     */
    fun getVehicleInformation(): VehicleInformation?

    /**
     * Registers a DeviceLink app.
     * @param callback The DeviceLink app to register.
     */
    fun registerDeviceLinkApp(callback: DeviceLinkCallback)

    /**
     * Unregisters a DeviceLink app.
     * @param callback The DeviceLink app to remove.
     */
    fun unregisterDeviceLinkApp(callback: DeviceLinkCallback)

    /**
     * Asks for the RSU upload registration; false if it was already asked for.
     * @param listener Serves the car's file requests while registered.
     */
    fun registerRsuUploader(listener: RemoteSoftwareUpgradeListener): Boolean

    /**
     * Adds the specified [A4aApp] to the listeners who receive notifications about connection status and requests.
     * @param callback An instance of [A4aApp] to learn about car connection events.
     */
    fun addCarListener(callback: A4aApp)

    /**
     * Removes the specified [A4aApp] from the list of listeners.
     * @param callback The instance of [A4aApp] you have previously supplied to [addCarListener].
     */
    fun removeCarListener(callback: A4aApp)

    /**
     * Returns the hello protocol service.
     */
    val helloProtocolService: HelloProtocolService?

    /**
     * Adds the specified [ConnectionObserver] to the listeners who receive notifications about connection status and
     * requests.
     *
     * @param listener An instance of [ConnectionObserver] to manage car connection events.
     */
    fun addConnectionListener(listener: ConnectionObserver)

    /**
     * Configure car connection logging.
     *
     * @param [context] ApplicationContext used for writing the logs.
     * @param [enabled] True to enable logging, false to disable logging.
     */
    @Throws(LogConfig.CannotWriteLogException::class)
    fun configureLogging(context: Context, enabled: Boolean)

    /**
     * Set MGU details as response to [ConnectionObserver.onTokenRequired] call.
     *
     * @param jwtToken the newly created jwtToken.
     * @param appIcon the app's icon (PNG).
     * @param certChain the certificate chain.
     */
    fun setJwtToken(jwtToken: String, appIcon: ByteArray, certChain: ByteArray)

    /**
     * Returns the car data service (CDS).
     */
    val cdsService: CdsManager

    /**
     * Starts the car connection manager.
     */
    fun start()

    /**
     * Returns the SmartDeviceLink manager.
     */
    fun getSmartDeviceLinkManager(): SmartDeviceLinkListener?

    /**
     * Register a callback to listen for events via DeviceLink.
     * @param registry The DeviceLink Callback to attach.
     */
    fun addDeviceLinkListener(registry: DeviceLinkRegistry)

    /**
     * Stops the car connection manager.
     */
    fun stop()

    /**
     * Setup for the Car Connection layer. The CarConnectionManager is accessed via [instance].
     */
    companion object CarConnectionSetup {

        // This is set once by setup, and any read before that throws; isInitialized lets callers
        // check first.
        lateinit var instance: CarConnectionManager
        private val pendingActions = mutableSetOf<Runnable>()

        /**
         * The car connection version.
         */
        val version = "11.0.3"

        /**
         * Runs the passed block if the SDK is ready. If not, it gets queued;
         * The block will run when the SDK is ready.
         * The value of [isInitialized] might help to figure out if the block
         * gets called immediately or not.
         */
        @Synchronized
        fun runWhenReady(block: () -> Unit) {
            // The block runs on the caller's thread while the companion lock is held.
            if (isInitialized()) {
                block()
            } else {
                // Each call wraps the block in a new Runnable, so passing the same block twice
                // queues it twice despite the set.
                pendingActions.add(Runnable { block() })
            }
        }

        /**
         * Returns a value whether this CarConnection is already initialized or not.
         */
        fun isInitialized(): Boolean = ::instance.isInitialized

        /**
         * Sets up the car connection manager.
         */
        @Suppress("TooGenericExceptionCaught", "LongMethod")
        @Synchronized
        fun setup(
            configuration: CarConnectionConfiguration,
            logger: Logger,
            notificationSettingsProvider: ServiceDescriptor,
            applicationContext: Context,
        ) {
            // The permission check runs before the repeat-setup guard, so every call throws a
            // SecurityException when either Bluetooth permission is missing, even after a first
            // setup succeeded. It applies only when both the device and the app's target SDK are
            // Android 12 (S) or newer.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
                (applicationContext.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.S)
            ) {
                checkBluetoothPermissions(applicationContext, logger)
            }

            // A second call returns here and ignores its configuration, logger and context; the
            // first setup stays in effect.
            if (isInitialized()) {
                logger.warn("Trying to set up the car connection twice")
                return
            }
            // An empty head-unit list is only logged, and setup continues normally.
            if (configuration.supportedHeadUnits.isEmpty()) {
                logger.debug("No HeadUnit is supported")
            }

            BluetoothConnection.logger = logger
            UsbAccessoryLaunchActivity.setLogger(logger)
            ArDataParser.setLogger(logger)
            initConnectedSdk(configuration.supportedBrand, applicationContext)

            val connectionManager = ConnectionManager(configuration, logger, applicationContext)

            // The registration manager is null when the connection manager has no carConnection,
            // and the implementation receives that null. It retries with backoff from 1 s up to 10
            // s.
            val rsuRegistrationManager = connectionManager.carConnection?.let {
                RsuRegistrationManager(
                    it, logger, Executors.newSingleThreadScheduledExecutor(),
                    BackoffPolicy(TimeProvider(), START_RETRY, MAX_RETRY),
                )
            }

            // This is likewise null when there is no carConnection.
            val carConnectionInfoManager = connectionManager.carConnection?.let {
                CarConnectionInfoManager(it, logger)
            }

            // This id is joined with the package name below, giving for example
            // "com.example.app-<id>".
            val installationId = InstallationProvider.createInstance().createInstallation().id(applicationContext)

            val cdsManager = CdsManagerImpl(logger)

            // The instance must be assigned before the register calls below, since they go through
            // it, and before pendingActions runs. Reading a lateinit property before it is set
            // throws UninitializedPropertyAccessException.
            @Suppress("BracesOnIfStatements")
            instance = CarConnectionManagerImpl(
                connectionManager.carConnection,
                connectionManager,
                logger,
                DeviceLinkFactoryImpl(logger, Executors.newSingleThreadExecutor()),
                Executors.newSingleThreadScheduledExecutor(),
                BackoffPolicy(TimeProvider(), MIN_VIN_TIMEOUT, MAX_VIN_TIMEOUT),
                rsuRegistrationManager,
                "${applicationContext.packageName}-$installationId",
                cdsManager,
                A4aAppRegistry(logger, cdsManager),
                carConnectionInfoManager,
            )

            // The service is initialized before its clientRegistry is read in
            // registerClientCallbacks.
            CarConnectionService.initialize(
                applicationContext,
                logger,
                notificationSettingsProvider,
                configuration
            )
            registerClientCallbacks(
                applicationContext,
                logger,
                CarConnectionService.clientRegistry
            )
            registerRsuCallbacks(logger)

            registerDeviceLinkCallbacks(logger)

            ChannelDataSaver.initStoragePath(applicationContext.filesDir.absolutePath)
            BluetoothConnection.start(applicationContext)

            val packageName = applicationContext.packageName
            logger.debug(
                "Car connection manager was setup for $packageName (${configuration.supportedBrand} " +
                        "with A4A: ${configuration.supportsA4A()}, MGU: ${configuration.supportsMgu()})"
            )
            // This still holds the companion lock that runWhenReady also takes, so no block can be
            // queued between the flush and the clear and then be lost. Blocks run on this thread
            // in insertion order. If one throws, setup fails with the instance already set, and
            // the remaining blocks neither run nor get cleared.
            pendingActions.forEach { it.run() }
            pendingActions.clear()
        }

        /**
         * Registers callbacks into [CarConnectionService].
         */
        private fun registerClientCallbacks(
            context: Context,
            logger: Logger,
            registry: CarConnectionClientRegistry,
        ) {
            // Every connection change from here on updates the service's client registry through
            // this observer.
            instance.addConnectionListener(
                ConnectionEventLogger(registry, context, logger)
            )
        }

        /**
         * Registers a DeviceLink listener that logs connection events.
         */
        private fun registerDeviceLinkCallbacks(logger: Logger) {
            instance.addDeviceLinkListener(
                DeviceLinkEventLogger(logger)
            )
        }

        /**
         * Registers a listener for RSU registration state changes.
         */
        private fun registerRsuCallbacks(logger: Logger) {
            // The listener only logs, and only for the REGISTERED state; other states are ignored.
            instance.addRsuRegistrationStateListener(
                RegistrationStateListener { state, _ ->
                    if (state == RsuRegistrationState.REGISTERED) {
                        logger.debug("Uploading RemoteSoftwareUpgrade")
                    }
                }
            )
        }

        private fun checkBluetoothPermissions(context: Context, logger: Logger) {
            val bluetoothConnectPermission = PermissionChecker(context).hasPermission(
                Manifest.permission.BLUETOOTH_CONNECT
            )
            val bluetoothScanPermission = PermissionChecker(context).hasPermission(
                Manifest.permission.BLUETOOTH_SCAN
            )

            logger.verbose("areBtPermissionsGranted(): BluetoothConnect permission granted: $bluetoothConnectPermission BluetoothScan permission granted: $bluetoothScanPermission")

            // Both permissions are required; missing either one aborts setup.
            if (!bluetoothConnectPermission || !bluetoothScanPermission) {
                logger.warn(
                    "Throwing SecurityException, BLUETOOTH_CONNECT is granted? $bluetoothConnectPermission - BLUETOOTH_SCAN permission is granted? $bluetoothScanPermission"
                )
                throw SecurityException(
                    "The CarConnection can not be started without granting" +
                            " android.Manifest.permission.BLUETOOTH_CONNECT and" +
                            " android.Manifest.permission.BLUETOOTH_SCAN permissions"
                )
            }
        }

        /**
         * Logs car connection events and updates the client registry.
         */
        @Suppress("LongParameterList")
        private class ConnectionEventLogger(
            private val registry: CarConnectionClientRegistry,
            private val context: Context,
            private val logger: Logger
        ) :
            ConnectionObserver {

            override fun onVinReceived(vin: String) =
                logger.debug("onVinAvailable($vin)")

            override fun onConnectingToCarWiFi(ssid: String) =
                logger.debug("onConnectingToCarWiFi($ssid)")

            override fun onTokenRequired(
                headUnitId: String,
                timestamp: Long,
                lifeCycleId: String,
                installationId: String,
                newTokenRequired: Boolean
            ) = logger.debug("jwtTokenRequired($headUnitId, $timestamp, $lifeCycleId, $installationId)")

            override fun onPairingAborted(error: CarConnectionError?) =
                logger.debug("Pairing to MGU aborted: $error")

            override fun onNetworkChanged(
                type: NetworkConnectionType,
                state: NetworkConnectionState
            ) {
                logger.debug("CarNetworkConnection changed to $state for type: $type")
            }

            override fun onConnectionChanged(
                headUnit: CarConnectionHeadUnit,
                hmiType: CarConnectionHMIType,
                state: CarConnectionState,
            ) {

                // This when over the head unit is exhaustive, so adding a head unit fails to
                // compile here and in the service-state mapping below until both are extended.
                val sdkName = when (headUnit) {
                    CarConnectionHeadUnit.A4A -> "a4a-sdk"
                    CarConnectionHeadUnit.MGU -> "mgu-sdk"
                }

                val serviceState = when (headUnit) {
                    CarConnectionHeadUnit.A4A -> ServiceState.A4A_SDK_CONNECTED
                    CarConnectionHeadUnit.MGU -> ServiceState.MGU_SDK_CONNECTED
                }

                // Only CONNECTED adds the SDK as a client; every other state removes it, with the
                // state passed as the reason.
                when (state) {
                    CarConnectionState.CONNECTING
                    -> registry.removeClient(context, sdkName, "connecting")
                    CarConnectionState.CONNECTED
                    -> registry.addClient(context, sdkName, serviceState)
                    CarConnectionState.DISCONNECTED
                    -> registry.removeClient(context, sdkName, "disconnected")
                    CarConnectionState.UNKNOWN
                    -> registry.removeClient(context, sdkName, "unknown")
                }
            }

            override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
                logger.debug("btHandshakeSuccess")
            }

            override fun onCompanionDevicePairingRequired() {
                logger.debug("companionDevicePairingRequired()")
            }
        }

        @Suppress("ALL")
        /**
         * Logs connection states of DeviceLink apps.
         */
        private class DeviceLinkEventLogger(
            private val logger: Logger,
        ) : DeviceLinkRegistry {

            override fun addCallback(deviceLinkApp: DeviceLinkCallback) {
                logger.debug("Connected to ${deviceLinkApp.connectionInfo.appName}")
            }

            override fun removeCallback(deviceLinkApp: DeviceLinkCallback) {
                logger.debug("Disconnected from ${deviceLinkApp.connectionInfo.appName}")
            }
        }

        /**
         * Initializes the global constant connectedSdk variable in the Connected SDK.
         * @param carBrand the car brand
         * @param applicationContext the application context. Must be an application context.
         */
        private fun initConnectedSdk(carBrand: CarConnectionBrand?, applicationContext: Context) {
            // The Bluetooth layer is updated even when the brand is null.
            BluetoothConnection.updateBrand(carBrand, applicationContext)

            // With no brand, the Connected SDK is not initialized at all.
            if (carBrand != null) {
                // This when over the brand is exhaustive, so a new CarConnectionBrand needs a
                // matching CarBrand here before it compiles.
                val mappedCarBrand = when (carBrand) {
                    CarConnectionBrand.BMW -> CarBrand.BMW
                    CarConnectionBrand.MINI -> CarBrand.MINI
                    CarConnectionBrand.TOYOTA -> CarBrand.TOYOTA
                }
                // Calling applicationContext again guarantees the application context even if the
                // caller passed an activity or other context.
                Connected.init(mappedCarBrand, DUMMY_APP_ID, AppType.UNKNOWN, applicationContext.applicationContext)
            }
        }

        private const val DUMMY_APP_ID = ""
        // These bounds, 1,000 ms to 10,000 ms, feed the RSU registration backoff.
        private const val START_RETRY = 1_000L
        private const val MAX_RETRY = 10_000L
        private const val MIN_VIN_TIMEOUT = 10_000L
        // This is 15 × 60 × 1000 = 900,000 ms, i.e. 15 minutes, the upper bound of the VIN
        // backoff, which starts at 10 s.
        private const val MAX_VIN_TIMEOUT = 15 * 60 * 1000L
    }
}

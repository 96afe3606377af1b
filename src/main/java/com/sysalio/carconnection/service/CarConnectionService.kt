/*
 * Keeps a foreground service alive while car connections are active, holding an ongoing
 * notification and a partial wake lock and starting the Bluetooth, USB and coexistence helper
 * services. Shared state lives in the companion's clientRegistry. While no service runs, its
 * controller is missingController, which starts this service in the foreground on a state change.
 * Once created, the service installs itself as controller and mirrors each reported ServiceState
 * into its notification and wake lock. initialize must run first, since onStartCommand and
 * missingController do nothing until isInitialized is true. Stopping waits until the service has
 * run for MINIMUM_RUNTIME_MILLIS and only then tears everything down.
 */
package com.sysalio.carconnection.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.content.ContextCompat
import app.carconnection.CarConnectionConfiguration
import app.support.Logger2
import app.support.NoOpLogger
import logging.Logger
import com.sysalio.carconnection.bt.BluetoothConnection
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.carconnection.connection.BleBroadcastReceiver
import com.sysalio.connected.coex.CoexService
import com.sysalio.connected.core.services.accessory.BtService
import com.sysalio.connected.core.services.accessory.UsbService
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Foreground service to run in background in support of car connections.
 */
class CarConnectionService : Service(), ServiceStateListener {

    /** The current state */
    private var state = ServiceState.DEACTIVATED

    /**
     * Returning null makes binding impossible, so the service is driven only by start intents and
     * the registry callbacks.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Called, when the service is created
     */
    override fun onCreate() {
        super.onCreate()
        // The registry state is read first so that the first foreground notification matches it;
        // after startForegroundService the platform expects startForeground to follow soon after
        // creation.
        val initialState = clientRegistry.state
        enterForeground(initialState)
        // Resets the start time that stopForegroundService measures MINIMUM_RUNTIME_MILLIS
        // against.
        serviceStartTime = SystemClock.uptimeMillis()
        // From here on, calls made on the registry's serviceController reach this instance instead
        // of missingController.
        clientRegistry.serviceController = this
        logger.debug("Service was created for state $initialState")
        // If the registry is already DEACTIVATED, a stop is requested at once, but
        // stopForegroundService postpones it because the service has only just started.
        stopIfDeactivatedNow()
    }

    override fun onDestroy() {
        releaseWakeLock()
        state = ServiceState.DEACTIVATED
        // Handing control back to missingController means a later state change starts a fresh
        // service instance.
        clientRegistry.serviceController = missingController
        val runningState = clientRegistry.state
        // state is now DEACTIVATED, so any other registry state means the service went away while
        // clients were still registered.
        if (runningState == state) {
            logger.debug("Service was destroyed as requested")
        } else {
            logger.warn("Service was destroyed, although it was in $runningState")
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        logger.warn("Low memory!")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        super.onStartCommand(intent, flags, startId)
        // This check guards the lateinit carConnectionConfiguration used below, which initialize
        // assigns before it assigns notificationSettings.
        if (!isInitialized()) {
            Logger.warn("onStartCommand() called, but the service is not initialized")
            return Service.START_NOT_STICKY
        }
        val initialState = clientRegistry.state
        // setState rebuilds the notification and the wake lock only if the registry state differs
        // from the state already shown.
        setState(initialState)
        if (carConnectionConfiguration.supportsA4A()) {
            startServiceClass(BtService::class.java)
            checkUsbAccessories()
        }
        if (carConnectionConfiguration.supportsA4A() || carConnectionConfiguration.supportsMgu()) {
            startCoexService()
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY
    }

    private fun setState(newState: ServiceState) {
        // For example, a repeated BT_CONNECTED report leaves the notification and the wake lock
        // untouched.
        if (state != newState) {
            enterForeground(newState)
        }
    }

    /**
     * Stores newState, notifies clients, updates the descriptor and reposts the notification under
     * the same ONGOING_NOTIFICATION_ID, so each state change replaces the content of the single
     * ongoing notification.
     */
    private fun enterForeground(newState: ServiceState) {
        state = newState
        clientRegistry.notifyAllClients()
        notificationSettings.updateState(newState, null)
        val notification = notificationBuilder.createNotification()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                startForeground(
                    ONGOING_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            } catch (exception: IllegalStateException) {
                // Starting in foreground mode may be refused while the app is in the background
                logger.error("Foreground service not allowed to start from background app. " + exception.message)
                // On refusal the method returns before acquireWakeLock, so state already holds
                // newState but no wake lock is taken for it.
                return
            }
        } else {
            startForeground(ONGOING_NOTIFICATION_ID, notification)
        }

        acquireWakeLock(newState)
    }

    private fun stopIfDeactivatedNow() {
        // The registry is read here rather than the local state, so a client that registered
        // during the delay keeps the service running.
        if (clientRegistry.state == ServiceState.DEACTIVATED) {
            stopForegroundService()
        }
    }

    private fun stopForegroundService() {
        // Example: a stop requested 500 ms after start gives 500 < 2000, so stopIfDeactivatedNow
        // runs again after 1500 ms.
        val timeRunning = SystemClock.uptimeMillis() - serviceStartTime
        if (timeRunning < MINIMUM_RUNTIME_MILLIS) {
            logger.debug("Service cannot be stopped after running only for $timeRunning ms")
            postDelayed2(MINIMUM_RUNTIME_MILLIS - timeRunning) {
                stopIfDeactivatedNow()
            }
            return
        }
        state = ServiceState.DEACTIVATED
        // Detaching the controller before stopping sends further state changes to
        // missingController, which starts a new instance.
        clientRegistry.serviceController = missingController
        stopServiceClass(BtService::class.java)
        stopServiceClass(CoexService::class.java)
        stopServiceClass(UsbService::class.java)
        // STOP_FOREGROUND_REMOVE also removes the ongoing notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        releaseWakeLock()
        logger.debug("Service stopped foreground")
    }

    /**
     * Releases any held wakelock and acquires a new one for the given state.
     *
     * @param newState new state to use the wakelock for
     */
    private fun acquireWakeLock(newState: ServiceState) {
        releaseWakeLock()
        // For example, BT_CONNECTED yields the tag "CarConnection::BT_CONNECTED".
        val wakeTag = "CarConnection::${newState.name}"
        val newLock = getPowerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeTag)
        // The BT_CONNECTED lock expires on its own after 60 s; locks for other states stay held
        // until releaseWakeLock.
        if (newState == ServiceState.BT_CONNECTED) {
            // special case for BT: hold for 1 minute
            newLock.acquire(60_000L)
        } else {
            newLock.acquire()
        }
        wakeLock = newLock
    }

    /**
     * Release the wakelock if it is held.
     */
    private fun releaseWakeLock() {
        val lock = wakeLock
        if (lock != null) {
            // A timed BT lock may already have expired, and releasing a lock that is not held
            // throws.
            if (lock.isHeld) {
                try {
                    lock.release()
                } catch (ex: Exception) {
                    logger.error("Could not release wakelock", ex)
                }
            }
            // Cleared even when the lock was not held, so the next acquire starts from null.
            wakeLock = null
        }
    }

    override fun onServiceStateChanged(context: Context, serviceState: ServiceState) {
        // Callbacks may come from any thread and are moved to the main thread. USB is checked
        // first, against the registry state as it is now.
        runOnMainThreadOrPost {
            checkUsbAccessories()
            setState(serviceState)
        }
    }

    private fun startCoexService() {
        runOnMainThreadOrPost {
            try {
                val intent = Intent(baseContext, CoexService::class.java)
                // This `when` is an expression and must be exhaustive, so adding a
                // CarConnectionBrand constant requires a new branch here.
                val brandString = when(carConnectionConfiguration.supportedBrand) {
                    CarConnectionBrand.BMW -> "BMW"
                    CarConnectionBrand.MINI -> "MINI"
                    CarConnectionBrand.TOYOTA -> "TOYOTA"
                }
                intent.putExtra("EXTRA_CAR_BRAND", brandString)
                startService(intent)
            } catch (ex: Exception) {
                logger.error("Could not start CoexService", ex)
            }
        }
    }

    override fun onServiceStopped(context: Context) {
        runOnMainThreadOrPost {
            // If this arrives within the minimum runtime, the delayed retry goes through
            // stopIfDeactivatedNow and stops only if the registry is DEACTIVATED by then.
            stopForegroundService()
        }
    }

    /**
     * Checks whether we got USB connections and starts the service for it.
     */
    private fun checkUsbAccessories() {
        if (!carConnectionConfiguration.supportsA4A()) {
            return
        }

        // Only a client registered under the "usb" key triggers the accessory check.
        if (!clientRegistry.hasClient(ServiceState.CONNECTION_USB)) {
            return
        }

        // Starts as true, so a failed query still leads to starting UsbService.
        var gotAccessories = true
        try {
            val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
            val accessoryList = usbManager.accessoryList
            // A null or empty list counts as having no accessory.
            gotAccessories = accessoryList != null && accessoryList.isNotEmpty()
        } catch (exception: Exception) {
            logger.error("Could not query USB accessories", exception)
        }

        if (gotAccessories) {
            // When the A4A SDK is connected and a Bluetooth client ("bt", as BluetoothStateListener
            // registers it) exists, UsbService is not started.
            if (clientRegistry.state == ServiceState.A4A_SDK_CONNECTED && clientRegistry.hasClient(ServiceState.CONNECTION_BLUETOOTH)) {
                logger.warn("Already connected to A4A over Bluetooth -> ignoring USB")
            } else {
                startServiceClass(UsbService::class.java)
            }
        } else {
            logger.debug("Not connected to any USB accessory")
        }
    }

    /**
     * Starts the given service class regardless of the current state
     *
     * @param serviceClass class of the service to be started
     */
    private fun startServiceClass(serviceClass: Class<*>) {
        // This is posted even on the main thread, so the start runs after the current callback,
        // such as onStartCommand, has returned.
        postDelayed2(0L) {
            val intent = Intent(this, serviceClass)
            try {
                startService(intent)
            } catch (ex: Exception) {
                logger.error("Could not start the " + serviceClass.getSimpleName() + " service", ex)
            }
        }
    }

    /**
     * Stops the given service class regardless of the current state
     *
     * @param serviceClass class of the service to be stopped
     */
    private fun stopServiceClass(serviceClass: Class<*>) {
        // Unlike startServiceClass, on the main thread this runs synchronously.
        runOnMainThreadOrPost {
            val intent = Intent(this, serviceClass)
            try {
                stopService(intent)
            } catch (ex: Exception) {
                logger.error("Could not stop the " + serviceClass.getSimpleName() + " service", ex)
            }
        }
    }

    private fun getPowerManager(): PowerManager {
        return getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    class BluetoothStateListener(private val context: Context) : BluetoothConnection.ConnectionObserver {

        /**
         * The connected flag is ignored: every onConnected registers the "bt" client with
         * BT_CONNECTED.
         */
        override fun onConnected(connected: Boolean, reason: String) {
            clientRegistry.addClient(context, ServiceState.CONNECTION_BLUETOOTH, ServiceState.BT_CONNECTED, reason)
        }

        override fun onDisconnected(reason: String) {
            clientRegistry.removeClient(context, ServiceState.CONNECTION_BLUETOOTH, reason)
        }
    }

    companion object {
        /**
         * Set by initialize; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var carConnectionConfiguration: CarConnectionConfiguration
        private lateinit var bleBroadcastReceiver: BleBroadcastReceiver
        /**
         * Tracks registration so that unregisterBleReceiver only calls unregisterReceiver on a
         * receiver that is registered.
         */
        private val bleReceiverRegistered = AtomicBoolean(false)

        /**
         * Kept in the companion, so a lock taken by one service instance is still reachable from a
         * later one.
         */
        private var wakeLock: PowerManager.WakeLock? = null

        var notificationBuilder: NotificationProvider = DefaultNotificationProvider()

        /**
         * The default NoOp instance also serves as the marker that isInitialized tests.
         */
        var notificationSettings: ServiceDescriptor = NoOpNotificationSettings()

        private const val ONGOING_NOTIFICATION_ID = 572951922

        /** Minimum time to run after the service starts. */
        private const val MINIMUM_RUNTIME_MILLIS = 2_000L

        /** Service start time, used for the minimum runtime. */
        var serviceStartTime: Long = 0

        /** Logger to use. */
        var logger: Logger2 = NoOpLogger()

        /** Registry for clients. */
        val clientRegistry: CarConnectionClientRegistry

        /** State controller used while the service is not running. */
        val missingController: CarConnectionServiceMissingController

        /**
         * missingController must exist first, because the registry constructor receives it as its
         * initial controller.
         */
        init {
            missingController = CarConnectionServiceMissingController()
            clientRegistry = CarConnectionClientRegistry(missingController)
        }

        fun initialize(
            applicationContext: Context,
            logger: Logger2,
            notificationSettingsProvider: ServiceDescriptor,
            carConnectionConfiguration: CarConnectionConfiguration,
        ) {
            // A second call only logs, and its arguments are ignored.
            if (isInitialized()) {
                logger.debug("Car connection service was already initialized")
            } else {
                this.logger = logger
                missingController.logger = logger
                clientRegistry.logger = logger
                notificationBuilder = ChannelNotificationProvider(applicationContext, notificationSettingsProvider, logger)
                this.carConnectionConfiguration = carConnectionConfiguration
                notificationSettings = notificationSettingsProvider
                // Runs after all fields are assigned, so any state change it triggers sees a
                // configured service.
                clientRegistry.refreshService(applicationContext)

                // Registered once, since the isInitialized guard skips this on later calls.
                BluetoothConnection.registerObserver(BluetoothStateListener(applicationContext))
            }
        }

        fun registerBleReceiver(applicationContext: Context) {
            logger.debug("registerBleBroadcastReceiver()")
            if (bleReceiverRegistered.get()) {
                logger.debug("BLE broadcast receiver was already registered, do nothing")
            } else {
                bleBroadcastReceiver = BleBroadcastReceiver(clientRegistry, applicationContext, logger)
                // From Android 13 the export flag is passed to registerReceiver directly; older
                // versions go through ContextCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    applicationContext.registerReceiver(bleBroadcastReceiver, BleBroadcastReceiver.intentFilter,
                        Context.RECEIVER_NOT_EXPORTED)
                } else {
                    ContextCompat.registerReceiver(applicationContext, bleBroadcastReceiver, BleBroadcastReceiver.intentFilter,
                        ContextCompat.RECEIVER_NOT_EXPORTED)
                }
                bleReceiverRegistered.set(true)
            }
        }

        fun unregisterBleReceiver(applicationContext: Context) {
            logger.debug("unregisterBleBroadcastReceiver()")
            if (bleReceiverRegistered.get()) {
                applicationContext.unregisterReceiver(bleBroadcastReceiver)
                bleReceiverRegistered.set(false)
            } else {
                logger.debug("BLE broadcast receiver was not registered, do nothing.")
            }
        }

        fun isInitialized(): Boolean {
            // This becomes true only after initialize replaces the NoOp default.
            return (notificationSettings !is NoOpNotificationSettings)
        }

        /**
         * Creates a main-looper Handler on each call and returns postDelayed's result, which is
         * true if the runnable was queued.
         */
        fun postDelayed2(delayMillis: Long, runnable: Function0<Unit>): Boolean {
            return Handler(Looper.getMainLooper()).postDelayed({
                runnable()
            }, delayMillis)
        }

        /**
         * Performs an operation on the main thread of the service.
         *
         * @param runnable operation to perform
         */
        fun runOnMainThreadOrPost(runnable: Function0<Unit>) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable()
            } else {
                Handler(Looper.getMainLooper()).post {
                    runnable()
                }
            }
        }

        /**
         * Replacement controller for state changes in case the service is not started.
         */
        class CarConnectionServiceMissingController : ServiceStateListener {
            var logger: Logger2? = null

            override fun onServiceStateChanged(context: Context, serviceState: ServiceState) {
                // Without initialization there is no configuration, so no start is requested.
                if (!isInitialized()) {
                    logMessage("CarConnectionService was requested but was not initialized!")
                    return
                }
                logMessage("Starting service foreground")

                val intent = Intent(context, CarConnectionService::class.java)

                // Stamps the start time at request time; onCreate stamps it again once the service
                // exists.
                serviceStartTime = SystemClock.uptimeMillis()
                runOnMainThreadOrPost {
                    try {
                        // The started service then has to call startForeground, which onCreate
                        // does through enterForeground.
                        context.startForegroundService(intent)
                    } catch (exception: IllegalStateException) {
                        logMessage("Foreground service not allowed to start from background app. " + exception.message)
                    }
                }
            }

            override fun onServiceStopped(context: Context) {
                logMessage("Service cannot be stopped because it is not running")
            }

            private fun logMessage(message: String) {
                // Copied to a local because a mutable property cannot be smart-cast after the null
                // check.
                val currentLogger = logger
                if (null != currentLogger) {
                    currentLogger.debug(message)
                } else {
                    // Falls back to the static Logger until initialize supplies one.
                    Logger.debug(message)
                }
            }
        }
    }

}

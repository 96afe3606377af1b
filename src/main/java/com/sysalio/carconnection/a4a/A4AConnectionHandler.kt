/*
 * Bridges the A4A accessory broadcasts into the HeadUnitConnection callbacks. start initializes
 * the Connected library and registers five receivers, and each receiver hands its work to
 * singleThreadExecutor, so host, port, instanceId, accessoryBrand and hmiType change one task at a
 * time. A matching accessory attach stores the endpoint, launches "applicationmanager" and moves
 * the state to CONNECTING. The started broadcast for "applicationmanager" then launches
 * "cdsbaseapp", and the started broadcast for "cdsbaseapp" moves the state to CONNECTED. A detach,
 * or a stopped broadcast for this package, moves it to DISCONNECTED, and stop unregisters the
 * receivers and, when CONNECTED, sends a stop for "cdsbaseapp".
 */
package com.sysalio.carconnection.a4a

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.carconnection.A4AConfiguration
import app.connection.HeadUnitConnection
import app.connection.ConnectionListener
import app.support.Logger2
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.connected.AppType
import com.sysalio.connected.CarBrand
import com.sysalio.connected.app.CarApplicationLauncher
import com.sysalio.connected.core.services.application.CarApplicationUpdateService
import com.sysalio.connected.internal.util.BroadcastRegistrationHelper
import com.sysalio.connected.logger.Logger
import com.sysalio.connected.util.app.ConnectedAppHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.util.concurrent.Executor

class A4AConnectionHandler(
    val context: Context,
    val logger: Logger2,
    val a4aConfiguration: A4AConfiguration,
    val supportedBrand: CarConnectionBrand,
    val observer: ConnectionListener,
    private val singleThreadExecutor: Executor
) : HeadUnitConnection {

    /**
     * Volatile because getConnectionState may be read on any thread while executor tasks write it;
     * hmiType below is written only from executor tasks.
     */
    @Volatile private var connectionState: CarConnectionState = CarConnectionState.UNKNOWN
    private var hmiType: CarConnectionHMIType = CarConnectionHMIType.UNKNOWN

    override fun getConnectionState(): CarConnectionState = connectionState

    override fun getHmiType(): CarConnectionHMIType = hmiType

    /**
     * Endpoint of the attached accessory, filled by the attach receiver and read by
     * sendLauncherCommand; stop leaves these values as they are.
     */
    var host: String? = null
    var port: Int? = null
    var instanceId: Int? = null
    var accessoryBrand: String? = null

    private val accessoryAttachedReceiver = object :
        BroadcastReceiver() {
        override fun onReceive(contextAtached: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, contextAtached, intent)
            singleThreadExecutor.execute {
                // The brand is stored before it is checked, so a rejected attach still overwrites
                // accessoryBrand. A missing EXTRA_BRAND gives null, which never equals the mapped
                // brand text, so that attach is rejected.
                accessoryBrand = intent.extras?.getString("EXTRA_BRAND")
                if (!mapBrand(supportedBrand).toString()
                        .equals(accessoryBrand, ignoreCase = true)
                ) {
                    logger.warn("Accessory attached with incorrect brand: ${intent.extras}")
                    return@execute
                }
                logger.debug("Accessory attached: Starting initialization")
                host = intent.extras?.getString("EXTRA_HOST")
                // Bundle.getInt yields 0 for an absent key, so port and instanceId are null only
                // when the intent has no extras at all.
                port = intent.extras?.getInt("EXTRA_PORT")
                instanceId = intent.extras?.getInt("EXTRA_INSTANCE_ID")
                // host and accessoryBrand are set just above, which lets this first launch pass
                // the check in sendLauncherCommand.
                sendLauncherCommand("start", "applicationmanager")
                // headUnit is declared further down, but it is read only when a broadcast arrives,
                // after construction has finished.
                observer.onHandshakeSuccess(headUnit)
                updateConnectionState(CarConnectionState.CONNECTING)
            }
        }
    }

    private val accessoryDetachedReceiver = object :
        BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, receiverContext, intent)
            singleThreadExecutor.execute {
                logger.debug("Accessory detached")
                // The state change is reported before hmiType is cleared, so the observer still
                // receives the HMI type of the session that ended.
                updateConnectionState(CarConnectionState.DISCONNECTED)
                hmiType = CarConnectionHMIType.UNKNOWN
            }
        }
    }

    private val carApplicationConnectedReceiver = object :
        BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, receiverContext, intent)
            singleThreadExecutor.execute {
                val appId = intent.extras?.get("EXTRA_APPLICATION_ID")
                val pkgName = intent.extras?.get("EXTRA_APPLICATION_PKG_NAME")

                // Only broadcasts naming this package count; a missing package extra gives null
                // and is ignored as well.
                if (pkgName != receiverContext.packageName) {
                    logger.warn("CarApplication $appId connected to other A4A app at $pkgName")
                    return@execute
                }

                val hmiVersion = intent.extras?.get("EXTRA_HMI_VERSION_INFO")
                if (hmiVersion != null) {
                    // For example "ID4PP" becomes ID4PlusPlus; when the extra is absent, the
                    // previous hmiType is kept.
                    hmiType = mapHmiType(hmiVersion as String)
                }
                logger.debug("CarApplication $appId connected to vehicle with hmiType $hmiType")

                // Second step of the chain: the manager app coming up triggers the base app
                // launch, and only the base app marks CONNECTED. Any other appId only updates
                // hmiType.
                if(appId == "applicationmanager") {
                    sendLauncherCommand("start", "cdsbaseapp")
                }
                else if (appId == "cdsbaseapp") {
                    updateConnectionState(CarConnectionState.CONNECTED)
                }
            }
        }
    }

    private val carApplicationDisconnectedReceiver = object :
        BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, receiverContext, intent)
            singleThreadExecutor.execute {
                val appId = intent.extras?.get("EXTRA_APPLICATION_ID")
                val pkgName = intent.extras?.get("EXTRA_APPLICATION_PKG_NAME")

                if (pkgName != receiverContext.packageName) {
                    logger.warn("CarApplication $appId disconnected from other A4A app at $pkgName")
                    return@execute
                }

                logger.debug("CarApplication $appId disconnected")
                updateConnectionState(CarConnectionState.DISCONNECTED)
                hmiType = CarConnectionHMIType.UNKNOWN
            }
        }
    }

    private val updateServiceReceiver = object :
        BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, receiverContext, intent)
            singleThreadExecutor.execute {
                // The intent is passed on unchanged to the update service.
                CarApplicationUpdateService.enqueueWork(receiverContext, intent)
            }
        }
    }



    fun isBluetoothAvailable(): Boolean {
        // getDefaultAdapter returns null on devices without Bluetooth, and start refuses to run in
        // that case.
        return BluetoothAdapter.getDefaultAdapter() !=null
    }


    /**
     * The when has no else, so it compiles only while these three are every case of
     * CarConnectionBrand. The text of the result is what an attach EXTRA_BRAND is matched against,
     * ignoring case.
     */
    fun mapBrand(brand: CarConnectionBrand): CarBrand {
        return when(brand) {
            CarConnectionBrand.BMW -> CarBrand.BMW
            CarConnectionBrand.MINI -> CarBrand.MINI
            CarConnectionBrand.TOYOTA -> CarBrand.TOYOTA
        }

    }

    /**
     * Matching is exact and case-sensitive: "ID6L" maps to ID6 just like "ID6", while "id5" or an
     * unlisted value gives UNKNOWN.
     */
    fun mapHmiType(s: String): CarConnectionHMIType {
        return when (s) {
            "ID4" -> CarConnectionHMIType.ID4
            "ID4PP" -> CarConnectionHMIType.ID4PlusPlus
            "ID5" -> CarConnectionHMIType.ID5
            "ID6" -> CarConnectionHMIType.ID6
            "ID6L" -> CarConnectionHMIType.ID6
            else -> CarConnectionHMIType.UNKNOWN
        }
    }


    /**
     * Only real changes reach the observer, so two detach broadcasts in a row give one
     * DISCONNECTED callback. The current hmiType goes with each notice.
     */
    fun updateConnectionState(state: CarConnectionState) {
        if (connectionState != state) {
            connectionState = state
            observer.onConnectionChanged(headUnit, hmiType, connectionState)
        }
    }

    /**
     * broadcastPermission, when given, limits which senders can deliver to the receiver; only the
     * attach receiver passes one. The scheduler argument is null, so onReceive runs on the main
     * thread and defers its work to the executor.
     */
    fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, intentFilter: IntentFilter, broadcastPermission: String? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 on, the receiver is registered with an explicit export flag
            context.registerReceiver(receiver, intentFilter, broadcastPermission, null, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter, broadcastPermission, null)
        }
    }

    /**
     * The debug log level is raised before the started check, so even a refused start changes it.
     */
    override fun start() {

        if (a4aConfiguration.debug) {
            Logger.setLevel(android.util.Log.VERBOSE)
        }
        synchronized(this) {
            // A second start, or a device without Bluetooth, logs and returns without touching the
            // receivers.
            if (started || !isBluetoothAvailable()) {
                logger.warn("A4A Library already started or bluetooth not supported by the device. Bluetooth supported: ${isBluetoothAvailable()}.")
                return
            }

            val appBrand = mapBrand(supportedBrand)
            // The library is initialized before any receiver is registered, so no broadcast is
            // handled ahead of it. It gets the application context, not the context held here.
            com.sysalio.connected.Connected.init(
                appBrand,
                CAR_LAUNCHER_PERMISSION_ACTION,
                AppType.UNKNOWN,
                context.applicationContext
            )

            com.sysalio.connected.Connected.setIsDebug(a4aConfiguration.debug)
            logger.debug("Initialized A4A Library for $appBrand")

            // Each receiver object is registered once per start and unregistered in stop; the
            // started flag keeps them from being registered twice without a stop in between.
            registerReceiverCompat(context, accessoryAttachedReceiver,IntentFilter(ACCESSORY_ATTACHED_BROADCAST), ACCESSORY_PERMISSION )
            registerReceiverCompat(context, accessoryDetachedReceiver,IntentFilter(ACCESSORY_DETACHED_BROADCAST) )
            registerReceiverCompat(context, carApplicationConnectedReceiver,IntentFilter(APPLICATION_CONNECTED_BROADCAST) )
            registerReceiverCompat(context, carApplicationDisconnectedReceiver,IntentFilter(APPLICATION_DISCONNECTED_BROADCAST) )
            registerReceiverCompat(context, updateServiceReceiver,IntentFilter("ACTION_UPDATE_SERVICE") )

            logger.debug("Registered listeners.")

            started = true
        }
    }


    /**
     * Unregisters the receivers but leaves connectionState, hmiType and the stored endpoint as
     * they are; tasks already queued on the executor still run.
     */
    override fun stop() {
        synchronized(this) {
            if (started) {
                context.unregisterReceiver(accessoryAttachedReceiver)
                context.unregisterReceiver(accessoryDetachedReceiver)
                context.unregisterReceiver(carApplicationConnectedReceiver)
                context.unregisterReceiver(carApplicationDisconnectedReceiver)
                context.unregisterReceiver(updateServiceReceiver)

                if (connectionState == CarConnectionState.CONNECTED) {
                    // The stop command reuses the endpoint from the last attach and is sent on the
                    // calling thread, not through the executor.
                    sendLauncherCommand("stop", "cdsbaseapp")
                }


                // Clearing the flag lets a later start register the same receiver objects again.
                started = false

                logger.debug("Stopped A4A Library")

            } else {
                logger.warn("A4A Library already stopped. Not stopping again.")
            }
        }
    }

    /**
     * Fixed as A4A; this is the head unit passed in every observer callback.
     */
    private val headUnit: CarConnectionHeadUnit = CarConnectionHeadUnit.A4A

    override fun getHeadUnit(): CarConnectionHeadUnit = headUnit


    /******************/
    /* Util           */
    /******************/

    private fun sendLauncherCommand(command: String, app: String) {
        // Validation to prevent sending commands unless connection has been initiated by accessory attach.
        if (host == null || accessoryBrand == null) { return }

        logger.debug("$command the app $app.")

        // The explicit intent targets CarApplicationLauncher and carries the endpoint from the
        // last attach, plus this app's package name and security service action.
        val intent = Intent(context, CarApplicationLauncher::class.java)
        intent.putExtra("EXTRA_COMMAND", command)
        intent.putExtra("EXTRA_APPLICATION_ID", app)
        intent.putExtra("address", host)
        intent.putExtra("port", port)
        intent.putExtra("instance_id", instanceId)
        intent.putExtra("EXTRA_APPLICATION_VERSION", "v4")
        intent.putExtra("EXTRA_APPLICATION_PKG_NAME", ConnectedAppHelper.getPackageName(context))
        intent.putExtra("security_service", ConnectedAppHelper.getSecurityServiceAction(context))
        intent.putExtra("EXTRA_ACCESSORY_BRAND", accessoryBrand)
        // startService may throw, for example when background service starts are refused; the
        // error is logged and the connection state is left unchanged.
        try {
            context.startService(intent)
        } catch (e: Exception) {
            logger.error("Could not start CarApplicationLauncher", e)
        }
    }

    /**
     * Read and written only inside synchronized(this) in start and stop.
     */
    private var started = false


    companion object {

        /**
         * Action names of the broadcasts the receivers listen for; only the attach broadcast
         * requires ACCESSORY_PERMISSION of its sender.
         */
        private const val ACCESSORY_ATTACHED_BROADCAST =
            "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED"
        // Signature permission: only the accessory services of apps signed like this one send the attach.
        private const val ACCESSORY_PERMISSION = BroadcastRegistrationHelper.A4A_PERMISSION
        private const val ACCESSORY_DETACHED_BROADCAST =
            "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED"
        private const val APPLICATION_CONNECTED_BROADCAST =
            "com.sysalio.connected.app.ACTION_CAR_APPLICATION_STARTED"
        private const val APPLICATION_DISCONNECTED_BROADCAST =
            "com.sysalio.connected.app.ACTION_CAR_APPLICATION_STOPPED"

        /**
         * Passed to Connected.init as its second argument.
         */
        private const val CAR_LAUNCHER_PERMISSION_ACTION = "com.sysalio.carconnection.ACTION_CAR_APPLICATION_LAUNCHER"
    }
}

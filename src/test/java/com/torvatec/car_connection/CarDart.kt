package com.torvatec.car_connection

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.ParcelUuid
import com.sysalio.carconnection.bt.BluetoothConnection
import com.sysalio.carconnection.service.CarConnectionService
import com.sysalio.carconnection.service.NoOpNotificationSettings
import com.sysalio.carconnection.service.ServiceState
import com.sysalio.connected.CarApplicationStore
import com.sysalio.connected.coex.discovery.BluetoothBroadcastReceiver
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugins.GeneratedPluginRegistrant
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays the Dart side of the car_connection Pigeon APIs on an engine whose plugins
 * GeneratedPluginRegistrant adds, as the app's start does.
 */
class CarDart {

    val engine = FlutterEngine(RuntimeEnvironment.getApplication(), null, false).also {
        GeneratedPluginRegistrant.registerWith(it)
    }

    /** What Dart received on a Flutter API channel: (method, arguments). */
    val received = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

    /**
     * The Pigeon reply: null while none came; else [result] or [code, message, details]. An API
     * whose handlers run on a background task queue gets the message on a thread of its own
     * ([onTaskQueue]), as the engine hands it to that queue.
     */
    fun call(api: String, method: String, vararg args: Any?, waitMs: Long = 60_000, onTaskQueue: Boolean = false): List<Any?>? {
        var reply: List<Any?>? = null
        val replied = java.util.concurrent.atomic.AtomicBoolean()
        val message = BridgeMessageCodec.encodeMessage(args.toList())
        val send = Runnable {
            engine.dartExecutor.send("$PREFIX$api.$method", message) { bytes ->
                @Suppress("UNCHECKED_CAST")
                reply = bytes?.let { BridgeMessageCodec.decodeMessage(it) as List<Any?> }
                replied.set(true)
            }
        }
        if (onTaskQueue) Thread(send).start() else send.run()
        awaitUntil(waitMs) { replied.get() }
        return reply
    }

    /** Whether a native handler is set on the channel (as the engine's messenger keeps them). */
    fun isHandled(api: String, method: String): Boolean {
        val handlers = DartExecutor::class.java.getDeclaredField("handlers").apply { isAccessible = true }
        val both = (handlers.get(engine.dartExecutor) as Map<*, *>)["$PREFIX$api.$method"] ?: return false
        return both.javaClass.getDeclaredField("platform").apply { isAccessible = true }.get(both) != null
    }

    /** Answers the connection manager's Flutter API calls that the car connection tests follow. */
    fun listenToConnectionManager() = listen("CarConnectionManagerFlutterApi", "sendVinAvailable", "sendConnectingToCarWiFi",
        "sendTokenRequired", "sendVehicleInformationReceived", "sendBluetoothHandshakeSuccess",
        "sendPairingAborted", "sendCarNetworkConnectionChanged", "sendConnectionChanged")

    /** Answers Dart's side of a Flutter API method, recording each call in [received]. */
    fun listen(api: String, vararg methods: String) {
        for (method in methods) {
            engine.dartExecutor.setMessageHandler("$PREFIX$api.$method") { bytes, reply ->
                @Suppress("UNCHECKED_CAST")
                val args = bytes?.let { BridgeMessageCodec.decodeMessage(it) as? List<Any?> } ?: emptyList()
                received += method to args
                reply.reply(BridgeMessageCodec.encodeMessage(listOf<Any?>(null)))
            }
        }
    }

    fun awaitUntil(timeoutMs: Long = 60_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
        return condition()
    }

    companion object {
        /**
         * Forgets the car connection that an earlier test set up (CarConnectionManager.setup runs
         * once a process), stopping it first, with the clients it left in the service's registry,
         * and the Bluetooth monitor, which starts once a process and so registers its receiver with
         * the Android of the test that started it.
         */
        fun resetCarConnection() {
            if (manager.CarConnectionManager.isInitialized()) {
                runCatching { manager.CarConnectionManager.instance.stop() }
            }
            for (id in listOf(ServiceState.CONNECTION_USB, ServiceState.CONNECTION_BLUETOOTH)) {
                CarConnectionService.clientRegistry.removeClient(RuntimeEnvironment.getApplication(), id, "reset")
            }
            manager.CarConnectionManager.CarConnectionSetup::class.java.getDeclaredField("instance")
                .apply { isAccessible = true }.set(null, null)
            BluetoothConnectionMonitor.getInstanceOrNull()?.let { BluetoothBroadcastReceiver.callbackNotifier.unregister(it.started()) }
            BluetoothConnectionMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            // The service takes the first start's configuration per process: each test's start is a new process's.
            CarConnectionService.notificationSettings = NoOpNotificationSettings()
            (BluetoothConnection::class.java.getDeclaredField("observers").apply { isAccessible = true }.get(null) as MutableSet<*>)
                .let { synchronized(it) { it.clear() } }
            // So is the store of the car applications that registered. Its old database helper is
            // kept from the garbage collector: its finalize closes the current helper's database.
            CarApplicationStore::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            CarApplicationStore.DatabaseHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }
                .let { helper -> helper.get(null)?.let { oldStoreHelpers += it }; helper.set(null, null) }
        }

        private val oldStoreHelpers = mutableListOf<Any>()

        /** Waits till the monitor's start, which it queues on its own thread, has registered it. */
        private fun BluetoothConnectionMonitor.started() = apply { runBlocking { getConnectedDevices() } }

        const val PREFIX = "dev.flutter.pigeon.com.bmw.car_connection."

        /**
         * A bonded BMW head unit at [mac] connects over Bluetooth, as Android broadcasts it: the
         * profile of [profileAction] connects, then the car's service UUIDs (those of an MGU22)
         * arrive.
         */
        fun bluetoothCar(mac: String, profileAction: String): BluetoothDevice {
            val app = RuntimeEnvironment.getApplication()
            val adapter = app.getSystemService(BluetoothManager::class.java).adapter
            val car = adapter.getRemoteDevice(mac)
            shadowOf(car).setName("BMW 12345")
            shadowOf(car).setBondState(BluetoothDevice.BOND_BONDED)
            shadowOf(adapter).setBondedDevices(setOf(car))
            BluetoothConnectionMonitor.getInstanceOrNull()?.started() // the car connects once the app listens
            app.sendBroadcast(profileConnected(profileAction, car))
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_UUID).putExtra(BluetoothDevice.EXTRA_DEVICE, car)
                .putExtra(BluetoothDevice.EXTRA_UUID, arrayOf(ParcelUuid.fromString("6a259728-6dbe-4094-ad34-41b6b12463ae"))))
            return car
        }

        fun profileConnected(profileAction: String, car: BluetoothDevice): Intent = Intent(profileAction)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, car).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED)

        /** Where the app's certificate of the tests lies among the Flutter assets. */
        const val ACL_ASSET = "certs/test_acl.pem"

        /**
         * Adds the test ACL (a self-signed certificate valid 2020-2120) to the app's assets as the
         * Flutter asset [ACL_ASSET]: an asset-only APK that the app's AssetManager takes as one
         * more asset path, as Android does for a split.
         */
        fun installTestAcl() {
            val apk = java.io.File.createTempFile("test_acl", ".apk").apply { deleteOnExit() }
            java.util.zip.ZipOutputStream(apk.outputStream()).use { out ->
                out.putNextEntry(java.util.zip.ZipEntry("assets/flutter_assets/$ACL_ASSET"))
                out.write(CarDart::class.java.getResourceAsStream("test_acl.pem")!!.readBytes())
                out.closeEntry()
            }
            android.content.res.AssetManager::class.java.getMethod("addAssetPath", String::class.java)
                .invoke(RuntimeEnvironment.getApplication().assets, apk.absolutePath)
        }
    }
}

/*
 * Starts an A4A car connection through CarDart before each test, then plays the car's side with
 * Robolectric. In turn it attaches and detaches a USB accessory, connects and disconnects a
 * Bluetooth car, and serves a USB accessory file that carries the car's handshake. Assertions read
 * clients and state from the static clientRegistry of CarConnectionService and started services
 * from the application shadow's queue. Because the registry and the CarDart connection are static,
 * tearDown removes both client kinds and resets the connection, so no test sees another's state.
 */
package com.sysalio.carconnection.service

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import com.sysalio.connected.app.CarApplicationLauncher
import com.sysalio.carconnection.usb.UsbAccessoryLaunchActivity
import com.sysalio.connected.coex.CoexService
import com.sysalio.connected.core.services.accessory.BtService
import com.sysalio.connected.core.services.accessory.UsbService
import com.sysalio.connected.core.services.accessory.bcl.packet.Command
import com.sysalio.connected.core.services.accessory.bcl.packet.Packet
import com.torvatec.car_connection.A4AConfiguration
import com.torvatec.car_connection.BridgeBrand
import com.torvatec.car_connection.BridgeCarConnectionConfiguration
import com.torvatec.car_connection.BridgeNotificationTranslations
import com.torvatec.car_connection.CarDart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.ByteBuffer

/**
 * CarConnectionService over its clients, the USB accessory activity and service, and the
 * Bluetooth watch: an A4A car connection started from Dart; the car's USB accessory and Bluetooth
 * come and go.
 */
@RunWith(RobolectricTestRunner::class)
class CarConnectionServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dart: CarDart

    @Before
    fun startA4a() {
        // Resetting before start as well keeps a connection left by an earlier test from carrying
        // over into this one.
        CarDart.resetCarConnection()
        // The Bluetooth test depends on these grants being in place when the connection starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        dart = CarDart()
        dart.call("CarConnectionManagerNativeApi", "start", BridgeCarConnectionConfiguration(null, A4AConfiguration(false),
            true, false, BridgeNotificationTranslations("a", "b", "c", "d", "e", "f", "g", "h"), BridgeBrand.BMW))
        assertTrue(CarConnectionService.isInitialized())
    }

    @After
    fun tearDown() {
        for (id in listOf(ServiceState.CONNECTION_USB, ServiceState.CONNECTION_BLUETOOTH)) {
            // Both client kinds are removed whether or not the test added them, so no client
            // outlives its test in the static registry.
            CarConnectionService.clientRegistry.removeClient(app, id, "test end")
        }
        CarDart.resetCarConnection()
    }

    /**
     * Drains the shadow's queue of started-service intents and returns their class names in start
     * order. Calling it and ignoring the result clears the queue before the step under test.
     */
    private fun startedServices(): List<String> {
        val started = mutableListOf<String>()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            started += intent.component!!.className
        }
        return started
    }

    @Test
    fun theUsbAccessoryStartsTheServiceWhichStartsTheA4aTransports() {
        shadowOf(app.getSystemService(UsbManager::class.java)).setAttachedUsbAccessory(UsbAccessory("BMW", "BMW", "A4A", "1", "", "1"))
        // Clears services started during setup, so the later check sees only those caused by the
        // accessory.
        startedServices()
        Robolectric.buildActivity(UsbAccessoryLaunchActivity::class.java, Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)).create()
        assertTrue(CarConnectionService.clientRegistry.hasClient(ServiceState.CONNECTION_USB))
        assertEquals(ServiceState.A4A_SDK_CONNECTED, CarConnectionService.clientRegistry.state)
        // Idling runs the work posted to the main looper before the started services are read.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(CarConnectionService::class.java.name), startedServices())

        // Android creates the foreground service: it starts the Bluetooth SPP, USB and coex services.
        val service = Robolectric.buildService(CarConnectionService::class.java).create().startCommand(0, 1).get()
        ShadowLooper.idleMainLooper()
        // isForegroundStopped being false means the service is still in the foreground after the
        // start command.
        assertTrue(shadowOf(service).isForegroundStopped.not())
        assertEquals(setOf(BtService::class.java.name, UsbService::class.java.name, CoexService::class.java.name),
            startedServices().toSet())

        // The accessory is detached: the last client goes, the service leaves the foreground.
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED))
        // Detachment is handled asynchronously, so the test polls with awaitUntil instead of
        // checking right after the broadcast.
        assertTrue(dart.awaitUntil { !CarConnectionService.clientRegistry.hasClient(ServiceState.CONNECTION_USB) })
        assertEquals(ServiceState.DEACTIVATED, CarConnectionService.clientRegistry.state)
    }

    @Test
    fun aCarConnectingOverBluetoothIsAClientOfTheService() {
        // The returned device is reused as the extra of the ACL disconnect broadcast below, so
        // both events concern the same car.
        val car = CarDart.bluetoothCar("AA:BB:CC:DD:EE:04", BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        // Waits up to 60 seconds for the Bluetooth client to register.
        assertTrue(dart.awaitUntil(60_000) { CarConnectionService.clientRegistry.hasClient(ServiceState.CONNECTION_BLUETOOTH) })
        assertEquals(ServiceState.BT_CONNECTED, CarConnectionService.clientRegistry.state)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car))
        assertTrue(dart.awaitUntil(60_000) { !CarConnectionService.clientRegistry.hasClient(ServiceState.CONNECTION_BLUETOOTH) })
    }

    @Test
    fun theCarsInstanceIdOverUsbReachesTheCarApplicationLauncher() {
        val accessory = UsbAccessory("BMW", "BMW", "A4A", "1", "", "1")
        // The accessory is both attached and permitted, so UsbService can open it.
        shadowOf(app.getSystemService(UsbManager::class.java)).apply { setAttachedUsbAccessory(accessory); grantPermission(accessory) }
        // The accessory as Robolectric opens it: a file that holds, after the phone's first packet
        // (an empty HANDSHAKE), the car's answer with its instance id 0x0A.
        val info = ByteBuffer.allocate(8).putShort(3).putShort(0x0A).putInt(16384).array()
        // ByteBuffer writes big-endian, so the four-byte constant and the info fields appear in
        // network byte order in the file.
        File(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").toFile(), "usb-accessory-file")
            .writeBytes(ByteArray(Packet.HDR_SIZE) + ByteBuffer.allocate(4).putInt(0xcafec0de.toInt()).array() +
                Packet.encode(Command.HANDSHAKE, 0, 0, info.size.toShort(), info))
        // Drains earlier started services, so the poll below sees only those that follow
        // UsbService's start.
        startedServices()
        val usb = Robolectric.buildService(UsbService::class.java, Intent()).create().startCommand(0, 1)
        try {
            var launch: Intent? = null
            assertTrue(dart.awaitUntil(60_000) {
                // Each poll takes one intent from the queue and keeps it only if it targets
                // CarApplicationLauncher. Other started services are consumed and dropped, and
                // once found, launch stays set.
                launch = launch ?: shadowOf(app).nextStartedService?.takeIf { it.component?.className == CarApplicationLauncher::class.java.name }
                launch != null
            })
            // With -1 as the default, a missing extra fails the comparison.
            assertEquals(0x0A, launch!!.getIntExtra("instance_id", -1))
        } finally {
            // Destroying in finally tears the service down even when the wait or the assertion
            // fails.
            usb.destroy()
        }
    }
}

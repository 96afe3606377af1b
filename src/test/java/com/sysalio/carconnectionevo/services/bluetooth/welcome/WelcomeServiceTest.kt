/*
 * Builds a WelcomeService from real collaborators over Robolectric's Bluetooth shadows and checks
 * that it returns to WelcomeState.Stopped when the car's input ends before any hello. eventually
 * polls a lambda every 20 ms for up to 30 seconds until it gives a non-null value. awaitState uses
 * eventually to wait for a state, then asserts it. The socket the service opens for the car is
 * read from its private bluetoothSocket field once it has been set.
 */
package com.sysalio.carconnectionevo.services.bluetooth.welcome

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import app.bluetooth.BluetoothSocketFactory
import app.dependency.DependencyResolver
import app.dependency.FactoryRegistry
import app.dependency.InstanceRegistry
import bluetooth.BluetoothAdapterWrapper
import bluetooth.BluetoothMonitorFactory
import bluetooth.PermissionChecker
import com.sysalio.carconnectionevo.providers.InstallationIdProvider
import com.sysalio.carconnectionevo.providers.SharedPreferencesProvider
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothPermissionChecker
import com.sysalio.carconnectionevo.util.SdkVersionChecker
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.discovery.BluetoothVehicleType
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun <T : Any> eventually(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // A non-null value ends the wait at once; null keeps polling until the deadline.
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun WelcomeService.awaitState(state: WelcomeState) {
        // runCatching swallows the timeout's AssertionError, so a failure is reported by the
        // assertEquals below with the state actually reached.
        runCatching { eventually { getWelcomeState().value.takeIf { it == state } } }
        assertEquals(state, getWelcomeState().value)
    }

    @Test
    fun aHandshakeTheCarBreaksOffEndsTheGreeting() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        // The resolver's only registered instance is the application, as its Context.
        val resolver = DependencyResolver(FactoryRegistry(), InstanceRegistry().apply { register(Context::class.java, app) })
        val welcome = WelcomeService(
            BluetoothMonitorFactory(resolver),
            Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
            Dispatchers.IO,
            BluetoothClient(object : BluetoothAdapterWrapper {
                override fun getScanner() = null
                override fun getRemoteDevice(address: String) = adapter.getRemoteDevice(address)
                override fun getState() = adapter.state
            }, BluetoothSocketFactory()),
            HandshakeProtocol(InstallationIdProvider(SharedPreferencesProvider(app))),
            BluetoothPermissionChecker(PermissionChecker(app), SdkVersionChecker()),
        )
        welcome.start()
        // The service must have settled in Stopped before a car is reported.
        welcome.awaitState(WelcomeState.Stopped)

        // Reports this vehicle as connected; the test then waits until the service has stored a
        // socket for it.
        welcome.onConnected(BluetoothVehicleDevice("00:11:22:33:44:55", "BMW 12345", BluetoothVehicleType.IDC_EVO_BMW))
        val socket = eventually {
            // eventually retries the reflective read until the service has assigned the field.
            WelcomeService::class.java.getDeclaredField("bluetoothSocket").apply { isAccessible = true }.get(welcome) as BluetoothSocket?
        }
        // The car drops the link before its hello: the greeting ends and the service waits for the next car.
        shadowOf(socket).inputStreamFeeder.close()
        // After the broken-off handshake the service must come back to Stopped, not stay in a
        // handshake state.
        welcome.awaitState(WelcomeState.Stopped)
        welcome.stop()
    }
}

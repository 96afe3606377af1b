/*
 * Drives BleToTcpConnectionManager against Robolectric's Bluetooth shadows and real loopback
 * sockets. Each test goes through connectToVehicle. It grants BLUETOOTH_CONNECT, enables the
 * shadow adapter, calls connect and then waits until the manager's incoming-data flow offers a
 * ServerAvailability.Available with a host and port. The first test pulls the shadow L2CAP socket
 * out of the manager and moves one byte each way between it and a TCP client. The second
 * disconnects, waits for Unavailable and then expects the port to refuse connections.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import android.Manifest
import android.bluetooth.BluetoothManager
import app.bluetooth.BluetoothSocketFactory
import com.sysalio.carconnectionevo.bridge.tcptoblebridge.TcpToBleBridgeServerFactory
import java.net.ConnectException
import java.net.Socket
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The vehicle's L2CAP channel is offered on a local TCP port, and bytes pass both ways.
 */
@RunWith(RobolectricTestRunner::class)
class BleToTcpConnectionManagerTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own manager.
     */
    private val manager = BleToTcpConnectionManager(BluetoothSocketFactory(), Dispatchers.Default, TcpToBleBridgeServerFactory())

    /** Connects to the vehicle over an enabled adapter and waits for the bridge's local port. */
    private suspend fun connectToVehicle(headUnit: UUID?): ServerAvailability.Available {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = context.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        manager.connect(adapter.getRemoteDevice("02:00:00:00:00:01"), 0x81, headUnit)
        // filterIsInstance skips any other item the flow emits first. The 60-second timeout makes
        // a bridge that never comes up fail the test instead of hanging it.
        return withTimeout(60_000) { manager.getIncomingData().filterIsInstance<ServerAvailability.Available>().first() }
    }

    @Test
    fun bridgesTheVehiclesL2capChannelToALocalTcpPort() = runBlocking {
        val headUnit = UUID.fromString("00000000-0000-0000-0000-000000000002")
        val available = connectToVehicle(headUnit)
        assertEquals("02:00:00:00:00:01", available.btAddress)
        assertEquals(headUnit, available.headUnitId)

        // The manager keeps its socket in a private field named state, so reflection reaches it.
        // shadowOf then exposes both ends: outputStreamSink collects what the bridge writes
        // towards the car, and inputStreamFeeder supplies what the car sends.
        val l2cap = shadowOf(ReflectionHelpers.getField<ConnectionState>(manager, "state").getStateBtSocket())
        Socket(available.host, available.port).use { client ->
            client.getOutputStream().write(7)
            assertEquals(7, l2cap.outputStreamSink.read())
            // Byte 9 goes in as if from the car, and the TCP client must read it back.
            l2cap.inputStreamFeeder.write(9)
            l2cap.inputStreamFeeder.flush()
            assertEquals(9, client.getInputStream().read())
        }
    }

    @Test
    fun disconnectingBeforeAnyTcpClientCameClosesTheBridgePort() = runBlocking {
        val available = connectToVehicle(null)
        manager.disconnect()
        withTimeout(60_000) { manager.getIncomingData().filterIsInstance<ServerAvailability.Unavailable>().first() }
        // The bridge no longer listens: its accept is ended rather than left waiting.
        assertThrows(ConnectException::class.java) { Socket(available.host, available.port).close() }
        // runBlocking returns its block's last value, and assertThrows would make that a
        // ConnectException, but a JUnit test method must return void, so the block ends in Unit.
        Unit
    }
}

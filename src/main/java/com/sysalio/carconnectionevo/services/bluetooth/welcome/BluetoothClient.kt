package com.sysalio.carconnectionevo.services.bluetooth.welcome

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import bluetooth.BluetoothAdapterWrapper
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.discovery.sppUuid
import app.dependency.DependencyResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.bluetooth.BluetoothSocketFactory
import java.io.IOException

/*
 * Client used for establishing an outgoing connection with the vehicle.
 *
 * @property adapter the Bluetooth adapter
 * @property socketFactory a SocketFactory to create new Bluetooth sockets
 */
class BluetoothClient(
    private val adapter: BluetoothAdapterWrapper,
    private val socketFactory: BluetoothSocketFactory
) {

    /**
     * Builds the client from the adapter and socket factory resolved from the container.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BluetoothAdapterWrapper::class.java),
        dependencyContainer.resolve(BluetoothSocketFactory::class.java)
    )
    /**
     * Connects to the remote device over an RFCOMM socket using the device's SPP UUID.
     *
     * @param device the device to connect to
     */
    suspend fun connectRfCommSocket(
        device: BluetoothVehicleDevice
    ): BluetoothSocket = withContext(Dispatchers.IO) {
        // A null remote device becomes an IOException, so callers handle one failure type for both
        // lookup and connect.
        val bluetoothDevice: BluetoothDevice = adapter.getRemoteDevice(device.macAddress)
            ?: throw IOException("Device not found: $device")
        val socket = socketFactory.createRfcommSocket(
            device.sppUuid(),
            bluetoothDevice
        )
        // Blocks until the RFCOMM link is up or throws IOException, which is why the whole body
        // runs on Dispatchers.IO.
        socket.connect()
        socket
    }
}

package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import logging.Logger
import java.io.IOException
import java.util.UUID

class BluetoothSocketFactory {
    // Create an insecure L2CAP socket for the given bluetooth device
    // @param psm L2CAP PSM (Protocol Service Multiplexer)
    // @return bluetooth socket
    @Throws(IOException::class)
    fun createL2capSocket(psm: Int, bluetoothDevice: BluetoothDevice): BluetoothSocket {
        Logger.d("EVO: createAndConnect() to psm: " + psm + " on device " + bluetoothDevice)
        val socket: BluetoothSocket
        try {
            // This is an insecure channel: the remote device is not authenticated and traffic is
            // not encrypted. The socket is returned unconnected.
            socket = bluetoothDevice.createInsecureL2capChannel(psm)
        } catch (e: IOException) {
            Logger.e("EVO: Could not create bluetooth socket: $e")
            // Rethrown after logging so the caller still sees the failure.
            throw e
        }
        return socket
    }

    /**
     * Create a socket for the given bluetooth device and spp uuid
     * @param sppUuid the spp uuid
     * @param bluetoothDevice to create the socket for
     * @return the socket instance
     * @throws IOException in case the socket could not be created or "createRfcommSocketToServiceRecord()" fails.
     */
    @Throws(IOException::class)
    fun createRfcommSocket(sppUuid: UUID, bluetoothDevice: BluetoothDevice): BluetoothSocket {
        Logger.d("EVO: createRfCommSocket(sppUuid: " + sppUuid + ") on device " + bluetoothDevice)
        val socket: BluetoothSocket
        try {
            // The SDP lookup for this UUID happens on connect(), not here. The socket is returned
            // unconnected.
            socket = bluetoothDevice.createRfcommSocketToServiceRecord(sppUuid)
        } catch (e: IOException) {
            Logger.e("EVO: Could not create bluetooth socket: $e")
            throw e
        }
        return socket
    }
}

package bluetooth.socket

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import logging.Logger
import java.io.IOException
import java.util.UUID

class BluetoothSocketFactory {
    /**
     * Create an insecure L2CAP socket to the provided psm.
     *
     * @param psm The psm to connect to.
     * @param bluetoothDevice The BluetoothDevice to create the socket with.
     * @return The Bluetooth socket to the specified psm.
     */
    fun createL2capSocket(psm: Int, bluetoothDevice: BluetoothDevice): BluetoothSocket {
        // The psm is the L2CAP protocol/service multiplexer the remote device listens on.
        Logger.d("EVO: createBleSocket to psm: $psm on device $bluetoothDevice")
        try {
            // Insecure means the link needs no pairing or encryption; this call requires API level
            // 29. The returned socket is not yet connected.
            return bluetoothDevice.createInsecureL2capChannel(psm)
        } catch (e: IOException) {
            Logger.e("EVO: Could not create bluetooth socket: $e")
            // The IOException is logged and rethrown, so callers still handle the failure.
            throw e
        }
    }

    fun createRfcommSocket(sppUuid: UUID, bluetoothDevice: BluetoothDevice): BluetoothSocket {
        Logger.d("EVO: createRfCommSocket(sppUuid: $sppUuid) on device $bluetoothDevice")
        try {
            // The channel is resolved from sppUuid through an SDP lookup when the socket connects.
            return bluetoothDevice.createRfcommSocketToServiceRecord(sppUuid)
        } catch (e: IOException) {
            Logger.e("EVO: Could not create bluetooth socket: $e")
            throw e
        }
    }
}

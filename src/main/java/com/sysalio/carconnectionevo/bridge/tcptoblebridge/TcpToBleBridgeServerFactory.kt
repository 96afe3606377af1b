/*
 * Creates a TcpToBleBridgeServer, passing the given Bluetooth socket and coroutine scope straight
 * to its constructor.
 */
package com.sysalio.carconnectionevo.bridge.tcptoblebridge

import android.bluetooth.BluetoothSocket
import kotlinx.coroutines.CoroutineScope

class TcpToBleBridgeServerFactory {
    fun createServer(btSocket: BluetoothSocket, coroutineScope: CoroutineScope) =
        TcpToBleBridgeServer(btSocket, coroutineScope)
}

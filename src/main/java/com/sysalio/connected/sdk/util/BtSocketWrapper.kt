/*
 * Exposes a BluetoothSocket's close, connect, streams and connection state, routing each access
 * through guardForward inherited from BtBaseWrapper.
 */
package com.sysalio.connected.sdk.util

import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Wraps the [BluetoothSocket]. Every call is forwarded through [guardForward].
 */
class BtSocketWrapper(private val bluetoothSocket: BluetoothSocket) : BtBaseWrapper() {

    @Throws(IOException::class)
    fun close() = guardForward { bluetoothSocket.close() }

    @Throws(IOException::class)
    fun connect() = guardForward { bluetoothSocket.connect() }

    val inputStream: InputStream?
        get() = guardForward({ bluetoothSocket.inputStream }, null)

    val outputStream: OutputStream?
        get() = guardForward({ bluetoothSocket.outputStream }, null)

    /**
     * Unlike the stream getters, passes false rather than null as guardForward's second argument.
     */
    val isConnected: Boolean?
        get() = guardForward({ bluetoothSocket.isConnected }, false)
}

package com.sysalio.carconnectionevo.bridge.tcptoblebridge

import android.bluetooth.BluetoothSocket
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BridgeException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2

/**
 * Copies bytes in both directions between a TCP socket and a BLE socket, each direction using its
 * own buffer of bufferSize bytes (64 KiB by default).
 */
class DataBridgeHandler(
    private val bufferSize: Int = 64 * 1024,
) : SocketBridge {

    override fun relay(
        tcpSocket: Socket,
        bleSocket: BluetoothSocket,
        scope: CoroutineScope,
    ): Job {
        // Completes after both directions stop; a BridgeException thrown in either child cancels
        // its sibling and fails this job.
        return scope.launch {
            // Set only by tcpToBle on TCP EOF; until then, any error or end on the BLE->TCP side
            // is treated as a failure.
            val didTcpInStreamEnd = AtomicBoolean(false)

            val bleToTcpJob = launch {
                try {
                    bleToTcp(bleSocket.inputStream, tcpSocket.outputStream, didTcpInStreamEnd)
                } finally {
                    // Ensure remote sees EOF on the TCP side.
                    runCatching { tcpSocket.close() }
                }
            }

            val tcpToBleJob = launch {
                try {
                    tcpToBle(tcpSocket.inputStream, bleSocket.outputStream, didTcpInStreamEnd)
                } finally {
                    // When TCP->BLE ends (returns), ensure the BLE peer gets EOF.
                    runCatching { bleSocket.close() }
                }
            }

            // Normal completion: TCP side closed -> tcpToBleJob should finish.
            tcpToBleJob.join()

            // tcpToBleJob returns normally only after the TCP input stream ended.
            check(didTcpInStreamEnd.get()) { "EVO: TCP->BLE finished without TCP EOF (unexpected)" }

            // Do NOT close TCP here; all BLE->TCP bytes are delivered before shutdown.
            bleToTcpJob.join()
        }
    }

    private fun bleToTcp(
        btIn: InputStream,
        tcpOut: OutputStream,
        didTcpInStreamEnd: AtomicBoolean,
    ) {
        val buf = ByteArray(bufferSize)

        while (true) {
            val read: Int? = try {
                btIn.read(buf)
            } catch (e: IOException) {
                if (!didTcpInStreamEnd.get()) {
                    // Unexpected BT read failure before TCP EOF: propagate.
                    throw BridgeException("EVO: BLE->TCP read failed $e")
                }
                // Expected after the BT socket was closed on TCP EOF (or cancellation).
                Logger2.logger.d("EVO: input drained (TCP client EOF)")
                null
            }

            // Null marks a read failure after TCP EOF, which ends this direction quietly.
            if (read == null) {
                return
            }

            if (read == -1) {
                // Delivering BT bytes to TCP is complete (BT EOF).
                if (!didTcpInStreamEnd.get()) {
                    // BT closed while the TCP connection is still expected.
                    throw BridgeException("EVO: BLE ended unexpectedly")
                }
                return
            }

            try {
                // Only the bytes just read are forwarded; the buffer is reused on every iteration.
                tcpOut.write(buf, 0, read)
            } catch (e: IOException) {
                if (!didTcpInStreamEnd.get()) {
                    // Unexpected TCP disconnect while BT is still sending.
                    throw BridgeException("EVO: BLE->TCP write failed $e")
                }
                // Expected once the TCP input stream has ended; stop writing.
                return
            }
        }
    }

    private fun tcpToBle(
        tcpIn: InputStream,
        btOut: OutputStream,
        didTcpInStreamEnd: AtomicBoolean,
    ) {
        val buf = ByteArray(bufferSize)
        while (true) {
            val read = try {
                tcpIn.read(buf)
            } catch (e: IOException) {
                throw BridgeException("EVO: TCP->BLE read failed $e")
            }
            if (read == -1) {
                // Set before returning, because the finally block then closes the BLE socket;
                // bleToTcp reads the flag to treat the resulting read error as expected.
                didTcpInStreamEnd.set(true)
                Logger2.logger.d("EVO: TCP input stream ended")
                // Do NOT close TCP here, so pending outgoing TCP data can still finish.
                return
            }

            try {
                btOut.write(buf, 0, read)
            } catch (e: IOException) {
                throw BridgeException("EVO: TCP->BLE write failed: $e")
            }
        }
    }
}

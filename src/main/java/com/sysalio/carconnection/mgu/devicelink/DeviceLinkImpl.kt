/*
 * Sends keyed byte payloads over one adapter handle. Each send and the disconnect run as tasks on
 * the given executor, not on the caller's thread. A volatile connected flag starts true and is
 * checked again inside each send task. A send whose task runs after close or setEnabled(false) is
 * therefore logged and dropped. Adapter exceptions in both tasks are logged and never reach the
 * caller.
 */
package com.sysalio.carconnection.mgu.devicelink

import com.sysalio.connected.sdk.remoting.devicelink.DeviceLinkAdapter
import app.support.Logger2
import java.util.concurrent.Executor

internal class DeviceLinkImpl(
    private val deviceLinkAdapter: DeviceLinkAdapter,
    private val handle: Int,
    private val hostName: String,
    private val logger: Logger2,
    private val deviceLinkExecutor: Executor
) : DeviceLinkChannel {

    override fun send(data: ByteArray?, key: String) {
        // This check runs on the caller's thread before anything is queued, so an empty key throws
        // immediately.
        if (key.isEmpty()) {
            throw Error("Key for JSON must not be empty")
        }

        // Send a single space when no data is given.
        val content = data ?: SPACE_BYTES
        // Both forms are passed on: content is what gets sent, while data is kept only so log
        // lines report 0 bytes when it was null.
        deviceLinkExecutor.execute { sendDataTask(data, key, content) }
    }

    override fun setEnabled(value: Boolean) {
        // Only flips the flag. Unlike close, it does not disconnect the adapter handle.
        connected = value
    }

    /**
     * Synchronized so two concurrent close calls cannot both pass the connected check and queue
     * two disconnects.
     */
    @Synchronized
    override fun close() {
        if (!isConnected()) {
            logger.debug("Ignoring trying to close a disconnected device link")
            return
        }

        // The flag is cleared before the disconnect is queued, so send tasks already waiting on
        // the executor find it false and drop their data.
        setEnabled(false)

        deviceLinkExecutor.execute {
            try {
                deviceLinkAdapter.disconnect(handle)
                logger.debug("Device link to $hostName was closed.")
            } catch (e: Exception) {
                logger.error("Error disconnecting the device link from host $hostName", e)
            }
        }
    }

    private fun sendDataTask(
        data: ByteArray?,
        key: String,
        content: ByteArray
    ) {
        try {
            // Checked when the task runs, not when it was queued.
            if (!connected) {
                logger.warn("Trying to send ${data?.size ?: 0} bytes on a " +
                        "closed connection to host $hostName with key: $key")
                return
            }

            deviceLinkAdapter.sendData(handle, key, content)
            // The payload is decoded as UTF-8 only for the verbose log. Binary content may show as
            // replacement characters.
            logger.verbose("Sent to host $hostName with key $key the data: ${content.toString(Charsets.UTF_8)}")
        } catch (e: Exception) {
            logger.error("Error sending ${data?.size ?: 0} bytes to host $hostName with key: $key", e)
        }
    }

    fun isConnected(): Boolean {
        return connected
    }

    /**
     * Volatile because callers' threads write it and executor threads read it.
     */
    @Volatile
    private var connected: Boolean = true

    companion object {
        private val SPACE_BYTES = " ".toByteArray(Charsets.UTF_8)
    }

    override fun toString(): String {
        return "[DeviceLink to host=$hostName, handle=$handle, connected=${isConnected()}]"
    }
}

/*
 * Adapts a remoting smart device link to the app's SmartDeviceLink interface and receives its
 * callbacks as a SmartDeviceLinkListener. Incoming data is routed by openLinkResult. With
 * ACCEPT_AND_SAVE, each channel's chunks go to a ChannelDataSaver created on that channel's first
 * chunk, and completeDownloads closes all savers, reports their paths and clears the map. With any
 * other value, data goes straight to the listener. Service exceptions become
 * SmartDeviceLinkException in close and updateCapacity, and become listener onError calls in
 * sendData.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

import app.support.Logger2
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkConsumer
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkListener
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceException
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Collections

internal class SmartDeviceLinkImpl(
        private val smartDeviceLink: com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLink,
        private val logger: Logger2,
        private val serviceName: String
) : SmartDeviceLink, SmartDeviceLinkListener {

    /**
     * There is a single listener slot. While it is null, saved chunks are dropped and forwarded
     * chunks are only logged.
     */
    private var listener: SmartDeviceLinkDownloadListener? = null
    /**
     * Keyed by channel id. completeDownloads also locks this map itself, because iterating a
     * synchronized map needs the lock held.
     */
    private val dataSaverMap =
            Collections.synchronizedMap(mutableMapOf<String, ChannelDataSaver>())//Thread-safe map
    /**
     * Must be assigned before the first onReceiveData. Until then, chunks are logged and
     * discarded.
     */
    lateinit var openLinkResult: SmartDeviceLink.OpenLinkResult

    override fun removeListener(listener: SmartDeviceLinkDownloadListener) {
        // Clears whatever listener is set, not only the one passed in.
        this.listener = null
    }

    override fun close() {
        try {
            smartDeviceLink.close()
        } catch (e: SmartDeviceLinkServiceException) {
            throw SmartDeviceLinkException(
                    "Error occurred on closing link.",
                    e.reason.toSmartDeviceLinkErrorReason()
            )
        }
    }

    override fun setListener(listener: SmartDeviceLinkDownloadListener) {
        this.listener = listener
    }

    fun completeDownloads() {
        // saveData's computeIfAbsent takes the same lock, so no chunk can reach a saver while it
        // is being closed here.
        synchronized(dataSaverMap) {
            dataSaverMap.entries.forEach {
                it.value.close()
                val bytesWritten = Files.size(Paths.get(it.value.path))
                logger.debug("Downloaded $bytesWritten bytes for ${it.key} channel in ${
                    it.value.path
                }")
                notifyDownloadFinished(it.value.path)
            }
            // Clearing means the next chunk for any channel creates a new saver and fires
            // onDownloadStarted again.
            dataSaverMap.clear()
        }
    }

    private fun saveData(channelId: String, data: ByteArray) {
        val listener = this.listener ?: return
        try {
            // The creator lambda runs only for a channel's first chunk, under the map lock. So
            // onDownloadStarted fires once per channel per download, and a saver constructor
            // failure is caught below.
            dataSaverMap.computeIfAbsent(channelId) {
                listener.onDownloadStarted(channelId)
                @Suppress("BlockingMethodInNonBlockingContext")
                ChannelDataSaver(logger, it)
            }.write(data)
        } catch (exception: SmartDeviceLinkDownloadException) {
            // A failure on one channel closes the whole link, ending every channel. close may
            // throw SmartDeviceLinkException, which is not caught here.
            reportDownloadError(exception)
        } catch (exception: IllegalArgumentException) {
            reportDownloadError(
                    SmartDeviceLinkDownloadException(exception.localizedMessage ?: ""))
        }
    }

    override fun getConsumer(): SmartDeviceLinkConsumerInfo {
        return toConsumerInfo(smartDeviceLink.getConsumer())
    }

    override fun getId(): String {
        return smartDeviceLink.getId()
    }

    override fun getServiceName(): String {
        return serviceName
    }

    private fun reportDownloadError(exception: SmartDeviceLinkDownloadException) {
        // The listener is told before close is called.
        listener?.onDownloadFailed(exception)
        close()
    }

    private fun notifyDownloadFinished(path: String) {
        listener?.onDownloadCancelled(path)
    }

    private fun toConsumerInfo(consumer: SmartDeviceLinkConsumer): SmartDeviceLinkConsumerInfo {
        return with(consumer) { SmartDeviceLinkConsumerInfo(getId(), getName()) }
    }

    override fun onAcknowledge(seqId: Int, maySend: Boolean) {

        // Each allowed acknowledgement reports a progress step of 1. A refusal is only logged.
        if (maySend) {
            listener?.onProgress(1)
        } else {
            logger.warn("onAcknowledge(seqId = $seqId, maySend = $maySend)")
        }
    }

    override fun onReceiveData(channelId: String, data: ByteArray) {
        when {
            !this::openLinkResult.isInitialized -> {
                //[saving] has not yet been initialized
                logger.log("openLinkResult is not initialized!")
            }
            openLinkResult == SmartDeviceLink.OpenLinkResult.ACCEPT_AND_SAVE -> {
                saveData(channelId, data)
            }
            else -> {
                // pass the data to the listener
                listener?.onDownloadComplete(data, channelId) ?: {
                    logger.log("sdlListener not initialised so far")
                }.invoke()
            }
        }
    }

    /**
     * Sends data on the given channel; errors are reported to the listener.
     */
    @Synchronized
    override fun sendData(data: ByteArray, channelId: String): Int {
        // A service failure is reported to the listener instead of being thrown.
        try {
            smartDeviceLink.sendData(data, channelId)
        } catch (e: SmartDeviceLinkServiceException) {
            listener?.onError(
                    SDL_CALLBACK_ERROR_START_SENDING,
                    e.reason.toSmartDeviceLinkErrorReason(),
                    e.message ?: ""
            )
        }
        // Returns the same value, 1, on success and on failure. The same value is also the code
        // passed to onError.
        return SDL_CALLBACK_ERROR_START_SENDING
    }


    @Throws(SmartDeviceLinkException::class)
    override fun updateCapacity(capacity: Long) {
        try {
            smartDeviceLink.updateCapacity(capacity)
        } catch (e: SmartDeviceLinkServiceException) {
            // Unlike sendData, a failure here is thrown to the caller, with the reason converted.
            throw SmartDeviceLinkException(
                    "Error occurred on updating capacity.",
                    e.reason.toSmartDeviceLinkErrorReason()
            )
        }
    }

    companion object {
        private const val SDL_CALLBACK_ERROR_START_SENDING = 1
    }
}

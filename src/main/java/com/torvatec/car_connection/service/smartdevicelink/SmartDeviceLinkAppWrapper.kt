/*
 * Adapts a Flutter-side description of a SmartDeviceLink app into the SmartDeviceLinkSession that
 * the link layer calls, and forwards link events to Dart through SmartDeviceLinkFlutterApi on the
 * main dispatcher. createWrapper builds an instance from bridge data. open must run first, because
 * it stores the link that registerListener, unregisterListener and the listener callbacks read.
 * open blocks its caller on a latch until Dart answers or five seconds pass, and maps that answer
 * onto an OpenLinkResult. The other Flutter calls are fire-and-forget, and their results are only
 * logged.
 */
package com.torvatec.car_connection.service.smartdevicelink

import com.torvatec.car_connection.BridgeSmartDeviceLinkAppData
import com.torvatec.car_connection.BridgeSmartDeviceLinkException
import com.torvatec.car_connection.BridgeSmartDeviceLinkLevel
import com.torvatec.car_connection.BridgeTransferData
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLink
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkCapabilities
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkConsumerInfo
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkDownloadException
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkDownloadListener
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkErrorReason
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkSession
import car.flutter.bridge.SmartDeviceLinkFlutterApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.logFlutterResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Constructor values are returned unchanged by the session getters below.
 */
class SmartDeviceLinkAppWrapper(
    private val capabilities: SmartDeviceLinkCapabilities,
    private val timestamp: Long,
    private val deviceId: String,
    private val deviceName: String,
    private val serviceName: String,
    private val flutterApi: SmartDeviceLinkFlutterApi
) : SmartDeviceLinkSession {

    companion object {
        /**
         * The capabilities' capacity is passed in the timestamp slot, so getConnectionTime reports
         * that capacity value.
         */
        fun createWrapper(smartDeviceLinkAppData: BridgeSmartDeviceLinkAppData, smartDeviceLinkFlutterApi: SmartDeviceLinkFlutterApi): SmartDeviceLinkAppWrapper {
            return SmartDeviceLinkAppWrapper(
                SmartDeviceLinkCapabilities(
                    appName = smartDeviceLinkAppData.capabilities.appName,
                    bandWidth = smartDeviceLinkAppData.capabilities.bandWidth,
                    bufferSize = smartDeviceLinkAppData.capabilities.bufferSize,
                    priority = toCapabilitiesLevel(smartDeviceLinkAppData.capabilities.priority),
                    severity = toCapabilitiesLevel(smartDeviceLinkAppData.capabilities.severity),
                ),
                smartDeviceLinkAppData.capabilities.capacity,
                smartDeviceLinkAppData.deviceId,
                smartDeviceLinkAppData.deviceName,
                smartDeviceLinkAppData.serviceName,
                smartDeviceLinkFlutterApi
            )
        }

        /**
         * Convert [BridgeSmartDeviceLinkLevel] to
         * [SmartDeviceLinkCapabilities.Level].
         */
        fun toCapabilitiesLevel(level: BridgeSmartDeviceLinkLevel): SmartDeviceLinkCapabilities.Level {
            // The when has no else branch, so adding a bridge level stops compilation until it is
            // mapped here. Each level maps to the same-named constant.
            return when (level) {
                BridgeSmartDeviceLinkLevel.MINIMUM -> SmartDeviceLinkCapabilities.Level.MINIMUM
                BridgeSmartDeviceLinkLevel.LOWER -> SmartDeviceLinkCapabilities.Level.LOWER
                BridgeSmartDeviceLinkLevel.LOW -> SmartDeviceLinkCapabilities.Level.LOW
                BridgeSmartDeviceLinkLevel.MEDIUM -> SmartDeviceLinkCapabilities.Level.MEDIUM
                BridgeSmartDeviceLinkLevel.HIGH -> SmartDeviceLinkCapabilities.Level.HIGH
                BridgeSmartDeviceLinkLevel.HIGHER -> SmartDeviceLinkCapabilities.Level.HIGHER
                BridgeSmartDeviceLinkLevel.MAXIMUM -> SmartDeviceLinkCapabilities.Level.MAXIMUM
            }
        }

    }

    /**
     * Each callback logs, then launches a Flutter call tagged with link.getId(). The link must be
     * set by open before this listener is registered, or the lateinit read throws.
     */
    private val listener = object : SmartDeviceLinkDownloadListener{
        override fun onDownloadStarted(onChannel: String) {
            logger.debug("SDLAppWrapper called onDownloadStart")
            scope.launch {
                flutterApi.onDownloadStart(link.getId(), onChannel) { logResult(it) }
            }
        }

        override fun onProgress(sequenceId: Int) {
            logger.debug("SDLAppWrapper called onDataSent")
            scope.launch {
                // The sequence id crosses the bridge as a decimal string, so 7 becomes "7".
                flutterApi.onDataSent(link.getId(), sequenceId.toString()) { logResult(it) }
            }
        }

        override fun onDownloadComplete(data: ByteArray, onChannel: String) {
            logger.debug("SDLAppWrapper called onReceived")
            // The transfer data, including the link id, is built on the calling thread before the
            // coroutine is launched.
            val transferData = BridgeTransferData(link.getId(), onChannel, data)
            scope.launch {
                flutterApi.onReceived(transferData) { logResult(it)}
            }
        }

        override fun onDownloadFailed(exception: SmartDeviceLinkDownloadException) {
            logger.debug("SDLAppWrapper called onDownloadError")
            scope.launch {
                // When the exception has no message, nothing is sent to Flutter for this failure.
                exception.message?.let {
                    flutterApi.onDownloadError(link.getId(), it) { logResult(it) }
                }
            }
        }

        override fun onDownloadCancelled(filePath: String) {
            logger.debug("SDLAppWrapper called onDownloadFinished")
            scope.launch {
                flutterApi.onDownloadFinished(link.getId(), filePath) { logResult(it) }
            }
        }

        override fun onError(
            errorCode: Int,
            errorReason: SmartDeviceLinkErrorReason,
            message: String
        ) {
            logger.debug("SDLAppWrapper called onDataSendError")
            // Only the message and the converted reason are forwarded; errorCode is dropped.
            val error =  BridgeSmartDeviceLinkException(message, errorReason.toBridgeErrorReason())
            scope.launch {
                flutterApi.onDataSentError(error, link.getId()) { logResult(it) }
            }
        }

    }

    /**
     * This is set only by open, and registerListener, unregisterListener and the listener all
     * depend on it.
     */
    lateinit var link: SmartDeviceLink// updated in open
    /**
     * All Flutter API calls from this class are launched on the main dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val logger = SLF4jLogger()

    /**
     * Reports the link passed in, not the stored field.
     */
    override fun close(link: SmartDeviceLink) {
        scope.launch {
            flutterApi.onClose(
                link.toSdlLinkInfo()
            ) { logResult(it) }
        }
    }

    override fun getConnectionTime(): Long = timestamp

    override fun getCapabilities(): SmartDeviceLinkCapabilities = capabilities

    override fun getDeviceId(): String = deviceId

    override fun getDeviceName(): String = deviceName

    override fun getServiceName(): String = serviceName

    override fun open(
        link: SmartDeviceLink,
        forConsumer: SmartDeviceLinkConsumerInfo
    ): SmartDeviceLink.OpenLinkResult {
        // Stored first so that the listener and registerListener can read the link once open has
        // been called.
        this.link = link
        // Every path assigns this before the return: a failure answer, a success answer, or the
        // timeout check below.
        lateinit var oldResult: SmartDeviceLink.OpenLinkResult
        // Counted down once by whichever answer arrives from Flutter.
        val latch =  CountDownLatch(1)

        logger.debug("SDLAppWrapper called onOpen for link ${link.getId()}")
        scope.launch {
            flutterApi.onOpen(
                link.toSdlLinkInfo()
            ) { data ->
                data.exceptionOrNull()?.let {
                    // A failed Flutter call rejects the link.
                    oldResult = SmartDeviceLink.OpenLinkResult.REJECT
                    logger.debug("SDLAppWrapper onOpen Response failure: ${it.localizedMessage}")
                    latch.countDown()
                }
                if (data.isSuccess) {
                    // Success is asserted to carry a non-null value.
                    val dataResult = data.getOrThrow()!!
                    // raw is used as an ordinal, so raw 0 selects the first declared
                    // OpenLinkResult constant.
                    oldResult = SmartDeviceLink.OpenLinkResult.values()[dataResult.raw]
                    logger.debug("SDLAppWrapper onOpen Response success ${dataResult.name}")
                    logger.debug("SDLAppWrapper onOpen Response success ${dataResult.raw}")
                    latch.countDown()
                    logger.debug("SDLAppWrapper onOpen Response success $oldResult")
                }
            }
        }
        // Wait for the Flutter side to answer; reject the link on timeout
        latch.await(5, TimeUnit.SECONDS)
        // If no answer arrives within five seconds, the count stays at 1 and the link is rejected.
        if (latch.count != 0L) {
            oldResult = SmartDeviceLink.OpenLinkResult.REJECT
            logger.debug("SDLAppWrapper onOpen latch.count 1 $oldResult")
        }
        logger.warn("SDLAppWrapper onOpen before return $oldResult")
        return oldResult
    }

    /**
     * Shared sink for Flutter call results, tagged with this class's name.
     */
    private fun logResult(result: Result<*>) {
        logger.logFlutterResult(result, "SDLAppWrapper")
    }

    /**
     * Requires open to have set link first.
     */
    fun registerListener() {
        link.setListener(listener)
        logger.debug("SDLAppWrapper called registerListener for Link: ${link.getId()}")
    }

    /**
     * Removes the same listener instance that registerListener added.
     */
    fun unregisterListener() {
        link.removeListener(listener)
        logger.debug("SDLAppWrapper called unregisterListener for Link: ${link.getId()}")
    }
}

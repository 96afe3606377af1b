/*
 * Announces one session as a service through the SDK adapter and tracks the links that consumers
 * open on it. The constructor announces at once when an adapter is given; otherwise attachAdapter
 * does so later, and detachAdapter forgets both the adapter and the service. A failed announcement
 * is retried every ten seconds on a background coroutine while an adapter is set. SDK link
 * callbacks arrive through listener, which asks the session whether to accept, keeps accepted
 * links by id and, on close, finishes downloads for save-mode links before closing them in the
 * session.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

import com.sysalio.connected.sdk.remoting.smartdevicelink.OpenLinkResult
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceCapabilities
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceLevel
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkAdapter
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkConsumer
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkService
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceException
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.support.Logger2

class SmartDeviceLinksManager constructor(
        private val smartDeviceLinkApp: SmartDeviceLinkSession,
        private val logger: Logger2,
        adapter: SmartDeviceLinkAdapter?
) {
    /**
     * Volatile because the retry coroutine reads it on a Default dispatcher thread.
     */
    @Volatile
    private var adapter: SmartDeviceLinkAdapter? = adapter
    /**
     * Handle returned by announceService; unregisterApp declines it, and detachAdapter clears it
     * without declining.
     */
    private var service: SmartDeviceLinkService? = null
    /**
     * Keyed by the SDK link id; only links the session accepted are stored.
     */
    private val links = mutableMapOf<String, SmartDeviceLink>()

    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Delay in milliseconds between announcement retries (10 seconds).
     */
    private val timeoutMillis = 10_000L

    private val listener = object : SmartDeviceLinkServiceListener {

        // For a link opened with ACCEPT_AND_SAVE, downloads are completed before the session
        // closes the link. An unknown id is only logged.
        override fun onCloseLink(link: com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLink) {
            val smartDeviceLink = links[link.id]
            if (smartDeviceLink != null) {
                (smartDeviceLink as SmartDeviceLinkImpl).run {
                    if (openLinkResult == SmartDeviceLink.OpenLinkResult.ACCEPT_AND_SAVE) {
                        completeDownloads()
                    }
                }

                smartDeviceLinkApp.close(smartDeviceLink)
                links.remove(link.id)
            } else {
                logger.warn("Called onCloseLink (${link.id}) for unknown link id")
            }
        }

        override fun onOpenLink(link: com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLink, consumer: SmartDeviceLinkConsumer): OpenLinkResult {
            // An already tracked wrapper is reused; otherwise a new one is built under the
            // session's service name.
            val smartDeviceLink = links[link.id] ?: SmartDeviceLinkImpl(link, logger, smartDeviceLinkApp.serviceName)

            val result = smartDeviceLinkApp.open(smartDeviceLink, consumer.toConsumerInfo())
            // Only ACCEPT_AND_SAVE and ACCEPT_AND_SEND store the link, register the wrapper as the
            // SDK link's listener and record the result that onCloseLink checks later.
            return if (isAccepted(result)) {
                links[link.id] = smartDeviceLink
                (smartDeviceLink as SmartDeviceLinkImpl).run {
                    link.registerListener(this)
                    openLinkResult = result
                }
                result.toOpenLinkResult()
            } else {
                result.toOpenLinkResult()
            }
        }
    }

    private fun isAccepted(result: SmartDeviceLink.OpenLinkResult): Boolean {
        return result == SmartDeviceLink.OpenLinkResult.ACCEPT_AND_SAVE || result == SmartDeviceLink.OpenLinkResult.ACCEPT_AND_SEND
    }

    init {
        if (adapter != null) {
            announce()
        }
    }

    /**
     * With no adapter, createCapabilities yields null, so service becomes null and no retry
     * starts. Any exception, including an unknown level name in toServiceLevel, schedules a retry.
     */
    @Synchronized
    private fun announce() {
        try {
            this.service = createCapabilities(smartDeviceLinkApp)?.let { capabilities ->
                adapter?.announceService(capabilities, listener)
            }
        } catch (e: Exception) {
            logger.warn("Error announcing service with name ${smartDeviceLinkApp.serviceName}. Error ${e.localizedMessage}")
            retryAnnouncing()
        }
    }

    @Synchronized
    fun attachAdapter(adapter: SmartDeviceLinkAdapter) {
        this.adapter = adapter
        announce()
    }

    /**
     * The service handle is dropped without declining it, so a later unregisterApp has nothing to
     * decline.
     */
    @Synchronized
    fun detachAdapter() {
        this.adapter = null
        this.service = null
    }

    /**
     * Each retry calls announce, which schedules another retry on failure, so attempts repeat
     * every 10 s until one succeeds or the adapter is detached.
     */
    private fun retryAnnouncing() {
        if (adapter != null) {
            scope.launch {
                logger.debug("retry announceService() after $timeoutMillis")
                delay(timeoutMillis)

                announce()
            }
        }
    }

    fun SmartDeviceLinkConsumer.toConsumerInfo(): SmartDeviceLinkConsumerInfo {
        return SmartDeviceLinkConsumerInfo(id, name)
    }

    private fun createCapabilities(app: SmartDeviceLinkSession): ServiceCapabilities? {
        return adapter?.createServiceCapabilities(
                app.deviceId,
                app.deviceName,
                app.capabilities.appName,
                app.serviceName,
                app.connectionTime,
                app.capabilities.bandWidth,
                app.capabilities.bufferSize,
                app.capabilities.priority.toServiceLevel(),
                app.capabilities.severity.toServiceLevel()
        )
    }

    /**
     * Maps by constant name; ServiceLevel.valueOf throws IllegalArgumentException if no constant
     * has that name.
     */
    private fun SmartDeviceLinkCapabilities.Level.toServiceLevel(): ServiceLevel {
        return ServiceLevel.valueOf(name)
    }

    /**
     * Both accept modes map to ACCEPT_LINK, an invalid consumer maps to REJECT_INVALID_ARGUMENT,
     * and a plain REJECT maps to REJECT_BUSY.
     */
    fun SmartDeviceLink.OpenLinkResult.toOpenLinkResult(): OpenLinkResult {
        return when (this) {
            SmartDeviceLink.OpenLinkResult.ACCEPT_AND_SEND,
            SmartDeviceLink.OpenLinkResult.ACCEPT_AND_SAVE -> OpenLinkResult.ACCEPT_LINK

            SmartDeviceLink.OpenLinkResult.SDL_CONSUMER_INVALID -> OpenLinkResult.REJECT_INVALID_ARGUMENT
            SmartDeviceLink.OpenLinkResult.REJECT -> OpenLinkResult.REJECT_BUSY
        }
    }

    @Synchronized
    fun unregisterApp(app: SmartDeviceLinkSession) {
        // The session is compared by equality; a different session is rejected with
        // INVALID_ARGUMENT.
        if (this.smartDeviceLinkApp != app) {
            throw SmartDeviceLinkException(
                    "App ${this.smartDeviceLinkApp.serviceName} was not registered",
                    SmartDeviceLinkErrorReason.INVALID_ARGUMENT
            )
        }

        // Does nothing when no service is announced; an SDK failure to decline is rethrown with
        // its reason mapped by toSmartDeviceLinkErrorReason.
        service?.let {
            try {
                adapter?.declineService(it)
            } catch (e: SmartDeviceLinkServiceException) {
                throw SmartDeviceLinkException(
                        "Error declining service ${this.smartDeviceLinkApp.serviceName}. ${e.message}",
                        e.reason.toSmartDeviceLinkErrorReason()
                )
            }
        }
    }
}

/*
 * Keeps a map of registered services by service id and answers gateway callbacks for the links on
 * them. Once start hands the callback object to the notifier, each open request builds a link
 * bound to the current remote server. That link is kept only if the service's listener accepts it.
 * Acknowledge, data and close callbacks then find links by link id across all services;
 * resetWithNewRemote swaps the remote and empties the shared map.
 */
package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import logging.Logger2
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal
import com.sysalio.connected.sdk.remoting.smartdevicelink.OpenLinkResult
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLink
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkConsumer
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceListener
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier

/**
 * Creation and access of service entities
 */

class SmartDeviceLinkServiceManager(
    /**
     * `SmartDeviceLinkServiceManager` gets its input from remote (i.e. CGW) by callback.
     * And it has the hand on data link instances, so that input of them from CGW could be dispatched to the link.
     */
    private val smartDeviceLinkInternalCallbackNotifier: CallbackNotifier<SmartDeviceLinkInternalCallback>,

    private var remoteServer: CeGatewayInternal,

    /** Service_id to Service/Listener mapping */
    internal val services: MutableMap<String, SmartDeviceLinkServiceImpl> = mutableMapOf()
) {

    /**
     * Yields at most one listener per service, from its first link whose linkId matches; links
     * that are not InternalSmartDeviceLinkListener become null and are dropped, so an unknown id
     * gives an empty list.
     */
    private fun findLinkListeners(linkId: String): List<InternalSmartDeviceLinkListener> {
        return services.mapValues { (_, service) ->
            service.links.firstOrNull { link -> link.linkId == linkId } as? InternalSmartDeviceLinkListener
        }.values.filterNotNull()
    }

    /**
     * Same search as findLinkListeners but returns only the first match in map iteration order, or
     * null when no service holds the id.
     */
    internal fun findLink(linkId: String): SmartDeviceLink? {
        return services.mapValues { (_, service) ->
            service.links.firstOrNull { link -> link.linkId == linkId } as? SmartDeviceLink
        }.values.filterNotNull().firstOrNull()
    }

    private val smartDeviceLinkInternalCallback =
        object : SmartDeviceLinkInternalCallback {

            override fun onAcknowledge(linkId: String, sequenceId: Int, maySend: Boolean) {
                Logger2.d("onAcknowledge(linkId=%s, sequenceID=%s, maySend=%b)", linkId, sequenceId, maySend)
                // With no matching link the acknowledgement is dropped after the debug log.
                findLinkListeners(linkId).forEach { listener -> listener.onAcknowledge(sequenceId, maySend) }
            }

            override fun onCloseLink(linkId: String) {
                Logger2.d("onCloseLink(linkId=%s)", linkId)
                // Only services holding the link are selected, so the indexOfFirst below finds a
                // non-negative index in each of them.
                val serviceLinkMap =
                    services.filter { (_, service) ->
                        service.links.firstOrNull { link ->
                            link.linkId == linkId
                        } != null
                    }
                serviceLinkMap.forEach { (_, value) ->
                    Logger2.d("onCloseLink() in service %s", value.serviceId)
                    val index = value.links.indexOfFirst { link ->
                        link.linkId == linkId
                    }
                    // The link is removed before the service listener hears onCloseLink, so the
                    // listener already sees it gone from allLinks.
                    val link = value.links.removeAt(index)
                    val listener: SmartDeviceLinkServiceListener = value.getListener()
                    listener.onCloseLink(link)
                }
            }

            override fun onOpenLink(
                linkId: String,
                serviceId: String,
                consumerId: String,
                consumerName: String
            ): OpenLinkResult {
                Logger2.d("onOpenLink(linkId:%s, serviceId:%s, consumerId:%s, consumerName:%s)", linkId, serviceId, consumerId, consumerName)
                return if (services.containsKey(serviceId)) {
                    val service = services[serviceId] as SmartDeviceLinkServiceImpl
                    val consumer = SmartDeviceLinkConsumer(consumerId, consumerName)
                    val link = SmartDeviceLinkImpl(linkId, service, consumer, remoteServer)
                    // The service listener decides; only ACCEPT_LINK stores the link, so any other
                    // answer leaves it unreachable by later callbacks while still being returned
                    // to the caller.
                    val openLinkResult: OpenLinkResult = service.getListener().onOpenLink(link, consumer)
                    if (openLinkResult == OpenLinkResult.ACCEPT_LINK) {
                        service.addLink(link)
                    }
                    openLinkResult
                } else {
                    Logger2.w("No service found for id = $serviceId. -> REJECT_INVALID_ARGUMENT")
                    // An unknown service id returns this without creating a link or calling any
                    // listener.
                    OpenLinkResult.REJECT_INVALID_ARGUMENT
                }
            }

            override fun onReceiveData(linkId: String, channelId: String, data: ByteArray) {
                Logger2.d("onReceiveData(linkId=%s, channel=%s, data=%s)", linkId, channelId, data.size)
                // Only the byte count is logged above; the payload goes unchanged to each matching
                // link.
                findLinkListeners(linkId).forEach { listener -> listener.onReceiveData(channelId, data) }
            }
        }


    /**
     * Removes a service by serviceId
     * @param serviceId `String`
     */
    internal fun removeService(serviceId: String) {
        Logger2.d("removeService(serviceId=%s)", serviceId)
        // Unknown ids are a no-op; the removed service's links are no longer found by any
        // callback.
        services.remove(serviceId)
    }

    /**
     * Switch to a new [CeGatewayInternal] and drop all registered services
     * @param remoteServer
     */
    internal fun resetWithNewRemote(remoteServer: CeGatewayInternal) {
        this.remoteServer = remoteServer
        // Links created after this use the new remote; links of the cleared services drop out of
        // every lookup.
        services.clear()
    }

    /**
     * Register this [SmartDeviceLinkServiceManager] for [SmartDeviceLinkInternalCallback] from target
     */
    internal fun start() {
        Logger2.d("start()")
        smartDeviceLinkInternalCallbackNotifier.register(smartDeviceLinkInternalCallback)
    }
}

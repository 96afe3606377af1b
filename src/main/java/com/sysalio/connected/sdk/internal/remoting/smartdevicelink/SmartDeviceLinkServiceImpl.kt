package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import logging.Logger2
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceCapabilities
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLink
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkService
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceListener
import java.util.NoSuchElementException

/**
 * Implementation of [com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkService]
 * and accessor to [SmartDeviceLinkServiceListener]
 *
 * @param id unique service id
 * @param serviceCapabilities [ServiceCapabilities] service representation
 * @param listener [SmartDeviceLinkServiceListener] service listener
 */
data class SmartDeviceLinkServiceImpl constructor(
    val id: String,
    val serviceCapabilities: ServiceCapabilities,
    val listener: SmartDeviceLinkServiceListener,
    val links: MutableList<SmartDeviceLinkImpl> = mutableListOf()
) : SmartDeviceLinkService {

    /**
     * Fixed at construction; nothing in this class ever sets it to false.
     */
    override val isActive: Boolean = true

    override val serviceId: String
        get() = id

    override val smartServiceCapabilities: ServiceCapabilities
        get() = serviceCapabilities

    /**
     * Exposes the live links list, so callers see later additions and removals.
     */
    override val allLinks: List<SmartDeviceLink>
        get() = links

    /**
     * Module-internal access to the service [listener]
     */
    internal fun getListener(): SmartDeviceLinkServiceListener = listener

    /**
     * Add a link
     * @param link the [SmartDeviceLinkImpl] link to be added
     */
    fun addLink(link: SmartDeviceLink) {
        // Any other SmartDeviceLink type throws ClassCastException; duplicates are not checked.
        links.add(link as SmartDeviceLinkImpl)
    }

    /**
     * Remove a link from this service
     * @param linkId `String` unique id of SmartDeviceLink to be removed
     */
    fun removeLink(linkId: String) {
        try {
            // first() throws when no link has linkId; only the first matching link is removed.
            links.remove(links.first { link -> link.id == linkId })
        } catch (e: NoSuchElementException) {
            // An unknown id is only logged, never rethrown.
            Logger2.e(e)
        }
    }

}

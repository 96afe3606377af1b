/*
 * A service is announced with its capabilities and a listener that answers the links consumers
 * open to it. The returned service and its links can later be found again by id, and
 * declineService takes a service that was handed back.
 */
package com.sysalio.connected.sdk.remoting.smartdevicelink

import com.sysalio.connected.sdk.remoting.Adapter

/** SmartDeviceLink: services of the app that consumers on the head unit open links to. */
interface SmartDeviceLinkAdapter : Adapter {
    /**
     * The result is nullable, so callers check for null as well as handling the exception.
     */
    @Throws(SmartDeviceLinkServiceException::class)
    fun announceService(
        serviceCapabilities: ServiceCapabilities,
        serviceListener: SmartDeviceLinkServiceListener
    ): SmartDeviceLinkService?

    fun createServiceCapabilities(
        deviceId: String,
        deviceName: String,
        appName: String,
        serviceName: String,
        capacity: Long,
        bandWidth: Long,
        bufferSize: Long,
        priority: ServiceLevel,
        severity: ServiceLevel
    ): ServiceCapabilities

    @Throws(SmartDeviceLinkServiceException::class)
    fun declineService(smartDeviceLinkService: SmartDeviceLinkService)

    /**
     * Both lookups may give null for an id they do not know.
     */
    fun getLink(linkId: String): SmartDeviceLink?

    fun getService(serviceId: String): SmartDeviceLinkService?
}

package com.sysalio.connected.sdk.remoting.smartdevicelink

/** A service that the app announced to the head unit, with its open links. */
interface SmartDeviceLinkService {
    val isActive: Boolean
    val serviceId: String
    val smartServiceCapabilities: ServiceCapabilities
    val allLinks: List<SmartDeviceLink>
}

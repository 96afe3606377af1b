package com.sysalio.connected.sdk.remoting.smartdevicelink

/** Told when consumers open and close links to a service. */
interface SmartDeviceLinkServiceListener {
    fun onOpenLink(link: SmartDeviceLink, consumer: SmartDeviceLinkConsumer): OpenLinkResult

    fun onCloseLink(link: SmartDeviceLink)
}

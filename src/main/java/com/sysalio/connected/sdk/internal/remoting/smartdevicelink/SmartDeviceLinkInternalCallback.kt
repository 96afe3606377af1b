package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import com.sysalio.connected.sdk.remoting.smartdevicelink.OpenLinkResult

/**
 * Interface to handle smart device link calls.
 */
interface SmartDeviceLinkInternalCallback {
    /**
     * inform application about acknowledge message.
     *
     * @param linkId the link is to address with linkID
     * @param sequenceID identifies the acknowledged sequence
     * @param maySend is to signal whether more data may be sent
     */
    fun onAcknowledge(linkId: String, sequenceID: Int, maySend: Boolean)

    /**
     * close link
     *
     * @param linkId link to address with corresponding link id
     */
    fun onCloseLink(linkId: String)

    /**
     * handle a request to open a link
     *
     * @param linkId id of the link to open
     */
    fun onOpenLink(linkId: String, serviceId: String, consumerId: String, consumerName: String): OpenLinkResult

    /**
     * handle incoming data
     *
     * @param linkId link the data arrived on
     * @param channelId channel of the data
     * @param data received data
     */
    fun onReceiveData(linkId: String, channelId: String, data: ByteArray)
}

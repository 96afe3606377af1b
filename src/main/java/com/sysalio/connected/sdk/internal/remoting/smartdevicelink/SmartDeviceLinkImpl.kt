/*
 * Represents one open link. Outgoing data goes through SendDataSynchronizer, which keeps one chunk
 * in flight and releases the next on onAcknowledge. Incoming data reaches registered listeners, or
 * waits in inputBuffer until the first one registers. close and updateCapacity run their remote
 * calls through EtchCallHelper.
 */
package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import logging.Logger
import com.sysalio.cegateway.CeGateway
import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLink
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkConsumer
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkListener
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceException

/**
 * The default synchronizer gets its own LinkBuffer, so queued outgoing chunks never mix with held
 * incoming data in inputBuffer.
 */
class SmartDeviceLinkImpl(
    val linkId: String,
    val service: SmartDeviceLinkServiceImpl,
    val smartDeviceLinkConsumer: SmartDeviceLinkConsumer,
    val remoteServer: CeGatewayInternal,
    val inputBuffer: LinkBuffer = LinkBuffer(),
    val sendDataSynchronizer: SendDataSynchronizer = SendDataSynchronizer(remoteServer, linkId, LinkBuffer()),
    val smartDeviceLinkListeners: MutableList<SmartDeviceLinkListener> = mutableListOf()
) : SmartDeviceLink,
    InternalSmartDeviceLinkListener {

    override fun getId() = linkId

    /**
     * Set by close before the remote call, so isClosed turns true even if closing fails remotely.
     */
    private var isLinkClosed = false

    override fun isClosed() = isLinkClosed

    override fun isBusy() = sendDataSynchronizer.isBusy()

    override fun isBufferFilled() = sendDataSynchronizer.isBufferFilled()

    override fun getConsumer() = smartDeviceLinkConsumer

    /**
     * inputBuffer fills only while no listener exists, so replay normally reaches just the one
     * being added, in arrival order.
     */
    override fun registerListener(listener: SmartDeviceLinkListener) {
        Logger.verbose("register linkListener")
        this.smartDeviceLinkListeners.add(listener)
        if (inputBuffer.isBufferFilled()) {
            Logger.verbose("registerListener() - emit all input events from buffer")

            inputBuffer.getDataqueueAsIterator().forEach {
                Logger.verbose("emit event: channel, data: %s", it.second)
                val channel = it.first
                val data = it.second
                Logger.verbose("Found %i callbacks", smartDeviceLinkListeners.size)
                smartDeviceLinkListeners.forEach { listener -> listener.onReceiveData(channel, data) }
            }
            Logger.verbose("registerListener() - clear buffer")

            // The listener is already in the list, so data arriving now goes to listeners, not
            // into the buffer being cleared.
            inputBuffer.clear()
        } else
            Logger.verbose("registerListener() - input buffer is empty")
    }

    override fun onReceiveData(
        channel: String,
        data: ByteArray
    ) {
        Logger.verbose("onReceiveData(channel=%s, data", channel)
        // Kept rather than dropped so the first registerListener can deliver it.
        if (smartDeviceLinkListeners.isEmpty())
            inputBuffer.addItem(channel to data)
        else
            smartDeviceLinkListeners.forEach { it.onReceiveData(channel, data) }
    }

    override fun close() {
        Logger.verbose("close link with id:%s", linkId)
        isLinkClosed = true

        // The returned future is not waited on, so close returns before SDL_closeLink finishes;
        // removeLink runs only if that call succeeds.
        EtchCallHelper.executeEtchCall {
            try {
                remoteServer.SDL_closeLink(linkId)
                service.removeLink(linkId)
            } catch (e: CeGateway.SDL_ServiceException) {
                Logger.error(e, "close failed with an Exception")
                throw SmartDeviceLinkServiceException.transformException(e)
            }
        }
    }

    /**
     * Sends the data on the given channel.
     *
     * @throws SmartDeviceLinkServiceException  if an error in the service occurred.
     *
     * @throws NullPointerException if channelId or data are
     * `null`
     */
    override fun sendData(data: ByteArray, channelId: String) {
        Logger.verbose("sendData(data channel=%s", channelId)
        // Only an immediate send can throw here; a queued chunk is sent later from onAcknowledge,
        // where its failure is only logged.
        return sendDataSynchronizer.send(channelId,data)
    }

    /**
     * Updates the capacity of the link.
     *
     * @throws SmartDeviceLinkServiceException  if an error in the service occurred.
     */
    override fun updateCapacity(capacity: Long) {
        Logger.verbose("updateCapacity(%d)", capacity)

        // As in close, this returns without waiting for SDL_linkUpdate.
        EtchCallHelper.executeEtchCall {
            try {
                remoteServer.SDL_linkUpdate(linkId,capacity)
            } catch (e: CeGateway.SDL_ServiceException) {
                Logger.error(e, "updateCapacity failed with an Exception")
                throw SmartDeviceLinkServiceException.transformException(e)
            }
        }
    }

    override fun onAcknowledge(sequenceID: Int, maySend: Boolean) {
        // The synchronizer goes first, so the next buffered chunk is already sent and isBusy
        // reflects it when listeners are told.
        this.sendDataSynchronizer.onAcknowledge(sequenceID, maySend)

        // Inform children
        if (smartDeviceLinkListeners.isNotEmpty()) {
            smartDeviceLinkListeners.forEach {
                it.onAcknowledge(sequenceID, maySend)
            }
        }
    }

    override fun toString(): String {
        return "SDLink: id = $linkId consumer = ${smartDeviceLinkConsumer.name}"
    }
}

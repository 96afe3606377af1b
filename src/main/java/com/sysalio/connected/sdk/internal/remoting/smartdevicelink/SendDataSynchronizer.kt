package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import java.util.concurrent.Callable
import logging.Logger
import com.sysalio.cegateway.CeGateway
import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * buffers and send data to device.
 */
@Suppress("GENERATORWRAPPING")
class SendDataSynchronizer(
    val remoteServer: CeGatewayInternal,
    val linkId: String,
    val buffer: LinkBuffer = LinkBuffer()
) {
    /**
     * -1 means no chunk is awaiting acknowledgement; any other value is the sequence ID returned
     * for the chunk in flight.
     */
    var sequenceIDOfLastSendChunk = -1

    fun isBusy() = sequenceIDOfLastSendChunk != -1
    fun isBufferFilled() = buffer.isBufferFilled()

    internal fun onAcknowledge(sequenceID: Int, maySend: Boolean) {
        Logger.verbose("onAcknowledge(sequenceID: $sequenceID, maySend: $maySend)")
        // Only a matching ID with maySend set frees the link. Any other acknowledgement leaves it
        // busy and the buffered data waiting.
        if (sequenceIDOfLastSendChunk == sequenceID && maySend){
            // Reset before sending the next item. An item the head unit refuses is dropped, as a
            // refused direct send is, and the one behind it goes out, so the rest of the buffer
            // neither waits on an idle link nor is overtaken by the next send().
            sequenceIDOfLastSendChunk = -1
            if (buffer.isBufferFilled()){
                do {
                    val (channelName, data) = buffer.nextItem()

                    try {
                        sequenceIDOfLastSendChunk = sendDataAsync(linkId = linkId, channelId = channelName, data = data)
                    } catch (e: SmartDeviceLinkServiceException) {
                        // Maybe we should try again
                        Logger.warn(e,"Send data from buffer failed with exception")
                    }
                } while (sequenceIDOfLastSendChunk == -1 && buffer.isBufferFilled())
            } else
                Logger.info("Buffer ")
        } else
            // ToDo: Maybe we should not accept this acknowledge
            Logger.info("Add log msg")
    }

    /**
     * Sends the data right away if no sent chunk is waiting for its acknowledge, otherwise
     * buffers it until the next acknowledge.
     */
    @Throws(SmartDeviceLinkServiceException::class)
    fun send(channelId: String,data: ByteArray){
        Logger.verbose("send(channelId: $channelId, data: $data) - sequenceIDOfLastSendChunk: $sequenceIDOfLastSendChunk" )

        // At most one chunk is in flight; everything else queues until its acknowledgement.
        if (sequenceIDOfLastSendChunk == -1)
            sequenceIDOfLastSendChunk = sendDataAsync(linkId,channelId,data)
        else
            buffer.addItem(channelId to data)
    }

    @Throws(SmartDeviceLinkServiceException::class)
    private fun sendDataAsync(linkId: String, channelId: String, data: ByteArray): Int {
        val etchCall: Future<Int> = EtchCallHelper.executeEtchCall(Callable { remoteServer.SDL_sendData(linkId,channelId,data) })

        return try {
            // Blocks the calling thread until the remote call returns the chunk's sequence ID.
            etchCall.get()
        } catch (e: ExecutionException) {
            if (e.cause is CeGateway.SDL_ServiceException) {
                Logger.debug("sendData failed with exception: %s", e.message)
            }
            throw (e.cause as? CeGateway.SDL_ServiceException)?.let { SmartDeviceLinkServiceException.transformException(it) } ?: e
        }
    }
}

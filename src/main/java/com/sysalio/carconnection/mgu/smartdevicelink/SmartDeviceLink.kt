package com.sysalio.carconnection.mgu.smartdevicelink

/**
 * A link as seen by callers. updateCapacity reports failure by throwing SmartDeviceLinkException.
 */
interface SmartDeviceLink {

    fun getId(): String
    fun getConsumer(): SmartDeviceLinkConsumerInfo
    fun getServiceName(): String
    fun setListener(listener: SmartDeviceLinkDownloadListener)
    fun removeListener(listener: SmartDeviceLinkDownloadListener)
    fun sendData(data: ByteArray, channelId: String): Int
    @Throws(SmartDeviceLinkException::class)
    fun updateCapacity(capacity: Long)
    fun close()

    /**
     * How incoming data of a link is handled.
     */
    enum class OpenLinkResult {
        ACCEPT_AND_SEND,    //accept and pass incoming data to the listener
        ACCEPT_AND_SAVE,    //accept and save incoming data to files
        REJECT,
        SDL_CONSUMER_INVALID
    }
}

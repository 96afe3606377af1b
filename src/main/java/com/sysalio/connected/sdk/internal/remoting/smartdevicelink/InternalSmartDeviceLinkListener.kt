package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

/**
 * Forwards notifications about SmartDeviceLink related events.
 */
interface InternalSmartDeviceLinkListener {
    /**
     * Called when a SmartDeviceLink acknowledge has been received.
     * @param sequenceID the sequence ID of the acknowledged data chunk
     * @param maySend If set to false the peer is currently not able to receive data.
     */
    fun onAcknowledge(sequenceID: Int, maySend: Boolean)

    /**
     * Called when data has been received on a channel.
     *
     * @param channel the channel the data was received on
     * @param data byte array of the data
     */
    fun onReceiveData(channel: String, data: ByteArray)
}

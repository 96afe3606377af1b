package com.sysalio.connected.sdk.remoting.smartdevicelink

/** Receives a link's data and the acknowledgements of what was sent on it. */
interface SmartDeviceLinkListener {
    fun onAcknowledge(sequenceID: Int, maySend: Boolean)

    fun onReceiveData(channel: String, data: ByteArray)
}

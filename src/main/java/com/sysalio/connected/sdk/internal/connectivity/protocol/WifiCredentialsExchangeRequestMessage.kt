package com.sysalio.connected.sdk.internal.connectivity.protocol

class WifiCredentialsExchangeRequestMessage : ConnectivityMessage() {
    override val messageIdByte: Byte
        get() = 10

    /**
     * No payload. Message id 10 alone signals the request.
     */
    override val messageDataBytes: ByteArray
        get() = byteArrayOf()

    override fun toString(): String {
        return messageIdByte.toString() + " | " + "Wifi credentials exchange request"
    }
}

package com.sysalio.connected.sdk.internal.connectivity.protocol

class WifiCredentialsExchangeRequestMessage : ConnectivityMessage() {
    override fun getMessageIdByte(): Byte = 10

    /**
     * No payload. Message id 10 alone signals the request.
     */
    override fun getMessageDataBytes(): ByteArray = byteArrayOf()

    override fun toString(): String {
        return messageIdByte.toString() + " | " + "Wifi credentials exchange request"
    }
}

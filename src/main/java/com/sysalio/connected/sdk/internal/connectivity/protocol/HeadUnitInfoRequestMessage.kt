package com.sysalio.connected.sdk.internal.connectivity.protocol

class HeadUnitInfoRequestMessage : ConnectivityMessage() {
    override val messageIdByte: Byte
        get() = 14

    /**
     * The request has no payload. Message id 14 alone identifies it.
     */
    override val messageDataBytes: ByteArray
        get() = byteArrayOf()

    override fun toString(): String {
        return messageIdByte.toString() + " | " + "HU Info request"
    }

}

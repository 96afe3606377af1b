/*
 * Defines the head unit info request, a message whose data part is empty, so it carries nothing
 * beyond its message ID.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

class HeadUnitInfoRequestMessage : ConnectivityMessage() {
    override fun getMessageIdByte(): Byte = MESSAGEID_SEND_HEADUNIT_INFO_REQUEST.toByte()

    override fun getMessageDataBytes(): ByteArray = byteArrayOf()

    override fun toString(): String {
        return messageIdByte.toString() + " | " + "HU Info request"
    }

}

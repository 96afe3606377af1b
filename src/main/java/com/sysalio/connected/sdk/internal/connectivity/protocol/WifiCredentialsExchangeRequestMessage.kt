/*
 * Defines the Wi-Fi credentials exchange request, a message with an empty data part that carries
 * only its message ID.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

class WifiCredentialsExchangeRequestMessage : ConnectivityMessage() {
    override fun getMessageIdByte(): Byte = MESSAGEID_TRIGGER_WIFI_CREDENTIALS_EXCHANGE_REQUEST.toByte()

    override fun getMessageDataBytes(): ByteArray = byteArrayOf()

    override fun toString(): String {
        return messageIdByte.toString() + " | " + "Wifi credentials exchange request"
    }
}

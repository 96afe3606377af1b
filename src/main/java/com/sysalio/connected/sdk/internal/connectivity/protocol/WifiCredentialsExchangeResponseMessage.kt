/*
 * Carries the result of a Wi-Fi credentials exchange as a single state byte, serialised by
 * getMessageDataBytes with the same stream and close pattern as the other response messages.
 * toString turns the state into a label using this class's companion constants. An unknown value
 * yields "UNDEFINED" and logs an error.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

import logging.Logger2
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream

class WifiCredentialsExchangeResponseMessage(
    val state: Int
) : ConnectivityMessage() {
    override fun getMessageIdByte(): Byte = MESSAGEID_TRIGGER_WIFI_CREDENTIALS_EXCHANGE_RESULT.toByte()
    private val name = "Wifi credentials exchange response"

    override fun getMessageDataBytes(): ByteArray {
            var messageDataBytes = ByteArray(0)
            val baos = ByteArrayOutputStream()
            val outputStream: OutputStream = DataOutputStream(baos)
            try {
                // write state
                outputStream.write(byteArrayOf(state.toByte()))
                outputStream.close()
                messageDataBytes = baos.toByteArray()
            } catch (e: IOException) {
                Logger2.logException(e)
                return messageDataBytes
            }
            try {
                baos.close()
            } catch (e: IOException) {
                Logger2.logException(e)
            }
            return messageDataBytes
        }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(messageIdByte.toInt()).append(" | ").append(name).append(" | ")
        // Labels follow this class's numbering, not the user consent one. For example, state 0x01
        // prints "State (1) Internal Error" here, while the same number means invalid arguments in
        // UserConsentResponseMessage.
        val stateString: String = when (state) {
            STATE_OK -> "OK"
            STATE_INTERNAL_ERROR -> "Internal Error"
            STATE_NOT_ALLOWED -> "Not allowed"
            STATE_TOO_MANY_REQUESTS -> "Too many requests"
            STATE_USER_REJECTED -> "User rejected"
            STATE_USER_DOES_NOT_REACT -> "User does not react"
            WIFI_HOTSPOT_COULD_NOT_BE_STARTED -> "Wifi hotspot could not be started"
            ACKNOWLEDGE -> "Acknowledge"
            else -> {
                Logger2.logError("Invalid state")
                "UNDEFINED"
            }
        }
        return sb.append("State (").append(state).append(") ").append(stateString).toString()
    }

    /**
     * This set has no invalid-arguments code, so every code after STATE_OK sits one lower than its
     * namesake in UserConsentResponseMessage. 0x06 is the hotspot failure, and ACKNOWLEDGE stays
     * at 0x07 in both classes.
     */
    companion object {
        const val STATE_OK = 0x00
        const val STATE_INTERNAL_ERROR = 0x01
        const val STATE_NOT_ALLOWED = 0x02
        const val STATE_TOO_MANY_REQUESTS = 0x03
        const val STATE_USER_REJECTED = 0x04
        const val STATE_USER_DOES_NOT_REACT = 0x05
        const val WIFI_HOTSPOT_COULD_NOT_BE_STARTED = 0x06
        const val ACKNOWLEDGE = 0x07
    }
}

/*
 * Carries the head unit's answer to a user consent request as a single state byte.
 * getMessageDataBytes writes that byte as the whole data part. toString maps the state to a
 * readable label using this class's own companion constants.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

import logging.Logger2
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream

class UserConsentResponseMessage(
    val state: Int
) : ConnectivityMessage() {
    override fun getMessageIdByte(): Byte = MESSAGEID_TRIGGER_USER_CONSENT_RESULT.toByte()
    private val name = "SDIP User Consent Response"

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
        // A value outside 0x00..0x07 gives "UNDEFINED" and also logs an error, so toString has a
        // side effect. For example, state 9 yields "... State (9) UNDEFINED".
        val stateString: String = when (state) {
            STATE_OK -> "OK"
            STATE_INVALID_ARGUMENTS -> "Invalid arguments"
            STATE_INTERNAL_ERROR -> "Internal Error"
            STATE_NOT_ALLOWED -> "Not allowed"
            STATE_TOO_MANY_REQUESTS -> "Too many requests"
            STATE_USER_REJECTED -> "User rejected"
            STATE_USER_DOES_NOT_REACT -> "User does not react"
            ACKNOWLEDGE -> "Acknowledge"
            else -> {
                Logger2.logError("Invalid state")
                "UNDEFINED"
            }
        }
        return sb.append("State (").append(state).append(") ").append(stateString).toString()
    }

    /**
     * These codes cover 0x00 to 0x07 with no gaps. The same numbers mean different things in
     * WifiCredentialsExchangeResponseMessage (here 0x01 is invalid arguments, there it is internal
     * error), so constants must not be mixed between the two classes.
     */
    companion object {
        const val STATE_OK = 0x00
        const val STATE_INVALID_ARGUMENTS = 0x01
        const val STATE_INTERNAL_ERROR = 0x02
        const val STATE_NOT_ALLOWED = 0x03
        const val STATE_TOO_MANY_REQUESTS = 0x04
        const val STATE_USER_REJECTED = 0x05
        const val STATE_USER_DOES_NOT_REACT = 0x06
        const val ACKNOWLEDGE = 0x07
    }
}

/*
 * Encodes the user consent request sent to the head unit. The data part is either sliced out of
 * previously held raw bytes (mMessageBytes) or, when there are none, built from the constructor
 * fields after checking that none of the strings is empty. An empty string makes the method throw
 * InvalidBinaryMessageFormatException rather than send a partial message.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

import logging.Logger2
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.BinaryProtocol
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Arrays

class UserConsentRequestMessage(
    private val appUuid: String,
    private val localizedAppName: String,
    private val localizedDeviceName: String,
    private val force: Boolean,
    private val clientType: String
) : ConnectivityMessage() {
    override fun getMessageIdByte(): Byte = MESSAGEID_TRIGGER_USER_CONSENT_REQUEST.toByte()
    private val name = "SDIP User Consent Request"

    @Throws(InvalidBinaryMessageFormatException::class)
    override fun getMessageDataBytes(): ByteArray {
            // When raw message bytes are present, the payload is cut from them directly:
            // START.size + 5 leading bytes and START.size trailing bytes are dropped, and the
            // constructor fields are neither checked nor re-encoded.
            val messageBytes = mMessageBytes
            if (messageBytes != null) {
                return Arrays.copyOfRange(messageBytes, ConnectivityMessage.START.size + 5, messageBytes.size - ConnectivityMessage.START.size)
            }
            // Checks run in field order, so with several empty fields only the first one found is
            // reported; an empty appUuid is reported even if the other fields are empty too.
            if (appUuid.isEmpty()) {
                throw InvalidBinaryMessageFormatException("Invalid App UUID: $appUuid")
            }
            if (localizedAppName.isEmpty()) {
                throw InvalidBinaryMessageFormatException("Invalid App Name: $localizedAppName")
            }
            if (localizedDeviceName.isEmpty()) {
                throw InvalidBinaryMessageFormatException("Invalid Device Name: $localizedDeviceName")
            }
            if (clientType.isEmpty()) {
                throw InvalidBinaryMessageFormatException("Invalid Client Type")
            }

            var messageDataBytes = ByteArray(0)
            val baos = ByteArrayOutputStream()
            val outputStream: OutputStream = DataOutputStream(baos)
            try {
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(appUuid))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(localizedAppName))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(localizedDeviceName))
                // The force flag sits between the device name and the client type, encoded by
                // BinaryProtocol.booleanToBytes; a reader must expect it at exactly this position.
                outputStream.write(BinaryProtocol.booleanToBytes(force))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(clientType))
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
        return messageIdByte.toString() + " | " + name + " | App UUID: " + appUuid + " | App Name: " + localizedAppName + " | Device Name: " + localizedDeviceName + " | Force: " + force + "Client Type: " + clientType
    }

    companion object {

        /**
         * The pattern matches one or more lowercase ASCII letters, a literal dot, then exactly
         * int, dev or prod, with nothing before or after. For example, "abc.prod" matches, while
         * "Abc.prod", "abc.test" and "abc.prod.x" do not.
         */
        val clientTypeRegex = "^" + /* allow a-z */"[a-z]+?" + "\\." + "(int|dev|prod)" + "\$"
    }
}

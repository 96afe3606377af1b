/*
 * Serialises the head unit info result message. The seven constructor strings are each passed
 * through BinaryProtocol.getNullTerminatedBytesFromString and appended in constructor order to
 * form the data part, while the ID comes from a ConnectivityMessage constant. toString renders the
 * ID and every field as text.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol

import logging.Logger2
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.BinaryProtocol
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream

class HeadUnitInfoResponseMessage(
    val brandInfo: String, val hwPu: String, val swPu: String, val swVersion: String, val hmiVersion: String, val servicePack: String, val sdipVersion: String
) : ConnectivityMessage() {
    override fun getMessageIdByte(): Byte = MESSAGEID_SEND_HEADUNIT_INFO_RESULT.toByte()
    private val name = "SDIP HeadUnit Info Response"

    /**
     * The field order here is the wire order, so the reading side must parse the strings in this
     * same sequence; reordering constructor parameters alone does not change the output. If any
     * write throws IOException, the exception is logged and an empty array is returned instead of
     * a partial payload.
     */
    override fun getMessageDataBytes(): ByteArray {
            var messageDataBytes = ByteArray(0)
            val baos = ByteArrayOutputStream()
            val outputStream: OutputStream = DataOutputStream(baos)
            try {
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(brandInfo))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(hwPu))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(swPu))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(swVersion))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(hmiVersion))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(servicePack))
                outputStream.write(BinaryProtocol.getNullTerminatedBytesFromString(sdipVersion))
                // Closing the DataOutputStream flushes it into baos, so toByteArray sees every
                // byte written above.
                outputStream.close()
                messageDataBytes = baos.toByteArray()
            } catch (e: IOException) {
                Logger2.logException(e)
                return messageDataBytes
            }
            // A failure here is only logged, because the payload was already copied out on the
            // line above.
            try {
                baos.close()
            } catch (e: IOException) {
                Logger2.logException(e)
            }
            return messageDataBytes
        }

    override fun toString(): String {
        return messageIdByte.toString() + " | " + name + ": Brand Info: " + brandInfo + " | HW PU: " + hwPu + " | SW PU: " + swPu + " | SW Version: " + swVersion + " | HMI Version: " + hmiVersion + " | Service Pack: " + servicePack + " | SDIP Version: " + sdipVersion
    }
}

/*
 * Turns the string fields of a pairing request into a WifiPairingRequestMessage, choosing the
 * version by field count: 3 fields give V1, 6 give V2, and any other count throws
 * InvalidBinaryMessageFormatException. V1 requires every 2.4 GHz value. V2 lets empty values
 * through the length checks, then requires each band to be either entirely empty or entirely
 * filled. Both versions share the length rules: a BSSID needs at least 17 characters, an SSID at
 * least 1 and a WPA2 key at least 8. Fields are logged before validation, with keys masked.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol.util

import logging.Logger2
import com.sysalio.connected.sdk.internal.connectivity.protocol.InvalidBinaryMessageFormatException
import com.sysalio.connected.sdk.internal.connectivity.protocol.WifiPairingRequestMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.WifiPairingRequestMessage.MessageVersion

internal class WifiPairingRequestMessageParser {
    
    //Raw message gets parsed into string array and then into an object
    enum class RawMessageFieldIndex(val index: Int) {
        BSSID_2_4_GHZ(0),
        SSID_2_4_GHZ(1),
        WPA2KEY_2_4_GHZ(2),
        BSSID_5_0_GHZ(3),
        SSID_5_0_GHZ(4),
        WPA2KEY_5_0_GHZ(5)
    }
        
    fun parseMessage(fields: Array<String>): WifiPairingRequestMessage {
        if (isV1Message(fields)) {
            Logger2.debug("Received wifi pairing request message is V1 message [ ${fieldsToString(fields)} ]")
            // Passing false makes empty values fail, since V1 has no optional band.
            tryValidateV1MessageFieldsLengths(fields, false)
                    
            return WifiPairingRequestMessage(
                    fields[RawMessageFieldIndex.BSSID_2_4_GHZ.index], 
                    fields[RawMessageFieldIndex.SSID_2_4_GHZ.index],
                    fields[RawMessageFieldIndex.WPA2KEY_2_4_GHZ.index],
                    "",
                    "",
                    "", 
                    MessageVersion.V1
            )
        } else if(isV2Message(fields)) {
            Logger2.debug("Received wifi pairing request message is V2 message [ ${fieldsToString(fields)} ]")
            // Length checks run first and skip empty values, and the completeness check then
            // rejects a partly filled band. For example, a valid BSSID and SSID with an empty 2.4
            // GHz key passes here but fails next with the 2.4 GHz error. A message with all six
            // fields empty passes both checks.
            tryValidateV2MessageFieldsLengths(fields)
            tryValidateV2MessageFieldsAreSetCorrectly(fields)

            return WifiPairingRequestMessage(
                    fields[RawMessageFieldIndex.BSSID_2_4_GHZ.index], 
                    fields[RawMessageFieldIndex.SSID_2_4_GHZ.index],
                    fields[RawMessageFieldIndex.WPA2KEY_2_4_GHZ.index],
                    fields[RawMessageFieldIndex.BSSID_5_0_GHZ.index], 
                    fields[RawMessageFieldIndex.SSID_5_0_GHZ.index],
                    fields[RawMessageFieldIndex.WPA2KEY_5_0_GHZ.index], 
                    MessageVersion.V2
            )
        } else {
            throw InvalidBinaryMessageFormatException("Message array can only contain 3 or 6 values: ${fields.joinToString()}" )
        }
    }

    private fun isV1Message(message: Array<String>): Boolean {
        return message.size == 3
    }

    private fun isV2Message(message: Array<String>): Boolean {
        return message.size == 6
    }

    /**
     * Only called after the size check, so the indexed fields exist, and the 5 GHz part is
     * appended only for six fields.
     */
    private fun fieldsToString(message: Array<String>): String {
        var result = ""
        result += "BSSID 2,4GHz: ${message[RawMessageFieldIndex.BSSID_2_4_GHZ.index]} | "
        result += "SSID 2,4GHz: ${message[RawMessageFieldIndex.SSID_2_4_GHZ.index]} | "
        result += "WPA2 PW 2,4GHz: ${maskedKey(message[RawMessageFieldIndex.WPA2KEY_2_4_GHZ.index])} | "

        if (isV2Message(message)) {
            result += "BSSID 5GHz: ${message[RawMessageFieldIndex.BSSID_5_0_GHZ.index]} | "
            result += "SSID 5GHz: ${message[RawMessageFieldIndex.SSID_5_0_GHZ.index]} | "
            result += "WPA2 PW 5GHz: ${maskedKey(message[RawMessageFieldIndex.WPA2KEY_5_0_GHZ.index])}"
        }

        return result
    }

    private fun maskedKey(key: String): String {
        // The mask shows only whether a key is present, never its length or content.
        return if (key.isEmpty()) "" else "***"
    }

    private fun isAtLeastOneValueSet(stringArray: Array<String>, range: IntRange): Boolean {
        for (i in range) {
            // The bounds check makes indices beyond the array count as unset rather than throwing.
            if (i < stringArray.size && stringArray[i].isNotEmpty()) {
                return true
            }
        }

        return false
    }

    private fun areValuesFullySet(stringArray: Array<String>, range: IntRange): Boolean {
        for (i in range) {
            // Unlike isAtLeastOneValueSet, this indexes without a bounds check, so the range must
            // lie within the array; callers only pass ranges that end at or before the size.
            if (stringArray[i].isEmpty()) {
                return false
            }
        }

        return true
    }

    private fun tryValidateV1MessageFieldsLengths(message: Array<String>, isV2Packet: Boolean) {
        tryValidateBssidLength(message[RawMessageFieldIndex.BSSID_2_4_GHZ.index], isV2Packet)
        tryValidateSsidLength(message[RawMessageFieldIndex.SSID_2_4_GHZ.index], isV2Packet)
        tryValidateWpa2KeyLength(message[RawMessageFieldIndex.WPA2KEY_2_4_GHZ.index], isV2Packet)
    }    
    
    private fun tryValidateV2MessageFieldsLengths(message: Array<String>) {
        tryValidateV1MessageFieldsLengths(message, true)

        tryValidateBssidLength(message[RawMessageFieldIndex.BSSID_5_0_GHZ.index], true)
        tryValidateSsidLength(message[RawMessageFieldIndex.SSID_5_0_GHZ.index], true)
        tryValidateWpa2KeyLength(message[RawMessageFieldIndex.WPA2KEY_5_0_GHZ.index], true)
    }

    private fun tryValidateV2MessageFieldsAreSetCorrectly(message: Array<String>) {
        // For a six-field message these ranges are 0 until 3 and 3 until 6.
        val twoPointFourValuesSet = isAtLeastOneValueSet(message, RawMessageFieldIndex.BSSID_2_4_GHZ.index until RawMessageFieldIndex.BSSID_5_0_GHZ.index)
        val fiveValuesSet = isAtLeastOneValueSet(message, RawMessageFieldIndex.BSSID_5_0_GHZ.index until message.size)

        if (twoPointFourValuesSet && !areValuesFullySet(message, RawMessageFieldIndex.BSSID_2_4_GHZ.index until RawMessageFieldIndex.BSSID_5_0_GHZ.index)) {
            throw InvalidBinaryMessageFormatException("Missing elements for 2.4 GHZ access point.")
        }

        if (fiveValuesSet && !areValuesFullySet(message, RawMessageFieldIndex.BSSID_5_0_GHZ.index until message.size)) {
            throw InvalidBinaryMessageFormatException("Missing elements for 5.0 GHZ access point.")
        }
    }

    private fun tryValidateBssidLength(bssid: String, v2PacketOmmitsOptionalValues: Boolean) {
        if (v2PacketOmmitsOptionalValues && bssid.isEmpty()) {
            return
        }

        // Only the length is checked: 17 is the length of aa:bb:cc:dd:ee:ff, and longer strings,
        // or strings of that length without colons, are accepted.
        if (bssid.length < 17) {
            throw InvalidBinaryMessageFormatException("Wrong BSSID address format: [ $bssid ]. " +
                    "Should have the format aa:bb:cc:dd:ee:ff ")
        }
    }

    private fun tryValidateSsidLength(ssid: String, v2PacketOmmitsOptionalValues: Boolean) {
        if (v2PacketOmmitsOptionalValues && ssid.isEmpty()) {
            return
        }

        if (ssid.length < 1) {
            throw InvalidBinaryMessageFormatException("Wrong ssid format: [ $ssid ] ")
        }
    }

    private fun tryValidateWpa2KeyLength(wpa2Key: String, v2PacketOmmitsOptionalValues: Boolean) {
        if (v2PacketOmmitsOptionalValues && wpa2Key.isEmpty()) {
            return
        }

        if (wpa2Key.length < 8) {
            throw InvalidBinaryMessageFormatException("Wrong WPA2 key format: [ $wpa2Key ] ")
        }
    }
}

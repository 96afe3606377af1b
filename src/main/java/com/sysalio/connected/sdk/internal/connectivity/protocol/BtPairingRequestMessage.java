/*
 * Builds the payload of a Bluetooth pairing request carrying a headunit MAC address and a friendly
 * name, and recovers that payload from a raw frame once the base class has built one.
 * getMessageDataBytes validates both strings and concatenates their encoded bytes, and
 * ConnectivityMessage.getRawMessage wraps the result with the markers, id and length.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.protocol.util.BinaryProtocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class BtPairingRequestMessage extends ConnectivityMessage {
    public static final int FRIENDLY_NAME_MINIMUM_LENGTH = 1;
    /**
     * Seventeen characters fit a MAC written as six two-digit hex groups joined by five
     * separators; shorter strings are rejected when encoding.
     */
    public static final int MAC_ADDRESS_MINIMUM_LENGTH = 17;
    private final String mName = "BT pairing request";
    private String mFriendlyName;
    private String mHeadUnitMacAddress;

    public BtPairingRequestMessage(String macAddress, String friendlyName) {
        this.mHeadUnitMacAddress = macAddress;
        this.mFriendlyName = friendlyName;
    }

    public String getHeadUnitMacAddress() {
        return this.mHeadUnitMacAddress;
    }

    @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.ConnectivityMessage
    public byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException {
        byte[] data;
        byte[] messageBytes = this.mMessageBytes;
        // Once getRawMessage has stored a frame, the payload is cut out of it instead of being
        // encoded again, so setter calls made after framing do not change the result.
        if (messageBytes == null) {
            String macAddress = this.mHeadUnitMacAddress;
            if (macAddress == null || macAddress.isEmpty() || this.mHeadUnitMacAddress.length() < MAC_ADDRESS_MINIMUM_LENGTH) {
                throw new InvalidBinaryMessageFormatException("Invalid MAC address: " + this.mHeadUnitMacAddress);
            }
            String friendlyName = this.mFriendlyName;
            // The isEmpty check already enforces the one-character minimum for the friendly name.
            if (friendlyName == null || friendlyName.isEmpty() || this.mFriendlyName.length() < FRIENDLY_NAME_MINIMUM_LENGTH) {
                throw new InvalidBinaryMessageFormatException("Invalid FriendlyName: " + this.mFriendlyName);
            }
            byte[] emptyData = new byte[0];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // The MAC comes first, then the name, each as produced by
                // getNullTerminatedBytesFromString. An IOException yields an empty payload instead
                // of an exception.
                dos.write(BinaryProtocol.getNullTerminatedBytesFromString(this.mHeadUnitMacAddress));
                dos.write(BinaryProtocol.getNullTerminatedBytesFromString(this.mFriendlyName));
                dos.close();
                data = baos.toByteArray();
                baos.close();
            } catch (IOException ex) {
                Logger2.logException(ex);
                data = emptyData;
            }
            return data;
        }
        byte[] start = START;
        // Skips START plus the five header bytes and drops a trailer of START.length bytes, which
        // equals END.length (six). For example, a 30-byte frame yields bytes 11 through 23.
        return Arrays.copyOfRange(messageBytes, start.length + 5, messageBytes.length - start.length);
    }

    @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.ConnectivityMessage
    public byte getMessageIdByte() {
        return MESSAGEID_BT_PAIRING_REQUEST;
    }

    public void setFriendlyName(String friendlyName) {
        this.mFriendlyName = friendlyName;
    }

    public void setHeadUnitMacAddress(String headUnitMacAddress) {
        this.mHeadUnitMacAddress = headUnitMacAddress;
    }

    @Override
    public String toString() {
        return ((int) getMessageIdByte()) + " | " + "BT pairing request" + " | " + "MAC Address: " + this.mHeadUnitMacAddress + " | " + "FriendlyName: " + this.mFriendlyName;
    }
}

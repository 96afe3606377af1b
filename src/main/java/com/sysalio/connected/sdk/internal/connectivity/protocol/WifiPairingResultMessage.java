/*
 * Represents the WLAN pairing result message, whose payload is one byte holding a result state.
 * The constructor stores the state as a byte, and getState returns it. getMessageDataBytes rejects
 * states above STATE_ERROR and writes the byte through a DataOutputStream, and toString labels it
 * for logs.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class representing the WLAN pairing result message
 * 
 */
public class WifiPairingResultMessage extends ConnectivityMessage {

    /**
     * Result codes run from 0 to 4; STATE_ERROR is the largest value getMessageDataBytes accepts.
     */
    public static final int STATE_UNDEFINED = 0x00;
    public static final int STATE_USER_DECLINED = 0x01;
    public static final int STATE_NETWORK_ADDED = 0x02;
    public static final int STATE_NETWORK_CONNECTED = 0x03;
    public static final int STATE_ERROR = 0x04;

    /**
     * Matches the single byte that getMessageDataBytes writes.
     */
    public static final int RESPONSE_MESSAGE_LENGTH = 1;

    private byte mState;

    private final String mName;

    /**
     * Constructor to generate an WifiPairingResultMessage message
     * 
     * @param state
     *            State to set. Must be one of {STATE_UNDEFINED, STATE_USER_DECLINED,
     *            STATE_NETWORK_ADDED, STATE_NETWORK_CONNECTED, STATE_ERROR}
     */
    public WifiPairingResultMessage(final int state) {
        mName = "WLAN pairing result";

        // Only the low 8 bits of the int are kept, so getState returns the truncated value.
        mState = (byte) state;
    }

    @Override
    public byte getMessageIdByte() {
        return MESSAGEID_WLAN_PAIRING_RESULT;
    }

    @Override
    public byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException {

        // The bound applies to the signed stored byte.
        if (mState > STATE_ERROR) {
            throw new InvalidBinaryMessageFormatException("Invalid state: " + mState);
        }

        // This empty array is what gets returned if writing fails, since the IOException is only
        // logged.
        byte[] messageDataBytes = new byte[0];

        final ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutStream = new DataOutputStream(byteArrayOutStream);

        try {

            dataOutStream.writeByte(mState);

            // Closing flushes the data stream before the buffer is copied out.
            dataOutStream.close();
            messageDataBytes = byteArrayOutStream.toByteArray();
            byteArrayOutStream.close();
        } catch (final IOException e) {
            Logger2.logException(e);
        }

        return messageDataBytes;
    }

    /**
     * Getter for mState
     * 
     * @return current State
     */
    public byte getState() {
        return mState;
    }

    @Override
    public String toString() {
        String result = "";
        result += getMessageIdByte() + " | " + mName + " | ";

        String stateDescription;
        // Each known state gets its own label, STATE_UNDEFINED included; state 2, for example,
        // prints "State: (2) Network added". Any other value falls to default.
        switch (mState) {
            case STATE_UNDEFINED:
                stateDescription = "STATE_UNDEFINED";
                break;
            case STATE_USER_DECLINED:
                stateDescription = "User declined";
                break;
            case STATE_NETWORK_ADDED:
                stateDescription = "Network added";
                break;
            case STATE_NETWORK_CONNECTED:
                stateDescription = "Network connected";
                break;
            case STATE_ERROR:
                stateDescription = "Error";
                break;
            default:
                stateDescription = "UNDEFINED";
                Logger2.debug("Invalid state");
        }
        result += "State: " + "(" + mState + ") " + stateDescription;
        return result;
    }
}

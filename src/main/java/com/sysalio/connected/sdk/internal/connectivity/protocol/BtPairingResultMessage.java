/*
 * Encodes a Bluetooth pairing result as a single state byte, using the STATE_ constants from
 * undefined (0) to error (5), and renders the state readably for logs.
 * ConnectivityMessage.getRawMessage frames that byte.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BtPairingResultMessage extends ConnectivityMessage {
    public static final int RESPONSE_MESSAGE_LENGTH = 1;
    public static final int STATE_CONNECTED = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_PAIRING_OK = 3;
    public static final int STATE_REQUEST_SENT = 2;
    public static final int STATE_UNDEFINED = 0;
    public static final int STATE_USER_DECLINED = 1;
    private final String mName = "BT pairing result";
    private byte mState;

    public BtPairingResultMessage(int state) {
        // The int is narrowed to a byte, keeping only its low eight bits.
        this.mState = (byte) state;
    }

    @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.ConnectivityMessage
    public byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException {
        // A state above STATE_ERROR makes encoding throw. The exception propagates out of
        // getRawMessage before any frame is stored.
        if (this.mState > STATE_ERROR) {
            throw new InvalidBinaryMessageFormatException("Invalid state: " + ((int) this.mState));
        }
        byte[] data = new byte[0];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The payload is exactly RESPONSE_MESSAGE_LENGTH (one) byte: state 3 gives {3}, an
            // 18-byte frame whose length field holds 6. On IOException the empty array is returned
            // instead.
            dos.writeByte(this.mState);
            dos.close();
            data = baos.toByteArray();
            baos.close();
            return data;
        } catch (IOException ex) {
            Logger2.logException(ex);
            return data;
        }
    }

    @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.ConnectivityMessage
    public byte getMessageIdByte() {
        return MESSAGEID_BT_PAIRING_RESULT;
    }

    public byte getState() {
        return this.mState;
    }

    @Override
    public String toString() {
        String msg;
        StringBuilder builder = new StringBuilder().append((int) getMessageIdByte()).append(" | ").append("BT pairing result").append(" | ");
        switch (this.mState) {
            case STATE_UNDEFINED:
                msg = "STATE_UNDEFINED";
                break;
            case STATE_USER_DECLINED:
                msg = "User declined";
                break;
            case STATE_REQUEST_SENT:
                msg = "BT pairing request sent";
                break;
            case STATE_PAIRING_OK:
                msg = "Pairing ok";
                break;
            case STATE_CONNECTED:
                msg = "BT connected";
                break;
            case STATE_ERROR:
                msg = "Error";
                break;
            // Unknown states still produce a string labelled UNDEFINED after a debug log, distinct
            // from the STATE_UNDEFINED text used for 0.
            default:
                Logger2.d("invalid State");
                msg = "UNDEFINED";
                break;
        }
        return builder.append("State: ").append("(").append((int) this.mState).append(") ").append(msg).toString();
    }
}

/*
 * Represents the error message sent in the CE to HU direction, whose payload is one byte holding
 * an error code. The constructor stores the code as a byte. getMessageDataBytes range-checks it
 * and writes it through a DataOutputStream, and toString maps it to a label for logs.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class representing the ERROR_MESSAGE_CE_HU message 
 */
public class ErrorMessageCEHU extends ConnectivityMessage {
    
    private static final String ERROR_MESSAGE_CE_HU = "Error Message CE->HU ";
    
    /**
     * Error codes 0 to 4; ERROR_GENERIC is the upper bound that getMessageDataBytes enforces.
     */
    public static final int UNDEFINED = 0x00;
    public static final int ERROR_PARSING = 0x01;
    public static final int ERROR_AUTH_TOKEN = 0x02;
    public static final int ERROR_ALREADY_IN_PROGRESS = 0x03;
    public static final int ERROR_GENERIC = 0x04;
    
    private byte mState;
    
    /**
     * Constructor to generate an ERROR_MESSAGE_CE_HU message
     * @param state State to set. Must be one of {UNDEFINED, ERROR_PARSING, ERROR_AUTH_TOKEN, ERROR_ALREADY_IN_PROGRESS, ERROR_GENERIC}
     */
    public ErrorMessageCEHU(int state) {
        // The cast keeps only the low 8 bits of the int, and that byte is what gets encoded.
        mState = (byte) state;
    }
    
    @Override
    public byte getMessageIdByte() {
        return MESSAGEID_ERROR_CEHU;
    }
    
    @Override
    public byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException {
    
        // Only codes above 4 are rejected, and the comparison uses the signed stored byte.
        if (mState > ERROR_GENERIC) {
            throw new InvalidBinaryMessageFormatException("Invalid state: " + mState);
        }
        
        // Returned as an empty payload if the write fails, since the IOException is only logged.
        byte[] messageDataBytes = new byte[0];
        
        ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
        DataOutputStream dataOutStream = new DataOutputStream(byteArrayOutStream);
        
        try {
    
            dataOutStream.writeByte(mState);
            
            // Closing flushes the data stream so toByteArray yields the single written byte.
            dataOutStream.close();
            messageDataBytes = byteArrayOutStream.toByteArray();
            byteArrayOutStream.close();
        } catch (IOException e) {
            Logger2.logException(e);
        } 
        
        return messageDataBytes;
    }
    
    @Override
    public String toString() {
        String result = "";        
        result += getMessageIdByte() + " | " + ERROR_MESSAGE_CE_HU + " | ";
        String errorDescription = "UNDEFINED";
        // The int constants work as byte case labels because each fits in a byte. An unknown code
        // keeps "UNDEFINED" and is logged; state 2 prints "State: (2) Error with Auth Token".
        switch (mState) {
        case UNDEFINED:
            break;
        case ERROR_PARSING:
            errorDescription = "Error parsing message";
            break;
        case ERROR_AUTH_TOKEN:
            errorDescription = "Error with Auth Token";
            break;
        case ERROR_ALREADY_IN_PROGRESS:
            errorDescription = "Request already in progress";
            break;
        case ERROR_GENERIC:
            errorDescription = "Generic Error";
            break;
        default:
            Logger2.debug("invalid state");
        }
        result += "State: " + "(" + mState + ") " + errorDescription;
        return result;
    }

}

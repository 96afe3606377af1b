/*
 * Represents the error message sent in the HU to CE direction, which adds a too-many-connections
 * code to the CE to HU set. The constructor stores the code as a byte and getState exposes it.
 * getMessageDataBytes range-checks it and returns it as the whole payload, and toString labels it
 * for logs.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import logging.Logger2;

/**
 * Class representing the ERROR_MESSAGE_HU_CE message 
 */
public class ErrorMessageHUCE extends ConnectivityMessage {
    
    private String mName = "Error Message HU->CE";
    
    /**
     * Valid error codes run from 0 to 5; ERROR_TO_MANY_TC_CONNECTIONS is the upper bound checked
     * before encoding.
     */
    public static final int UNDEFINED = 0x00;
    public static final int ERROR_PARSING = 0x01;
    public static final int ERROR_AUTH_TOKEN = 0x02;
    public static final int ERROR_ALREADY_IN_PROGRESS = 0x03;
    public static final int ERROR_GENERIC = 0x04;
    public static final int ERROR_TO_MANY_TC_CONNECTIONS = 0x05;
    
    private byte mState;
    
    /**
     * Constructor to generate an ERROR_MESSAGE_HU_CE message
     * @param state State to set. Must be one of {UNDEFINED, ERROR_PARSING, ERROR_AUTH_TOKEN, ERROR_ALREADY_IN_PROGRESS, ERROR_GENERIC, ERROR_TO_MANY_TC_CONNECTIONS}
     */
    public ErrorMessageHUCE(int state) {
        // Only the low 8 bits of the int survive this cast, and getState returns that byte.
        mState = (byte) state;
    }
    
    @Override
    public byte getMessageIdByte() {
        return MESSAGEID_ERROR_HUCE;
    }
    
    /**
     * Getter for mState
     * @return current State
     */
    public byte getState(){
        return mState;
    }
    
    @Override
    public byte[] getMessageDataBytes() throws InvalidBinaryMessageFormatException {
    
        // Codes above 5 throw instead of producing a payload, and the check is made on the signed
        // stored byte.
        if (mState > ERROR_TO_MANY_TC_CONNECTIONS) {
            throw new InvalidBinaryMessageFormatException("Invalid state: " + mState);
        }
        
        // The payload is exactly one byte, built directly without a stream, so there is no I/O
        // failure path here.
        return new byte[] { mState };
    }
    
    @Override
    public String toString() {
        String result = "";
        
        result += getMessageIdByte() + " | " + mName + " | ";
        
        String errorDescription = "UNDEFINED";
        // Unknown codes fall to default, keep the "UNDEFINED" label and are logged at debug. For
        // example, state 4 prints "State: (4) Generic Error".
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
        case ERROR_TO_MANY_TC_CONNECTIONS:
            errorDescription = "Too many TCs connected";
            break;
        default:
            Logger2.debug("Invalid state");
        }
        result += "State: " + "(" + mState + ") " + errorDescription;
        return result;
    }
}

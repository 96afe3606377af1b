package com.sysalio.connected.internal.ui;

/**
 * The keys of the parameter maps that travel with RHMI actions, HMI events and triggered events;
 * the key is the constant's number (this build's numbering, in declaration order).
 */
public enum RhmiParameterType {
    PARAM_VALUE,
    ACTION_PARAM_LISTINDEX,
    ACTION_PARAM_INVOKEDBY,
    ACTION_PARAM_SELECTEDVALUE,
    ACTION_PARAM_SPELLER_INPUT,
    ACTION_LOCATION_INPUT,
    HMIEVENT_PARAM_LISTINDEX,
    HMIEVENT_PARAM_PADFOCUSEVENT_OVERRIDEMASK,
    HMIEVENT_PARAM_PADFOCUSEVENT_TIMEOUT;

    public int toInteger() {
        return ordinal();
    }

    public short toShort() {
        return (short) ordinal();
    }

    public byte toByte() {
        return (byte) ordinal();
    }
}

package com.sysalio.connected.internal.ui.action;

import java.util.Locale;

/**
 * What an action of the UI description does beyond calling the app: navigate to an address, open
 * a URL, dictate, record, read out.
 */
public enum ActionType {
    NAVIGATE,
    OPEN,
    DICTATE,
    RECORD,
    READOUT;

    /** The type named by the description's actionType attribute (any case), or null. */
    public static ActionType readFromString(String value) {
        try {
            return valueOf(value.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

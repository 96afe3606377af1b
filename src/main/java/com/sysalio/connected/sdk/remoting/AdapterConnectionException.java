package com.sysalio.connected.sdk.remoting;

/** Thrown when an adapter is asked for while its service connection is down. */
public class AdapterConnectionException extends Exception {
    public AdapterConnectionException(String message) {
        super(message);
    }
}

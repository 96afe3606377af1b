package com.sysalio.connected.sdk.remoting;

/** Thrown when a service connection cannot be opened or closed. */
public class ServiceConnectionException extends Exception {
    public ServiceConnectionException(String message) {
        super(message);
    }
}

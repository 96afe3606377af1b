package com.sysalio.connected.sdk.remoting;

/** Thrown when a call to the head unit's AR service fails. */
public class ArServiceException extends RuntimeException {
    public ArServiceException(String message) {
        super(message);
    }

    public ArServiceException(Throwable cause) {
        super(cause);
    }
}

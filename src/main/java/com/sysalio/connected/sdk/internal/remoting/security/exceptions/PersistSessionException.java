package com.sysalio.connected.sdk.internal.remoting.security.exceptions;

/** Thrown when the session of a pairing cannot be stored. */
public class PersistSessionException extends Exception {
    public PersistSessionException(String message) {
        super(message);
    }

    public PersistSessionException(Throwable cause) {
        super(cause);
    }
}

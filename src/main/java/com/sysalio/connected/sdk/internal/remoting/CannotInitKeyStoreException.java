package com.sysalio.connected.sdk.internal.remoting;

/** Thrown when the key store of the client certificates cannot be loaded. */
public class CannotInitKeyStoreException extends Exception {
    public CannotInitKeyStoreException(Throwable cause) {
        super(cause);
    }
}

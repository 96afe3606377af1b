package com.sysalio.connected.internal.remoting;

/**
 * The head unit could not be reached or did not answer in time; the cause tells which (an Etch
 * TimeoutException when it did not answer).
 */
public class ConnectionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}

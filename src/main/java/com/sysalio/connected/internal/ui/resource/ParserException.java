package com.sysalio.connected.internal.ui.resource;

/**
 * The UI description could not be read or parsed.
 */
public class ParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}

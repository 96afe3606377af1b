package com.sysalio.connected.car;

/**
 * A CDS property could not be observed, read or written.
 */
public class CarDataException extends Exception {
    public CarDataException(final String message) {
        super(message);
    }
}

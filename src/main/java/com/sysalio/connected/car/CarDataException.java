package com.sysalio.connected.car;

/**
 * A CDS property could not be observed, read or written.
 */
public class CarDataException extends RuntimeException {
    public CarDataException(final String message) {
        super(message);
    }
}

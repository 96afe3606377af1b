/*
 * A checked exception for a failed certificate write; its constructors carry a message, a cause or
 * both.
 */
package com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions;

/** Thrown when a certificate store cannot store a certificate. */
public class CannotStoreCertificateException extends Exception {
    public CannotStoreCertificateException(String message) {
        super(message);
    }

    public CannotStoreCertificateException(Throwable cause) {
        super(cause);
    }

    /**
     * Keeps both a readable reason and the underlying failure.
     */
    public CannotStoreCertificateException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * A checked exception for a failed certificate read; its constructors carry a message, a cause or
 * both.
 */
package com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions;

/** Thrown when a certificate store cannot get a certificate. */
public class CannotGetCertificateException extends Exception {
    public CannotGetCertificateException(String message) {
        super(message);
    }

    public CannotGetCertificateException(Throwable cause) {
        super(cause);
    }

    /**
     * Keeps both a readable reason and the underlying failure.
     */
    public CannotGetCertificateException(String message, Throwable cause) {
        super(message, cause);
    }
}

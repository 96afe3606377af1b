/*
 * A checked exception for a failed certificate delete; its constructors carry a message, a cause
 * or both.
 */
package com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions;

/** Thrown when a certificate store cannot delete a certificate. */
public class CannotDeleteCertificateException extends Exception {
    public CannotDeleteCertificateException(String message) {
        super(message);
    }

    public CannotDeleteCertificateException(Throwable cause) {
        super(cause);
    }

    /**
     * Keeps both a readable reason and the underlying failure.
     */
    public CannotDeleteCertificateException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checks a CertificateChain and returns true or false; it may throw NoSuchAlgorithmException.
 */
package com.sysalio.carconnectionevo.services.security;

import java.security.NoSuchAlgorithmException;

public interface MessageVerifier {
    boolean verify(CertificateChain certificateChain) throws NoSuchAlgorithmException;
}

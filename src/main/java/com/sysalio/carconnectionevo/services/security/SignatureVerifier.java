/*
 * Verifies a certificate chain and answers with a boolean; may throw NoSuchAlgorithmException.
 */
package com.sysalio.carconnectionevo.services.security;

import java.security.NoSuchAlgorithmException;

public interface SignatureVerifier {
   boolean verify(CertificateChain chain) throws NoSuchAlgorithmException;
}

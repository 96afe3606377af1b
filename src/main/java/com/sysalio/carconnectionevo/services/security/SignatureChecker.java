/*
 * Decides whether a signature over a challenge checks out against two given certificates.
 */
package com.sysalio.carconnectionevo.services.security;

public interface SignatureChecker {
   boolean checkSignature(byte[] signature, SdipChallenge challenge, X509CertificateWrapper firstCertificate, X509CertificateWrapper secondCertificate);
}

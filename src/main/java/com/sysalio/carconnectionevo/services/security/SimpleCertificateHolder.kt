/*
 * Plain CertificateHolder subclass that adds nothing beyond the wrapped certificate.
 */
package com.sysalio.carconnectionevo.services.security

class SimpleCertificateHolder(
    certificate: X509CertificateWrapper
): CertificateHolder(certificate = certificate)

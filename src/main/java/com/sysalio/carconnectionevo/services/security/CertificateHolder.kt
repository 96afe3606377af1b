/*
 * Sealed base that carries one wrapped X.509 certificate for its subclasses.
 */
package com.sysalio.carconnectionevo.services.security

sealed class CertificateHolder(
    val certificate: X509CertificateWrapper
)

/*
 * Holds a self-signed server certificate, the vehicle ID chain and its signature bytes.
 */
package com.sysalio.carconnectionevo.services.security

data class SdipServerCertificateResponse(
    val selfSignedServerCertificate: X509CertificateWrapper,
    val idCertificateChain: LeafCertificateChain,
    val signature: ByteArray
)

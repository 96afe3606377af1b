package com.sysalio.carconnectionevo.services.security

/**
 * Certificate chain made of a [leaf] certificate followed by its intermediates.
 */
class AccessRequest(
    val leaf: SdipCertificate,
    private val intermediates: List<SdipCertificate>
) : CertificateChain(listOf(leaf) + intermediates)

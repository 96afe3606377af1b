/*
 * Chain whose list puts the leaf first, followed by the intermediates in order.
 */
package com.sysalio.carconnectionevo.services.security

class LeafCertificateChain(
    val leaf: X509CertificateWrapper,
    val intermediates: List<X509CertificateWrapper>
): CertificateChain(listOf(leaf) + intermediates)

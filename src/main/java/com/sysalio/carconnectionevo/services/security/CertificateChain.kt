/*
 * Holds an ordered list of wrapped X.509 certificates and builds one from PEM text that may hold
 * several certificates, kept in the order they appear. parseCertificates throws on bad input.
 * tryParse instead captures any parsing or cast failure in a Result and logs it.
 */
package com.sysalio.carconnectionevo.services.security

import logging.Logger2
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

open class CertificateChain(val certificates: List<X509CertificateWrapper>)  {
    companion object CertificateChainParser {
        private val factory =  CertificateFactory.getInstance("X.509")
        fun parseCertificates(pem: String): List<X509CertificateWrapper> {
            return factory.generateCertificates(pem.toByteArray().inputStream())
                .map {
                    X509CertificateWrapper(it as X509Certificate)
                }
        }
        fun tryParse(pem: String): Result<CertificateChain> {
            return runCatching {
                CertificateChain(parseCertificates(pem))
            }.onFailure {
                Logger2.e(it, "EVO: Could not parse PEM chain=${pem} to X509 certificate")
            }
        }
    }
}

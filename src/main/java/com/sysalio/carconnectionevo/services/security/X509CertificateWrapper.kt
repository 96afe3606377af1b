/*
 * Wraps one X509Certificate and parses it from PEM text through a shared X.509 factory. Parsing
 * either throws or returns a Result that logs any failure.
 */
package com.sysalio.carconnectionevo.services.security

import logging.Logger2
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class X509CertificateWrapper(val x509Certificate: X509Certificate) {
    companion object CertificateParser {
        private val factory =  CertificateFactory.getInstance("X.509")

        fun parseCertificate(pem: String): X509Certificate {
            // Only the first certificate in the text is read, and any that follow are ignored.
            return factory.generateCertificate(pem.toByteArray().inputStream()) as X509Certificate
        }

        fun tryParse(pem: String): Result<X509CertificateWrapper> = runCatching {
            X509CertificateWrapper(parseCertificate(pem))
        }.onFailure {
            Logger2.e(it, "EVO: Could not parse PEM=${pem} to X509 certificate")
        }

    }
}

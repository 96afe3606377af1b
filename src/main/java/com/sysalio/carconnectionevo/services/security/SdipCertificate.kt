package com.sysalio.carconnectionevo.services.security

import logging.Logger
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Wrapper around a parsed X.509 certificate.
 *
 * @property x509Certificate The raw certificate.
 */
class SdipCertificate(val x509Certificate: X509Certificate) {

    companion object {
        /**
         * Factory used to parse X.509 certificates.
         */
        private val certificateFactory: CertificateFactory = CertificateFactory.getInstance("X.509")

        @Throws(CertificateException::class)
        fun parseCertificate(pemCertificate: String): X509Certificate {
            // Only the first certificate in the text is read. A result that is not an
            // X509Certificate makes the cast throw ClassCastException, which is not a
            // CertificateException.
            return certificateFactory.generateCertificate(pemCertificate.byteInputStream()) as X509Certificate
        }

        /**
         * Parses a PEM encoded certificate. Failures are logged and returned as a failed [Result].
         */
        fun parsePem(pem: String): Result<SdipCertificate> =
            runCatching {
                // Every exception, including that cast failure, becomes a failed Result and is
                // logged with the full PEM.
                SdipCertificate(parseCertificate(pem))
            }.onFailure { error ->
                Logger.e(error, "EVO: Could not parse PEM=$pem to X509 certificate")
            }
    }
}

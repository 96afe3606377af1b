/*
 * Holds client certificate and private key as PEM text, plus an optional server certificate.
 */
package pairing2

import com.sysalio.carconnectionevo.services.security.CertificateHolder

data class AccessCredentials(
    val clientCertificateAsPem: String,
    val privateKeyAsPem: String,
    val serverCertificate: CertificateHolder?,
)

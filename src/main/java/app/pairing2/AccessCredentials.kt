/*
 * Holds the client certificate and private key as PEM text, together with the server certificate
 * holder.
 */
package app.pairing2

import com.sysalio.carconnectionevo.services.security.CertificateHolder

data class AccessCredentials(
    val clientCertificateAsPem: String,
    val privateKeyAsPem: String,
    val serverCertificate: CertificateHolder,
)

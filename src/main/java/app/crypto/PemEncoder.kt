/*
 * Serializes an X.509 certificate's DER bytes to PEM text: a Base64 body wrapped at 64 characters
 * between BEGIN and END lines.
 */
package app.crypto

import java.security.cert.X509Certificate
import java.util.Base64

object PemEncoder {
    fun toPem(certificate: X509Certificate): String {
        val base64 = Base64.getEncoder().encodeToString(certificate.encoded)
        return buildString {
            appendLine("-----BEGIN CERTIFICATE-----")
            append(base64.chunked(64).joinToString("\n"))
            appendLine()
            append("-----END CERTIFICATE-----")
        }
    }
}

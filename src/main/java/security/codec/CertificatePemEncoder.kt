/*
 * Base64-encodes a certificate's DER bytes and wraps them in PEM markers, 64 characters per line,
 * with no trailing newline.
 */
package security.codec

import java.security.cert.X509Certificate
import java.util.Base64

fun X509Certificate.toPem(): String {
    val base64 = Base64.getEncoder().encodeToString(encoded)

    return buildString {
        append("-----BEGIN CERTIFICATE-----\n")
        append(base64.chunked(64).joinToString("\n"))
        append("\n-----END CERTIFICATE-----")
    }
}

/*
 * Reads the given-name values from a certificate's subject, returning null rather than an empty
 * list when no such attribute exists.
 */
package com.sysalio.carconnectionevo.services.security

import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder
import java.security.cert.X509Certificate

fun X509Certificate.getSubjectAttributes(): List<String>? {
    val subject = JcaX509CertificateHolder(this).subject.getRDNs(
        BCStyle.GIVENNAME
    )

    return if (subject.isEmpty()) {
        null
    } else {
        subject.map {
            // Every value of a matching multi-valued RDN is kept, including values of other
            // attribute types.
            it.typesAndValues.map { oid ->
                oid.value.toString()
            }
        }.flatten()
    }
}

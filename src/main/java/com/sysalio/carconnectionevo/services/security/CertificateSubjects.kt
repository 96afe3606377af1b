/*
 * Reads a certificate's subject through Bouncy Castle and flattens the values of selected
 * attributes into plain strings.
 */
package com.sysalio.carconnectionevo.services.security

import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder
import java.security.cert.X509Certificate

/**
 * Returns null rather than an empty list when the subject has no entries for z20.b.n, and one
 * entry may contribute several strings.
 */
fun X509Certificate.getSubjectAttributes(): List<String>? =
    JcaX509CertificateHolder(this)
        .subject
        .p(z20.b.n)
        .takeIf { it.isNotEmpty() }
        ?.map { rdn ->
            rdn.q()
                .map { attr ->
                    attr.p().toString()
                }
        }
        ?.flatten()

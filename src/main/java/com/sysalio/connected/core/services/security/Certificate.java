/*
 * Parses a package signature's bytes into an X.509 certificate and keeps that parsed certificate
 * as its only state.
 */
package com.sysalio.connected.core.services.security;

import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * A feature app's certificate: the X.509 certificate of its package signature.
 */
public class Certificate {

    private final X509Certificate mX509Certificate;

    public Certificate(Signature signature) throws CertificateException {
        // Throws CertificateException when the signature bytes are not an X.509 certificate; the
        // cast holds because an X.509 factory yields X509Certificate objects.
        mX509Certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
    }
}

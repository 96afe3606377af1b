/*
 * Declares how certificates and their private keys are kept and looked up by alias. Delete, get
 * and store failures come back as the three checked exceptions of the exceptions package.
 * hasCertificate instead passes the JDK's KeyStoreException on unchanged.
 */
package com.sysalio.connected.sdk.internal.remoting.security.model.certificates;

import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotDeleteCertificateException;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotGetCertificateException;
import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.exceptions.CannotStoreCertificateException;

import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

/** Keeps certificates, with their private keys, under an alias such as a vehicle's id. */
public interface CertificateStore {
    /**
     * Clears every alias at once; a failure is a CannotDeleteCertificateException.
     */
    void deleteAllCertificates() throws CannotDeleteCertificateException;

    void deleteCertificate(String id) throws CannotDeleteCertificateException;

    Certificate getCertificate(String id) throws CannotGetCertificateException;

    boolean hasCertificate(String alias) throws KeyStoreException;

    /**
     * Stores the private key with the certificate under one alias.
     */
    void storeCertificate(String alias, Certificate certificate, PrivateKey privateKey) throws CannotStoreCertificateException;
}

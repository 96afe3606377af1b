/*
 * Wraps an SdipCertificate as CertificateHolder to mark it as the server's certificate.
 */
package com.sysalio.carconnectionevo.services.security

class ServerCertificate(certificate: SdipCertificate) : CertificateHolder(certificate)

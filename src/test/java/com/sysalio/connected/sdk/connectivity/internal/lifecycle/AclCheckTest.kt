/*
 * Calls BaseCarConnectionProvider.checkAcl with PEM files from the test resources and with bytes
 * made in place. A passing call simply returns. Each refused input must raise
 * IllegalArgumentException.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle

import org.junit.Test

/** The app's ACL that CarConnectionBuilder.build checks before it builds a connection. */
class AclCheckTest {
    /**
     * Reads a resource relative to this class's package. The !! turns a misnamed file into a
     * NullPointerException, so the test fails instead of counting as a refused ACL.
     */
    private fun acl(name: String) = javaClass.getResourceAsStream(name)!!.readBytes()

    @Test
    fun aValidCertificateWithAnApplicationIdPasses() {
        BaseCarConnectionProvider.checkAcl(acl("valid_acl.pem"), "com.fenmetix")
    }

    @Test(expected = IllegalArgumentException::class)
    fun anExpiredCertificateIsRefused() {
        BaseCarConnectionProvider.checkAcl(acl("expired_acl.pem"), "com.fenmetix")
    }

    @Test(expected = IllegalArgumentException::class)
    fun bytesThatAreNoCertificateAreRefused() {
        BaseCarConnectionProvider.checkAcl("not a certificate".toByteArray(), "com.fenmetix")
    }

    @Test(expected = IllegalArgumentException::class)
    fun aMissingAclIsRefused() {
        BaseCarConnectionProvider.checkAcl(ByteArray(0), "com.fenmetix")
    }

    @Test(expected = IllegalArgumentException::class)
    fun aMissingApplicationIdIsRefused() {
        BaseCarConnectionProvider.checkAcl(acl("valid_acl.pem"), "")
    }
}

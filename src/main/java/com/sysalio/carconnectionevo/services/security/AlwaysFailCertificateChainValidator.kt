/*
 * Signature verifier whose verify returns false for any chain, so everything is rejected; creating
 * one logs an error.
 */
package com.sysalio.carconnectionevo.services.security

import logging.Logger

/**
 * Rejects every certificate chain.
 */
class AlwaysFailCertificateChainValidator : SignatureVerifier {
    init {
        Logger.e("EVO: AlwaysFailCertificateChainValidator created due to parsing error at Sdip Core Contract or Extension Mock Contract")
    }

    override fun verify(chain: CertificateChain): Boolean {
        return false
    }
}

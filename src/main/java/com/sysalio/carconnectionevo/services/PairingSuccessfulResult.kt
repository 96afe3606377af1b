package com.sysalio.carconnectionevo.services

/**
 * Data class of the pairing result to encapsulate the client key and certificate.
 *
 * @property clientKey represents the client key.
 * @property clientCert represents the client certificate.
 */
data class PairingSuccessfulResult(
    val clientKey: String,
    val clientCert: String
)

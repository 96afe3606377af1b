package com.sysalio.carconnectionevo.services

/**
 * Implements scenarios for the pairing process.
 */
sealed class PairingResult {
    /**
     * Pairing has failed with a specific reason known to the SDK.
     */
    data class WithReason(val reason: PairingFailedReason) : PairingResult()

    /**
     * Pairing has failed due to an unhandled error.
     */
    data class WithError(val errorStringRepresentation: String) : PairingResult()
}

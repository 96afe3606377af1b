package com.sysalio.carconnectionevo.services

/**
 * Implements scenarios for the pairing process.
 */
internal sealed class PairingResult {
    /**
     * Pairing has failed with a specific reason known to the SDK.
     */
    internal data class WithReason(val reason: PairingFailedReason) : PairingResult()

    /**
     * Pairing has failed due to an unhandled error.
     */
    internal data class WithError(val errorStringRepresentation: String) : PairingResult()
}

package com.sysalio.carconnectionevo.services

/**
 * Provide abstraction for the actual reason why pairing failed.
 */
enum class PairingFailedReason {
    TOKEN_INVALID,
    TOKEN_FOR_DIFFERENT_VEHICLE,
    TOKEN_EXPIRED,
    CERTCHAIN_INVALID,
    REQUEST_ABORTED,
    TOO_MANY_REQUESTS,
    CLIENT_REMOVED,
    NOT_PAIRABLE,
    /**
     * Fallback when the failure matches none of the specific reasons above.
     */
    UNKNOWN;
}

/*
 * Enumerates pairing progress: not connected, connecting, paired, obstructed variants, and consent
 * outcomes such as pending, rejected or unknown.
 */
package com.sysalio.carconnectionevo.api

enum class PairingState {
    OBSTRUCTED_BY_SETTINGS,
    OBSTRUCTED,
    OBSTRUCTED_PAIRING_WITH_TARGET_VEHICLE,
    NOT_CONNECTED,
    CONNECTING,
    CONSENT_REJECTED_PERMANENT,
    CONSENT_PENDING,
    CONSENT_REJECTED_TEMPORARY,
    CONSENT_TOO_MANY_REQUESTS,
    CONSENT_STATE_UNKNOWN,
    PAIRED,
}

/*
 * Enumerates consent states, separating permanent rejection, temporary rejection and rate
 * limiting.
 */
package com.sysalio.carconnectionevo.models.pairing

enum class UserConsentState {
    PENDING,
    CONSENT_REJECTED_PERMANENT,
    CONSENT_REJECTED_TEMPORARY,
    TOO_MANY_REQUESTS,
    GRANTED,
    GENERIC_ERROR,
    UNKNOWN;
}

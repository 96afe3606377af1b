/*
 * Outcomes of a user consent request: success, acknowledgement or failure reasons.
 */
package com.sysalio.carconnection.connection

enum class UserConsentResult {
    OK,
    INVALID_ARGUMENTS,
    INTERNAL_ERROR,
    NOT_ALLOWED,
    TOO_MANY_REQUESTS,
    USER_REJECTED,
    USER_DOES_NOT_REACT,
    ACKNOWLEDGE
}

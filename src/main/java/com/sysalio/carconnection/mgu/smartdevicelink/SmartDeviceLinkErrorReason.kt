/*
 * Failure reasons for link operations. SmartDeviceLinkImpl converts service exception reasons into
 * these values.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

enum class SmartDeviceLinkErrorReason {
    INVALID_ARGUMENT,
    ALREADY_IN_USE,
    PERMISSION_DENIED,
    INADEQUATE_ENTITLEMENT,
    INVALID_LINK,
    INVALID_SERVICE,
    BANNED_FOR_LIFECYCLE,
    EXCEEDS_BUFFER_SIZE,

    APP_ALREADY_REGISTERED,

    CONNECTION_ERROR
}

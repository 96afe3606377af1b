package com.sysalio.carconnection.mgu.devicelink

/**
 * 0x02 has no constant, so it parses as UNKNOWN_ERROR_CODE.
 */
enum class DeviceLinkConnectionErrorCode(val code: Int) {
    MALFORMED_MESSAGE(0x00),
    CONNECTION_REJECTED(0x01),
    APP_NAME_NOT_REGISTERED(0x03),

    // Pseudo code for unparsed error codes.
    UNKNOWN_ERROR_CODE(-0x01)
}

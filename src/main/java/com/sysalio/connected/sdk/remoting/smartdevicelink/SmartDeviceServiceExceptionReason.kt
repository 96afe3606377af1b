package com.sysalio.connected.sdk.remoting.smartdevicelink

/** Why the head unit refused a SmartDeviceLink call, as CeGateway.SDL_ServiceExceptionReason has it. */
enum class SmartDeviceServiceExceptionReason {
    INVALID_ARGUMENT,
    ALREADY_IN_USE,
    PERMISSION_DENIED,
    INADEQUATE_ENTITLEMENT,
    INVALID_LINK,
    INVALID_SERVICE,
    BANNED_FOR_LIFECYCLE,
    EXCEEDS_BUFFER_SIZE
}

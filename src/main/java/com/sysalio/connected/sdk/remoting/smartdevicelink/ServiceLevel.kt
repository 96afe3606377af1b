package com.sysalio.connected.sdk.remoting.smartdevicelink

/** Priority and severity of a SmartDeviceLink service; the entitlement carries the ordinal. */
enum class ServiceLevel {
    MINIMUM,
    LOWER,
    LOW,
    MEDIUM,
    HIGH,
    HIGHER,
    MAXIMUM
}

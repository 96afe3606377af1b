package com.sysalio.connected.sdk.remoting.smartdevicelink

/**
 * What a SmartDeviceLink service offers. Its entitlement is the form that the head unit checks:
 * app, service, bandwidth, priority, severity and buffer size joined by "--", the levels as
 * ordinals.
 */
data class ServiceCapabilities(
    val deviceId: String,
    val deviceName: String,
    val appName: String,
    val serviceName: String,
    val bandWidth: Long,
    val bufferSize: Long,
    val capacity: Long,
    val priority: ServiceLevel,
    val severity: ServiceLevel
) {
    val entitlement: String
        get() = listOf(appName, serviceName, bandWidth, priority.ordinal, severity.ordinal, bufferSize)
            .joinToString("--")
}

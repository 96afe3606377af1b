package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

/**
 * A simple data class which holds all the necessary informations for the [ServiceCapabilities] to be
 * created.
 *
 * @property appName The name of the application.
 * @property serviceName The type of service that can be accessed.
 * @property bandWidth The communication bandwidth.
 * @property bufferSize The size of the remoting buffer.
 * @property priority The priority of the service.
 * @property severity The severity (importance) of the service.
 */
data class Entitlement(
    val appName: String,
    val serviceName: String,
    val bandWidth: Long,
    val bufferSize: Long,
    val priority: Int,
    val severity: Int
) {
    /**
     * Fields are joined in the order ServiceCapabilitiesMapper reads them, with bufferSize last
     * rather than in declaration order, so the string splits back on "--" unless a field itself
     * contains "--".
     */
    override fun toString(): String {
        return "${appName}--${serviceName}--${bandWidth}--${priority}--${severity}--${bufferSize}"
    }
}

package com.sysalio.carconnection.mgu.smartdevicelink

/**
 * Capabilities of a device link service
 *
 * @param appName Name of the app.
 * @param bandWidth Bandwidth configured
 * @param bufferSize Buffer assigned for uses of data channel.
 * @param priority Priority assigned to the channel
 * @param severity Severity assigned to the channel
 */
data class SmartDeviceLinkCapabilities(
        val appName: String,
        val bandWidth: Long,
        val bufferSize: Long,
        val priority: Level,
        val severity: Level) {

    /**
     * Declared lowest to highest, so ordinal and compareTo rank MINIMUM below MAXIMUM; keep this
     * order.
     */
    enum class Level {
        MINIMUM,
        LOWER,
        LOW,
        MEDIUM,
        HIGH,
        HIGHER,
        MAXIMUM
    }
}

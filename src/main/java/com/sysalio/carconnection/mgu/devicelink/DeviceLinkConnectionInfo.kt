/*
 * Identifies an app to the device link by name, app version and protocol version. protocolVersion
 * defaults to 1. Equality and hashing cover all three fields.
 */
package com.sysalio.carconnection.mgu.devicelink

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceLinkConnectionInfo(
    val appName: String,
    val appVersion: Int,
    val protocolVersion: Int = 1
) {
    /**
     * This empty companion object can still receive companion extension functions.
     */
    companion object;

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceLinkConnectionInfo) return false

        if (appName != other.appName) return false
        if (appVersion != other.appVersion) return false
        if (protocolVersion != other.protocolVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + protocolVersion.hashCode()
        return result
    }

    override fun toString(): String {
        // Joins the fields with dots, protocol version first. For example, appName "nav" and
        // appVersion 7 with the default protocol version give "1.nav.7".
        return "$protocolVersion.$appName.$appVersion"
    }
}

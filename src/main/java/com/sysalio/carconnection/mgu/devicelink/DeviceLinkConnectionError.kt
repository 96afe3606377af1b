/*
 * Value type that pairs a DeviceLinkConnectionErrorCode with a message. Equality and hashing use
 * both fields.
 */
package com.sysalio.carconnection.mgu.devicelink

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceLinkConnectionError(
    val errorCode: DeviceLinkConnectionErrorCode,
    val message: String
) {
    /**
     * Built once, on first read. For example, CONNECTION_REJECTED with message "x" gives "[C:
     * CONNECTION_REJECTED, M: x]".
     */
    private val descriptionLazy = lazy {
        "[C: ${errorCode.name}, M: $message]"
    }

    val description get() = descriptionLazy.value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceLinkConnectionError) return false

        if (errorCode != other.errorCode) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errorCode.hashCode()
        // Uses the usual 31-multiplier combination, so equal code and message give equal hashes,
        // matching equals.
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceLinkConnectionError(errorCode=$errorCode, message=$message)"
    }
}

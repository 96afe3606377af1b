/*
 * Moshi adapter that converts DeviceLinkConnectionError to and from a flat JSON form with a
 * numeric code and a message, using ConnectionErrorJson as the intermediate shape.
 */
package com.sysalio.carconnection.mgu.devicelink

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

class CustomDeviceLinkConnectionErrorAdapter {
    @FromJson
    fun connectionErrorFromJson(connectionErrorJson: ConnectionErrorJson) =
        DeviceLinkConnectionError(
            errorCode = DeviceLinkConnectionErrorCode.values().firstOrNull {
                // An unmatched code does not fail the parse: code 2, for example, matches no
                // entry, becomes UNKNOWN_ERROR_CODE, and is written back as -1.
                it.code == connectionErrorJson.code
            } ?: DeviceLinkConnectionErrorCode.UNKNOWN_ERROR_CODE,
            message = connectionErrorJson.message
        )

    @ToJson
    fun connectionErrorToJson(deviceLinkConnectionError: DeviceLinkConnectionError): ConnectionErrorJson =
        ConnectionErrorJson(deviceLinkConnectionError.errorCode.code, deviceLinkConnectionError.message)

    @JsonClass(generateAdapter = true)
    class ConnectionErrorJson(val code: Int, val message: String)
}

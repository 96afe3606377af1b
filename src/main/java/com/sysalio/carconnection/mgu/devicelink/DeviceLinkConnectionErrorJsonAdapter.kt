/*
 * Serializes DeviceLinkConnectionError as a JSON object with "errorCode" and "message" keys.
 * Unlike the custom adapter, it delegates errorCode to whatever adapter the Moshi instance returns
 * for DeviceLinkConnectionErrorCode, so the enum's JSON form comes from that adapter and not from
 * its numeric code. fromJson takes the keys in any order and skips unknown ones.
 */
package com.sysalio.carconnection.mgu.devicelink

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceLinkConnectionErrorJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeviceLinkConnectionError>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("errorCode", "message")

    /**
     * The enum adapter is looked up once, at construction, with no qualifier annotations.
     */
    private val errorCodeAdapter: JsonAdapter<DeviceLinkConnectionErrorCode> =
        moshi.adapter(
            DeviceLinkConnectionErrorCode::class.java, emptySet(),
            "errorCode"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): DeviceLinkConnectionError {
        var errorCode: DeviceLinkConnectionErrorCode? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws immediately; a missing key throws only when the constructor
                // arguments are checked after endObject.
                0 -> errorCode = errorCodeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("errorCode", "errorCode", reader)
                1 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value keeps the reader aligned on the next key for any
                    // unknown entry.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return DeviceLinkConnectionError(
            errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    /**
     * The value must not be null; both keys are always written, errorCode first.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceLinkConnectionError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorCode")
        errorCodeAdapter.toJson(writer, value_.errorCode)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("DeviceLinkConnectionError").append(')')
    }
}

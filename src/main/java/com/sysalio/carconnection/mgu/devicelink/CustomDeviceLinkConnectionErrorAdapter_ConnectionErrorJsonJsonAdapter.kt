/*
 * Reads and writes ConnectionErrorJson as a JSON object with an integer "code" and a string
 * "message". The int and string adapters come from the Moshi instance given at construction.
 * fromJson accepts the keys in any order, skips unknown keys, and builds the object only after the
 * whole JSON object has been read. CustomDeviceLinkConnectionErrorAdapter then maps the result to
 * a DeviceLinkConnectionError.
 */
package com.sysalio.carconnection.mgu.devicelink

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomDeviceLinkConnectionErrorAdapter_ConnectionErrorJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomDeviceLinkConnectionErrorAdapter.ConnectionErrorJson>() {
    /**
     * selectName returns each key's position in this list, so 0 means "code" and 1 means
     * "message". The when branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = buildString(80) {
        append("GeneratedJsonAdapter(").append("CustomDeviceLinkConnectionErrorAdapter.ConnectionErrorJson").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomDeviceLinkConnectionErrorAdapter.ConnectionErrorJson {
        var code: Int? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either field throws at once. A field that is absent is
                // detected only after endObject, when the constructor arguments are checked.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code",
                    "code",
                    reader
                )
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "message",
                    "message",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key and its whole value, including any nested object or array,
                    // are consumed so that the loop continues at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If a key appears twice, the later value wins, because each branch overwrites its
        // variable.
        return CustomDeviceLinkConnectionErrorAdapter.ConnectionErrorJson(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CustomDeviceLinkConnectionErrorAdapter.ConnectionErrorJson?) {
        // Null cannot be written; callers that may pass null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}

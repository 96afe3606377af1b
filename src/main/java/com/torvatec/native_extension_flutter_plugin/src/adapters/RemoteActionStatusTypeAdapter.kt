/*
 * Converts RemoteActionStatus values to and from plain JSON strings for Gson. Both methods use the
 * same four strings, so a status written by serialize reads back as the same value.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteActionStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class RemoteActionStatusTypeAdapter : JsonSerializer<RemoteActionStatus>, JsonDeserializer<RemoteActionStatus> {
    override fun serialize(src: RemoteActionStatus, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // With no else branch, the compiler makes these checks cover every subtype, so a new
        // status stops compiling here until it gets a string.
        return when (src) {
            is RemoteActionStatus.Idle -> JsonPrimitive("Idle")
            is RemoteActionStatus.Processing -> JsonPrimitive("Processing")
            is RemoteActionStatus.Running -> JsonPrimitive("Running")
            is RemoteActionStatus.Failure -> JsonPrimitive("Failure")
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RemoteActionStatus {
        // Matching is exact and case-sensitive: "idle" or "3" reaches else and throws
        // JsonParseException.
        return when (json.asString) {
            "Idle" -> RemoteActionStatus.Idle
            "Processing" -> RemoteActionStatus.Processing
            "Running" -> RemoteActionStatus.Running
            "Failure" -> RemoteActionStatus.Failure
            else -> throw JsonParseException("Unknown remote action status type: ${json.asString}")
        }
    }
}

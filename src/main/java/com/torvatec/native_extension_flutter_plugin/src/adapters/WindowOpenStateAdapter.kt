/*
 * Maps WindowOpenState values to and from JSON strings for Gson. One name differs from its value:
 * UnknownWindowOpenState is written as "Unknown" and read back from "Unknown". The other three
 * states keep their own names in both directions.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import app.state.WindowOpenState

/**
 * Adapter used by [Gson] as [WindowOpenState] type adapter.
 */
internal class WindowOpenStateAdapter : JsonSerializer<WindowOpenState>, JsonDeserializer<WindowOpenState> {

    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext,
    ): WindowOpenState {
        // The match is exact and case-sensitive, so "UnknownWindowOpenState" itself is not
        // accepted and throws JsonParseException like any other unlisted text.
        return when (json.asString) {
            "Unknown" -> WindowOpenState.UnknownWindowOpenState
            "NotSet" -> WindowOpenState.NotSet
            "Open" -> WindowOpenState.Open
            "Closed" -> WindowOpenState.Closed
            else -> throw JsonParseException("Unknown door open state: ${json.asString}")
        }
    }

    override fun serialize(
        src: WindowOpenState, typeOfSrc: Type, context: JsonSerializationContext,
    ): JsonElement {
        // The when is exhaustive without an else, so a new WindowOpenState subtype fails
        // compilation until it gets a name here and a matching key in deserialize.
        return when (src) {
            is WindowOpenState.UnknownWindowOpenState -> JsonPrimitive("Unknown")
            is WindowOpenState.NotSet -> JsonPrimitive("NotSet")
            is WindowOpenState.Open -> JsonPrimitive("Open")
            is WindowOpenState.Closed -> JsonPrimitive("Closed")
        }
    }
}

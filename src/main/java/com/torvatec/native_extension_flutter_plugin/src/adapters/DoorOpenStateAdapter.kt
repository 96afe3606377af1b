package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.ValveState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Converts ValveState to and from its name as a JSON string. Both methods must agree on the four
 * spellings.
 */
class DoorOpenStateAdapter : JsonSerializer<ValveState>,
    JsonDeserializer<ValveState> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ValveState {
        // "NotSet" and "Unknown" are accepted values, not defaults. Anything else, including an
        // empty string, throws JsonParseException.
        return when (json.asString) {
            "NotSet" -> ValveState.NotSet.INSTANCE
            "Open" -> ValveState.Open.INSTANCE
            "Closed" -> ValveState.Closed.INSTANCE
            "Unknown" -> ValveState.Unknown.INSTANCE
            else -> throw JsonParseException("Unknown door open state: ${json.asString}")
        }
    }

    override fun serialize(
        src: ValveState,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return when (src) {
            is ValveState.NotSet -> JsonPrimitive("NotSet")
            is ValveState.Open -> JsonPrimitive("Open")
            is ValveState.Closed -> JsonPrimitive("Closed")
            is ValveState.Unknown -> JsonPrimitive("Unknown")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }
}

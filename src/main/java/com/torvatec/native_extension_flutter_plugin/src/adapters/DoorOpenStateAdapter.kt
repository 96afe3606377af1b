/*
 * This Gson adapter keeps no state of its own. Reading resolves a string to the shared INSTANCE of
 * a DoorOpenState subtype, and writing returns the subtype's name as a JsonPrimitive.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.DoorOpenState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Converts DoorOpenState to and from its name as a JSON string. Both methods must agree on the four
 * spellings.
 */
class DoorOpenStateAdapter : JsonSerializer<DoorOpenState>,
    JsonDeserializer<DoorOpenState> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DoorOpenState {
        // Only the exact spellings match; "open" or "OPEN" throws JsonParseException rather than
        // mapping to Unknown.
        return when (json.asString) {
            "NotSet" -> DoorOpenState.NotSet.INSTANCE
            "Open" -> DoorOpenState.Open.INSTANCE
            "Closed" -> DoorOpenState.Closed.INSTANCE
            "Unknown" -> DoorOpenState.Unknown.INSTANCE
            else -> throw JsonParseException("Unknown door open state: ${json.asString}")
        }
    }

    override fun serialize(
        src: DoorOpenState,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // A subtype not listed here reaches else and throws JsonParseException, so a door state
        // added elsewhere fails here at write time.
        return when (src) {
            is DoorOpenState.NotSet -> JsonPrimitive("NotSet")
            is DoorOpenState.Open -> JsonPrimitive("Open")
            is DoorOpenState.Closed -> JsonPrimitive("Closed")
            is DoorOpenState.Unknown -> JsonPrimitive("Unknown")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }
}

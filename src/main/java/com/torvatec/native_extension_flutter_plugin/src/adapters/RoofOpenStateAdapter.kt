/*
 * Writes ContactState values as JSON strings and reads them back for Gson, using the four names
 * NotSet, Open, Closed and Unknown.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.ContactState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class RoofOpenStateAdapter : JsonSerializer<ContactState>, JsonDeserializer<ContactState> {
    override fun serialize(src: ContactState, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // This when has an else branch, so a ContactState outside the four checks compiles but
        // throws JsonParseException while serializing.
        return when (src) {
            is ContactState.NotSet -> JsonPrimitive("NotSet")
            is ContactState.Open -> JsonPrimitive("Open")
            is ContactState.Closed -> JsonPrimitive("Closed")
            is ContactState.Unknown -> JsonPrimitive("Unknown")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ContactState {
        // Returns each state's INSTANCE, so "Open" yields ContactState.Open.INSTANCE; "open" or
        // any other unmatched text throws JsonParseException.
        return when (json.asString) {
            "NotSet" -> ContactState.NotSet.INSTANCE
            "Open" -> ContactState.Open.INSTANCE
            "Closed" -> ContactState.Closed.INSTANCE
            "Unknown" -> ContactState.Unknown.INSTANCE
            else -> throw JsonParseException("Unknown roof open state: ${json.asString}")
        }
    }
}

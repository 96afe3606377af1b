/*
 * Maps SecurityState values to JSON strings and back for Gson, one string per state; serialize and
 * deserialize use the same six names, so a state round-trips unchanged.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.SecurityState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SecurityStateAdapter : JsonSerializer<SecurityState>, JsonDeserializer<SecurityState> {
    override fun serialize(src: SecurityState, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // The when is exhaustive without an else branch, so a new SecurityState subtype must be
        // given a string here before this compiles.
        return when (src) {
            is SecurityState.NotSet -> JsonPrimitive("NotSet")
            is SecurityState.Locked -> JsonPrimitive("Locked")
            is SecurityState.PartiallyLocked -> JsonPrimitive("PartiallyLocked")
            is SecurityState.Secured -> JsonPrimitive("Secured")
            is SecurityState.Unlocked -> JsonPrimitive("Unlocked")
            is SecurityState.Unknown -> JsonPrimitive("Unknown")
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SecurityState {
        // Locked, Secured and PartiallyLocked are distinct strings, so "Secured" yields Secured,
        // not Locked; any other text fails deserialization, and a JSON null or object makes
        // asString throw before any case is tried.
        return when (json.asString) {
            "NotSet" -> SecurityState.NotSet
            "Locked" -> SecurityState.Locked
            "Secured" -> SecurityState.Secured
            "PartiallyLocked" -> SecurityState.PartiallyLocked
            "Unlocked" -> SecurityState.Unlocked
            "Unknown" -> SecurityState.Unknown
            else -> throw JsonParseException("Unknown security state: ${json.asString}")
        }
    }
}

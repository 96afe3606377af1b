/*
 * Serializes ArmingState values to JSON strings and back for Gson. Armed and FullyArmed are
 * separate strings and separate states, so neither is folded into the other in either direction.
 * The five strings serialize writes are the five that deserialize accepts.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.ArmingState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SecurityOverviewModeTypeAdapter : JsonSerializer<ArmingState>, JsonDeserializer<ArmingState> {
    override fun serialize(
        src: ArmingState,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // An else branch catches any ArmingState outside these five checks and throws
        // JsonParseException, so an unlisted state fails only at runtime.
        return when (src) {
            is ArmingState.DataUnavailable -> JsonPrimitive("DataUnavailable")
            is ArmingState.NotArmed -> JsonPrimitive("NotArmed")
            is ArmingState.PartiallyArmed -> JsonPrimitive("PartiallyArmed")
            is ArmingState.FullyArmed -> JsonPrimitive("FullyArmed")
            is ArmingState.Armed -> JsonPrimitive("Armed")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ArmingState {
        // Returns each state's INSTANCE; text such as "armed" falls to else, whose message calls
        // the value a security overview mode type.
        return when (json.asString) {
            "Armed" -> ArmingState.Armed.INSTANCE
            "FullyArmed" -> ArmingState.FullyArmed.INSTANCE
            "NotArmed" -> ArmingState.NotArmed.INSTANCE
            "PartiallyArmed" -> ArmingState.PartiallyArmed.INSTANCE
            "DataUnavailable" -> ArmingState.DataUnavailable.INSTANCE
            else -> throw JsonParseException("Unknown security overview mode type: ${json.asString}")
        }
    }
}

package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.SensingMode
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Reads and writes SensingMode as a plain JSON string of its name. The five strings must stay
 * identical between the two methods for a round trip to work.
 */
class ChargingConnectionTypeAdapter() : JsonSerializer<SensingMode>,
    JsonDeserializer<SensingMode> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SensingMode {
        // "Unknown", "Invalid" and "NotSet" are real values, not fallbacks. Any string outside
        // these five throws JsonParseException rather than mapping to Unknown.
        return when (json.asString) {
            "Inductive" -> SensingMode.Inductive.INSTANCE
            "Conductive" -> SensingMode.Conductive.INSTANCE
            "Unknown" -> SensingMode.Unknown.INSTANCE
            "Invalid" -> SensingMode.Invalid.INSTANCE
            "NotSet" -> SensingMode.NotSet.INSTANCE
            else -> throw JsonParseException("Unknown charging connection type: ${json.asString}")
        }
    }

    override fun serialize(
        src: SensingMode,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return when (src) {
            is SensingMode.Inductive -> JsonPrimitive("Inductive")
            is SensingMode.Conductive -> JsonPrimitive("Conductive")
            is SensingMode.Unknown -> JsonPrimitive("Unknown")
            is SensingMode.Invalid -> JsonPrimitive("Invalid")
            is SensingMode.NotSet -> JsonPrimitive("NotSet")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }
}

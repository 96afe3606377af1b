/*
 * Turns a ChargingConnectionType into one of five fixed strings and back, returning the single
 * INSTANCE of the matching subtype when reading, so no new objects are made. The adapter keeps no
 * state, so one instance can serve any number of calls.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.ChargingConnectionType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Reads and writes ChargingConnectionType as a plain JSON string of its name. The five strings must stay
 * identical between the two methods for a round trip to work.
 */
class ChargingConnectionTypeAdapter() : JsonSerializer<ChargingConnectionType>,
    JsonDeserializer<ChargingConnectionType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChargingConnectionType {
        // Strings are compared exactly; "inductive" reaches else and throws JsonParseException, so
        // an unrecognized value stops the parse rather than mapping to Unknown or NotSet.
        return when (json.asString) {
            "Inductive" -> ChargingConnectionType.Inductive.INSTANCE
            "Conductive" -> ChargingConnectionType.Conductive.INSTANCE
            "Unknown" -> ChargingConnectionType.Unknown.INSTANCE
            "Invalid" -> ChargingConnectionType.Invalid.INSTANCE
            "NotSet" -> ChargingConnectionType.NotSet.INSTANCE
            else -> throw JsonParseException("Unknown charging connection type: ${json.asString}")
        }
    }

    override fun serialize(
        src: ChargingConnectionType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The type checks match any object of each subtype; an object of some other subtype
        // reaches else and throws JsonParseException, even though this is the writing side.
        return when (src) {
            is ChargingConnectionType.Inductive -> JsonPrimitive("Inductive")
            is ChargingConnectionType.Conductive -> JsonPrimitive("Conductive")
            is ChargingConnectionType.Unknown -> JsonPrimitive("Unknown")
            is ChargingConnectionType.Invalid -> JsonPrimitive("Invalid")
            is ChargingConnectionType.NotSet -> JsonPrimitive("NotSet")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }
}

package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import units.DistanceUnit2
import java.lang.reflect.Type

/**
 * Writes DistanceUnit2 as "Kilometers" or "Miles" and reads back only those two exact strings.
 */
class DistanceUnitTypeAdapter : JsonSerializer<DistanceUnit2>, JsonDeserializer<DistanceUnit2> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DistanceUnit2 {
        // Abbreviations such as "km" or "mi", and any other casing, throw JsonParseException.
        return when (json.asString) {
            "Kilometers" -> DistanceUnit2.Kilometers
            "Miles" -> DistanceUnit2.Miles
            else -> throw JsonParseException("Unknown distance unit type: ${json.asString}")
        }
    }

    override fun serialize(
        src: DistanceUnit2,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // This covers every case with no else, so a new DistanceUnit2 value breaks compilation
        // here.
        return when (src) {
            is DistanceUnit2.Kilometers -> JsonPrimitive("Kilometers")
            is DistanceUnit2.Miles -> JsonPrimitive("Miles")
        }
    }
}

package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import units.DistanceUnit
import java.lang.reflect.Type

/**
 * Writes DistanceUnit as "Kilometers" or "Miles" and reads back only those two exact strings.
 */
class DistanceUnitTypeAdapter : JsonSerializer<DistanceUnit>, JsonDeserializer<DistanceUnit> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DistanceUnit {
        // Abbreviations such as "km" or "mi", and any other casing, throw JsonParseException.
        return when (json.asString) {
            "Kilometers" -> DistanceUnit.Kilometers
            "Miles" -> DistanceUnit.Miles
            else -> throw JsonParseException("Unknown distance unit type: ${json.asString}")
        }
    }

    override fun serialize(
        src: DistanceUnit,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // This covers every case with no else, so a new DistanceUnit value breaks compilation
        // here.
        return when (src) {
            is DistanceUnit.Kilometers -> JsonPrimitive("Kilometers")
            is DistanceUnit.Miles -> JsonPrimitive("Miles")
        }
    }
}

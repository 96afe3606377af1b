/*
 * Converts VolumeUnitType values to and from the JSON strings "Liters" and "Gallons" for Gson.
 * Each value is written under the same name that it is read from.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import units.VolumeUnitType
import java.lang.reflect.Type

/**
 * Adapter used by [Gson] as [VolumeUnitType] type adapter.
 */
internal class VolumeUnitTypeAdapter : JsonSerializer<VolumeUnitType>, JsonDeserializer<VolumeUnitType> {

    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): VolumeUnitType {
        // Any text other than the two exact names, such as "liters" or an empty string, raises
        // JsonParseException. No default unit is picked.
        return when (json.asString) {
            "Liters" -> VolumeUnitType.Liters
            "Gallons" -> VolumeUnitType.Gallons
            else -> throw JsonParseException("Unknown volume unit type: ${json.asString}")
        }
    }

    override fun serialize(
        src: VolumeUnitType, typeOfSrc: Type, context: JsonSerializationContext
    ): JsonElement {
        return when (src) {
            is VolumeUnitType.Liters -> JsonPrimitive("Liters")
            is VolumeUnitType.Gallons -> JsonPrimitive("Gallons")
        }
    }
}

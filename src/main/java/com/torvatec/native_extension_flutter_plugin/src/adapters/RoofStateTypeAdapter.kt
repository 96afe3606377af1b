/*
 * Converts RoofType values to JSON strings named after each case and back, for Gson; the five
 * strings serialize writes match the five cases deserialize accepts, so values round-trip.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.RoofType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class RoofStateTypeAdapter : JsonSerializer<RoofType>, JsonDeserializer<RoofType> {
    override fun serialize(src: RoofType, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Because of the else branch, a RoofType not covered by the five is-checks still compiles
        // but throws JsonParseException when written.
        return when (src) {
            is RoofType.NotSet -> JsonPrimitive("NotSet")
            is RoofType.Convertible -> JsonPrimitive("Convertible")
            is RoofType.Moon -> JsonPrimitive("Moon")
            is RoofType.Sun -> JsonPrimitive("Sun")
            is RoofType.Unknown -> JsonPrimitive("Unknown")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RoofType {
        // Each case returns the shared INSTANCE, so "Sun" yields RoofType.Sun.INSTANCE; unmatched
        // text, including "sun" or "NOTSET", throws.
        return when (json.asString) {
            "NotSet" -> RoofType.NotSet.INSTANCE
            "Sun" -> RoofType.Sun.INSTANCE
            "Moon" -> RoofType.Moon.INSTANCE
            "Convertible" -> RoofType.Convertible.INSTANCE
            "Unknown" -> RoofType.Unknown.INSTANCE
            else -> throw JsonParseException("Unknown roof state type: ${json.asString}")
        }
    }
}

/*
 * Converts BrandType to and from a bare JSON string for Gson, writing "Bmw" or "Mini" instead of
 * an object; both methods must use the same spellings for a value to read back as written.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class BrandTypeAdapter : JsonSerializer<BrandType>, JsonDeserializer<BrandType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BrandType {
        // Matching is exact and case-sensitive: "bmw" or "BMW" falls to else and throws
        // JsonParseException.
        return when (json.asString) {
            "Bmw" -> BrandType.Bmw
            "Mini" -> BrandType.Mini
            else -> throw JsonParseException("Unknown brand type: ${json.asString}")
        }
    }

    override fun serialize(
        src: BrandType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // There is no else branch, so this when must cover every BrandType; a new value fails to
        // compile here until it is given a string.
        return when (src) {
            BrandType.Bmw -> JsonPrimitive("Bmw")
            BrandType.Mini -> JsonPrimitive("Mini")
        }
    }
}

/*
 * Converts HeadUnitType values to and from bare JSON strings for Gson. deserialize reads a string
 * and returns the matching constant, and serialize writes a constant back as a string. Both
 * methods use the same nine spellings, so whatever serialize writes, deserialize reads back to the
 * same constant. The two tables must therefore be edited together.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.HeadUnitType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class HeadUnitTypeAdapter : JsonSerializer<HeadUnitType>, JsonDeserializer<HeadUnitType> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): HeadUnitType {
        // Matching is exact and case-sensitive. For example, "nbt" or "Nbt " falls to the else
        // branch and throws JsonParseException carrying the offending text, rather than quietly
        // returning Other.
        return when (json.asString) {
            "Legacy" -> HeadUnitType.Legacy
            "Idc" -> HeadUnitType.Idc
            "IdcEvo" -> HeadUnitType.IdcEvo
            "Nbt" -> HeadUnitType.Nbt
            "NbtEvo" -> HeadUnitType.NbtEvo
            "Entry" -> HeadUnitType.Entry
            "EntryEvo" -> HeadUnitType.EntryEvo
            "Mgu" -> HeadUnitType.Mgu
            "Other" -> HeadUnitType.Other
            else -> throw JsonParseException("Unknown head unit type: " + json.asString)
        }
    }

    override fun serialize(
        src: HeadUnitType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The when has no else, so it must be exhaustive over HeadUnitType. A newly added constant
        // stops compilation here until it gets a spelling, and that spelling also has to be added
        // to deserialize.
        return when (src) {
            HeadUnitType.Legacy -> JsonPrimitive("Legacy")
            HeadUnitType.Idc -> JsonPrimitive("Idc")
            HeadUnitType.IdcEvo -> JsonPrimitive("IdcEvo")
            HeadUnitType.Nbt -> JsonPrimitive("Nbt")
            HeadUnitType.NbtEvo -> JsonPrimitive("NbtEvo")
            HeadUnitType.Entry -> JsonPrimitive("Entry")
            HeadUnitType.EntryEvo -> JsonPrimitive("EntryEvo")
            HeadUnitType.Mgu -> JsonPrimitive("Mgu")
            HeadUnitType.Other -> JsonPrimitive("Other")
        }
    }
}

/*
 * Converts MappingStatusType constants to and from plain JSON strings for Gson. The strings match
 * the constant names one for one across six values. deserialize and serialize hold mirror tables,
 * so a status written by one is read back unchanged by the other. Any change to a spelling has to
 * be made in both places.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.MappingStatusType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MappingStatusTypeAdapter : JsonSerializer<MappingStatusType>, JsonDeserializer<MappingStatusType> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MappingStatusType {
        // Only the six exact, case-sensitive names are accepted. Anything else, such as
        // "confirmed", throws JsonParseException with the raw text appended. Even "Unknown" must
        // arrive spelled that way; it is not a catch-all for unrecognised input.
        return when (json.asString) {
            "ClientOnly" -> MappingStatusType.ClientOnly
            "Provisioned" -> MappingStatusType.Provisioned
            "Unconfirmed" -> MappingStatusType.Unconfirmed
            "Pending" -> MappingStatusType.Pending
            "Confirmed" -> MappingStatusType.Confirmed
            "Unknown" -> MappingStatusType.Unknown
            else -> throw JsonParseException("Unknown mapping status type: " + json.asString)
        }
    }

    override fun serialize(
        src: MappingStatusType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // No else branch, so the when must cover every MappingStatusType constant. Adding a
        // constant breaks compilation here until it is given a string, and that string must also
        // be added to deserialize.
        return when (src) {
            MappingStatusType.ClientOnly -> JsonPrimitive("ClientOnly")
            MappingStatusType.Provisioned -> JsonPrimitive("Provisioned")
            MappingStatusType.Unconfirmed -> JsonPrimitive("Unconfirmed")
            MappingStatusType.Pending -> JsonPrimitive("Pending")
            MappingStatusType.Confirmed -> JsonPrimitive("Confirmed")
            MappingStatusType.Unknown -> JsonPrimitive("Unknown")
        }
    }
}

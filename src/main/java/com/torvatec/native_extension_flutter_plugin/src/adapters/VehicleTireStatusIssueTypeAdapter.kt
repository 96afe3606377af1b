/*
 * Translates IssueType values to and from short JSON strings for Gson. The Issue prefix is
 * dropped, so IssueWear is written as "Wear" and read back from "Wear".
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import app.vehicle.tires.IssueType

/**
 * Adapter used by [Gson] as [IssueType] type adapter.
 */
internal class VehicleTireStatusIssueTypeAdapter : JsonSerializer<IssueType>, JsonDeserializer<IssueType> {

    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext,
    ): IssueType {
        // Only "Unknown", "Defect" and "Wear" are accepted, with exact case. The full names, such
        // as "IssueDefect", throw JsonParseException just as any other text does.
        return when (json.asString) {
            "Unknown" -> IssueType.IssueUnknown
            "Defect" -> IssueType.IssueDefect
            "Wear" -> IssueType.IssueWear
            else -> throw JsonParseException("Unknown vehicle tire status issue type: ${json.asString}")
        }
    }

    override fun serialize(
        src: IssueType, typeOfSrc: Type, context: JsonSerializationContext,
    ): JsonElement {
        return when (src) {
            is IssueType.IssueUnknown -> JsonPrimitive("Unknown")
            is IssueType.IssueDefect -> JsonPrimitive("Defect")
            is IssueType.IssueWear -> JsonPrimitive("Wear")
        }
    }
}

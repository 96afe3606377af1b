/*
 * Translates IssueCategory values to and from short JSON strings for Gson. The written names drop
 * the Category prefix: CategoryTire is stored as "Tire" and read back from "Tire", so the names in
 * both directions must change together.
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
import app.vehicle.tires.IssueCategory

/**
 * Adapter used by [Gson] as [IssueCategory] type adapter.
 */
internal class VehicleTireStatusIssueCategoryTypeAdapter :
    JsonSerializer<IssueCategory>, JsonDeserializer<IssueCategory> {

    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext,
    ): IssueCategory {
        // Only the exact strings "Unknown", "CheckControlMessage" and "Tire" are accepted.
        // Anything else, including "CategoryTire", throws JsonParseException.
        return when (json.asString) {
            "Unknown" -> IssueCategory.CategoryUnknown
            "CheckControlMessage" -> IssueCategory.CategoryCheckControlMessage
            "Tire" -> IssueCategory.CategoryTire
            else -> throw JsonParseException("Unknown vehicle tire status issue category type: ${json.asString}")
        }
    }

    override fun serialize(
        src: IssueCategory, typeOfSrc: Type, context: JsonSerializationContext,
    ): JsonElement {
        // The branches are exhaustive without an else, so a new IssueCategory subtype breaks the
        // build until it has a name here.
        return when (src) {
            is IssueCategory.CategoryUnknown -> JsonPrimitive("Unknown")
            is IssueCategory.CategoryCheckControlMessage -> JsonPrimitive("CheckControlMessage")
            is IssueCategory.CategoryTire -> JsonPrimitive("Tire")
        }
    }
}

/*
 * Converts DriveTrainType to and from a bare JSON string for Gson across seven values, NotSet
 * included. Reading compares the string exactly and returns the matching value, and writing emits
 * the same name, so both lists must stay in step for a round trip.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.DriveTrainType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class DriveTrainTypeAdapter : JsonSerializer<DriveTrainType>, JsonDeserializer<DriveTrainType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DriveTrainType {
        // A JSON number or boolean is turned into text by asString; for example, true becomes
        // "true", which matches nothing and throws JsonParseException.
        return when (json.asString) {
            "NotSet" -> DriveTrainType.NotSet
            "Combustion" -> DriveTrainType.Combustion
            "Electric" -> DriveTrainType.Electric
            "ElectricWithRangeExtender" -> DriveTrainType.ElectricWithRangeExtender
            "Hybrid" -> DriveTrainType.Hybrid
            "MildHybrid" -> DriveTrainType.MildHybrid
            "PluginHybrid" -> DriveTrainType.PluginHybrid
            else -> throw JsonParseException("Unknown drive train type: ${json.asString}")
        }
    }

    override fun serialize(
        src: DriveTrainType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // With no else branch, this when must be exhaustive over DriveTrainType, so adding a
        // drivetrain breaks compilation here until it is given a string; the deserialize list
        // needs the matching case added by hand.
        return when (src) {
            is DriveTrainType.NotSet -> JsonPrimitive("NotSet")
            is DriveTrainType.Combustion -> JsonPrimitive("Combustion")
            is DriveTrainType.Electric -> JsonPrimitive("Electric")
            is DriveTrainType.ElectricWithRangeExtender -> JsonPrimitive("ElectricWithRangeExtender")
            is DriveTrainType.Hybrid -> JsonPrimitive("Hybrid")
            is DriveTrainType.MildHybrid -> JsonPrimitive("MildHybrid")
            is DriveTrainType.PluginHybrid -> JsonPrimitive("PluginHybrid")
        }
    }
}

/*
 * Writes VehicleType values as their names in JSON strings and reads them back for Gson. The four
 * names are the same in both directions, so a round trip returns the same value.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Adapter used by [Gson] as [VehicleType] type adapter.
 */
internal class VehicleTypeAdapter : JsonSerializer<VehicleType>, JsonDeserializer<VehicleType> {

    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): VehicleType {
        // Matching is exact and case-sensitive. "Predelivery" is accepted, but "PreDelivery" or an
        // empty string throws JsonParseException with the received text. The typeOfT and context
        // parameters are not used.
        return when (json.asString) {
            "Demo" -> VehicleType.Demo
            "Predelivery" -> VehicleType.Predelivery
            "Connected" -> VehicleType.Connected
            "NonConnected" -> VehicleType.NonConnected
            else -> throw JsonParseException("Unknown vehicle type: ${json.asString}")
        }
    }

    override fun serialize(
        src: VehicleType, typeOfSrc: Type, context: JsonSerializationContext
    ): JsonElement {
        // There is no else branch, so the compiler checks that every VehicleType subtype is
        // covered. A new subtype needs a name here and a matching key in deserialize.
        return when (src) {
            is VehicleType.Demo -> JsonPrimitive("Demo")
            is VehicleType.Predelivery -> JsonPrimitive("Predelivery")
            is VehicleType.Connected -> JsonPrimitive("Connected")
            is VehicleType.NonConnected -> JsonPrimitive("NonConnected")
        }
    }
}

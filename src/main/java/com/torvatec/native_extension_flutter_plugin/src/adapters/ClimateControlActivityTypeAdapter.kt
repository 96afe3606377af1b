/*
 * Converts HvacMode to and from a bare JSON string for Gson using eight fixed names. Reading
 * yields the single INSTANCE of the matched subtype, and writing emits that subtype's name; the
 * two lists must agree for a mode to read back as written.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.HvacMode
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ClimateControlActivityTypeAdapter : JsonSerializer<HvacMode>,
    JsonDeserializer<HvacMode> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): HvacMode {
        // Unknown and Undefined are separate strings and separate modes, and neither is used as a
        // fallback, since any other text throws JsonParseException.
        return when (json.asString) {
            "Cooling" -> HvacMode.Cooling.INSTANCE
            "Heating" -> HvacMode.Heating.INSTANCE
            "Ventilation" -> HvacMode.Ventilation.INSTANCE
            "Defrost" -> HvacMode.Defrost.INSTANCE
            "Standby" -> HvacMode.Standby.INSTANCE
            "Inactive" -> HvacMode.Inactive.INSTANCE
            "Unknown" -> HvacMode.Unknown.INSTANCE
            "Undefined" -> HvacMode.Undefined.INSTANCE
            else -> throw JsonParseException("Unknown climate control activity type: ${json.asString}")
        }
    }

    override fun serialize(
        src: HvacMode,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // An HvacMode subtype outside these eight reaches else and throws JsonParseException
        // during writing, so a new mode needs a branch here and in deserialize.
        return when (src) {
            is HvacMode.Cooling -> JsonPrimitive("Cooling")
            is HvacMode.Heating -> JsonPrimitive("Heating")
            is HvacMode.Ventilation -> JsonPrimitive("Ventilation")
            is HvacMode.Defrost -> JsonPrimitive("Defrost")
            is HvacMode.Standby -> JsonPrimitive("Standby")
            is HvacMode.Inactive -> JsonPrimitive("Inactive")
            is HvacMode.Unknown -> JsonPrimitive("Unknown")
            is HvacMode.Undefined -> JsonPrimitive("Undefined")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }
}

/*
 * Converts TelematicsUnitType values to and from JSON strings for Gson. Unlike the other adapters,
 * serialize matches by equality rather than is-checks. The seven strings equal the constant names
 * written here, so Wave01 becomes "Wave01" and reads back as Wave01.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TelematicsUnitType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TelematicsUnitTypeAdapter : JsonSerializer<TelematicsUnitType>, JsonDeserializer<TelematicsUnitType> {
    override fun serialize(
        src: TelematicsUnitType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // There is no else branch, so the compiler requires every constant to be covered.
        return when (src) {
            TelematicsUnitType.Atm1 -> JsonPrimitive("Atm1")
            TelematicsUnitType.Atm2 -> JsonPrimitive("Atm2")
            TelematicsUnitType.Combox -> JsonPrimitive("Combox")
            TelematicsUnitType.Other -> JsonPrimitive("Other")
            TelematicsUnitType.Tcb -> JsonPrimitive("Tcb")
            TelematicsUnitType.Wave01 -> JsonPrimitive("Wave01")
            TelematicsUnitType.Wave11 -> JsonPrimitive("Wave11")
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TelematicsUnitType {
        // Matching is exact, so "wave01" or an unlisted unit name throws. Renaming a constant
        // changes nothing here unless both strings are updated, and once the strings change, JSON
        // holding the old string stops parsing.
        return when (json.asString) {
            "Wave01" -> TelematicsUnitType.Wave01
            "Wave11" -> TelematicsUnitType.Wave11
            "Tcb" -> TelematicsUnitType.Tcb
            "Atm1" -> TelematicsUnitType.Atm1
            "Atm2" -> TelematicsUnitType.Atm2
            "Combox" -> TelematicsUnitType.Combox
            "Other" -> TelematicsUnitType.Other
            else -> throw JsonParseException("Unknown telematic unit type: ${json.asString}")
        }
    }
}

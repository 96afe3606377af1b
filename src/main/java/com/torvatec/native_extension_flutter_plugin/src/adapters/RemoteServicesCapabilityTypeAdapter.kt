/*
 * Turns RemoteServicesCapabilityType values into JSON strings and back for Gson. It has the six
 * names RemoteActionTypeAdapter uses, plus "ClimatizeEngineStart", which parses here but throws
 * there. Each string that serialize writes has a matching case in deserialize, so values
 * round-trip.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteServicesCapabilityType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class RemoteServicesCapabilityTypeAdapter : JsonSerializer<RemoteServicesCapabilityType>, JsonDeserializer<RemoteServicesCapabilityType> {
    override fun serialize(
        src: RemoteServicesCapabilityType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // There is no else branch, so the compiler requires every subtype to be listed; a new
        // capability must get a string here and the same string in deserialize.
        return when (src) {
            is RemoteServicesCapabilityType.Unlock -> JsonPrimitive("Unlock")
            is RemoteServicesCapabilityType.Lock -> JsonPrimitive("Lock")
            is RemoteServicesCapabilityType.Lights -> JsonPrimitive("Lights")
            is RemoteServicesCapabilityType.Horn -> JsonPrimitive("Horn")
            is RemoteServicesCapabilityType.Climatize -> JsonPrimitive("Climatize")
            is RemoteServicesCapabilityType.ClimatizeEngineStart -> JsonPrimitive("ClimatizeEngineStart")
            is RemoteServicesCapabilityType.Locate -> JsonPrimitive("Locate")
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RemoteServicesCapabilityType {
        // The case order differs from serialize but does not matter, since the strings are
        // distinct; any unmatched or differently cased text, such as "climatize", throws
        // JsonParseException.
        return when (json.asString) {
            "Lock" -> RemoteServicesCapabilityType.Lock
            "Unlock" -> RemoteServicesCapabilityType.Unlock
            "Horn" -> RemoteServicesCapabilityType.Horn
            "Climatize" -> RemoteServicesCapabilityType.Climatize
            "ClimatizeEngineStart" -> RemoteServicesCapabilityType.ClimatizeEngineStart
            "Lights" -> RemoteServicesCapabilityType.Lights
            "Locate" -> RemoteServicesCapabilityType.Locate
            else -> throw JsonParseException("Unknown remote services capability type: ${json.asString}")
        }
    }
}

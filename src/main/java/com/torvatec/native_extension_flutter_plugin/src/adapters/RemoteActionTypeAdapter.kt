/*
 * Maps each RemoteActionType to a JSON string named after it and back again, for use with Gson.
 * The six strings in serialize match the six in deserialize, so values round-trip; for example,
 * Climatize becomes "Climatize" and reads back as Climatize.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteActionType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class RemoteActionTypeAdapter : JsonSerializer<RemoteActionType>, JsonDeserializer<RemoteActionType> {
    override fun serialize(src: RemoteActionType, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // The is-checks form an exhaustive when with no else, so adding a RemoteActionType subtype
        // makes this fail to compile until a string is added.
        return when (src) {
            is RemoteActionType.Lock -> JsonPrimitive("Lock")
            is RemoteActionType.Unlock -> JsonPrimitive("Unlock")
            is RemoteActionType.Lights -> JsonPrimitive("Lights")
            is RemoteActionType.Horn -> JsonPrimitive("Horn")
            is RemoteActionType.Climatize -> JsonPrimitive("Climatize")
            is RemoteActionType.Locate -> JsonPrimitive("Locate")
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RemoteActionType {
        // Unlike the capability adapter, this has no "ClimatizeEngineStart" case, so that string
        // throws JsonParseException here.
        return when (json.asString) {
            "Lock" -> RemoteActionType.Lock
            "Unlock" -> RemoteActionType.Unlock
            "Lights" -> RemoteActionType.Lights
            "Horn" -> RemoteActionType.Horn
            "Climatize" -> RemoteActionType.Climatize
            "Locate" -> RemoteActionType.Locate
            else -> throw JsonParseException("Unknown remote action type: ${json.asString}")
        }
    }
}

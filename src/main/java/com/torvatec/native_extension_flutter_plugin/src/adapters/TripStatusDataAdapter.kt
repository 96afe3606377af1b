/*
 * Maps TripStatusData values to and from their names as JSON strings for Gson. Six names are used
 * the same way in both directions, so serializing and then deserializing gives back the same
 * value.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripStatusData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Adapter used by [Gson] as [TripStatusData] type adapter.
 */
internal class TripStatusDataAdapter : JsonSerializer<TripStatusData>, JsonDeserializer<TripStatusData> {

    /**
     * The match is exact and case-sensitive. Any other text, such as "success" or an empty string,
     * raises JsonParseException. The typeOfT and context parameters are not used.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): TripStatusData {
        return when (json.asString) {
            "Undefined" -> TripStatusData.Undefined
            "Success" -> TripStatusData.Success
            "HistoryNotActive" -> TripStatusData.HistoryNotActive
            "NoTripsYet" -> TripStatusData.NoTripsYet
            "AppVersionNotSupported" -> TripStatusData.AppVersionNotSupported
            "AppVersionNotFound" -> TripStatusData.AppVersionNotFound
            else -> throw JsonParseException("Unknown trip status data: ${json.asString}")
        }
    }

    /**
     * The when has no else, so adding a TripStatusData subtype fails compilation here until it
     * gets a name. deserialize has no such check and would reject that name at runtime.
     */
    override fun serialize(
        src: TripStatusData,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        return when (src) {
            is TripStatusData.Undefined -> JsonPrimitive("Undefined")
            is TripStatusData.Success -> JsonPrimitive("Success")
            is TripStatusData.HistoryNotActive -> JsonPrimitive("HistoryNotActive")
            is TripStatusData.NoTripsYet -> JsonPrimitive("NoTripsYet")
            is TripStatusData.AppVersionNotSupported -> JsonPrimitive("AppVersionNotSupported")
            is TripStatusData.AppVersionNotFound -> JsonPrimitive("AppVersionNotFound")
        }
    }
}

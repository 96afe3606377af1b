/*
 * Converts TripConsumptionUnitType values to and from plain JSON strings for Gson, so each unit
 * travels as its name rather than as an object. deserialize reads the element as a string and
 * picks the matching value, and serialize writes that name back as a JSON string primitive. Both
 * tables use the same twenty-two names, so a value written here reads back as the same value. The
 * adapter holds no fields.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripConsumptionUnitType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Adapter used by [Gson] as [TripConsumptionUnitType] type adapter.
 */
internal class TripConsumptionUnitTypeAdapter
    : JsonSerializer<TripConsumptionUnitType>, JsonDeserializer<TripConsumptionUnitType> {

    // Matching is exact and case-sensitive. "LitersPer100Km" yields LitersPer100Km, while
    // "litersper100km" or an empty string falls to the else branch and fails with a
    // JsonParseException that carries the received text. The typeOfT and context parameters are
    // not used.
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext,
    ): TripConsumptionUnitType {
        // Nothing keeps this table in step with the type. A name added to TripConsumptionUnitType
        // needs its own branch here, or that name is rejected whenever it is read. The US and UK
        // variants are separate keys, so "MilesPerGallon" maps only to MilesPerGallon, never to
        // MilesPerGallonUS.
        return when (json.asString) {
            "Unspecified" -> TripConsumptionUnitType.Unspecified
            "Liters" -> TripConsumptionUnitType.Liters
            "Gallons" -> TripConsumptionUnitType.Gallons
            "MilesPerGallon" -> TripConsumptionUnitType.MilesPerGallon
            "LitersPer100Km" -> TripConsumptionUnitType.LitersPer100Km
            "GallonsPer100Miles" -> TripConsumptionUnitType.GallonsPer100Miles
            "KilometersPerLiter" -> TripConsumptionUnitType.KilometersPerLiter
            "KWhPer100Km" -> TripConsumptionUnitType.KWhPer100Km
            "KilometersPerKWh" -> TripConsumptionUnitType.KilometersPerKWh
            "MilesPerKWh" -> TripConsumptionUnitType.MilesPerKWh
            "KWhPer100Miles" -> TripConsumptionUnitType.KWhPer100Miles
            "WhPerMile" -> TripConsumptionUnitType.WhPerMile
            "WhPerKm" -> TripConsumptionUnitType.WhPerKm
            "KilowattHours" -> TripConsumptionUnitType.KilowattHours
            "WattHours" -> TripConsumptionUnitType.WattHours
            "MegawattHour" -> TripConsumptionUnitType.MegawattHour
            "MilesPerGallonUS" -> TripConsumptionUnitType.MilesPerGallonUS
            "MilesPerGallonUK" -> TripConsumptionUnitType.MilesPerGallonUK
            "GallonsUSPer100Miles" -> TripConsumptionUnitType.GallonsUSPer100Miles
            "GallonsUKPer100Miles" -> TripConsumptionUnitType.GallonsUKPer100Miles
            "GallonsUS" -> TripConsumptionUnitType.GallonsUS
            "GallonsUK" -> TripConsumptionUnitType.GallonsUK
            else -> throw JsonParseException("Unknown trip consumption unit type: ${json.asString}")
        }
    }

    // Each subtype has its own is branch and there is no else, so the compiler requires this when
    // to be complete. A new TripConsumptionUnitType subtype stops the build until it gets a name
    // here.
    override fun serialize(
        src: TripConsumptionUnitType, typeOfSrc: Type, context: JsonSerializationContext,
    ): JsonElement {
        // Each string must equal its key in deserialize. For example, WhPerKm is written as
        // "WhPerKm" and read back by the "WhPerKm" branch, so renaming only one side breaks the
        // round trip.
        return when (src) {
            is TripConsumptionUnitType.Unspecified -> JsonPrimitive("Unspecified")
            is TripConsumptionUnitType.Liters -> JsonPrimitive("Liters")
            is TripConsumptionUnitType.Gallons -> JsonPrimitive("Gallons")
            is TripConsumptionUnitType.MilesPerGallon -> JsonPrimitive("MilesPerGallon")
            is TripConsumptionUnitType.LitersPer100Km -> JsonPrimitive("LitersPer100Km")
            is TripConsumptionUnitType.GallonsPer100Miles -> JsonPrimitive("GallonsPer100Miles")
            is TripConsumptionUnitType.KilometersPerLiter -> JsonPrimitive("KilometersPerLiter")
            is TripConsumptionUnitType.KWhPer100Km -> JsonPrimitive("KWhPer100Km")
            is TripConsumptionUnitType.KilometersPerKWh -> JsonPrimitive("KilometersPerKWh")
            is TripConsumptionUnitType.MilesPerKWh -> JsonPrimitive("MilesPerKWh")
            is TripConsumptionUnitType.KWhPer100Miles -> JsonPrimitive("KWhPer100Miles")
            is TripConsumptionUnitType.WhPerMile -> JsonPrimitive("WhPerMile")
            is TripConsumptionUnitType.WhPerKm -> JsonPrimitive("WhPerKm")
            is TripConsumptionUnitType.KilowattHours -> JsonPrimitive("KilowattHours")
            is TripConsumptionUnitType.WattHours -> JsonPrimitive("WattHours")
            is TripConsumptionUnitType.MegawattHour -> JsonPrimitive("MegawattHour")
            is TripConsumptionUnitType.MilesPerGallonUS -> JsonPrimitive("MilesPerGallonUS")
            is TripConsumptionUnitType.MilesPerGallonUK -> JsonPrimitive("MilesPerGallonUK")
            is TripConsumptionUnitType.GallonsUSPer100Miles -> JsonPrimitive("GallonsUSPer100Miles")
            is TripConsumptionUnitType.GallonsUKPer100Miles -> JsonPrimitive("GallonsUKPer100Miles")
            is TripConsumptionUnitType.GallonsUS -> JsonPrimitive("GallonsUS")
            is TripConsumptionUnitType.GallonsUK -> JsonPrimitive("GallonsUK")
        }
    }
}

/*
 * Names the units a trip's consumption figure can be given in, as a closed set of singleton tags
 * covering fuel and electric rates, distance per energy or fuel, and plain fuel or energy totals.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

/**
 * Being sealed, a when over this type with a branch for each object needs no else branch, and each
 * data object prints as its own name.
 */
sealed interface TripConsumptionUnitType {
    data object LitersPer100Km : TripConsumptionUnitType
    data object MilesPerGallon : TripConsumptionUnitType
    data object Liters : TripConsumptionUnitType
    data object Gallons : TripConsumptionUnitType
    data object GallonsUS : TripConsumptionUnitType
    data object GallonsUK : TripConsumptionUnitType
    data object GallonsPer100Miles : TripConsumptionUnitType
    data object GallonsUSPer100Miles : TripConsumptionUnitType
    data object GallonsUKPer100Miles : TripConsumptionUnitType
    data object MilesPerGallonUS : TripConsumptionUnitType
    data object MilesPerGallonUK : TripConsumptionUnitType
    data object KWhPer100Km : TripConsumptionUnitType
    data object KWhPer100Miles : TripConsumptionUnitType
    data object MilesPerKWh : TripConsumptionUnitType
    data object KilometersPerKWh : TripConsumptionUnitType
    data object WattHours : TripConsumptionUnitType
    data object KilowattHours : TripConsumptionUnitType
    data object MegawattHour : TripConsumptionUnitType
    data object KilometersPerLiter : TripConsumptionUnitType
    data object WhPerMile : TripConsumptionUnitType
    data object WhPerKm : TripConsumptionUnitType
    /**
     * This is the only member that names no unit.
     */
    data object Unspecified : TripConsumptionUnitType
}

/*
 * Converts the Pb-prefixed trip types into the widget's data models through extension functions.
 * mapToLastTrip and mapToTripMonthlyStatisticsData build the larger models by calling the
 * distance, duration, consumption and e-drive share mappers on nested values, and
 * mapToTripConsumption calls the unit mapper in turn. Nested values are reached with safe calls,
 * so an absent part stays null. JvmName names the JVM class holding these functions
 * TripsDataModelKt for Java callers.
 */
@file:JvmName("TripsDataModelKt")

package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

import units.toDistanceUnit
import unnamed.PbEDriveShare
import unnamed.PbLastTrip
import unnamed.PbMonthlyStatistics
import unnamed.PbTripConsumption
import unnamed.PbTripConsumptionUnit
import unnamed.PbTripDistance
import unnamed.PbTripDuration
import unnamed.PbTripStatus

/**
 * Arguments go by position, so their order must match the EDriveShare constructor: electric
 * percentage first, then combustion.
 */
fun PbEDriveShare.mapToEDriveShare(): EDriveShare {
    return EDriveShare(
        totalElectricPercentage,
        totalCombustionPercentage
    )
}

/**
 * The id is copied as is; each nested part is mapped only when present, so a trip without a
 * duration gets a null duration.
 */
fun PbLastTrip.mapToLastTrip(): LastTripData {
    return LastTripData(
        id = id,
        distance = distance?.mapToTripDistance(),
        duration = duration?.mapToTripDuration(),
        fuelConsumption = fuelConsumption?.mapToTripConsumption(),
        electricConsumption = electricConsumption?.mapToTripConsumption(),
    )
}

fun PbTripConsumptionUnit.mapToPbTripConsumptionUnitType(): TripConsumptionUnitType {
    // The when has no else branch, so it must name every PbTripConsumptionUnit constant; adding
    // one breaks compilation until it is mapped here.
    return when (this) {
        PbTripConsumptionUnit.UNSPECIFIED -> TripConsumptionUnitType.Unspecified
        PbTripConsumptionUnit.L -> TripConsumptionUnitType.Liters
        PbTripConsumptionUnit.G -> TripConsumptionUnitType.Gallons
        PbTripConsumptionUnit.M_PG -> TripConsumptionUnitType.MilesPerGallon
        PbTripConsumptionUnit.L_100KM -> TripConsumptionUnitType.LitersPer100Km
        PbTripConsumptionUnit.G_100MI -> TripConsumptionUnitType.GallonsPer100Miles
        PbTripConsumptionUnit.KM_L -> TripConsumptionUnitType.KilometersPerLiter
        PbTripConsumptionUnit.KWH_100KM -> TripConsumptionUnitType.KWhPer100Km
        PbTripConsumptionUnit.KM_KWH -> TripConsumptionUnitType.KilometersPerKWh
        PbTripConsumptionUnit.MI_KWH -> TripConsumptionUnitType.MilesPerKWh
        PbTripConsumptionUnit.KWH_100MI -> TripConsumptionUnitType.KWhPer100Miles
        PbTripConsumptionUnit.WH_MI -> TripConsumptionUnitType.WhPerMile
        PbTripConsumptionUnit.WH_KM -> TripConsumptionUnitType.WhPerKm
        PbTripConsumptionUnit.KWH -> TripConsumptionUnitType.KilowattHours
        PbTripConsumptionUnit.WH -> TripConsumptionUnitType.WattHours
        PbTripConsumptionUnit.M_WH -> TripConsumptionUnitType.MegawattHour
        PbTripConsumptionUnit.MPG_US -> TripConsumptionUnitType.MilesPerGallonUS
        PbTripConsumptionUnit.MPG_UK -> TripConsumptionUnitType.MilesPerGallonUK
        PbTripConsumptionUnit.G_US_100_MI -> TripConsumptionUnitType.GallonsUSPer100Miles
        PbTripConsumptionUnit.G_UK_100_MI -> TripConsumptionUnitType.GallonsUKPer100Miles
        PbTripConsumptionUnit.G_US -> TripConsumptionUnitType.GallonsUS
        PbTripConsumptionUnit.G_UK -> TripConsumptionUnitType.GallonsUK
    }
}

/**
 * A null averageUnit stays null rather than becoming Unspecified; only a present unit goes through
 * the unit mapper.
 */
fun PbTripConsumption.mapToTripConsumption(): TripConsumption {
    return TripConsumption(
        averageConsumption = averageConsumption,
        averageUnit = averageUnit?.mapToPbTripConsumptionUnitType()
    )
}

fun PbTripDistance.mapToTripDistance(): TripDistance {
    return TripDistance(
        distance = distance,
        distanceUnit = distanceUnit?.toDistanceUnit()
    )
}

/**
 * Unlike the distance mapper, the duration unit is passed through unconverted.
 */
fun PbTripDuration.mapToTripDuration(): TripDuration {
    return TripDuration(
        duration = duration,
        durationUnit = durationUnit
    )
}

/**
 * Only totalTrips gets a default, since its field is non-null: a message with no count and
 * totalDistance 12.5 yields totalTrips 0 and totalDistance 12.5.
 */
fun PbMonthlyStatistics.mapToTripMonthlyStatisticsData(): TripMonthlyStatisticsData {
    return TripMonthlyStatisticsData(
        totalTrips = totalTrips ?: 0L,
        totalDistance = totalDistance,
        totalDistanceUnit = totalDistanceUnit?.toDistanceUnit(),
        totalCombustionConsumption = totalCombustionConsumption?.mapToTripConsumption(),
        totalElectricConsumption = totalElectricConsumption?.mapToTripConsumption(),
        eDriveShare = eDriveShare?.mapToEDriveShare()
    )
}

fun PbTripStatus.mapToTripStatus(): TripStatusData {
    // One-to-one and exhaustive, so this mapper never returns null; UNDEFINED becomes the
    // Undefined object.
    return when (this) {
        PbTripStatus.UNDEFINED -> TripStatusData.Undefined
        PbTripStatus.HISTORY_NOT_ACTIVE -> TripStatusData.HistoryNotActive
        PbTripStatus.NO_TRIPS_YET -> TripStatusData.NoTripsYet
        PbTripStatus.SUCCESS -> TripStatusData.Success
        PbTripStatus.APP_VERSION_NOT_SUPPORTED -> TripStatusData.AppVersionNotSupported
        PbTripStatus.APP_VERSION_NOT_FOUND -> TripStatusData.AppVersionNotFound
    }
}

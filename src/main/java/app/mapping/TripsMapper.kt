/*
 * Turns a trips API response into the widget's trips data model through extension functions that
 * share no state, so they can be called in any order. toTripsDataModel is the top-level mapper: it
 * maps the status, last trip, last journey and monthly statistics, each only when present. Those
 * mappers then call the distance, duration, consumption and unit converters further down. Absent
 * nested objects stay null, while absent counts and percentages become zero. An unknown distance
 * unit falls back to kilometers and an unknown trip status becomes Undefined, but an unknown
 * consumption unit throws, so the last-trip and monthly paths filter it out first.
 */
package app.mapping

import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.AverageUnit
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.DistanceApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.DistanceUnit
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.DurationApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.EDriveShareApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.LastTripApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.MonthlyApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.TripsApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.TripsConsumptionApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.trips.TripsStatus
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.EDriveShare
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.LastTripData
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripConsumption
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripConsumptionUnitType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripDistance
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripDuration
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripMonthlyStatisticsData
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripStatusData
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel

import app.units.DistanceUnit2

/**
 * The value is copied unchanged and only the unit is converted, so a distance of 12 with
 * DistanceUnit.UNKNOWN becomes 12 Kilometers rather than failing.
 */
internal fun DistanceApi.toTripDistance(): TripDistance {
    return TripDistance(value = distance, unit = distanceUnit.toDistanceUnit())
}

/**
 * Each null percentage becomes 0.0 on its own, so electric 70.0 with combustion null gives 70.0
 * and 0.0, and both null gives 0.0 and 0.0.
 */
internal fun EDriveShareApi.toEDriveShare(): EDriveShare {
    return EDriveShare(
        totalElectricPercentage = totalElectricPercentage ?: 0.0,
        totalCombustionPercentage = totalCombustionPercentage ?: 0.0
    )
}

/**
 * Each nested field stays null when absent. A consumption with an UNKNOWN unit is left null.
 */
internal fun LastTripApi.toLastTrip(): LastTripData {
    return LastTripData(
        id = this.id,
        distance = this.distance?.toTripDistance(),
        duration = this.duration?.toTripDuration(),
        fuelConsumption = this.fuelConsumption?.toKnownTripConsumption(),
        electricConsumption = this.electricConsumption?.toKnownTripConsumption()
    )
}

/**
 * toTripConsumption, or null for a consumption with an UNKNOWN unit.
 */
internal fun TripsConsumptionApi.toKnownTripConsumption(): TripConsumption? =
    takeIf { averageUnit != AverageUnit.UNKNOWN }?.toTripConsumption()

/**
 * toConsumptionUnit throws for AverageUnit.UNKNOWN. The last-trip and monthly mappings skip such
 * a consumption and leave it null.
 */
internal fun TripsConsumptionApi.toTripConsumption(): TripConsumption {
    // averageConsumption passes through unchanged, and only the unit goes through
    // toConsumptionUnit.
    return TripConsumption(
        averageConsumption = averageConsumption,
        unit = averageUnit.toConsumptionUnit()
    )
}

/**
 * A null totalTrips becomes 0 while totalDistance and its unit stay null, so a result can show
 * zero trips next to an unknown distance. Both consumptions use toKnownTripConsumption, so an
 * UNKNOWN unit gives null instead of an exception.
 */
internal fun MonthlyApi.toMonthlyStatistics(): TripMonthlyStatisticsData {
    return TripMonthlyStatisticsData(
        totalTrips = totalTrips ?: 0,
        totalDistance = totalDistance,
        totalDistanceUnit = totalDistanceUnit?.toDistanceUnit(),
        totalCombustionConsumption = totalCombustionConsumption?.toKnownTripConsumption(),
        totalElectricConsumption = totalElectricConsumption?.toKnownTripConsumption(),
        eDriveShare = eDriveShare?.toEDriveShare()
    )
}

internal fun TripsApiResponse.toTripsDataModel(): TripsDataModel {
    // The first constructor argument is always null here. lastTrip and lastJourney share the same
    // toLastTrip mapping, and firstTripDate is copied as is.
    return TripsDataModel(
        null,
        status = status?.toTripStatus(),
        lastTrip = lastTrip?.toLastTrip(),
        lastJourney = lastJourney?.toLastTrip(),
        monthlyStatistics = monthly?.toMonthlyStatistics(),
        firstTripDate = firstTripDate
    )
}

/**
 * INTERNAL_ERROR and UNKNOWN both collapse to Undefined, so callers cannot tell them apart.
 * Because this is a when expression over an enum, it must stay exhaustive, and any new TripsStatus
 * constant needs a branch before this compiles.
 */
internal fun TripsStatus.toTripStatus(): TripStatusData {
    return when (this) {
        TripsStatus.SUCCESS -> TripStatusData.Success
        TripsStatus.TRIP_HISTORY_NOT_ACTIVE -> TripStatusData.HistoryNotActive
        TripsStatus.NO_TRIPS_YET -> TripStatusData.NoTripsYet
        TripsStatus.INTERNAL_ERROR, TripsStatus.UNKNOWN -> {
            TripStatusData.Undefined
        }
        TripsStatus.APP_VERSION_NOT_SUPPORTED -> TripStatusData.AppVersionNotSupported
        TripsStatus.APP_VERSION_NOT_FOUND -> TripStatusData.AppVersionNotFound
    }
}

internal fun DurationApi.toTripDuration(): TripDuration {
    // duration is used directly as the hours value with no conversion, and the second field is
    // always null.
    return TripDuration(hours = duration, null)
}

/**
 * Unlike the consumption unit, an unknown distance unit does not throw: it is treated as
 * kilometers, so a value of 5 with UNKNOWN is displayed as 5 km.
 */
internal fun DistanceUnit.toDistanceUnit(): DistanceUnit2 {
    return when (this) {
        DistanceUnit.KM -> DistanceUnit2.Kilometers
        DistanceUnit.MI -> DistanceUnit2.Miles
        DistanceUnit.UNKNOWN -> DistanceUnit2.Kilometers
    }
}

/**
 * Each AverageUnit constant maps to exactly one TripConsumptionUnitType, and the exhaustive when
 * forces every new constant to get its own branch.
 */
internal fun AverageUnit.toConsumptionUnit(): TripConsumptionUnitType {
    return when (this) {
        AverageUnit.LITERS -> TripConsumptionUnitType.Liters
        AverageUnit.GALLONS -> TripConsumptionUnitType.Gallons
        AverageUnit.MILES_PER_GALLON -> TripConsumptionUnitType.MilesPerGallon
        AverageUnit.LITER_PER_100KM -> TripConsumptionUnitType.LitersPer100Km
        AverageUnit.GALLONS_PER_100MILES -> TripConsumptionUnitType.GallonsPer100Miles
        AverageUnit.KILOMETER_PER_LITER -> TripConsumptionUnitType.KilometersPerLiter
        AverageUnit.KILOWATTS_PER_100KM -> TripConsumptionUnitType.KWhPer100Km
        AverageUnit.KILOMETER_PER_KILOWATT_HOUR -> TripConsumptionUnitType.KilometersPerKWh
        AverageUnit.MILES_PER_KILOWATT_HOUR -> TripConsumptionUnitType.MilesPerKWh
        AverageUnit.KILOWATT_HOUR_PER_100MILES -> TripConsumptionUnitType.KWhPer100Miles
        AverageUnit.WATT_HOUR_PER_MILE -> TripConsumptionUnitType.WhPerMile
        AverageUnit.WATT_HOUR_PER_KILOMETER -> TripConsumptionUnitType.WhPerKm
        AverageUnit.KILOWATT_HOUR -> TripConsumptionUnitType.KilowattHours
        AverageUnit.WATT_HOUR -> TripConsumptionUnitType.WattHours
        AverageUnit.MEGAWATT_HOUR -> TripConsumptionUnitType.MegawattHour
        AverageUnit.MPG_US -> TripConsumptionUnitType.MilesPerGallonUS
        AverageUnit.MPG_UK -> TripConsumptionUnitType.MilesPerGallonUK
        AverageUnit.G_US_100MI -> TripConsumptionUnitType.GallonsUSPer100Miles
        AverageUnit.G_UK_100MI -> TripConsumptionUnitType.GallonsUKPer100Miles
        AverageUnit.G_US -> TripConsumptionUnitType.GallonsUS
        AverageUnit.G_UK -> TripConsumptionUnitType.GallonsUK
        // This is the only input that throws. The exception propagates through toTripConsumption
        // to its caller; the trip mappings skip this unit before calling it.
        AverageUnit.UNKNOWN -> throw Exception("type in TripConsumptionUnit is unknown")
    }
}

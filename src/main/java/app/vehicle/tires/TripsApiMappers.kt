/*
 * Converts a trips API response into the widget's trip data model through a chain of extension
 * functions. toTripsDataModel is the entry point. It maps the status, last trip, last journey and
 * monthly blocks, and each block's mapper maps its distance, duration, consumption and
 * electric-share parts only when that part is non-null. The last-trip and monthly paths share the
 * distance and consumption unit conversions. A consumption whose unit is UNKNOWN is dropped to
 * null before the throwing unit conversion runs, while unknown distance units become kilometers.
 */
package app.vehicle.tires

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
import units.DistanceUnit as DistanceUnit2

// Unknown units fall back to kilometers.
fun DistanceUnit.mapDistanceUnit(): DistanceUnit2 = when (this) {
    DistanceUnit.KM -> DistanceUnit2.Kilometers
    DistanceUnit.MI -> DistanceUnit2.Miles
    DistanceUnit.UNKNOWN -> DistanceUnit2.Kilometers
}

/**
 * Only the API duration value is carried over; the second TripDuration argument is always passed
 * as null.
 */
fun DurationApi.toTripDuration(): TripDuration {
    return TripDuration(
        this.duration,
        null,
    )
}

/**
 * A null percentage becomes 0.0 rather than staying null, so the result always holds two numbers;
 * for example, a null electric share and a combustion share of 60.0 yield 0.0 and 60.0.
 */
fun EDriveShareApi.toEDriveShare(): EDriveShare {
    return EDriveShare(
        totalElectricPercentage = this.totalElectricPercentage ?: 0.0,
        totalCombustionPercentage = this.totalCombustionPercentage ?: 0.0,
    )
}

/**
 * Each nested block is mapped only when present; an absent block stays null rather than becoming a
 * zeroed default. A consumption with an UNKNOWN unit is left null.
 */
fun LastTripApi.toLastTripData(): LastTripData {
    return LastTripData(
        id = this.id,
        distance = this.distance?.toTripDistance(),
        duration = this.duration?.toTripDuration(),
        fuelConsumption = this.fuelConsumption?.toKnownTripConsumption(),
        electricConsumption = this.electricConsumption?.toKnownTripConsumption(),
    )
}

/**
 * toTripConsumption, or null for a consumption with an UNKNOWN unit.
 */
fun TripsConsumptionApi.toKnownTripConsumption(): TripConsumption? =
    takeIf { averageUnit != AverageUnit.UNKNOWN }?.toTripConsumption()

/**
 * Throws when averageUnit is UNKNOWN. The last-trip and monthly mappers skip such a consumption and
 * leave it null.
 */
fun TripsConsumptionApi.toTripConsumption(): TripConsumption {
    // The average value is copied unchanged and only the unit is converted, so no numeric
    // conversion happens between units.
    return TripConsumption(
        averageConsumption = this.averageConsumption,
        averageUnit = this.averageUnit.toTripConsumptionUnitType()
    )
}

fun AverageUnit.toTripConsumptionUnitType(): TripConsumptionUnitType {
    // Each known unit maps to exactly one target unit, and because this when is an exhaustive
    // expression over the enum, any new AverageUnit value needs its own branch here.
    return when(this) {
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
        // The only input that throws; the trip mappers skip this unit before calling here.
        AverageUnit.UNKNOWN -> throw Exception("type in TripConsumptionUnit is unknown")
    }
}

/**
 * The number is copied as is and only the unit label is converted, so 12.5 with an UNKNOWN unit
 * becomes 12.5 Kilometers without any rescaling.
 */
fun DistanceApi.toTripDistance(): TripDistance {
    return TripDistance(
        distance = this.distance,
        distanceUnit = this.distanceUnit.mapDistanceUnit(),
    )
}

/**
 * A null totalTrips becomes 0, but totalDistance and its unit stay null when absent; the unit goes
 * through mapDistanceUnit only when present, so a missing unit is not turned into kilometers.
 */
fun MonthlyApi.toTripMonthlyStatisticsData(): TripMonthlyStatisticsData {
    return TripMonthlyStatisticsData(
        totalTrips = this.totalTrips ?: 0L,
        totalDistance = this.totalDistance,
        totalDistanceUnit = this.totalDistanceUnit?.mapDistanceUnit(),
        totalCombustionConsumption = this.totalCombustionConsumption?.toKnownTripConsumption(),
        totalElectricConsumption = this.totalElectricConsumption?.toKnownTripConsumption(),
        eDriveShare = this.eDriveShare?.toEDriveShare(),
    )
}

/**
 * lastTrip and lastJourney share the same mapper, so both drop UNKNOWN consumptions the same way;
 * firstTripDate passes through untouched, and the first constructor argument is always null.
 */
fun TripsApiResponse.toTripsDataModel(): TripsDataModel {
    return TripsDataModel(
        null,
        status = this.status?.toTripStatusData(),
        lastTrip = this.lastTrip?.toLastTripData(),
        lastJourney = this.lastJourney?.toLastTripData(),
        monthly = this.monthly?.toTripMonthlyStatisticsData(),
        firstTripDate = this.firstTripDate,
    )
}

fun TripsStatus.toTripStatusData(): TripStatusData {
    // INTERNAL_ERROR and UNKNOWN both become Undefined, so the two cannot be told apart after
    // mapping; the other five statuses map one to one.
    return when(this) {
        TripsStatus.SUCCESS -> TripStatusData.Success
        TripsStatus.TRIP_HISTORY_NOT_ACTIVE -> TripStatusData.HistoryNotActive
        TripsStatus.NO_TRIPS_YET -> TripStatusData.NoTripsYet
        TripsStatus.INTERNAL_ERROR -> TripStatusData.Undefined
        TripsStatus.UNKNOWN -> TripStatusData.Undefined
        TripsStatus.APP_VERSION_NOT_SUPPORTED -> TripStatusData.AppVersionNotSupported
        TripsStatus.APP_VERSION_NOT_FOUND -> TripStatusData.AppVersionNotFound
    }
}

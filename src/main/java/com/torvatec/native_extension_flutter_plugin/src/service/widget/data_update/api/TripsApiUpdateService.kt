/*
 * Fetches trip data for the cached vehicle and turns it into the widget's trips model. The
 * request's unit string comes from the cached app settings plus the consumption units of the last
 * cached trip. The converted result goes to DataRefreshService. Any failure is logged and leaves
 * the stored data as it was.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api

import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleDataCache
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TripsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripConsumptionUnitType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.DataRefreshService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.device2.Logger2
import app.vehicle.tires.toTripsDataModel
import units.DistanceUnit
import units.VolumeUnitType

class TripsApiUpdateService(
    private val tripsRemoteProvider: TripsRemoteProvider,
    private val vehicleDataCache: VehicleDataCache,
    private val tripsDataCache: TripsDataCache,
    private val appConfigDataCache: AppConfigDataCache,
    private val dataUpdateService: DataRefreshService,
    private val logger: Logger2
) : WidgetDataUpdateApi() {

    /**
     * Runs the whole fetch in the inherited scope. If the vehicle, its VIN or the app config is
     * missing from the caches, requireNotNull throws before any request is made. The catch below
     * then logs the error and skips the update.
     */
    override suspend fun fetchUpdate() {
        coroutineScope {
            withContext(scope) {
                try {
                    val data = tripsRemoteProvider.getTrips(
                        vin = requireNotNull(vehicleDataCache.readVehicleData()?.vin),
                        units = requireNotNull(appConfigDataCache.readAppConfig()?.buildQueryString(tripsDataCache))
                    )
                    // Updates only when both the request and the conversion succeed, so a partial
                    // result never reaches the refresh service.
                    dataUpdateService.updateTripsData(data.toTripsDataModel())
                    logger.logInfo("TripsApiUpdateService - Trips data updated successfully via API")
                } catch (e: Exception) {
                    logger.logError("TripsApiUpdateService - Error updating trips data via API", e)
                }
            }
        }
    }

    // Encodes the user's unit settings for the trips request
    private fun AppConfigDataModel.buildQueryString(tripsDataCache: TripsDataCache?): String {
        // Any distance unit other than Miles is sent as KM, and below, any volume other than
        // Gallons is sent as L.
        val da = if (distanceUnitType == DistanceUnit.Miles) "MI" else "KM"
        val v = if (volumeUnitType == VolumeUnitType.Gallons) "G" else "L"
        // These stay null when there is no cached trip or unit, and the template then writes the
        // text null. For example, Miles, Gallons, and a last trip with only KWhPer100Miles give
        // "d=MI;p=B;v=G;ec=KWH100MI;fc=null;".
        val ec = tripsDataCache?.readTripsData()?.lastTrip?.electricConsumption?.averageUnit?.toUnitCode()
        val fc = tripsDataCache?.readTripsData()?.lastTrip?.fuelConsumption?.averageUnit?.toUnitCode()

        val p = "B"
        return "d=$da;p=$p;v=$v;ec=$ec;fc=$fc;"
    }

    /**
     * The when is exhaustive, so a new enum entry needs a code here. Unspecified yields an empty
     * code, giving "ec=;" or "fc=;".
     */
    private fun TripConsumptionUnitType.toUnitCode(): String = when (this) {
        TripConsumptionUnitType.KilowattHours -> "KWH"
        TripConsumptionUnitType.MilesPerKWh -> "MIKWH"
        TripConsumptionUnitType.KWhPer100Km -> "KWH100KM"
        TripConsumptionUnitType.KWhPer100Miles -> "KWH100MI"
        TripConsumptionUnitType.MilesPerGallon -> "MPG"
        TripConsumptionUnitType.MilesPerGallonUK -> "MPGUK"
        TripConsumptionUnitType.MilesPerGallonUS -> "MPGUS"
        TripConsumptionUnitType.KilometersPerLiter -> "KML"
        TripConsumptionUnitType.LitersPer100Km -> "L100KM"
        TripConsumptionUnitType.GallonsPer100Miles -> "G100MI"
        TripConsumptionUnitType.GallonsUK -> "GUK"
        TripConsumptionUnitType.GallonsUS -> "GUS"
        TripConsumptionUnitType.GallonsUKPer100Miles -> "GUK100MI"
        TripConsumptionUnitType.GallonsUSPer100Miles -> "GUS100MI"
        TripConsumptionUnitType.WhPerKm -> "WHKM"
        TripConsumptionUnitType.WhPerMile -> "WHMI"
        TripConsumptionUnitType.MegawattHour -> "MWH"
        TripConsumptionUnitType.KilometersPerKWh -> "KMKWH"
        TripConsumptionUnitType.WattHours -> "WH"
        TripConsumptionUnitType.Gallons -> "G"
        TripConsumptionUnitType.Liters -> "L"
        TripConsumptionUnitType.Unspecified -> ""
    }
}

/*
 * Refreshes the widget's vehicle state from the network and passes the result to the data refresh
 * service. A remote toggle decides whether vehicle demands are fetched as well. The toggle is read
 * from a cache and is fetched and stored only when the cache has no value. The state request and,
 * when the toggle is on, the demands request run at the same time. The response is merged with the
 * cached state, and every failure is logged instead of thrown.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api

import android.os.Build
import app.widget.errorcache.RemoteToggleDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import com.torvatec.native_extension_flutter_plugin.src.model.RemoteToggleListApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleDemandsApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleStateApiResponse
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TogglesRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDemands
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.DataRefreshService
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import app.device2.Logger2
import vehicle.state.mapping.toVehicleDemands
import vehicle.state.mapping.toVehicleStateDataModel
import authstorage.SettingsPreferenceStorage

internal class VehicleStatusApiUpdateServiceCN(
    private val vehicleStateRemoteProvider: VehicleStateRemoteProvider,
    private val vehicleDemandsRemoteProvider: VehicleDemandsRemoteProvider,
    private val vehicleStateDataCache: VehicleStateDataCache,
    private val vehicleDataCache: VehicleDataCache,
    private val remoteToggleDataCache: RemoteToggleDataCache,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val togglesRemoteProvider: TogglesRemoteProvider,
    private val dataUpdateService: DataRefreshService,
    private val logger: Logger2
) : WidgetDataUpdateApi() {

    /**
     * Runs on the inherited scope's context. Because of supervisorScope, a failed async child
     * reaches this code only when it is awaited, where the catch below handles it. Callers
     * therefore never receive an exception.
     */
    override suspend fun fetchUpdate(): Unit = withContext(scope) {
        supervisorScope {
            try {
                // Feature toggle controlling whether vehicle demands are requested; cached after the first lookup
                val featureToggle: Boolean = remoteToggleDataCache.isSeamLeadDemandsEnabled() ?: run {
                    // Only reached when the cache returns null. For a brand "google" and model
                    // "Pixel 7", the key sent is "GOOGLE+PIXEL 7".
                    val apiResponseToggle: RemoteToggleListApiResponse = togglesRemoteProvider.getToggles(
                        brandAndModel = "${Build.BRAND.uppercase()}+${Build.MODEL.uppercase()}",
                    )

                    // Takes the first flag with the matching id. If no flag matches, the result is
                    // false. The value is cached even when false, so later refreshes skip this
                    // request.
                    val isFeatureToggleActive: Boolean = apiResponseToggle.flags.filter { flag ->
                        flag.id == "seam-lead-demands-flag-toggle"
                    }.getOrNull(0)?.isActive ?: false

                    remoteToggleDataCache.setSeamLeadDemandsEnabled(isFeatureToggleActive)

                    isFeatureToggleActive
                }

                // Stays null while the toggle is off, so the mapper then receives no demands.
                var vehicleDemands: VehicleDemands? = null

                // Started before the toggle branch so it can overlap with the demands request.
                // requireNotNull throws if no cached VIN exists, and that error surfaces at await
                // or awaitAll.
                val getVehicleStateAsync = async {
                    vehicleStateRemoteProvider.getVehicleState(
                        requireNotNull(vehicleDataCache.readVehicleData()?.vin),
                    )
                }

                val vehicleStateResponse: VehicleStateApiResponse = if (featureToggle) {
                    val getVehicleDemandsAsync = async {
                        // When headUnitType is null, toString() yields "null", so "NULL" is sent.
                        vehicleDemandsRemoteProvider.getVehicleDemandsCN(
                            gcid = settingsPreferenceStorage.getGcid(),
                            vin = requireNotNull(vehicleDataCache.readVehicleData()?.vin),
                            headUnitType = vehicleDataCache.readVehicleData()?.attributes?.headUnitType.toString().uppercase()
                        )
                    }
                    // Results come back in argument order: index 0 is the state and index 1 is the
                    // demands. The casts recover the concrete types from the shared list type. If
                    // either call fails, awaitAll throws.
                    val results = awaitAll(getVehicleStateAsync, getVehicleDemandsAsync)
                    vehicleDemands = (results[1] as VehicleDemandsApiResponse).toVehicleDemands()
                    results[0] as VehicleStateApiResponse
                } else {
                    getVehicleStateAsync.await()
                }

                // Combines the fresh response with the previously cached state and any demands
                // fetched above.
                val vehicleStateModel: VehicleStateDataModel = vehicleStateResponse.toVehicleStateDataModel(
                    existingState = vehicleStateDataCache.readVehicleState(),
                    existingDemands = vehicleDemands,
                )

                // Hand the new vehicle state to the data update service
                dataUpdateService.updateVehicleState(
                    model = vehicleStateModel,
                )

                // Logged only after the refresh service has accepted the model.
                logger.logInfo("VehicleStatusApiUpdateServiceCN - Vehicle state updated successfully via API")

            } catch (e: Throwable) {
                // Log any failure
                logger.logError("VehicleStatusApiUpdateServiceCN - Error updating vehicle state via API", e)
            }
        }
    }
}

/*
 * Fetches the current vehicle state and vehicle demands from two remote providers in parallel,
 * both keyed by the VIN read from the vehicle data cache. The two responses are merged with the
 * cached vehicle state into one new state model, which is handed to the data refresh service.
 * Failures are logged and swallowed, so a call either pushes a complete new state or pushes
 * nothing.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api

import app.device2.Logger2
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleDemandsApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleStateApiResponse
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.DataRefreshService
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import vehicle.state.mapping.toVehicleDemands
import vehicle.state.mapping.toVehicleStateDataModel

/**
 * Service responsible for fetching vehicle status updates.
 *
 * This service retrieves updated vehicle data on demand
 * and supplies the results to the data refresh service.
 */
internal class VehicleStatusApiUpdateService(
    private val vehicleStateRemoteProvider: VehicleStateRemoteProvider,
    private val vehicleDemandsRemoteProvider: VehicleDemandsRemoteProvider,
    private val vehicleStateDataCache: VehicleStateDataCache,
    private val vehicleDataCache: VehicleDataCache,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val dataUpdateService: DataRefreshService,
    private val logger: Logger2
) : WidgetDataUpdateApi() {

    override suspend fun fetchUpdate() {
        withContext(scope) {
            // Under supervisorScope a failing async child does not cancel its sibling. Its
            // exception reaches the catch below through awaitAll, and the scope still waits for
            // the other request before returning.
            supervisorScope {
                try {
                    val vehicleStateInfo =
                        async {
                            // requireNotNull throws IllegalArgumentException when no VIN is
                            // cached, which fails this deferred. The demands request does its own
                            // cache read and check.
                            vehicleStateRemoteProvider.getVehicleState(requireNotNull(vehicleDataCache.readVehicleData()?.vin))
                        }

                    val vehicleDemandInfo =
                        async {
                            // If the vehicle data or its head unit type is null, toString() yields
                            // "null", so the text "NULL" is sent as the head unit type.
                            vehicleDemandsRemoteProvider.getVehicleDemands(
                                gcid = settingsPreferenceStorage.getGcid(),
                                vin = requireNotNull(vehicleDataCache.readVehicleData()?.vin),
                                headUnitType = vehicleDataCache.readVehicleData()?.attributes?.headUnitType
                                    .toString().uppercase(),
                            )
                        }

                    // Both requests run in parallel; awaitAll fails as soon as one of them fails
                    val results = awaitAll(vehicleStateInfo, vehicleDemandInfo)
                    // awaitAll returns results in argument order, typed as their common supertype.
                    // Index 0 is therefore the state response and index 1 the demands response,
                    // and swapping the async arguments would make these casts throw.
                    val remoteState = results[0] as VehicleStateApiResponse
                    val demandsResponse = results[1] as VehicleDemandsApiResponse

                    val vehicleDemands = demandsResponse.toVehicleDemands()

                    // Demands are mapped first because they are merged into the new state along
                    // with the cached state.
                    val newState = remoteState.toVehicleStateDataModel(
                        existingState = vehicleStateDataCache.readVehicleState(),
                        existingDemands = vehicleDemands
                    )
                    // This is reached only when both requests and both mappings succeed, so the
                    // refresh service never gets a state built from one response alone.
                    dataUpdateService.updateVehicleState(newState)
                    logger.logInfo("VehicleStatusApiUpdateService - Vehicle state updated successfully via API")
                } catch (e: Throwable) {
                    // This catches every Throwable from the try block, including a missing VIN or
                    // a failed cast, so fetchUpdate returns normally after logging.
                    logger.logError("VehicleStatusApiUpdateService - Error updating vehicle state via API", e)
                }
            }
        }
    }
}

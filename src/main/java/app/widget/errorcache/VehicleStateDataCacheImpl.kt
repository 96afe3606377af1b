/*
 * Holds the latest VehicleStateDataModel as Gson JSON in SharedPreferences and mirrors it in a
 * StateFlow filled by a storage read at construction. saveVehicleState serialises, stamps the save
 * time in epoch seconds, and then sets the flow from readVehicleState, so a saved model that fails
 * checkNonNullProperties shows up as null. Read failures are logged and return null; save failures
 * are logged and rethrown.
 */
package app.widget.errorcache

import android.content.SharedPreferences
import app.device2.Logger2
import app.device2.checkNonNullProperties
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock

class VehicleStateDataCacheImpl(
    private val clock: Clock,
    private val preferences: SharedPreferences,
    private val gson: Gson,
    private val logger: Logger2,
) : VehicleStateDataCache {

    private val stateFlow: MutableStateFlow<VehicleStateDataModel?> =
        MutableStateFlow(readVehicleState())
    override val state: StateFlow<VehicleStateDataModel?> = stateFlow.asStateFlow()


    override fun readVehicleState(): VehicleStateDataModel? {
        return try {
            val json = preferences.getString("vehicle_state_data_key", null)
            if (json != null) {
                val vehicleState = gson.fromJson(json, VehicleStateDataModel::class.java)
                // Throwing here is caught below, logged and mapped to null, so consumers never
                // receive a model that failed this check.
                checkNonNullProperties(vehicleState)
                vehicleState
            } else {
                null
            }
        } catch (e: Exception) {
            logger.logError("VehicleStateDataCache - Error reading vehicle state data cache", e)
            null
        }
    }


    override fun saveVehicleState(vehicleState: VehicleStateDataModel?) {
        try {
            val json = gson.toJson(vehicleState)
            preferences.edit().putString("vehicle_state_data_key", json)
                .putLong("vehicle_state_data_cache_date_key", clock.instant().epochSecond).apply()
            // Republishing via the reader rather than the argument keeps the flow identical to
            // what later reads return after the JSON round trip.
            stateFlow.value = readVehicleState()
        } catch (e: Exception) {
            logger.logError("VehicleStateDataCache - Error saving vehicle state data to cache", e)
            // Callers must handle this; when it happens the flow was not updated.
            throw e
        }
    }
}

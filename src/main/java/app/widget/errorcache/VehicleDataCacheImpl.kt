/*
 * Caches one VehicleDataModel as Gson JSON in SharedPreferences and exposes it through a StateFlow
 * that is read from storage when the object is built. Saving writes the JSON with an epoch-seconds
 * timestamp and then republishes by reading back, so the flow and readVehicleData always agree.
 * Reading validates with checkNonNullProperties and turns any failure into a logged null.
 */
package app.widget.errorcache

import android.content.SharedPreferences
import app.device2.Logger2
import app.device2.checkNonNullProperties
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock

class VehicleDataCacheImpl(
    private val clock: Clock,
    private val preferences: SharedPreferences,
    private val gson: Gson,
    private val logger: Logger2,
) : VehicleDataCache {

    private val stateFlow: MutableStateFlow<VehicleDataModel?> =
        MutableStateFlow(readVehicleData())
    override val state: StateFlow<VehicleDataModel?> = stateFlow.asStateFlow()

    override fun saveVehicleData(vehicleData: VehicleDataModel?) {
        try {
            val json = gson.toJson(vehicleData)
            preferences.edit().putString("vehicle_data_key", json)
                .putLong("vehicle_data_cache_date_key", clock.instant().epochSecond)
                .apply()
            // apply() updates the in-memory map immediately, so this read returns the model just
            // written, or null if it fails validation.
            stateFlow.value = readVehicleData()
        } catch (e: Exception) {
            logger.logError("VehicleDataCache - Error saving vehicle data to cache", e)
            throw e
        }
    }

    override fun readVehicleData(): VehicleDataModel? {
        return try {
            val json = preferences.getString("vehicle_data_key", null)
            if (json != null) {
                val vehicleData = gson.fromJson(json, VehicleDataModel::class.java)
                // A throw here lands in the catch below, so a stored model that fails the check is
                // reported as no data.
                checkNonNullProperties(vehicleData)
                vehicleData
            } else {
                null
            }

        } catch (e: Exception) {
            logger.logError("VehicleDataCache - Error reading vehicle data cache", e)
            null
        }
    }
}

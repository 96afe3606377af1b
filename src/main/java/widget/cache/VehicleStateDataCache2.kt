package widget.cache

import android.content.SharedPreferences
import androidx.core.content.edit
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock
import widget.util.WidgetLogger
import widget.util.recording

/**
 * A cache for storing and retrieving [VehicleStateDataModel] instances using
 * SharedPreferences and JSON serialization.
 *
 * @param clock The [Clock] used to determine the current time.
 * @param vehicleStatePreferences The SharedPreferences instance used for storing the cache.
 * @param gson The Gson instance used for JSON serialization and deserialization.
 * @param logger The [WidgetLogger] used for logging errors.
 */
internal class VehicleStateDataCache2(

    private val clock: Clock,
    vehicleStatePreferences: SharedPreferences,
    private val gson: Gson,
    private val logger: WidgetLogger,
) : VehicleStateDataCache {

    private val preferences: SharedPreferences = vehicleStatePreferences
    /**
     * Relies on preferences being assigned above, since initializers run in declaration order.
     */
    private val _stateFlow = MutableStateFlow(readVehicleStateData())
    override val stateFlow: StateFlow<VehicleStateDataModel?> = _stateFlow.asStateFlow()

    /**
     * Checks if the given [VehicleStateDataModel] has changed compared to the
     * cached one.
     *
     * @param model The [VehicleStateDataModel] to compare.
     * @return true if the models are different, false otherwise.
     */
    override fun isVehicleStateChanged(model: VehicleStateDataModel?): Boolean {
        return try {
            val previousStatus = readVehicleStateData()
            // Compares by equals. Two nulls count as unchanged, and null against a stored model
            // counts as changed.
            model != previousStatus
        } catch (exception: Exception) {
            logger.e("VehicleStateDataCache - Error reading vehicle state data cache", exception)
            // Any failure counts as changed, so callers treat the state as new rather than
            // skipping it.
            true
        }
    }

    /**
     * Reads and returns the cached [VehicleStateDataModel], or null if the cache
     * is empty or an error occurs.
     *
     * @return The cached [VehicleStateDataModel], or null.
     */
    override fun readVehicleStateData(): VehicleStateDataModel? {
        return try {
            val json = preferences.getString("vehicle_state_data_key", null)
            json?.let { gson.fromJson(it, VehicleStateDataModel::class.java).also { model -> model.recording() } }
        } catch (exception: Exception) {
            logger.e("VehicleStateDataCache - Error reading vehicle state data cache", exception)
            null
        }
    }

    /**
     * Saves the given [VehicleStateDataModel] to the cache.
     *
     * @param model The [VehicleStateDataModel] to save.
     */
    override fun saveVehicleStateData(model: VehicleStateDataModel?) {
        try {

            val json = gson.toJson(model)

            // The KTX edit block calls apply() by default, so both keys land in memory together
            // before the read below.
            preferences.edit {
                putString("vehicle_state_data_key", json)
                putLong("vehicle_state_data_cache_date_key", clock.instant().epochSecond)
            }
            // Publishes the re-read copy, which has had recording() applied, not the instance
            // passed in.
            _stateFlow.value = readVehicleStateData()
        } catch (exception: Exception) {
            logger.e("VehicleStateDataCache - Error saving vehicle state data to cache", exception)
            // Logged, then rethrown; the flow is left unchanged when saving fails.
            throw exception
        }
    }
}

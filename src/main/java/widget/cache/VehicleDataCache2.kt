package widget.cache

import android.content.SharedPreferences
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock
import widget.util.WidgetLogger
import widget.util.recording

/**
 * A cache for storing and retrieving [VehicleDataModel] instances using
 * SharedPreferences and JSON serialization.
 *
 * @param clock The [Clock] used to determine the current time.
 * @param vehicleDataPreferences The SharedPreferences instance used for storing the cache.
 * @param gson The Gson instance used for JSON serialization and deserialization.
 * @param logger The [WidgetLogger] used for logging errors.
 */
internal class VehicleDataCache2(

    private val clock: Clock,
    vehicleDataPreferences: SharedPreferences,
    private val gson: Gson,
    private val logger: WidgetLogger,
) : VehicleDataCache {

    private val preferences: SharedPreferences = vehicleDataPreferences
    /**
     * Relies on preferences being assigned above, since initializers run in declaration order.
     */
    private val _stateFlow = MutableStateFlow(readVehicleData())
    override val stateFlow: StateFlow<VehicleDataModel?> = _stateFlow.asStateFlow()

    /**
     * Saves the given [VehicleDataModel] to the cache.
     *
     * @param model The [VehicleDataModel] to save.
     */
    override fun saveVehicleData(model: VehicleDataModel?) {
        try {
            val json = gson.toJson(model)
            // apply() updates memory immediately, so the re-read below sees this JSON before it
            // reaches disk.
            preferences.edit()
                .putString("vehicle_data_key", json)
                .putLong("vehicle_data_cache_date_key", clock.instant().epochSecond)
                .apply()
            // Publishes the re-read copy, which has had recording() applied, not the instance
            // passed in.
            _stateFlow.value = readVehicleData()
        } catch (exception: Exception) {
            logger.e("VehicleDataCache - Error saving vehicle data to cache", exception)
            // Logged, then rethrown; the flow keeps its old value on failure.
            throw exception
        }
    }

    /**
     * Reads and returns the cached [VehicleDataModel], or null if the cache
     * is empty or an error occurs.
     *
     * @return The cached [VehicleDataModel], or null.
     */
    override fun readVehicleData(): VehicleDataModel? {
        return try {
            val json = preferences.getString("vehicle_data_key", null)
            // A missing key yields null without calling Gson.
            json?.let { gson.fromJson(it, VehicleDataModel::class.java).also { model -> model.recording() } }
        } catch (exception: Exception) {
            logger.e("VehicleDataCache - Error reading vehicle data cache", exception)
            null
        }
    }
}

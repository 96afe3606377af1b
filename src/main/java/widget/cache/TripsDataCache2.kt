package widget.cache

import android.content.SharedPreferences
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock
import widget.util.WidgetLogger
import widget.util.recording

/**
 * A cache for storing and retrieving [TripsDataModel] instances using
 * SharedPreferences and JSON serialization.
 *
 * @param clock The [Clock] used to determine the current time.
 * @param tripsDataPreferences The SharedPreferences instance used for storing the cache.
 * @param gson The Gson instance used for JSON serialization and deserialization.
 * @param logger The [WidgetLogger] used for logging errors.
 */
internal class TripsDataCache2(
    private val clock: Clock,
    tripsDataPreferences: SharedPreferences,
    private val gson: Gson,
    private val logger: WidgetLogger,
) : TripsDataCache {

    private val preferences: SharedPreferences = tripsDataPreferences
    /**
     * Relies on preferences being assigned above, since initializers run in declaration order.
     */
    private val _stateFlow = MutableStateFlow(readTripsData())
    override val stateFlow: StateFlow<TripsDataModel?> = _stateFlow.asStateFlow()

    /**
     * Reads and returns the cached [TripsDataModel], or null if the cache is empty
     * or an error occurs.
     *
     * @return The cached [TripsDataModel], or null.
     */
    override fun readTripsData(): TripsDataModel? {
        return try {
            val tripsDataString = preferences.getString("trips_data_key", null) ?: return null
            // recording() runs on every successful read, including the re-read after a save. An
            // exception from it yields null, the same as a parse error.
            gson.fromJson(tripsDataString, TripsDataModel::class.java).also { it.recording() }
        } catch (exception: Exception) {
            logger.e("TripsDataCache - Error reading trips data cache", exception)
            null
        }
    }

    /**
     * Saves the given [TripsDataModel] to the cache.
     *
     * @param model The [TripsDataModel] to save.
     */
    override fun saveTripsData(model: TripsDataModel?) {
        try {
            val json = gson.toJson(model)
            // apply() updates memory immediately, so readTripsData below sees this JSON before it
            // reaches disk.
            preferences.edit()
                .putString("trips_data_key", json)
                .putLong("trips_data_cache_date_key", clock.instant().epochSecond)
                .apply()
            _stateFlow.value = readTripsData()
        } catch (exception: Exception) {
            logger.e("TripsDataCache - Error saving trips data to cache", exception)
            // Logged, then rethrown; the flow is left unchanged when saving fails.
            throw exception
        }
    }
}

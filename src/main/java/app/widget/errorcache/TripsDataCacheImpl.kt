/*
 * Caches one TripsDataModel as Gson JSON in SharedPreferences behind a StateFlow seeded from
 * storage at construction. Reads pass the parsed model through checkNonNullProperties, and a
 * failure there or in parsing is logged and becomes null. Saves write JSON plus an epoch-seconds
 * timestamp, then publish by re-reading, so the flow only holds models that pass the same check.
 */
package app.widget.errorcache

import android.content.SharedPreferences
import app.device2.Logger2
import app.device2.checkNonNullProperties
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock

class TripsDataCacheImpl(
    private val clock: Clock,
    private val preferences: SharedPreferences,
    private val gson: Gson,
    private val logger: Logger2,
) : TripsDataCache {

    private val stateFlow: MutableStateFlow<TripsDataModel?> = MutableStateFlow(readTripsData())
    override val state: StateFlow<TripsDataModel?> = stateFlow.asStateFlow()

    override fun readTripsData(): TripsDataModel? {
        return try {
            val json = preferences.getString("trips_data_key", null)
            if (json != null) {
                val tripsData = gson.fromJson(json, TripsDataModel::class.java)
                // If this check throws, the catch below logs it and returns null instead of a
                // partly filled model.
                checkNonNullProperties(tripsData)
                tripsData
            } else {
                null
            }
        } catch (e: Exception) {
            logger.logError("TripsDataCache - Error reading trips data cache", e)
            null
        }
    }

    override fun saveTripsData(tripsData: TripsDataModel?) {
        try {
            val json = gson.toJson(tripsData)
            preferences.edit()
                .putString("trips_data_key", json)
                .putLong("trips_data_cache_date_key", clock.instant().epochSecond)
                .apply()
            stateFlow.value = readTripsData()
        } catch (e: Exception) {
            logger.logError("TripsDataCache - Error saving trips data to cache", e)
            // Rethrown after logging, so callers see write failures; the flow keeps its previous
            // value because the assignment above was not reached.
            throw e
        }
    }
}

package widget.cache

import android.content.SharedPreferences
import android.util.Log
import auth.storage.PreferenceDelegate
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock

/**
 * A cache for storing and retrieving [AppConfigDataModel] instances using
 * SharedPreferences and JSON serialization.
 *
 * @param clock The [Clock] used to determine the current time.
 * @param appConfigCachePreferences The SharedPreferences instance used for storing the cache.
 * @param gson The Gson instance used for JSON serialization and deserialization.
 */
class AppConfigCache(

    private val clock: Clock,
    appConfigCachePreferences: SharedPreferences,
    private val gson: Gson,
) : AppConfigDataCache {

    companion object {
        private const val APP_CONFIG_CACHE_DATE_KEY = "app_config_cache_date_key"
    }

    private val preferences: SharedPreferences = appConfigCachePreferences
    /**
     * Property initializers run in declaration order, so preferences must be assigned above this
     * line or the initial read would see it unset.
     */
    private var _stateFlow = MutableStateFlow(readAppConfigData())
    override val stateFlow: StateFlow<AppConfigDataModel?> = _stateFlow.asStateFlow()

    /**
     * Declared after preferences for the same ordering reason; an unset path reads as "".
     */
    private val widgetLogPathProperty = createDelegate("WidgetAndroidLogPath")

    /**
     * Saves the given [AppConfigDataModel] to the cache.
     *
     * @param model The [AppConfigDataModel] to save.
     */
    override fun saveAppConfigData(model: AppConfigDataModel?) {
        try {
            val json = gson.toJson(model)
            // apply() updates the in-memory map at once and writes to disk later, so the read
            // below already sees the new JSON.
            preferences.edit()
                .putString("app_config_data_key", json)
                .putLong(APP_CONFIG_CACHE_DATE_KEY, clock.instant().epochSecond)
                .apply()
            // Re-reading publishes the deserialized copy rather than the passed instance. Saving
            // null stores "null", which reads back as null.
            _stateFlow.value = readAppConfigData()
        } catch (expection: Exception) {
            Log.e("DebugMonitor","AppConfigDataCache - Error saving app config data to cache",expection)
            // Logged, then rethrown; on failure the flow keeps its previous value.
            throw expection
        }

    }

    /**
     * Reads and returns the cached [AppConfigDataModel], or null if the cache
     * is empty or an error occurs.
     *
     * @return The cached [AppConfigDataModel], or null.
     */
    override fun readAppConfigData(): AppConfigDataModel? {
        return try {
            val json = preferences.getString("app_config_data_key", null) ?: return null
            gson.fromJson(json, AppConfigDataModel::class.java)
        } catch (exception: Exception) {
            Log.e("DebugMonitor","AppConfigDataCache - Error reading app config data cache",exception)
            null
        }
    }

    // Stored in the same preferences under "WidgetAndroidLogPath".
    override var widgetLogPath by widgetLogPathProperty

    private fun createDelegate(key: String, defaultValue: String = ""): PreferenceDelegate {
        return PreferenceDelegate(preferences, key, defaultValue)
    }
}

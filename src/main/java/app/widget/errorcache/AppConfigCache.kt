/*
 * Keeps one AppConfigDataModel as Gson JSON in SharedPreferences and mirrors it in a StateFlow
 * seeded from storage at construction. Each save writes the JSON and an epoch-seconds timestamp,
 * then re-reads storage to publish, so subscribers see what a later read returns. A widget log
 * path string lives in the same preferences.
 */
package app.widget.errorcache

import android.content.SharedPreferences
import android.util.Log
import authstorage.PreferenceProperty
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock

class AppConfigCache(
    private val clock: Clock,
    private val preferences: SharedPreferences,
    private val gson: Gson,
) : AppConfigDataCache {

    /**
     * Filled by a storage read during construction, which works because preferences and gson are
     * constructor properties and are set before this initializer runs.
     */
    private val stateFlow: MutableStateFlow<AppConfigDataModel?> = MutableStateFlow(readAppConfig())
    override val state: StateFlow<AppConfigDataModel?> = stateFlow.asStateFlow()

    override fun saveAppConfig(model: AppConfigDataModel?) {
        try {
            val json = gson.toJson(model)
            preferences.edit().putString("app_config_data_key", json)
                .putLong("app_config_cache_date_key", clock.instant().epochSecond)
                .apply()
            // apply() updates the in-memory preferences at once, so this read sees the new JSON;
            // saving null stores "null", which reads back as null.
            stateFlow.value = readAppConfig()
        } catch (e: Exception) {
            Log.e("DebugMonitor", "AppConfigDataCache - Error saving app config data to cache", e)
            throw e
        }
    }

    override fun readAppConfig(): AppConfigDataModel? {
        return try {
            // A missing key yields null, and unparsable JSON is logged and also yields null, so
            // this method does not throw for bad stored data.
            preferences.getString("app_config_data_key", null)?.let { json ->
                gson.fromJson(json, AppConfigDataModel::class.java)
            }
        } catch (e: Exception) {
            Log.e("DebugMonitor", "AppConfigDataCache - Error reading app config data cache", e)
            null
        }
    }

    override var widgetLogPath: String by createPreference("WidgetAndroidLogPath")

    private fun createPreference(name: String, default: String = ""): PreferenceProperty {
        return PreferenceProperty(preferences, name, default)
    }
}

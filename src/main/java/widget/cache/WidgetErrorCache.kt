/*
 * Keeps a single widget error string in SharedPreferences and mirrors it in a StateFlow. The flow
 * starts from the stored value, or an empty string when none is stored.
 */
package widget.cache

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class WidgetErrorCache(
    widgetErrorCachePreferences: SharedPreferences,
) : WidgetErrorMessageCache {

    private val preferences: SharedPreferences = widgetErrorCachePreferences
    private val _stateFlow = MutableStateFlow(readErrorData())
    override val stateFlow: StateFlow<String> = _stateFlow.asStateFlow()

    /**
     * Saves the error string to [preferences].
     */
    override fun saveErrorData(value: String) {
        preferences.edit()
            .putString("widget_error_data_key", value)
            .apply()
        // The flow takes the passed value directly instead of reading it back, and saving an equal
        // string emits nothing new to collectors.
        _stateFlow.value = value
    }

    /**
     * Reads and returns the cached error string.
     */
    fun readErrorData(): String {
        return preferences.getString("widget_error_data_key", "") ?: ""
    }

}

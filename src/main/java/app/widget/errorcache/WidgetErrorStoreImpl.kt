/*
 * Keeps one widget error string in SharedPreferences and mirrors it in a StateFlow, which is
 * seeded from storage at construction and updated by each setErrorData().
 */
package app.widget.errorcache

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class WidgetErrorStoreImpl(widgetErrorCachePreferences: SharedPreferences) : WidgetErrorMessageCache {

    private val prefs: SharedPreferences = widgetErrorCachePreferences

    /**
     * prefs is declared above, so it is already set when loadErrorData() runs during construction.
     */
    private val mutableErrorData: MutableStateFlow<String> = MutableStateFlow(loadErrorData())

    override val errorData: StateFlow<String> = mutableErrorData.asStateFlow()

    override fun setErrorData(value: String) {
        prefs.edit().putString("widget_error_data_key", value).apply()
        mutableErrorData.value = value
    }

    /**
     * A missing key gives the empty string.
     */
    fun loadErrorData(): String = prefs.getString("widget_error_data_key", "") ?: ""
}

/*
 * Keeps one nullable app config, read on demand or observed through state, plus a settable
 * widgetLogPath.
 */
package app.widget.errorcache

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import kotlinx.coroutines.flow.StateFlow

interface AppConfigDataCache {
    val state: StateFlow<AppConfigDataModel?>
    fun saveAppConfig(model: AppConfigDataModel?)
    fun readAppConfig(): AppConfigDataModel?
    var widgetLogPath: String
}

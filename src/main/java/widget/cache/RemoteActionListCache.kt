package widget.cache

import android.content.SharedPreferences
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteActionModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock
import widget.util.WidgetLogger

// Internal cache for the list of remote actions
internal class RemoteActionListCache(
    private val clock: Clock,
    remoteActionPreferences: SharedPreferences,
    private val gson: Gson,
    private val logger: WidgetLogger,
) {

    private val preferences: SharedPreferences = remoteActionPreferences
    /**
     * Relies on preferences being assigned above, since initializers run in declaration order.
     */
    private val _stateFlow = MutableStateFlow(readRemoteActions())
    val stateFlow: StateFlow<List<RemoteActionModel>> = _stateFlow.asStateFlow()

    // Carries the generic list type for Gson.
    class RemoteActionListTypeToken : TypeToken<List<RemoteActionModel>>()

    /**
     * Reads and returns the cached [RemoteActionModel] list.
     * The outer and inner lists are both non-nullable
     *
     * @return The cached [RemoteActionModel] list.
     */
    fun readRemoteActions(): List<RemoteActionModel> {
        return try {
            val remoteActionsString =
                preferences.getString("remote_action_data_key", null) ?: return emptyList()
            // The TypeToken subclass keeps the element type that List<RemoteActionModel>::class
            // would erase, so Gson builds RemoteActionModel items instead of maps.
            val typeToken = RemoteActionListTypeToken().type
            gson.fromJson(remoteActionsString, typeToken)
        } catch (exception: Exception) {
            logger.e("RemoteActionListCache - Error reading remote action list cache", exception)
            // A missing key and unreadable JSON both yield an empty list rather than an error.
            emptyList()
        }
    }

}

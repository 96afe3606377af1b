/*
 * Reads a list of RemoteActionModel stored as Gson JSON in SharedPreferences and exposes it
 * through a StateFlow seeded once at construction. Reads do not throw: a missing key gives an
 * empty list, and a parse failure is logged and also gives an empty list.
 */
package app.widget.errorcache

import android.content.SharedPreferences
import app.device2.Logger2
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteActionModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Clock

class RemoteActionListCache(
    private val clock: Clock,
    private val preferences: SharedPreferences,
    private val gson: Gson,
    private val logger: Logger2,
) {
    private val stateFlow: MutableStateFlow<List<RemoteActionModel>> =
        MutableStateFlow(readRemoteActions())
    val state: StateFlow<List<RemoteActionModel>> = stateFlow.asStateFlow()

    fun readRemoteActions(): List<RemoteActionModel> {
        return try {
            val json = preferences.getString("remote_action_data_key", null)
            if (json != null) {
                gson.fromJson(json, RemoteActionListType().type)
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            logger.logError("RemoteActionListCache - Error reading remote action list cache", e)
            emptyList()
        }
    }

    /**
     * The TypeToken subclass keeps the generic List<RemoteActionModel> type at runtime, which Gson
     * needs to build model objects rather than maps for each element.
     */
    private class RemoteActionListType : TypeToken<List<RemoteActionModel>>()
}

package lifecycle

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger

/**
 * Holds the application context and the messenger of the engine the lifecycle plugin is attached
 * to, until the plugin detaches and disposes it.
 */
class LifecycleBridge(
    private var context: Context?,
    private var messenger: BinaryMessenger?,
) {
    fun dispose() {
        context = null
        messenger = null
    }
}

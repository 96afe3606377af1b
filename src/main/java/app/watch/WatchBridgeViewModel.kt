/*
 * Registers a do-nothing watch service on the Flutter messenger, at most once per view model.
 */
package app.watch

import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import unnamed.HostWatchService

class WatchBridgeViewModel : BaseViewModel() {

    private var initialized = false

    fun initialize() {
        logWriter("Initialize of WatchBridgeViewModel called isInitialized: $initialized")
        if (initialized) return
        // The flag is set before the messenger check, so if that check throws, later calls still
        // return early and setUp never runs.
        initialized = true

        val messenger = WidgetAppContainer.flutterPluginBinding?.binaryMessenger
        requireNotNull(messenger)

        HostWatchService.setUp(
            messenger,
            WatchServiceDefaults.noOpService
        )
    }
}

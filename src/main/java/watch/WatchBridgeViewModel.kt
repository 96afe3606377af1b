/*
 * View model that registers the no-op HostWatchService on the Flutter plugin's binary messenger on
 * its first initialize call.
 */
package watch

import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import unnamed.HostWatchService

class WatchBridgeViewModel(

) : BaseViewModel() {

    private var isInitialized = false

    fun initialize() {
        logWriter.invoke("Initialize of WatchBridgeViewModel called isInitialized: $isInitialized")
        // Later calls only log and return, so setUp runs at most once per instance.
        if (isInitialized) {
            return
        }
        isInitialized = true
        // Throws IllegalArgumentException when the plugin binding or its messenger is absent.
        requireNotNull(WidgetAppContainer.flutterPluginBinding()?.binaryMessenger).let {
            HostWatchService.setUp(
                binaryMessenger = it,
                hostWatchService = HostWatchServiceHolder.noOpService
            )
        }
    }
}

package `in`

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.fenmetix.tencent.map.MapState
import com.fenmetix.tencent.map.TencentMapController
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Makes a [TencentMapController] for each map view Flutter creates, built from the creation
 * arguments (options, initial camera and overlays), and passes the host's lifecycle steps on to
 * the maps it made.
 */
internal class MapViewFactory(
    private val binaryMessenger: BinaryMessenger,
    private val lifecycle: Lifecycle,
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    private val controllers = mutableListOf<TencentMapController>()

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val controller = TencentMapController(viewId, context, binaryMessenger, lifecycle)
        controller.initMap(args as Map<*, *>)
        controllers.add(controller)
        return object : PlatformView by controller {
            override fun dispose() {
                controllers.remove(controller)
                controller.dispose()
            }
        }
    }

    fun onMapStateChanged(state: MapState) {
        controllers.forEach { it.applyMapState(state) }
    }
}

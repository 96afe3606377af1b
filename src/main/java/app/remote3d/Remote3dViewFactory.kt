/*
 * Creates a Remote3dPlatformView for each Flutter view request, sharing one BinaryMessenger and
 * decoding creation args with StandardMessageCodec.
 */
package app.remote3d

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Factory used to create a [PlatformView] for 3D rendering.
 */
class Remote3dViewFactory(
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Args that are not a HashMap become null through the safe cast.
        return Remote3dPlatformView(context, messenger, viewId, args as? HashMap<*, *>)
    }
}

/*
 * Creates a RamsesPlatformView for each platform view Flutter requests, all sharing one messenger;
 * arguments that are not a HashMap become null, which leaves the view without a scene file.
 */
package app.remote3d

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class RamsesPlatformViewFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        RamsesPlatformView(context, messenger, viewId, args as? HashMap<Any?, Any?>)
}

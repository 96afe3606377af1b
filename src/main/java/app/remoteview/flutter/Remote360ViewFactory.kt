/*
 * Flutter factory that makes one Remote360 platform view for each create call and passes on the
 * shared messenger and the creation arguments.
 */
package app.remoteview.flutter

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.util.HashMap

class Remote360ViewFactory internal constructor(

    private val messenger: BinaryMessenger

) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    @Suppress("unchecked_cast")
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Creation arguments that are not a HashMap become null and are passed on to
        // RendererConfig.create in that form.
        return Remote360ViewPlatformView(context, messenger, viewId, args as? HashMap<String, Any>)
    }
}

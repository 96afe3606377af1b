/*
 * Builds a native video edit preview for each Flutter platform view of the registered preview
 * type. Lifecycle and edit manager are mutable so the plugin can rebind them, and each view takes
 * whatever values they hold when it is created.
 */
package videoedit

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.videoedit.EditVideoPlugin
import com.torvatec.cn_video_edit_plugin.view.EditVideoView
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class VideoPreviewViewFactory(
    var lifecycle: Lifecycle,
    var editManager: EditVideoPlugin,
    val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * The view id and creation args are not used.
     */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return EditVideoView(context, flutterPluginBinding, lifecycle).apply {
            // Hands every new view to the edit manager as it is created.
            editManager.setEditView(this)
        }
    }
}

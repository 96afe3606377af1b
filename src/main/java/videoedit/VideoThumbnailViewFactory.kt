/*
 * Builds a native video thumbnail view for each Flutter platform view of the registered thumbnail
 * type, using the lifecycle the plugin last assigned to the mutable field.
 */
package videoedit

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.media.EditViewHolder
import com.torvatec.cn_video_edit_plugin.view.VideoThumbnailView
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class VideoThumbnailViewFactory(
        var lifecycle: Lifecycle,
        val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return VideoThumbnailView(context, flutterPluginBinding, lifecycle).apply {
            // Stores each new view in EditViewHolder, which the plugin clears again on activity
            // detach.
            EditViewHolder.setThumbnailView(this)
        }
    }
}

/*
 * Builds the thumbnail platform view and publishes each new one through
 * EditorSession.setThumbnailView. It stays set until a later create sets another, or until the
 * plugin's activity detach sets it to null.
 */
package edit.video

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.torvatec.cn_video_edit_plugin.view.VideoThumbnailView

import display.EditorSession

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class VideoThumbnailViewFactory(
    var lifecycle: Lifecycle,
    private val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Args are ignored. Lifecycle is read on each call, so a view uses whichever lifecycle the
     * plugin last assigned before Flutter created it.
     */
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        val thumbnailView = VideoThumbnailView(context, flutterPluginBinding, lifecycle)
        EditorSession.setThumbnailView(thumbnailView)
        return thumbnailView
    }
}

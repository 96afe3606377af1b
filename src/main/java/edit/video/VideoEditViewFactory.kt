/*
 * Builds the edit-preview platform view. Each create makes a new view tied to the factory's
 * current lifecycle and passes it to the edit bridge through setVideoView. Both values are vars,
 * so the owning plugin can rebind them between creates.
 */
package edit.video

import android.content.Context

import androidx.lifecycle.Lifecycle

import video.edit.bridge.EditVideoPlugin

import com.torvatec.cn_video_edit_plugin.view.EditVideoView

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class VideoEditViewFactory(
    var lifecycle: Lifecycle,
    var editManager: EditVideoPlugin,
    private val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {


    /**
     * Creation args are ignored. Lifecycle and editManager are read when Flutter calls create, so
     * a view gets the values last assigned, not those given at construction.
     */
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        val videoView = EditVideoView(context, flutterPluginBinding, lifecycle)
        editManager.setVideoView(videoView)
        return videoView
    }

}

package edit.video

import android.view.WindowManager

import androidx.lifecycle.Lifecycle

import display.EditorSession

import video.edit.bridge.EditVideoPlugin
import video.edit.bridge.SdkRegistrar
import video.edit.bridge.VideoCropPlugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference

/**
 * On each activity attach, creates the crop and edit bridges and registers the two platform view
 * factories; the engine keeps the factories registered first, so later attaches point those at the
 * new lifecycle and edit bridge.
 */
class VideoEditPlugin : FlutterPlugin, ActivityAware {

    /**
     * Set in onAttachedToEngine, which runs before onAttachedToActivity reads it.
     */
    private lateinit var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    private lateinit var lifecycle: Lifecycle
    private var videoViewFactory: VideoEditViewFactory? = null
    private var thumbnailViewFactory: VideoThumbnailViewFactory? = null


    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The cast relies on the embedding handing out a HiddenLifecycleReference.
        lifecycle = (binding.lifecycle as HiddenLifecycleReference).lifecycle
        binding.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 视频裁剪
        VideoCropPlugin(flutterPluginBinding)
        SdkRegistrar(flutterPluginBinding)
        // 视频编辑
        val editVideoPlugin = EditVideoPlugin(flutterPluginBinding)
        // The registry refuses a second factory for a view type, so the registered ones are kept and
        // bound to the current lifecycle and edit bridge.
        videoViewFactory?.let { it.lifecycle = lifecycle; it.editManager = editVideoPlugin }
        thumbnailViewFactory?.lifecycle = lifecycle
        if (videoViewFactory == null) {
            videoViewFactory =
                VideoEditViewFactory(lifecycle, editVideoPlugin, flutterPluginBinding)
        }
        if (thumbnailViewFactory == null) {
            thumbnailViewFactory =
                VideoThumbnailViewFactory(lifecycle, flutterPluginBinding)
        }
        // 编辑视频
        flutterPluginBinding?.platformViewRegistry?.registerViewFactory(
            "plugins/cn_edit_video_preview",
            videoViewFactory!!
        )
        flutterPluginBinding?.platformViewRegistry?.registerViewFactory(
            "plugins/cn_edit_video_thumbnail_preview",
            thumbnailViewFactory!!
        )
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        this.flutterPluginBinding = flutterPluginBinding
    }

    override fun onDetachedFromActivity() {
        // Drops the session's thumbnail view reference set by VideoThumbnailViewFactory.
        EditorSession.setThumbnailView(null)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A config-change detach does the same teardown as a full detach.
        onDetachedFromActivity()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        videoViewFactory = null
        thumbnailViewFactory = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        lifecycle = (binding.lifecycle as HiddenLifecycleReference).lifecycle
        videoViewFactory?.lifecycle = lifecycle
        thumbnailViewFactory?.lifecycle = lifecycle
    }

}

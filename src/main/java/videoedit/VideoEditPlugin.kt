/*
 * Connects the Flutter engine and its hosting activity to the video editing code. The engine
 * binding is stored on engine attach and must exist before activity attach. Activity attach takes
 * the activity lifecycle, keeps the screen on, creates the crop, SDK and edit helpers on that
 * binding, and registers the preview and thumbnail view factories under fixed view type names. The
 * factories are cached in nullable fields so later attaches rebind them, and they are dropped on
 * engine detach.
 */
package videoedit

import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import app.media.EditViewHolder
import app.videoedit.CropPlugin
import app.videoedit.EditVideoPlugin
import app.videoedit.SdkRegistrar
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference

/** VideoEditPlugin */
class VideoEditPlugin : FlutterPlugin, ActivityAware {
    private lateinit var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    private var previewFactory: VideoPreviewViewFactory? = null
    private var thumbnailFactory: VideoThumbnailViewFactory? = null
    /**
     * Assigned on every activity attach or reattach, before the factories are given it.
     */
    private lateinit var lifecycle: Lifecycle

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        flutterPluginBinding = binding
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        (binding.lifecycle as HiddenLifecycleReference).lifecycle.let {
            lifecycle = it
        }
        // Keeps the display from turning off while this activity's window is visible.
        binding.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        CropPlugin(flutterPluginBinding)
        SdkRegistrar(flutterPluginBinding)
        val editManager = EditVideoPlugin(flutterPluginBinding)
        // Existing factories are reused: the registry refuses a second factory for a view type, so
        // the registered ones are bound to the current lifecycle and edit manager.
        previewFactory?.let { it.lifecycle = lifecycle; it.editManager = editManager }
        thumbnailFactory?.lifecycle = lifecycle
        // On first attach both caches are null, so new factories are built and stored; later
        // attaches reuse the ones rebound above.
        val previewViewFactory = previewFactory ?: VideoPreviewViewFactory(lifecycle, editManager, flutterPluginBinding).also { previewFactory = it }
        val thumbnailViewFactory = thumbnailFactory ?: VideoThumbnailViewFactory(lifecycle, flutterPluginBinding).also { thumbnailFactory = it }
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "plugins/cn_edit_video_preview",
            previewViewFactory
        )
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "plugins/cn_edit_video_thumbnail_preview",
            thumbnailViewFactory
        )
    }

    override fun onDetachedFromActivity() {
        // Clears the thumbnail view that VideoThumbnailViewFactory stores on each create;
        // config-change detaches run this same cleanup.
        EditViewHolder.setThumbnailView(null)

    }

    /**
     * Only the lifecycle is refreshed, in the field and the factories. The factories and view
     * registrations are not rebuilt here.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        (binding.lifecycle as HiddenLifecycleReference).lifecycle.let {
            lifecycle = it
            previewFactory?.lifecycle = it
            thumbnailFactory?.lifecycle = it
        }
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // With the caches null, the next activity attach builds fresh factories.
        previewFactory = null
        thumbnailFactory = null
    }


}

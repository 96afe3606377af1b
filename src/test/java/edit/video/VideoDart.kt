package edit.video

import android.media.MediaMetadataRetriever
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.torvatec.video_edit.VideoMessageCodec
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.io.ByteArrayOutputStream
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** Shows the engine that the test made. */
class CachedEngineActivity : FlutterFragmentActivity() {
    override fun getCachedEngineId() = "video"
}

/**
 * Plays Dart for the video plugin: an engine whose plugins the app's registrant added, shown in an
 * activity; calls the Pigeon host APIs and records the Flutter API events.
 */
class VideoDart {
    val engine = FlutterEngine(RuntimeEnvironment.getApplication(), null, true)
    val activity: FlutterFragmentActivity
    val events = mutableListOf<Pair<String, List<Any?>?>>()
    private val codec = object : VideoMessageCodec() {
        // Dart's codec writes an int that fits in 32 bits as one.
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) =
            super.writeValue(stream, if (value is Long && value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value)
    }

    init {
        FlutterEngineCache.getInstance().put("video", engine)
        activity = Robolectric.buildActivity(CachedEngineActivity::class.java).setup().get()
        val edit = listOf(
            "onPlayStateChanged", "onStickerBeginEdit", "onTextBeginEdit", "onTextRemoved", "onTextUpdateColor",
            "onTextUpdateFont", "onTextUpdateText", "onUpdateFilter", "onUpdateMusicEdit", "onVideoDuration",
            "onVideoPlayProgress", "onVideoSplitEnableStatusChanged", "onAddVideo", "onEditorSetupDoneCallback",
            "onExportVideoProgress", "onExportVideoResult"
        ).map { "VideoEditFlutterApi.$it" }
        val crop = listOf("onSplitVideoResult", "onCropComplete", "onCropCancel", "onCropError", "onCropProgress")
            .map { "VideoCropFlutterApi.$it" }
        for (name in edit + crop) {
            engine.dartExecutor.setMessageHandler("dev.flutter.pigeon.cn_video_edit_plugin.$name") { message, reply ->
                @Suppress("UNCHECKED_CAST")
                events.add(name.substringAfter('.') to codec.decodeMessage(message) as List<Any?>?)
                reply.reply(codec.encodeMessage(listOf<Any?>(null)))
            }
        }
    }

    /** Calls a host API method; returns its result, or throws AssertionError with an error reply. */
    fun call(api: String, method: String, vararg args: Any?): Any? {
        var reply: List<*>? = null
        engine.dartExecutor.send(
            "dev.flutter.pigeon.cn_video_edit_plugin.$api.$method",
            codec.encodeMessage(args.toList())
        ) { reply = codec.decodeMessage(it) as List<*>? }
        for (i in 0 until 6000) {
            idle()
            if (reply != null) break
            Thread.sleep(10)
        }
        val result = reply ?: throw AssertionError("$method: no reply")
        if (result.size > 1) throw AssertionError("$method: $result")
        return result[0]
    }

    fun edit(method: String, vararg args: Any?) = call("VideoEditHostApi", method, *args)

    fun createView(id: Int, viewType: String) {
        engine.dartExecutor.send(
            "flutter/platform_views",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("create", mapOf("id" to id, "viewType" to viewType, "direction" to 0)))
        ) { StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
        idle()
    }

    /** The preview and the thumbnail timeline, with path loaded into the editor. */
    fun openEditor(path: String) {
        createView(1, "plugins/cn_edit_video_preview")
        createView(2, "plugins/cn_edit_video_thumbnail_preview")
        edit("loadVideo", path)
    }

    /** The arguments of each event named name, in order. */
    fun events(name: String) = events.filter { it.first == name }.map { it.second }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        /** A video file whose container says it lasts durationMs at 720x1280. */
        fun video(dir: File, name: String, durationMs: Long): String {
            val path = File(dir, name).apply { writeBytes(ByteArray(16)) }.absolutePath
            val source = DataSource.toDataSource(path)
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
            return path
        }
    }
}

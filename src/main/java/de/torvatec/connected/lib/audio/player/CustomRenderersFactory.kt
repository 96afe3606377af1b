/*
 * Builds the audio renderer list for a Media3 player: a MediaCodec renderer is always added first,
 * then optional Opus, FLAC and FFmpeg decoder renderers are looked up by class name through
 * reflection, so the app runs whether or not those extension modules are bundled. A missing class
 * is skipped silently, while a class that exists but fails to construct aborts with a
 * RuntimeException. Where the extensions are inserted depends on the extension renderer mode
 * passed in by DefaultRenderersFactory.
 */
package de.torvatec.connected.lib.audio.player

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

class CustomRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
    private val TAG = "CustomRenderersFactory"

    public override fun buildAudioRenderers(context: Context,
                                            extensionRendererMode: Int,
                                            mediaCodecSelector: MediaCodecSelector,
                                            enableDecoderFallback: Boolean,
                                            audioSink: AudioSink,
                                            eventHandler: Handler,
                                            eventListener: AudioRendererEventListener,
                                            out: ArrayList<Renderer>) {

        // Uses MediaCodecSelector.DEFAULT and the device's AudioCapabilities, not the selector,
        // fallback flag or sink passed in; it is added before any extension is considered.
        out.add(MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT, eventHandler, eventListener, AudioCapabilities.getCapabilities(context)))

        // With extensions off no reflection lookups run at all.
        if (extensionRendererMode == DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF) {
            return
        }

        // Example: if out holds N renderers once the MediaCodec one is added, PREFER gives index
        // N-1, so extensions go in just before it in the order Opus, FLAC, FFmpeg; otherwise index
        // N appends them after it.
        var extensionRendererIndex = out.size
        if (extensionRendererMode == DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER) {
            extensionRendererIndex--
        }

        // Load Opus extension.
        try {
            val renderer: Renderer

            val clazz = Class.forName("androidx.media3.decoder.opus.LibopusAudioRenderer")
            // Looks up a constructor taking an event handler, a listener and an AudioProcessor
            // array, and passes an empty processor array.
            val constructor = clazz.getConstructor(Handler::class.java, AudioRendererEventListener::class.java, Array<AudioProcessor>::class.java)
            renderer = constructor.newInstance(eventHandler, eventListener, arrayOf<AudioProcessor>()) as Renderer
            // The post-increment keeps the loaded extensions at consecutive positions in load
            // order.
            out.add(extensionRendererIndex++, renderer)
            Log.i(TAG, "Loaded LibopusAudioRenderer.")
        } catch (e: ClassNotFoundException) {
            // Expected if the application hasn't been built with the Opus extension.
        } catch (e: Exception) {
            // The extension is present, but instantiation failed.
            throw RuntimeException("Error instantiating Opus extension", e)
        }

        // Load FLAC extension.
        try {
            val renderer: Renderer

            val clazz = Class.forName("androidx.media3.decoder.flac.LibflacAudioRenderer")
            val constructor = clazz.getConstructor(Handler::class.java, AudioRendererEventListener::class.java, Array<AudioProcessor>::class.java)
            renderer = constructor.newInstance(eventHandler, eventListener, arrayOf<AudioProcessor>()) as Renderer
            out.add(extensionRendererIndex++, renderer)
            Log.i(TAG, "Loaded LibflacAudioRenderer.")
        } catch (e: ClassNotFoundException) {
            // Expected if the application hasn't been built with the FLAC extension.
        } catch (e: Exception) {
            // The extension is present, but instantiation failed.
            throw RuntimeException("Error instantiating FLAC extension", e)
        }

        // Load FFmpeg extension.
        try {
            val renderer: Renderer

            val clazz = Class.forName("androidx.media3.decoder.ffmpeg.FfmpegAudioRenderer")
            val constructor = clazz.getConstructor(Handler::class.java, AudioRendererEventListener::class.java, Array<AudioProcessor>::class.java)
            renderer = constructor.newInstance(eventHandler, eventListener, arrayOf<AudioProcessor>()) as Renderer
            out.add(extensionRendererIndex++, renderer)
            Log.i(TAG, "Loaded FfmpegAudioRenderer.")
        } catch (e: ClassNotFoundException) {
            // Expected if the application hasn't been built with the FFmpeg extension.
        } catch (e: Exception) {
            // The extension is present, but instantiation failed.
            throw RuntimeException("Error instantiating FFmpeg extension", e)
        }
    }
}

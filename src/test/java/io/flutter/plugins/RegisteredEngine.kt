package io.flutter.plugins

import android.content.Intent
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * Test host: an engine whose plugins GeneratedPluginRegistrant adds, as the app's start does; the
 * Dart side is played through the engine's messenger, and [HostActivity] shows the engine as the
 * app's activity does.
 */
class RegisteredEngine {
    val engine = FlutterEngine(RuntimeEnvironment.getApplication(), null, false)

    init {
        GeneratedPluginRegistrant.registerWith(engine)
        FlutterEngineCache.getInstance().put(HostActivity.ENGINE_ID, engine)
    }

    /** What Dart got back: nothing yet, a value, an error, or notImplemented (null envelope). */
    class Reply {
        var replied = false
        var value: Any? = null
        var error: FlutterException? = null
        var notImplemented = false
    }

    fun call(channel: String, method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        val message = StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))
        engine.dartExecutor.send(channel, message) { envelope ->
            reply.replied = true
            if (envelope == null) {
                reply.notImplemented = true
            } else {
                try {
                    reply.value = StandardMethodCodec.INSTANCE.decodeEnvelope(envelope)
                } catch (e: FlutterException) {
                    reply.error = e
                }
            }
        }
        return reply
    }

    fun startActivity(intent: Intent? = null): ActivityController<HostActivity> {
        val launch = intent ?: Intent(RuntimeEnvironment.getApplication(), HostActivity::class.java)
        return Robolectric.buildActivity(HostActivity::class.java, launch).setup()
    }

    class HostActivity : FlutterFragmentActivity() {
        override fun getCachedEngineId(): String = ENGINE_ID

        companion object {
            const val ENGINE_ID = "registered_engine"
        }
    }
}

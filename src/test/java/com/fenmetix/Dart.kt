package com.fenmetix

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import org.robolectric.shadows.ShadowLooper
import java.nio.ByteBuffer

/**
 * Plays the Dart side of the channels on the engine that MainApplication cached.
 */
object Dart {
    /** What a call answers when no handler implements its method. */
    val NOT_IMPLEMENTED = Any()

    /** What a call answers when it has not replied yet. */
    val PENDING = Any()

    fun engine(): FlutterEngine = FlutterEngineCache.getInstance().get("FlutterCachedEngineId")!!

    /** A MethodChannel call; an error reply throws FlutterException. */
    fun invoke(channel: String, method: String, arguments: Any? = null, messenger: BinaryMessenger = engine().dartExecutor): Any? {
        var replied = false
        var reply: ByteBuffer? = null
        messenger.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))) {
            replied = true
            reply = it
        }
        if (!replied) {
            return PENDING
        }
        return if (reply == null) NOT_IMPLEMENTED else StandardMethodCodec.INSTANCE.decodeEnvelope(reply)
    }

    /** Listens to an EventChannel as Dart does; the list fills with the events sent to Dart. */
    fun listen(channel: String, messenger: BinaryMessenger = engine().dartExecutor): List<Any?> {
        val events = mutableListOf<Any?>()
        engine().dartExecutor.setMessageHandler(channel) { envelope, reply ->
            events.add(envelope?.let { StandardMethodCodec.INSTANCE.decodeEnvelope(it) })
            reply.reply(null)
        }
        invoke(channel, "listen", null, messenger)
        return events
    }

    /** Accepts the legal policies as Dart does, so the generated plugins join the engine. */
    fun acceptLegalPolicies() {
        invoke("plugins.connected/application_manager", "didStartupLegalPoliciesAcceptedCn")
        ShadowLooper.idleMainLooper()
    }

    /** A Pigeon call: the arguments go as a list, the reply is [result] or [code, message, details]. */
    fun pigeon(
        channel: String,
        arguments: List<Any?> = emptyList(),
        codec: MessageCodec<Any?> = StandardMessageCodec.INSTANCE,
        messenger: BinaryMessenger = engine().dartExecutor,
    ): List<*>? {
        var reply: List<*>? = null
        messenger.send(channel, codec.encodeMessage(arguments)) { reply = it?.let { bytes -> codec.decodeMessage(bytes) as List<*> } }
        return reply
    }
}

package com.fenmetix

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec

/**
 * Plays the Dart side of the channels on the engine that MainApplication cached.
 */
object Dart {
    /** What a call answers when no handler implements its method. */
    val NOT_IMPLEMENTED = Any()

    fun engine(): FlutterEngine = FlutterEngineCache.getInstance().get("FlutterCachedEngineId")!!

    /** A MethodChannel call; an error reply throws FlutterException. */
    fun invoke(channel: String, method: String, arguments: Any? = null, messenger: BinaryMessenger = engine().dartExecutor): Any? {
        var reply: Any? = null
        messenger.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))) {
            reply = if (it == null) NOT_IMPLEMENTED else StandardMethodCodec.INSTANCE.decodeEnvelope(it)
        }
        return reply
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

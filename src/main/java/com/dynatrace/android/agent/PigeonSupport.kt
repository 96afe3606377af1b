package com.dynatrace.android.agent

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * A Pigeon data class, sent as the list of its fields.
 */
interface PigeonData {
    fun toList(): List<Any?>
}

/**
 * The codec of one Pigeon file: its data classes, in the order given, travel as types 129, 130, ...
 * each followed by the list of its fields.
 */
class PigeonCodec(
    private vararg val types: Pair<Class<out PigeonData>, (List<Any?>) -> PigeonData>,
) : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        val index = (type.toInt() and 0xFF) - 129
        if (index !in types.indices) {
            return super.readValueOfType(type, buffer)
        }
        @Suppress("UNCHECKED_CAST")
        return types[index].second(readValue(buffer) as List<Any?>)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val index = types.indexOfFirst { it.first.isInstance(value) }
        if (index < 0) {
            super.writeValue(stream, value)
            return
        }
        stream.write(129 + index)
        writeValue(stream, (value as PigeonData).toList())
    }
}

/**
 * Dart sends small integers as Int and large ones as Long.
 */
internal fun long(value: Any?): Long? = (value as Number?)?.toLong()

/**
 * Sets up one channel per method of a Pigeon host API, named
 * "dev.flutter.pigeon.dynatrace_flutter_plugin.<apiName>.<method>". A call is answered with the
 * one-element list [result] (null for a method without a result) or, when the method throws, with
 * [error class, error text, stack trace]. A null api clears the channels.
 */
internal fun setUpHostApi(
    messenger: BinaryMessenger,
    apiName: String,
    codec: PigeonCodec,
    api: Any?,
    methods: Map<String, (List<Any?>) -> Any?>,
) {
    for ((method, call) in methods) {
        val channel = BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.$apiName.$method", codec)
        if (api == null) {
            channel.setMessageHandler(null)
            continue
        }
        channel.setMessageHandler { message, reply ->
            val wrapped: List<Any?> = try {
                @Suppress("UNCHECKED_CAST")
                val result = call(message as List<Any?>? ?: emptyList())
                listOf(if (result == Unit) null else result)
            } catch (exception: Throwable) {
                listOf(exception.javaClass.simpleName, exception.toString(), exception.stackTraceToString())
            }
            reply.reply(wrapped)
        }
    }
}

/*
 * Extends Flutter's standard codec so IsEnabledMessage and ToggleMessage travel as a tag byte, 128
 * or 129, followed by their toList() list; reading reverses this through fromList, and all other
 * tags and values go to the standard codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object ExtendedMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            128.toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    IsEnabledMessage.fromList(it)
                }
            }
            129.toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    ToggleMessage.fromList(it)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is IsEnabledMessage -> {
                stream.write(128)
                writeValue(stream, value.toList())
            }
            is ToggleMessage -> {
                stream.write(129)
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }
}

/*
 * Lets DeepLink values cross the Flutter channels. Writing emits tag 129 followed by the asList
 * form, reading that tag rebuilds a DeepLink with fromList, and all other values use the standard
 * codec.
 */
package app.plugins.car

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object DeepLinkMessageCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      129.toByte() -> {
        // A payload that is not a list decodes to null.
        return (readValue(buffer) as? List<Any?>)?.let {
          DeepLink.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is DeepLink -> {
        stream.write(129)
        writeValue(stream, value.asList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}

/*
 * Extends StandardMessageCodec with custom type tags 129 to 133 so the video-edit types can cross
 * the platform channel. writeValue writes a type's tag byte, then its raw code or toList list in
 * the standard encoding. readValueOfType reads the standard value after a tag and rebuilds the
 * type with ofRaw or fromList. Other values fall through to the superclass both ways, so tags and
 * list orders must agree between writer and reader.
 */
package com.torvatec.video_edit

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

open class VideoMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            129.toByte() -> {
                // A null raw value yields null, and the Long is narrowed to Int before the lookup.
                return (readValue(buffer) as Long?)?.let {
                    PluginErrorCode.ofRaw(it.toInt())
                }
            }
            130.toByte() -> {
                // The safe cast turns a non-list value into null instead of throwing.
                return (readValue(buffer) as? List<Any?>)?.let {
                    CropVideoParameters.fromList(it)
                }
            }
            131.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    VideoTextColor.fromList(it)
                }
            }
            132.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    SurpriseVideoInfo.fromList(it)
                }
            }
            133.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    SplitVideoParameters.fromList(it)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
        when (value) {
            is PluginErrorCode -> {
                stream.write(129)
                writeValue(stream, value.raw)
            }
            is CropVideoParameters -> {
                stream.write(130)
                writeValue(stream, value.toList())
            }
            is VideoTextColor -> {
                stream.write(131)
                writeValue(stream, value.toList())
            }
            is SurpriseVideoInfo -> {
                stream.write(132)
                writeValue(stream, value.toList())
            }
            is SplitVideoParameters -> {
                stream.write(133)
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }
}

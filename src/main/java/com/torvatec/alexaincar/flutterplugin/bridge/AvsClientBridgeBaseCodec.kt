/*
 * Extends the standard Flutter codec with the AVS bridge types. Each is written as a tag byte
 * followed by its field list, and read back by mapping the tag to that type's fromList. All other
 * values fall through to the standard codec, so both when blocks must list the same tags for the
 * same types.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Custom types use tag bytes from 128 up, in the order of their names; the Dart side must use the
 * same tags.
 */
@Suppress("UNCHECKED_CAST")
internal object AvsClientBridgeBaseCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    // Reads the field list lazily, only inside a matched branch. A null or non-list value gives
    // null rather than an object.
    val list = { readValue(buffer) as? List<Any?> }
    return when (type) {
      // This branch and those for tags 129 and 133 hand fromList a List<Any>. The cast is
      // unchecked, so it does not verify that no element is null.
      128.toByte() -> list()?.let { AvsAudioItemMetadata.fromList(it as List<Any>) }
      129.toByte() -> list()?.let { AvsAudioItemProperties.fromList(it as List<Any>) }
      130.toByte() -> list()?.let { AvsAudioProvider.fromList(it) }
      131.toByte() -> list()?.let { AvsAudioProviderLogo.fromList(it) }
      132.toByte() -> list()?.let { AvsDirective.fromList(it) }
      133.toByte() -> list()?.let { AvsDirectiveResponse.fromList(it as List<Any>) }
      134.toByte() -> list()?.let { AvsDirectiveResult.fromList(it) }
      135.toByte() -> list()?.let { AvsError.fromList(it) }
      136.toByte() -> list()?.let { AvsEvent.fromList(it) }
      137.toByte() -> list()?.let { AvsGenericError.fromList(it) }
      138.toByte() -> list()?.let { AvsHttpError.fromList(it) }
      139.toByte() -> list()?.let { AvsNoNetworkError.fromList(it) }
      140.toByte() -> list()?.let { AvsPayloadId.fromList(it) }
      141.toByte() -> list()?.let { AvsProviderLogoSource.fromList(it) }
      142.toByte() -> list()?.let { AvsSettings.fromList(it) }
      143.toByte() -> list()?.let { AvsSettingsResponse.fromList(it) }
      144.toByte() -> list()?.let { AvsTimeoutError.fromList(it) }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    // For example, an AvsPayloadId becomes byte 140 followed by whatever its toList() returns.
    val (tag, fields) = when (value) {
      is AvsAudioItemMetadata -> 128 to value.toList()
      is AvsAudioItemProperties -> 129 to value.toList()
      is AvsAudioProvider -> 130 to value.toList()
      is AvsAudioProviderLogo -> 131 to value.toList()
      is AvsDirective -> 132 to value.toList()
      is AvsDirectiveResponse -> 133 to value.toList()
      is AvsDirectiveResult -> 134 to value.toList()
      is AvsError -> 135 to value.toList()
      is AvsEvent -> 136 to value.toList()
      is AvsGenericError -> 137 to value.toList()
      is AvsHttpError -> 138 to value.toList()
      is AvsNoNetworkError -> 139 to value.toList()
      is AvsPayloadId -> 140 to value.toList()
      is AvsProviderLogoSource -> 141 to value.toList()
      is AvsSettings -> 142 to value.toList()
      is AvsSettingsResponse -> 143 to value.toList()
      is AvsTimeoutError -> 144 to value.toList()
      else -> {
        // Returns early so that the tag and field list below are written only for the custom
        // types.
        super.writeValue(stream, value)
        return
      }
    }
    // ByteArrayOutputStream.write(Int) keeps only the low byte, so 128 goes out as the same byte
    // that 128.toByte() matches on reading.
    stream.write(tag)
    // This call is recursive, so custom values inside the field list get their own tags; for
    // example, each AvsProviderLogoSource in a logo's sources is written with tag 141.
    writeValue(stream, fields)
  }
}

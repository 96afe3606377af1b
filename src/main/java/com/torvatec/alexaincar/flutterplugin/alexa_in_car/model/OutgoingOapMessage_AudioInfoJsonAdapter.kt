/*
 * Converts AudioInfo to and from a JSON object with the keys "provider" and "albumCoverUrl".
 * Writing emits them in that fixed order. Reading accepts them in any order, leaves absent ones
 * null and skips unknown ones. The nested provider object goes to whatever adapter the Moshi
 * instance returns for Provider, so its shape is defined there.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OutgoingOapMessage_AudioInfoJsonAdapter(moshi: Moshi) :
        JsonAdapter<OutgoingOapMessage.AudioInfo>() {
    /**
     * The position of each key here must match the fromJson branches: 0 is provider and 1 is
     * albumCoverUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider", "albumCoverUrl")

    private val nullableProviderAdapter:
            JsonAdapter<OutgoingOapMessage.AudioInfo.Provider?> =
            moshi.adapter(OutgoingOapMessage.AudioInfo.Provider::class.java, emptySet(),
            "provider")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "albumCoverUrl")

    /**
     * Only the message itself must be non-null; its nullable fields are passed one by one to the
     * nested adapters.
     */
    override fun toJson(writer: JsonWriter, value_: OutgoingOapMessage.AudioInfo?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        nullableProviderAdapter.toJson(writer, value_.provider)
        writer.name("albumCoverUrl")
        nullableStringAdapter.toJson(writer, value_.albumCoverUrl)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): OutgoingOapMessage.AudioInfo {
        var provider: OutgoingOapMessage.AudioInfo.Provider? = null
        var albumCoverUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          // A repeated key overwrites the earlier value, so the last one wins; for example
          // {"albumCoverUrl":"a","albumCoverUrl":"b"} yields "b".
          when (reader.selectName(options)) {
            0 -> {
                provider = nullableProviderAdapter.fromJson(reader)
            }
            1 -> {
                albumCoverUrl = nullableStringAdapter.fromJson(reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // No key is required, so an empty object {} gives AudioInfo(provider = null, albumCoverUrl
        // = null).
        return OutgoingOapMessage.AudioInfo(
                provider = provider,
                albumCoverUrl = albumCoverUrl
                )
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("OutgoingOapMessage.AudioInfo").append(')')
     }
}

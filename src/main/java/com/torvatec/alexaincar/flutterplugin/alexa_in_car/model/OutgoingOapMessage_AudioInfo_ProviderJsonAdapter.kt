/*
 * Reads and writes AudioInfo.Provider as a JSON object with the keys "name" and "logo", the same
 * pattern as the AudioInfo adapter one level down. The logo value goes to the adapter the Moshi
 * instance supplies for Logo, which in turn handles its sources list. Output writes name before
 * logo. Input may omit, reorder or add keys.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OutgoingOapMessage_AudioInfo_ProviderJsonAdapter(moshi: Moshi) :
        JsonAdapter<OutgoingOapMessage.AudioInfo.Provider>() {
    /**
     * The position in this list decides the number selectName returns: "name" is 0 and "logo" is
     * 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "logo")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableLogoAdapter: JsonAdapter<OutgoingOapMessage.AudioInfo.Provider.Logo?> =
            moshi.adapter(OutgoingOapMessage.AudioInfo.Provider.Logo::class.java, emptySet(),
            "logo")

    /**
     * A null provider is rejected here, while a provider with null fields is handed field by field
     * to the nested adapters.
     */
    override fun toJson(writer: JsonWriter, value_: OutgoingOapMessage.AudioInfo.Provider?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("logo")
        nullableLogoAdapter.toJson(writer, value_.logo)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): OutgoingOapMessage.AudioInfo.Provider {
        var name: String? = null
        var logo: OutgoingOapMessage.AudioInfo.Provider.Logo? = null
        reader.beginObject()
        // Keys may arrive in any order; a duplicate key replaces the value read before it.
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
                name = nullableStringAdapter.fromJson(reader)
            }
            1 -> {
                logo = nullableLogoAdapter.fromJson(reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // Missing keys stay null, so {"name":"x"} becomes Provider(name = "x", logo = null).
        return OutgoingOapMessage.AudioInfo.Provider(
                name = name,
                logo = logo
                )
    }

    /**
     * The capacity 59 only presizes the builder; the text is the same for every adapter instance.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("OutgoingOapMessage.AudioInfo.Provider").append(')')
     }
}

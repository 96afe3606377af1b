/*
 * Converts a SwitchAudioSource between JSON and the model object through one required boolean,
 * "useStreamingAudioSource". fromJson accepts keys in any order and ignores unknown ones. It fails
 * if the boolean is absent or is not a plain true or false. toJson writes the boolean back under
 * the same name, and reading and writing share one primitive boolean adapter obtained from Moshi.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [OutgoingOapMessage.SwitchAudioSource].
 */
public class OutgoingOapMessage_SwitchAudioSourceJsonAdapter(moshi: Moshi) :
  JsonAdapter<OutgoingOapMessage.SwitchAudioSource>() {
  /**
   * The capacity of 58 is 21 prefix characters, 36 for the type name and one parenthesis.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("OutgoingOapMessage.SwitchAudioSource").append(')')
  }

  private val options: Options = Options.of("useStreamingAudioSource")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "useStreamingAudioSource")

  public override fun fromJson(reader: JsonReader): OutgoingOapMessage.SwitchAudioSource {
      var useStreamingAudioSource: Boolean? = null
      reader.beginObject()
      while(reader.hasNext()) {
          // For {"extra":1,"useStreamingAudioSource":true}, the first entry takes the -1 branch
          // and is skipped, and then index 0 stores true.
          when (reader.selectName(options)) {
              0 -> useStreamingAudioSource = booleanAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("useStreamingAudioSource", "useStreamingAudioSource", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // A missing key throws here rather than defaulting to false.
      return OutgoingOapMessage.SwitchAudioSource(
          useStreamingAudioSource ?: throw Util.missingProperty("useStreamingAudioSource",
              "useStreamingAudioSource", reader)
      )
  }

  /**
   * Throws for null input, so nullSafe() is needed to write an absent message.
   */
  public override fun toJson(writer: JsonWriter, value_: OutgoingOapMessage.SwitchAudioSource?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("useStreamingAudioSource")
      booleanAdapter.toJson(writer, value_.useStreamingAudioSource)
      writer.endObject()
  }
}

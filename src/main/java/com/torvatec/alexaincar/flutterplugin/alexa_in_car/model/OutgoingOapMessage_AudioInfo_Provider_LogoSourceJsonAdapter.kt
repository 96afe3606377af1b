/*
 * Converts a LogoSource between JSON and the model object using two optional string keys, "url"
 * and "darkBackgroundUrl". Both keys share one nullable string adapter, so each key may be
 * missing, null or present without failing the parse. fromJson reads the keys in any order, and
 * toJson writes them in a fixed order.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [OutgoingOapMessage.AudioInfo.Provider.LogoSource].
 */
public class OutgoingOapMessage_AudioInfo_Provider_LogoSourceJsonAdapter(moshi: Moshi) :
  JsonAdapter<OutgoingOapMessage.AudioInfo.Provider.LogoSource>() {
  /**
   * The capacity of 70 equals the label length: 21 prefix characters, 48 for the type name and one
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("OutgoingOapMessage.AudioInfo.Provider.LogoSource").append(')')
  }

  /**
   * selectName returns 0 for "url" and 1 for "darkBackgroundUrl", and the when branches in
   * fromJson depend on this order.
   */
  private val options: Options = Options.of("url", "darkBackgroundUrl")

  /**
   * The "url" argument only labels the lookup, and the same adapter also handles
   * darkBackgroundUrl.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  public override fun fromJson(reader: JsonReader): OutgoingOapMessage.AudioInfo.Provider.LogoSource {
      var url: String? = null
      var darkBackgroundUrl: String? = null
      reader.beginObject()
      while(reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> url = nullableStringAdapter.fromJson(reader)
              // For {"darkBackgroundUrl":"x"}, url stays null and the result is LogoSource(null,
              // "x").
              1 -> darkBackgroundUrl = nullableStringAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return OutgoingOapMessage.AudioInfo.Provider.LogoSource(url, darkBackgroundUrl)
  }

  public override fun toJson(writer: JsonWriter, value_: OutgoingOapMessage.AudioInfo.Provider.LogoSource?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("url")
      // Null fields are passed on as JSON null, and the writer's serializeNulls setting decides
      // whether they appear.
      nullableStringAdapter.toJson(writer, value_.url)
      writer.name("darkBackgroundUrl")
      nullableStringAdapter.toJson(writer, value_.darkBackgroundUrl)
      writer.endObject()
  }
}

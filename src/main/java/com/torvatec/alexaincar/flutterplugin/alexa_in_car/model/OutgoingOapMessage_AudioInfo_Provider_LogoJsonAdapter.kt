/*
 * Converts a Logo between JSON and the model object, and the only key it recognises is "sources",
 * an optional list of LogoSource entries. fromJson walks the object, passes the list to a Moshi
 * list adapter and ignores every other key. toJson writes the same key back. The list adapter is
 * built once in the constructor and used in both directions, and it relies on whatever adapter the
 * Moshi instance supplies for LogoSource.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JsonAdapter for [OutgoingOapMessage.AudioInfo.Provider.Logo].
 */
public class OutgoingOapMessage_AudioInfo_Provider_LogoJsonAdapter(moshi: Moshi) :
  JsonAdapter<OutgoingOapMessage.AudioInfo.Provider.Logo>() {
  /**
   * Returns a label naming the target type. The capacity of 64 matches the text exactly: 21 prefix
   * characters, 42 for the type name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("OutgoingOapMessage.AudioInfo.Provider.Logo").append(')')
  }

  /**
   * selectName returns index 0 for "sources", and the when branch in fromJson depends on that
   * index.
   */
  private val options: Options = Options.of("sources")

  /**
   * The list type is built at runtime because List<LogoSource> loses its element type to erasure.
   * Because the adapter is nullable, a JSON null yields null instead of an error.
   */
  private val nullableListOfLogoSourceAdapter: JsonAdapter<List<OutgoingOapMessage.AudioInfo.Provider.LogoSource>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OutgoingOapMessage.AudioInfo.Provider.LogoSource::class.java), emptySet(), "sources")

  public override fun fromJson(reader: JsonReader): OutgoingOapMessage.AudioInfo.Provider.Logo {
      // Stays null when the key is absent or explicitly null, so both cases give a Logo with null
      // sources. If the key repeats, the later value overwrites the earlier one.
      var sources: List<OutgoingOapMessage.AudioInfo.Provider.LogoSource>? = null
      reader.beginObject()
      while(reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> sources = nullableListOfLogoSourceAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // The name is skipped before the value so that the reader moves past the whole
                  // unknown entry.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return OutgoingOapMessage.AudioInfo.Provider.Logo(sources)
  }

  public override fun toJson(writer: JsonWriter, value_: OutgoingOapMessage.AudioInfo.Provider.Logo?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("sources")
      // A null list is written as a JSON null, and the writer's serializeNulls setting decides
      // whether the key appears in the output.
      nullableListOfLogoSourceAdapter.toJson(writer, value_.sources)
      writer.endObject()
  }
}

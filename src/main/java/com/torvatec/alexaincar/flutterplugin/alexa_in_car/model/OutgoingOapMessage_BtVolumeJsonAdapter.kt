/*
 * Converts a BtVolume between JSON and the model object, and both "deviceName" and "volume" are
 * required strings. fromJson collects them into nullable locals while scanning the object and
 * builds the BtVolume only after the object is closed. As a result, a key that is present but null
 * and a key that never appears fail with two different Moshi errors. toJson writes both keys in a
 * fixed order and rejects a null BtVolume.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [OutgoingOapMessage.BtVolume].
 */
public class OutgoingOapMessage_BtVolumeJsonAdapter(moshi: Moshi) :
  JsonAdapter<OutgoingOapMessage.BtVolume>() {
  /**
   * The capacity of 49 is 21 prefix characters, 27 for the type name and one parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("OutgoingOapMessage.BtVolume").append(')')
  }

  private val options: Options = Options.of("deviceName", "volume")

  /**
   * One string adapter serves both fields, so volume is also read and written through the string
   * adapter.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "deviceName")

  public override fun fromJson(reader: JsonReader): OutgoingOapMessage.BtVolume {
      var deviceName: String? = null
      var volume: String? = null
      reader.beginObject()
      while(reader.hasNext()) {
          when (reader.selectName(options)) {
              // The adapter returns null for a JSON null, so the elvis turns {"deviceName":null}
              // into an unexpected-null error rather than a missing-property error.
              0 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
              "deviceName", reader)
              1 -> volume = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Required fields are checked in argument order. So {} reports deviceName as missing first,
      // and {"deviceName":"a"} reports volume.
      return OutgoingOapMessage.BtVolume(
          deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
          volume ?: throw Util.missingProperty("volume", "volume", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value_: OutgoingOapMessage.BtVolume?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("deviceName")
      stringAdapter.toJson(writer, value_.deviceName)
      writer.name("volume")
      stringAdapter.toJson(writer, value_.volume)
      writer.endObject()
  }
}

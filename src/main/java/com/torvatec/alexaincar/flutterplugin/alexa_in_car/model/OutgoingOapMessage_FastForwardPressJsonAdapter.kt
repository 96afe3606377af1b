/*
 * Converts a FastForwardPress between JSON and the model object through its single required
 * boolean, "isFastForWardPressed". fromJson reads that key into a nullable local and skips any
 * other key. It builds the object only after the closing brace and fails if the key never
 * appeared. toJson writes the key back with the same spelling.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [OutgoingOapMessage.FastForwardPress].
 */
public class OutgoingOapMessage_FastForwardPressJsonAdapter(moshi: Moshi) :
  JsonAdapter<OutgoingOapMessage.FastForwardPress>() {
  /**
   * The capacity of 57 is 21 prefix characters, 35 for the type name and one parenthesis.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("OutgoingOapMessage.FastForwardPress").append(')')
  }

  /**
   * The key spelling, including the capital W, must match the JSON exactly, because selectName
   * compares names as given.
   */
  private val options: Options = Options.of("isFastForWardPressed")

  /**
   * The primitive boolean type is requested, so a JSON null is rejected instead of being stored.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFastForWardPressed")

  public override fun fromJson(reader: JsonReader): OutgoingOapMessage.FastForwardPress {
      // If this is still null after the loop, the key was never seen, and the constructor call
      // below reports it as missing.
      var isFastForWardPressed: Boolean? = null
      reader.beginObject()
      while(reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> isFastForWardPressed = booleanAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("isFastForWardPressed", "isFastForWardPressed", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return OutgoingOapMessage.FastForwardPress(
          isFastForWardPressed ?: throw Util.missingProperty("isFastForWardPressed",
              "isFastForWardPressed", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value_: OutgoingOapMessage.FastForwardPress?) {
      // Throws for a null message, so callers writing optional values need nullSafe() on this
      // adapter.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("isFastForWardPressed")
      booleanAdapter.toJson(writer, value_.isFastForWardPressed)
      writer.endObject()
  }
}

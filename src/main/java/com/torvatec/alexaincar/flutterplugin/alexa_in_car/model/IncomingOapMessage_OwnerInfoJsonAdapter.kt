/*
 * Converts IncomingOapMessage.OwnerInfo to and from a JSON object holding one boolean,
 * isOwnerChanged. The boolean adapter is requested for the primitive type. Reading treats both an
 * absent name and a JSON null as errors, so a decoded OwnerInfo always carries an explicit true or
 * false. Unknown names are skipped.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class IncomingOapMessage_OwnerInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IncomingOapMessage.OwnerInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isOwnerChanged")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isOwnerChanged")

  public override fun toJson(writer: JsonWriter, value: IncomingOapMessage.OwnerInfo?) {
    if (value == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isOwnerChanged")
    booleanAdapter.toJson(writer, value.isOwnerChanged)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): IncomingOapMessage.OwnerInfo {
    var isOwnerChanged: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is rejected with an error that names isOwnerChanged, rather than being
          // read as false.
          isOwnerChanged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOwnerChanged",
              "isOwnerChanged", reader)
        }
      }
    }
    reader.endObject()
    return IncomingOapMessage.OwnerInfo(
        isOwnerChanged = isOwnerChanged ?: throw Util.missingProperty("isOwnerChanged", "isOwnerChanged",
            reader)
    )
  }

  /**
   * Gives the adapter a readable name for logs and error messages.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("IncomingOapMessage.OwnerInfo").append(')')
    }
}

/*
 * Converts IncomingOapMessage.Account to and from a JSON object with one string field, vin, and
 * hands the string itself to an adapter taken from the supplied Moshi instance. Reading walks the
 * object's names, skips any it does not know, and fails if vin is absent or JSON null. Writing
 * rejects a null message instead of emitting JSON null.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class IncomingOapMessage_AccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IncomingOapMessage.Account>() {
  private val options: JsonReader.Options = JsonReader.Options.of("vin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "vin")

  public override fun toJson(writer: JsonWriter, value: IncomingOapMessage.Account?) {
    if (value == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vin")
    stringAdapter.toJson(writer, value.vin)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): IncomingOapMessage.Account {
    var vin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the matching name in options, or -1 for an unlisted one, so
      // 0 means vin.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          vin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vin", "vin", reader)
        }
      }
    }
    reader.endObject()
    // An object without vin raises an error that carries the reader's path instead of yielding an
    // Account.
    return IncomingOapMessage.Account(
        vin = vin ?: throw Util.missingProperty("vin", "vin", reader)
    )
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("IncomingOapMessage.Account").append(')')
    }
}

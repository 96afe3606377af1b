/*
 * Converts IncomingOapMessage.Directive to and from JSON with a required string id and an optional
 * nullable locale. While reading, a bit mask records whether locale appeared. If it did, the
 * constructor is called directly. If not, the Kotlin defaults constructor is looked up by
 * reflection, cached, and invoked, so locale takes its declared default. Writing always emits both
 * names, with locale possibly written as JSON null.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

public class IncomingOapMessage_DirectiveJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IncomingOapMessage.Directive>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "locale")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "locale")

  /**
   * Caches the reflective constructor, marked volatile so a lookup made on one thread is visible
   * to the others; two threads racing here only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<IncomingOapMessage.Directive>? = null

  public override fun toJson(writer: JsonWriter, value: IncomingOapMessage.Directive?) {
    if (value == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value.locale)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): IncomingOapMessage.Directive {
    var id: String? = null
    var locale: String? = null
    // Starts with every bit set; clearing bit 1 marks locale as supplied, so its default must not
    // be applied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          locale = nullableStringAdapter.fromJson(reader)
          // Example: -1 and 0xfffffffd is 0xfffffffd, which clears only bit 1 and leaves every
          // other bit set.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffd only when locale was read; an explicit JSON null still counts as
    // supplied and keeps null.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return IncomingOapMessage.Directive(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          locale = locale
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<IncomingOapMessage.Directive> =
          this.constructorRef ?: IncomingOapMessage.Directive::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The remaining set bits tell the defaults constructor which arguments to replace with
      // defaults, and null fills the trailing marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          locale,
          mask0,
          null
      )
    }
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("IncomingOapMessage.Directive").append(')')
    }
}

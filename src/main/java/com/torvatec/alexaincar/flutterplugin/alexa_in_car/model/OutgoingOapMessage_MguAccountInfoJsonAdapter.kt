/*
 * Converts an MguAccountInfo between JSON and the model object. The object has four required
 * strings ("gcid", "vin", "mobileClientUserAgent", "deviceName") and a required "mapping" of type
 * MappingStatus. fromJson scans the object once, assigns each recognised key to a nullable local
 * by its index in options and skips the rest. It then builds the object and fails on the first
 * field that is still null. The JSON form of MappingStatus is decided by whatever adapter the
 * Moshi instance provides for that type. toJson writes all five keys in the same order as options.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.torvatec.connected.lib.alexa_in_car.car.MappingStatus
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [OutgoingOapMessage.MguAccountInfo].
 */
public class OutgoingOapMessage_MguAccountInfoJsonAdapter(moshi: Moshi) :
  JsonAdapter<OutgoingOapMessage.MguAccountInfo>() {
  /**
   * The capacity of 55 is 21 prefix characters, 33 for the type name and one parenthesis.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("OutgoingOapMessage.MguAccountInfo").append(')')
  }

  /**
   * Indexes 0 to 4 in the when branches below follow this order, so inserting a key in the middle
   * shifts every later branch.
   */
  private val options: Options = Options.of("gcid", "vin", "mobileClientUserAgent", "deviceName",
      "mapping")

  /**
   * Shared by all four string fields; "gcid" only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "gcid")

  /**
   * Resolved once in the constructor and reused for every message that is read or written.
   */
  private val mappingStatusAdapter: JsonAdapter<MappingStatus> =
      moshi.adapter(MappingStatus::class.java, emptySet(), "mapping")

  public override fun fromJson(reader: JsonReader): OutgoingOapMessage.MguAccountInfo {
      var gcid: String? = null
      var vin: String? = null
      var mobileClientUserAgent: String? = null
      var deviceName: String? = null
      var mapping: MappingStatus? = null
      reader.beginObject()
      while(reader.hasNext()) {
          when (reader.selectName(options)) {
              // An explicit JSON null for any key fails at once, naming that key, before any later
              // keys are read.
              0 -> gcid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gcid", "gcid", reader)
              1 -> vin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vin", "vin", reader)
              2 -> mobileClientUserAgent = stringAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("mobileClientUserAgent", "mobileClientUserAgent", reader)
              3 -> deviceName = stringAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("deviceName", "deviceName", reader)
              4 -> mapping = mappingStatusAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("mapping", "mapping", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Missing keys are reported one at a time in argument order. For example,
      // {"vin":"x","mapping":...} fails on gcid, and once gcid is added it fails on
      // mobileClientUserAgent.
      return OutgoingOapMessage.MguAccountInfo(
          gcid ?: throw Util.missingProperty("gcid", "gcid", reader),
          vin ?: throw Util.missingProperty("vin", "vin", reader),
          mobileClientUserAgent ?: throw Util.missingProperty("mobileClientUserAgent",
              "mobileClientUserAgent", reader),
          deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
          mapping ?: throw Util.missingProperty("mapping", "mapping", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value_: OutgoingOapMessage.MguAccountInfo?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("gcid")
      stringAdapter.toJson(writer, value_.gcid)
      writer.name("vin")
      stringAdapter.toJson(writer, value_.vin)
      writer.name("mobileClientUserAgent")
      stringAdapter.toJson(writer, value_.mobileClientUserAgent)
      writer.name("deviceName")
      stringAdapter.toJson(writer, value_.deviceName)
      writer.name("mapping")
      // mapping is written last, matching its position in options and in the constructor.
      mappingStatusAdapter.toJson(writer, value_.mapping)
      writer.endObject()
  }
}

/*
 * Converts DeviceLinkConnectionInfo to and from a JSON object with the fields appName, appVersion
 * and protocolVersion, using Moshi. fromJson reads the fields in any order and uses a bit mask to
 * record whether protocolVersion was present. If it was, the class constructor is called directly.
 * If not, the adapter uses Kotlin's synthetic defaults constructor, found by reflection and
 * cached, so the declared default applies. toJson always writes all three fields.
 */
package com.sysalio.carconnection.mgu.devicelink

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceLinkConnectionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceLinkConnectionInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "appVersion", "protocolVersion")

    private val appNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * One Int adapter serves both appVersion and protocolVersion.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(java.lang.Integer.TYPE, emptySet(), "appVersion")

    /**
     * Cached defaults constructor. Concurrent first calls may each look it up; the last one
     * written is kept.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceLinkConnectionInfo>? = null

    override fun fromJson(reader: JsonReader): DeviceLinkConnectionInfo {
        var appName: String? = null
        var appVersion: Int? = null
        // This 0 is only a placeholder. The defaults constructor ignores it while bit 4 of the
        // mask is set.
        var protocolVersion: Int? = 0
        // Bits still set mark parameters that take their default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appName = appNameAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appName", "appName", reader)
                1 -> appVersion = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appVersion", "appVersion", reader)
                2 -> {
                    protocolVersion = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("protocolVersion", "protocolVersion", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields do not cause an
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 and clearing bit 4 gives -1 and ~4 = -5. So -5 means protocolVersion
        // was read and the plain constructor can be used.
        if (mask == -5) {
            return DeviceLinkConnectionInfo(
                appName = appName ?: throw Util.missingProperty("appName", "appName", reader),
                appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
                protocolVersion = protocolVersion as Int
            )
        }
        // The signature is the three parameters plus an int mask and the marker type. That is the
        // shape Kotlin generates for defaults.
        val localConstructor: Constructor<DeviceLinkConnectionInfo> = constructorRef
            ?: DeviceLinkConnectionInfo::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            appName ?: throw Util.missingProperty("appName", "appName", reader),
            appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
            protocolVersion,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceLinkConnectionInfo?) {
        // A null value throws here instead of writing JSON null.
        val nonNullValue = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appName")
        appNameAdapter.toJson(writer, nonNullValue.appName)
        writer.name("appVersion")
        intAdapter.toJson(writer, nonNullValue.appVersion)
        writer.name("protocolVersion")
        intAdapter.toJson(writer, nonNullValue.protocolVersion)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DeviceLinkConnectionInfo)"
    }
}

/*
 * Maps FeatureStatus values to and from five JSON strings for Gson. Each recognised string is read
 * back as the shared INSTANCE of that status. Writing goes by runtime type, so any object of those
 * five status types serializes to its name and can be read back.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.FeatureStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LscAndPrivacyStateAdapter : JsonSerializer<FeatureStatus>, JsonDeserializer<FeatureStatus> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): FeatureStatus {
        // Unrecognised or differently cased text throws JsonParseException naming the value;
        // nothing falls back to NotSet.
        return when (json.asString) {
            "NotSet" -> FeatureStatus.NotSet.INSTANCE
            "Ok" -> FeatureStatus.Ok.INSTANCE
            "PrivacyEnabled" -> FeatureStatus.PrivacyEnabled.INSTANCE
            "NotActivated" -> FeatureStatus.NotActivated.INSTANCE
            "NotSupported" -> FeatureStatus.NotSupported.INSTANCE
            else -> throw JsonParseException("Unknown Lsc and privacy state: " + json.asString)
        }
    }

    override fun serialize(
        src: FeatureStatus,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // These are type checks, not equality checks, and the else branch means the compiler does
        // not demand full coverage. A FeatureStatus outside these five still compiles but throws
        // JsonParseException when it is written.
        return when (src) {
            is FeatureStatus.Ok -> JsonPrimitive("Ok")
            is FeatureStatus.NotSet -> JsonPrimitive("NotSet")
            is FeatureStatus.PrivacyEnabled -> JsonPrimitive("PrivacyEnabled")
            is FeatureStatus.NotActivated -> JsonPrimitive("NotActivated")
            is FeatureStatus.NotSupported -> JsonPrimitive("NotSupported")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }
}

/*
 * Converts ChargeState to and from a bare JSON string for Gson across ten states, from
 * Initialization through the Finished variants to Error and Invalid. Reading returns the single
 * INSTANCE of the matched subtype, and writing emits the subtype's name. The two when blocks must
 * list the same ten spellings, or a state written by serialize will fail to read back.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import app.state.ChargeState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ChargingStatusTypeAdapter : JsonSerializer<ChargeState>, JsonDeserializer<ChargeState> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChargeState {
        // This is an exact, case-sensitive match: "FinishedFullyCharged" maps to its state, while
        // "FullyCharged" or "charging" reaches else and throws JsonParseException instead of
        // falling back to NotSet or Invalid.
        return when (json.asString) {
            "Charging" -> ChargeState.Charging.INSTANCE
            "WaitingForCharging" -> ChargeState.WaitingForCharging.INSTANCE
            "FinishedFullyCharged" -> ChargeState.FinishedFullyCharged.INSTANCE
            "NotSet" -> ChargeState.NotSet.INSTANCE
            "NotCharging" -> ChargeState.NotCharging.INSTANCE
            "FinishedNotFull" -> ChargeState.FinishedNotFull.INSTANCE
            "FinishedTargetReached" -> ChargeState.FinishedTargetReached.INSTANCE
            "Error" -> ChargeState.Error.INSTANCE
            "Invalid" -> ChargeState.Invalid.INSTANCE
            "Initialization" -> ChargeState.Initialization.INSTANCE
            else -> throw JsonParseException("Unknown charging status type: ${json.asString}")
        }
    }

    override fun serialize(
        src: ChargeState,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Any ChargeState subtype not listed here reaches else and throws JsonParseException, so
        // adding a state requires a new branch in both methods.
        return when (src) {
            is ChargeState.Charging -> JsonPrimitive("Charging")
            is ChargeState.WaitingForCharging -> JsonPrimitive("WaitingForCharging")
            is ChargeState.FinishedFullyCharged -> JsonPrimitive("FinishedFullyCharged")
            is ChargeState.NotSet -> JsonPrimitive("NotSet")
            is ChargeState.NotCharging -> JsonPrimitive("NotCharging")
            is ChargeState.FinishedNotFull -> JsonPrimitive("FinishedNotFull")
            is ChargeState.FinishedTargetReached -> JsonPrimitive("FinishedTargetReached")
            is ChargeState.Error -> JsonPrimitive("Error")
            is ChargeState.Invalid -> JsonPrimitive("Invalid")
            is ChargeState.Initialization -> JsonPrimitive("Initialization")
            else -> throw JsonParseException("Unknown value: $src")
        }
    }
}

/*
 * Translates RemoteActionResponseErrorType values to and from single JSON strings for Gson, with
 * 39 strings in each direction. deserialize matches incoming text against a fixed table, and
 * serialize does the reverse using runtime type checks. Both tables must list the same strings so
 * that an error written by serialize reads back as the same error. Three JSON spellings differ
 * from the Kotlin names, so every entry is spelled out by hand. A mapping based on declared names
 * would, for example, write ClimatisationNotStoped where this code writes
 * "ClimatisationNotStopped".
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteActionResponseErrorType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Implementing both Gson interfaces lets a single instance handle reading and writing of this type
 * when it is registered with Gson. That keeps the two string tables side by side in one class.
 */
class RemoteActionResponseErrorTypeAdapter : JsonSerializer<RemoteActionResponseErrorType>,
    JsonDeserializer<RemoteActionResponseErrorType> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RemoteActionResponseErrorType {
        // The text is matched exactly and case-sensitively. Three keys map to differently spelled
        // constants: "ClimatisationNotStopped" gives ClimatisationNotStoped,
        // "ClimatisationNotStartedPreconditionNotMet" gives
        // ClimatisationNotStartedPreConditionNotMet, and "WrongPassCode" gives WrongPasscode. Any
        // other string, including "WrongPasscode" or "Timeout", reaches else and throws
        // JsonParseException with the raw text appended. An error kind missing from this table
        // therefore makes the Gson read fail unless the caller catches the exception; it is never
        // mapped to Undefined.
        return when (json.asString) {
            "Undefined" -> RemoteActionResponseErrorType.Undefined
            "InternalError" -> RemoteActionResponseErrorType.InternalError
            "Nack" -> RemoteActionResponseErrorType.Nack
            "TimerNotSet" -> RemoteActionResponseErrorType.TimerNotSet
            "ChargingModeNotSet" -> RemoteActionResponseErrorType.ChargingModeNotSet
            "NoCurrentPosition" -> RemoteActionResponseErrorType.NoCurrentPosition
            "NoLastStoredPosition" -> RemoteActionResponseErrorType.NoLastStoredPosition
            "UnknownDoorLockStatus" -> RemoteActionResponseErrorType.UnknownDoorLockStatus
            "DoorStatusNotSecured" -> RemoteActionResponseErrorType.DoorStatusNotSecured
            "DoorStatusNotLocked" -> RemoteActionResponseErrorType.DoorStatusNotLocked
            "DoorStatusNotUnlocked" -> RemoteActionResponseErrorType.DoorStatusNotUnlocked
            "ClimatisationNotStarted" -> RemoteActionResponseErrorType.ClimatisationNotStarted
            "ClimatisationNotStopped" -> RemoteActionResponseErrorType.ClimatisationNotStoped
            "ChargingNotPaused" -> RemoteActionResponseErrorType.ChargingNotPaused
            "ChargingNotStarted" -> RemoteActionResponseErrorType.ChargingNotStarted
            "ChargingNotStopped" -> RemoteActionResponseErrorType.ChargingNotStopped
            "ChargingNotFinished" -> RemoteActionResponseErrorType.ChargingNotFinished
            "PlugNotUnlocked" -> RemoteActionResponseErrorType.PlugNotUnlocked
            "FlapSettingError" -> RemoteActionResponseErrorType.FlapSettingError
            "RefusedVehicleStatusP" -> RemoteActionResponseErrorType.RefusedVehicleStatusP
            "RefusedVehicleStatusW" -> RemoteActionResponseErrorType.RefusedVehicleStatusW
            "RefusedVehicleStatusF" -> RemoteActionResponseErrorType.RefusedVehicleStatusF
            "RefusedVehicleStatusPad" -> RemoteActionResponseErrorType.RefusedVehicleStatusPad
            "RefusedOtherServiceRunning" -> RemoteActionResponseErrorType.RefusedOtherServiceRunning
            "NotProvisioned" -> RemoteActionResponseErrorType.NotProvisioned
            "InvalidParameter" -> RemoteActionResponseErrorType.InvalidParameter
            "RefusedPlayProtection" -> RemoteActionResponseErrorType.RefusedPlayProtection
            "TooFarAway" -> RemoteActionResponseErrorType.TooFarAway
            "VehicleActive" -> RemoteActionResponseErrorType.VehicleActive
            "DriverDisabled" -> RemoteActionResponseErrorType.DriverDisabled
            "ClimatisationNotStartedLowFuel" -> RemoteActionResponseErrorType.ClimatisationNotStartedLowFuel
            "ClimatisationNotStartedLowBattery" -> RemoteActionResponseErrorType.ClimatisationNotStartedLowBattery
            "ClimatisationNotStartedQuotaExceeded" -> RemoteActionResponseErrorType.ClimatisationNotStartedQuotaExceeded
            "ClimatisationNotStartedHeaterFailure" -> RemoteActionResponseErrorType.ClimatisationNotStartedHeaterFailure
            "ClimatisationNotStartedComponentFailure" -> RemoteActionResponseErrorType.ClimatisationNotStartedComponentFailure
            "ClimatisationNotStartedPreconditionNotMet" -> RemoteActionResponseErrorType.ClimatisationNotStartedPreConditionNotMet
            "NoNetwork" -> RemoteActionResponseErrorType.NoNetwork
            "TimeOut" -> RemoteActionResponseErrorType.TimeOut
            "WrongPassCode" -> RemoteActionResponseErrorType.WrongPasscode
            else -> throw JsonParseException("Unknown remote action response error type: " + json.asString)
        }
    }

    /**
     * Produces a bare JSON string primitive rather than an object, so an error appears in the
     * output as, for example, "TimeOut" and not as a nested structure.
     */
    override fun serialize(
        src: RemoteActionResponseErrorType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Each branch is an is check, so it matches any instance of that subtype. With no else,
        // the when must cover every subtype of RemoteActionResponseErrorType, and a new subtype
        // will not compile until it is listed here and in deserialize. The reverse spellings are
        // applied here: ClimatisationNotStoped writes "ClimatisationNotStopped",
        // ClimatisationNotStartedPreConditionNotMet writes
        // "ClimatisationNotStartedPreconditionNotMet", and WrongPasscode writes "WrongPassCode".
        // These are exactly the keys deserialize accepts, so each of the 39 errors round-trips.
        return when (src) {
            is RemoteActionResponseErrorType.Undefined -> JsonPrimitive("Undefined")
            is RemoteActionResponseErrorType.InternalError -> JsonPrimitive("InternalError")
            is RemoteActionResponseErrorType.Nack -> JsonPrimitive("Nack")
            is RemoteActionResponseErrorType.TimerNotSet -> JsonPrimitive("TimerNotSet")
            is RemoteActionResponseErrorType.ChargingModeNotSet -> JsonPrimitive("ChargingModeNotSet")
            is RemoteActionResponseErrorType.NoCurrentPosition -> JsonPrimitive("NoCurrentPosition")
            is RemoteActionResponseErrorType.NoLastStoredPosition -> JsonPrimitive("NoLastStoredPosition")
            is RemoteActionResponseErrorType.UnknownDoorLockStatus -> JsonPrimitive("UnknownDoorLockStatus")
            is RemoteActionResponseErrorType.DoorStatusNotSecured -> JsonPrimitive("DoorStatusNotSecured")
            is RemoteActionResponseErrorType.DoorStatusNotLocked -> JsonPrimitive("DoorStatusNotLocked")
            is RemoteActionResponseErrorType.DoorStatusNotUnlocked -> JsonPrimitive("DoorStatusNotUnlocked")
            is RemoteActionResponseErrorType.ClimatisationNotStarted -> JsonPrimitive("ClimatisationNotStarted")
            is RemoteActionResponseErrorType.ClimatisationNotStoped -> JsonPrimitive("ClimatisationNotStopped")
            is RemoteActionResponseErrorType.ChargingNotPaused -> JsonPrimitive("ChargingNotPaused")
            is RemoteActionResponseErrorType.ChargingNotStarted -> JsonPrimitive("ChargingNotStarted")
            is RemoteActionResponseErrorType.ChargingNotStopped -> JsonPrimitive("ChargingNotStopped")
            is RemoteActionResponseErrorType.ChargingNotFinished -> JsonPrimitive("ChargingNotFinished")
            is RemoteActionResponseErrorType.PlugNotUnlocked -> JsonPrimitive("PlugNotUnlocked")
            is RemoteActionResponseErrorType.FlapSettingError -> JsonPrimitive("FlapSettingError")
            is RemoteActionResponseErrorType.RefusedVehicleStatusP -> JsonPrimitive("RefusedVehicleStatusP")
            is RemoteActionResponseErrorType.RefusedVehicleStatusW -> JsonPrimitive("RefusedVehicleStatusW")
            is RemoteActionResponseErrorType.RefusedVehicleStatusF -> JsonPrimitive("RefusedVehicleStatusF")
            is RemoteActionResponseErrorType.RefusedVehicleStatusPad -> JsonPrimitive("RefusedVehicleStatusPad")
            is RemoteActionResponseErrorType.RefusedOtherServiceRunning -> JsonPrimitive("RefusedOtherServiceRunning")
            is RemoteActionResponseErrorType.NotProvisioned -> JsonPrimitive("NotProvisioned")
            is RemoteActionResponseErrorType.InvalidParameter -> JsonPrimitive("InvalidParameter")
            is RemoteActionResponseErrorType.RefusedPlayProtection -> JsonPrimitive("RefusedPlayProtection")
            is RemoteActionResponseErrorType.TooFarAway -> JsonPrimitive("TooFarAway")
            is RemoteActionResponseErrorType.VehicleActive -> JsonPrimitive("VehicleActive")
            is RemoteActionResponseErrorType.DriverDisabled -> JsonPrimitive("DriverDisabled")
            is RemoteActionResponseErrorType.ClimatisationNotStartedLowFuel -> JsonPrimitive("ClimatisationNotStartedLowFuel")
            is RemoteActionResponseErrorType.ClimatisationNotStartedLowBattery -> JsonPrimitive("ClimatisationNotStartedLowBattery")
            is RemoteActionResponseErrorType.ClimatisationNotStartedQuotaExceeded -> JsonPrimitive("ClimatisationNotStartedQuotaExceeded")
            is RemoteActionResponseErrorType.ClimatisationNotStartedHeaterFailure -> JsonPrimitive("ClimatisationNotStartedHeaterFailure")
            is RemoteActionResponseErrorType.ClimatisationNotStartedComponentFailure -> JsonPrimitive("ClimatisationNotStartedComponentFailure")
            is RemoteActionResponseErrorType.ClimatisationNotStartedPreConditionNotMet -> JsonPrimitive("ClimatisationNotStartedPreconditionNotMet")
            is RemoteActionResponseErrorType.NoNetwork -> JsonPrimitive("NoNetwork")
            is RemoteActionResponseErrorType.TimeOut -> JsonPrimitive("TimeOut")
            is RemoteActionResponseErrorType.WrongPasscode -> JsonPrimitive("WrongPassCode")
        }
    }
}

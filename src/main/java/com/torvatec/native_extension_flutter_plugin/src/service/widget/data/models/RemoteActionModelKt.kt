/*
 * Converts between the plugin's remote-action models and the Pb-prefixed types. Action types
 * convert in both directions, while statuses and error codes convert only from the Pb side into
 * the plugin models. The JvmName annotation sets the generated Java class name to
 * RemoteActionModelKt, so Java callers reach these extension functions as static methods of that
 * class. Each function is one exhaustive when expression with no shared state, so the functions
 * can be called in any order and from any thread. Action types survive a round trip unchanged, but
 * error codes do not, because many of them collapse onto Undefined.
 */
@file:JvmName("RemoteActionModelKt")

package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

import unnamed.PbRemoteActionResponseErrorType
import unnamed.PbRemoteActionStatus
import unnamed.PbRemoteActionType

/**
 * Maps each of the six RemoteActionType objects to the PbRemoteActionType constant of the same
 * name. Together with mapToRemoteActionType it forms an exact inverse pair: for example, Horn
 * becomes HORN and maps back to Horn.
 */
fun RemoteActionType.mapToPbRemoteActionType(): PbRemoteActionType {
	// There is no else branch, so the compiler accepts this when expression only while every
	// subtype of the sealed interface has a branch. Adding a new action type therefore fails
	// compilation here until a branch is added.
	return when (this) {
		RemoteActionType.Lock -> PbRemoteActionType.LOCK
		RemoteActionType.Unlock -> PbRemoteActionType.UNLOCK
		RemoteActionType.Lights -> PbRemoteActionType.LIGHTS
		RemoteActionType.Horn -> PbRemoteActionType.HORN
		RemoteActionType.Climatize -> PbRemoteActionType.CLIMATIZE
		RemoteActionType.Locate -> PbRemoteActionType.LOCATE
	}
}

/**
 * Maps each of the four Pb status constants one-to-one onto the RemoteActionStatus object of the
 * same name. No reverse mapping is defined, so statuses only flow inward. Because the when has no
 * else branch, a constant added to PbRemoteActionStatus must get a branch here before the code
 * compiles.
 */
fun PbRemoteActionStatus.mapToRemoteActionStatus(): RemoteActionStatus {
	return when (this) {
		PbRemoteActionStatus.IDLE -> RemoteActionStatus.Idle
		PbRemoteActionStatus.PROCESSING -> RemoteActionStatus.Processing
		PbRemoteActionStatus.RUNNING -> RemoteActionStatus.Running
		PbRemoteActionStatus.FAILURE -> RemoteActionStatus.Failure
	}
}

/**
 * Converts an incoming error code into the plugin's error model. The mapping is lossy: UNDEFINED
 * and every code in the grouped branch at the end all yield Undefined, so the original code cannot
 * be recovered from the result, and no reverse function exists. For example,
 * REFUSED_VEHICLE_STATUS_PAD maps to RefusedVehicleStatusPad, but STATE_PAD maps to Undefined.
 */
fun PbRemoteActionResponseErrorType.mapToRemoteActionResponseErrorType(): RemoteActionResponseErrorType {
	return when (this) {
		// An explicit UNDEFINED and an unmapped code give the same result, so callers cannot tell
		// them apart after conversion.
		PbRemoteActionResponseErrorType.UNDEFINED -> RemoteActionResponseErrorType.Undefined
		PbRemoteActionResponseErrorType.INTERNAL_ERROR -> RemoteActionResponseErrorType.InternalError
		PbRemoteActionResponseErrorType.NACK -> RemoteActionResponseErrorType.Nack
		PbRemoteActionResponseErrorType.TIMER_NOT_SET -> RemoteActionResponseErrorType.TimerNotSet
		PbRemoteActionResponseErrorType.CHARGING_MODE_NOT_SET -> RemoteActionResponseErrorType.ChargingModeNotSet
		PbRemoteActionResponseErrorType.NO_CURRENT_POSITION -> RemoteActionResponseErrorType.NoCurrentPosition
		PbRemoteActionResponseErrorType.NO_LAST_STORED_POSITION -> RemoteActionResponseErrorType.NoLastStoredPosition
		PbRemoteActionResponseErrorType.UNKNOWN_DOOR_LOCK_STATUS -> RemoteActionResponseErrorType.UnknownDoorLockStatus
		PbRemoteActionResponseErrorType.DOOR_STATUS_NOT_SECURED -> RemoteActionResponseErrorType.DoorStatusNotSecured
		PbRemoteActionResponseErrorType.DOOR_STATUS_NOT_LOCKED -> RemoteActionResponseErrorType.DoorStatusNotLocked
		PbRemoteActionResponseErrorType.DOOR_STATUS_NOT_UNLOCKED -> RemoteActionResponseErrorType.DoorStatusNotUnlocked
		PbRemoteActionResponseErrorType.CLIMATISATION_NOT_STARTED -> RemoteActionResponseErrorType.ClimatisationNotStarted
		PbRemoteActionResponseErrorType.CLIMATISATION_NOT_STOPED -> RemoteActionResponseErrorType.ClimatisationNotStoped
		PbRemoteActionResponseErrorType.CHARGING_NOT_PAUSED -> RemoteActionResponseErrorType.ChargingNotPaused
		PbRemoteActionResponseErrorType.CHARGING_NOT_STARTED -> RemoteActionResponseErrorType.ChargingNotStarted
		PbRemoteActionResponseErrorType.CHARGING_NOT_STOPPED -> RemoteActionResponseErrorType.ChargingNotStopped
		PbRemoteActionResponseErrorType.CHARGING_NOT_FINISHED -> RemoteActionResponseErrorType.ChargingNotFinished
		PbRemoteActionResponseErrorType.PLUG_NOT_UNLOCKED -> RemoteActionResponseErrorType.PlugNotUnlocked
		PbRemoteActionResponseErrorType.FLAP_SETTING_ERROR -> RemoteActionResponseErrorType.FlapSettingError
		PbRemoteActionResponseErrorType.REFUSED_VEHICLE_STATUS_P -> RemoteActionResponseErrorType.RefusedVehicleStatusP
		PbRemoteActionResponseErrorType.REFUSED_VEHICLE_STATUS_W -> RemoteActionResponseErrorType.RefusedVehicleStatusW
		PbRemoteActionResponseErrorType.REFUSED_VEHICLE_STATUS_F -> RemoteActionResponseErrorType.RefusedVehicleStatusF
		PbRemoteActionResponseErrorType.REFUSED_VEHICLE_STATUS_PAD -> RemoteActionResponseErrorType.RefusedVehicleStatusPad
		PbRemoteActionResponseErrorType.REFUSED_OTHER_SERVICE_RUNNING -> RemoteActionResponseErrorType.RefusedOtherServiceRunning
		PbRemoteActionResponseErrorType.NOT_PROVISIONED -> RemoteActionResponseErrorType.NotProvisioned
		PbRemoteActionResponseErrorType.INVALID_PARAMETER -> RemoteActionResponseErrorType.InvalidParameter
		PbRemoteActionResponseErrorType.REFUSED_PLAY_PROTECTION -> RemoteActionResponseErrorType.RefusedPlayProtection
		PbRemoteActionResponseErrorType.TOO_FAR_AWAY -> RemoteActionResponseErrorType.TooFarAway
		PbRemoteActionResponseErrorType.VEHICLE_ACTIVE -> RemoteActionResponseErrorType.VehicleActive
		PbRemoteActionResponseErrorType.DRIVER_DISABLED -> RemoteActionResponseErrorType.DriverDisabled
		PbRemoteActionResponseErrorType.CLIMATISATION_NOT_STARTED_LOW_FUEL -> RemoteActionResponseErrorType.ClimatisationNotStartedLowFuel
		PbRemoteActionResponseErrorType.CLIMATISATION_NOT_STARTED_LOW_BATTERY -> RemoteActionResponseErrorType.ClimatisationNotStartedLowBattery
		PbRemoteActionResponseErrorType.CLIMATISATION_NOT_STARTED_QUOTA_EXCEEDED -> RemoteActionResponseErrorType.ClimatisationNotStartedQuotaExceeded
		PbRemoteActionResponseErrorType.CLIMATISATION_NOT_STARTED_HEATER_FAILURE -> RemoteActionResponseErrorType.ClimatisationNotStartedHeaterFailure
		PbRemoteActionResponseErrorType.CLIMATISATION_NOT_STARTED_COMPONENT_FAILURE -> RemoteActionResponseErrorType.ClimatisationNotStartedComponentFailure
		PbRemoteActionResponseErrorType.CLIMATISATION_NOT_STARTED_PRECONDITION_NOT_MET -> RemoteActionResponseErrorType.ClimatisationNotStartedPreConditionNotMet
		PbRemoteActionResponseErrorType.NO_NETWORK -> RemoteActionResponseErrorType.NoNetwork
		PbRemoteActionResponseErrorType.TIMEOUT -> RemoteActionResponseErrorType.TimeOut
		// The when lists constants rather than using else, so any error code added to the Pb type
		// breaks compilation until someone decides whether it gets its own type or joins the
		// Undefined group below.
		PbRemoteActionResponseErrorType.WRONG_PASSCODE -> RemoteActionResponseErrorType.WrongPasscode
		// these codes have no dedicated type and map to Undefined
		PbRemoteActionResponseErrorType.STATE_PWF_PARKEN,
		PbRemoteActionResponseErrorType.STATE_PWF_WOHNEN,
		PbRemoteActionResponseErrorType.STATE_PWF_FAHREN,
		PbRemoteActionResponseErrorType.STATE_PWF_UNKNOWN,
		PbRemoteActionResponseErrorType.STATE_PAD,
		PbRemoteActionResponseErrorType.OTHER_SERVICE_RUNNING,
		PbRemoteActionResponseErrorType.DRIVER_DOOR_OPEN,
		PbRemoteActionResponseErrorType.INVALID_PWF_STATE,
		PbRemoteActionResponseErrorType.LOW_FUEL_LEVEL,
		PbRemoteActionResponseErrorType.LV_POWER_MANAGEMENT,
		PbRemoteActionResponseErrorType.HV_POWER_MANAGEMENT,
		PbRemoteActionResponseErrorType.MAX_RUNTIME_EXCEEDED,
		PbRemoteActionResponseErrorType.MAX_ACTIVATIONS_EXCEEDED,
		PbRemoteActionResponseErrorType.BLOCKED_BY_OTHER_FUNCTION,
		PbRemoteActionResponseErrorType.FRONT_BONNET_OPEN,
		PbRemoteActionResponseErrorType.REMOTE_SERVICES_DEFAULT,
		PbRemoteActionResponseErrorType.CLIMATISATION_DEFAULT -> RemoteActionResponseErrorType.Undefined
	}
}

/**
 * Inverse of mapToPbRemoteActionType, mapping each of the six Pb action constants to the
 * RemoteActionType object of the same name. For example, LOCATE becomes Locate, and Locate maps
 * back to LOCATE. A new Pb constant must get a branch here, and in the forward function too,
 * before the code compiles.
 */
fun PbRemoteActionType.mapToRemoteActionType(): RemoteActionType {
	return when (this) {
		PbRemoteActionType.LOCK -> RemoteActionType.Lock
		PbRemoteActionType.UNLOCK -> RemoteActionType.Unlock
		PbRemoteActionType.LIGHTS -> RemoteActionType.Lights
		PbRemoteActionType.HORN -> RemoteActionType.Horn
		PbRemoteActionType.CLIMATIZE -> RemoteActionType.Climatize
		PbRemoteActionType.LOCATE -> RemoteActionType.Locate
	}
}

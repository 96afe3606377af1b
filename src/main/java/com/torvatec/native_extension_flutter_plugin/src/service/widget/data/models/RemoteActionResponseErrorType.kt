/*
 * Names the reasons a remote action can fail, as 39 singleton data objects. Being data objects,
 * each prints as its bare name and compares equal only to itself, since each exists once. The
 * cases group loosely by prefix: door status, climatisation, charging, refused vehicle states,
 * plus network, timeout and passcode failures. Adding an object makes every exhaustive when over
 * this type fail to compile until that when gets a matching branch.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

/**
 * Sealed, so the adapter and the Pb mapping stay exhaustive without an else.
 */
sealed interface RemoteActionResponseErrorType {
	data object Undefined : RemoteActionResponseErrorType
	data object InternalError : RemoteActionResponseErrorType
	data object Nack : RemoteActionResponseErrorType
	data object TimerNotSet : RemoteActionResponseErrorType
	data object ChargingModeNotSet : RemoteActionResponseErrorType
	data object NoCurrentPosition : RemoteActionResponseErrorType
	data object NoLastStoredPosition : RemoteActionResponseErrorType
	data object UnknownDoorLockStatus : RemoteActionResponseErrorType
	data object DoorStatusNotSecured : RemoteActionResponseErrorType
	data object DoorStatusNotLocked : RemoteActionResponseErrorType
	data object DoorStatusNotUnlocked : RemoteActionResponseErrorType
	/**
	 * ClimatisationNotStarted is a case of its own, separate from the six ClimatisationNotStarted
	 * causes below. A when must handle the plain case and each cause on its own.
	 */
	data object ClimatisationNotStarted : RemoteActionResponseErrorType
	data object ClimatisationNotStoped : RemoteActionResponseErrorType
	data object ChargingNotPaused : RemoteActionResponseErrorType
	data object ChargingNotStarted : RemoteActionResponseErrorType
	data object ChargingNotStopped : RemoteActionResponseErrorType
	data object ChargingNotFinished : RemoteActionResponseErrorType
	data object PlugNotUnlocked : RemoteActionResponseErrorType
	data object FlapSettingError : RemoteActionResponseErrorType
	data object RefusedVehicleStatusP : RemoteActionResponseErrorType
	data object RefusedVehicleStatusW : RemoteActionResponseErrorType
	data object RefusedVehicleStatusF : RemoteActionResponseErrorType
	data object RefusedVehicleStatusPad : RemoteActionResponseErrorType
	data object RefusedOtherServiceRunning : RemoteActionResponseErrorType
	data object NotProvisioned : RemoteActionResponseErrorType
	data object InvalidParameter : RemoteActionResponseErrorType
	data object RefusedPlayProtection : RemoteActionResponseErrorType
	data object TooFarAway : RemoteActionResponseErrorType
	data object VehicleActive : RemoteActionResponseErrorType
	data object DriverDisabled : RemoteActionResponseErrorType
	data object ClimatisationNotStartedLowFuel : RemoteActionResponseErrorType
	data object ClimatisationNotStartedLowBattery : RemoteActionResponseErrorType
	data object ClimatisationNotStartedQuotaExceeded : RemoteActionResponseErrorType
	data object ClimatisationNotStartedHeaterFailure : RemoteActionResponseErrorType
	data object ClimatisationNotStartedComponentFailure : RemoteActionResponseErrorType
	data object ClimatisationNotStartedPreConditionNotMet : RemoteActionResponseErrorType
	/**
	 * These last three sit in the same type as the vehicle's refusals, so a single when over this
	 * type covers them together.
	 */
	data object NoNetwork : RemoteActionResponseErrorType
	data object TimeOut : RemoteActionResponseErrorType
	data object WrongPasscode : RemoteActionResponseErrorType
}

/*
 * Converts the Pb-prefixed input types into the app's model types through extension functions.
 * Inputs with fixed constants go through when expressions that map each constant to exactly one
 * target value. Composite inputs build a model data class and hand each field to those constant
 * mappers, mostly through ?. so a null input field stays null. The functions keep no state and can
 * be called in any order; the composite mappers call the constant mappers themselves.
 */
package app.model

import unnamed.PbChargingConnectionType
import unnamed.PbChargingStatus
import unnamed.PbClimateControlActivity
import unnamed.PbClimateControlState
import unnamed.PbCombustionFuelLevel
import unnamed.PbDistance
import unnamed.PbDoorsState
import unnamed.PbElectricChargingState
import unnamed.PbLscAndPrivacyState
import unnamed.PbOpenState
import unnamed.PbRoofStateType
import unnamed.PbSecurityOverviewMode
import unnamed.PbSecurityState
import unnamed.PbVehicleRoofState
import unnamed.PbWindowsState

/**
 * No else branch: because the when is the return value, the compiler requires every source
 * constant to be listed, so a constant added to the input type stops the build until it gets a
 * branch here; the same holds for each when below.
 */
fun PbChargingConnectionType.toChargingConnectionType(): ChargingConnectionType {
    return when (this) {
        PbChargingConnectionType.NOT_SET -> ChargingConnectionType.NotSet
        PbChargingConnectionType.CONDUCTIVE -> ChargingConnectionType.Conductive
        PbChargingConnectionType.INDUCTIVE -> ChargingConnectionType.Inductive
        PbChargingConnectionType.UNKNOWN -> ChargingConnectionType.Unknown
        PbChargingConnectionType.INVALID -> ChargingConnectionType.Invalid
    }
}

/**
 * The annotation silences a complexity warning raised by the ten branches below; the mapping
 * itself is still one constant to one value.
 */
@Suppress("CyclomaticComplexMethod")
fun PbChargingStatus.toChargingStatus(): ChargingStatus {
    return when (this) {
        PbChargingStatus.NOT_SET -> ChargingStatus.NotSet
        PbChargingStatus.CHARGING -> ChargingStatus.Charging
        PbChargingStatus.WAITING_FOR_CHARGING -> ChargingStatus.WaitingForCharging
        PbChargingStatus.FINISHED_FULLY_CHARGED -> ChargingStatus.FinishedFullyCharged
        PbChargingStatus.NOT_CHARGING -> ChargingStatus.NotCharging
        PbChargingStatus.FINISHED_NOT_FULL -> ChargingStatus.FinishedNotFull
        PbChargingStatus.FINISHED_TARGET_REACHED -> ChargingStatus.FinishedTargetReached
        PbChargingStatus.ERROR -> ChargingStatus.Error
        PbChargingStatus.INVALID -> ChargingStatus.Invalid
        PbChargingStatus.INITIALIZATION -> ChargingStatus.Initialization
    }
}

fun PbClimateControlActivity.toClimateControlActivity(): ClimateActivity {
    return when (this) {
        PbClimateControlActivity.UNKNOWN -> ClimateActivity.Unknown
        PbClimateControlActivity.INACTIVE -> ClimateActivity.Inactive
        PbClimateControlActivity.STANDBY -> ClimateActivity.Standby
        PbClimateControlActivity.VENTILATION -> ClimateActivity.Ventilation
        PbClimateControlActivity.COOLING -> ClimateActivity.Cooling
        PbClimateControlActivity.HEATING -> ClimateActivity.Heating
        PbClimateControlActivity.DEFROST -> ClimateActivity.Defrost
        PbClimateControlActivity.UNDEFINED -> ClimateActivity.Undefined
    }
}

/**
 * A null activity yields a null climateControlActivityType, while remainingMinutes is copied
 * unchanged, null included.
 */
fun PbClimateControlState.toClimateControlState(): ClimateControlState {
    return ClimateControlState(
        climateControlActivityType = activity?.toClimateControlActivity(),
        remainingMinutes = remainingMinutes,
    )
}

/**
 * range is converted without a null check, so the result's range is always filled; the three fuel
 * amounts pass through as given.
 */
fun PbCombustionFuelLevel.toCombustionFuelLevel(): CombustionFuelLevel {
    return CombustionFuelLevel(
        range = range.toRange(),
        remainingFuelPercent = remainingFuelPercent,
        remainingFuelLiters = remainingFuelLiters,
        remainingFuelGallons = remainingFuelGallons,
    )
}

/**
 * Reads the same two distance fields as toRange but stores them as the km and miles values of a
 * CurrentMileage.
 */
fun PbDistance.toRemainingDistance(): CurrentMileage {
    return CurrentMileage(
        currentMileageKm = valueKm,
        currentMileageMiles = valueMiles,
    )
}

/**
 * One of three mappers over the same PbOpenState constants; this one yields door values, while
 * toRoofOpenState and toWindowState yield roof and window values.
 */
fun PbOpenState.toDoorState(): DoorOpenState {
    return when (this) {
        PbOpenState.NOT_SET -> DoorOpenState.NotSet
        PbOpenState.OPEN -> DoorOpenState.Open
        PbOpenState.CLOSED -> DoorOpenState.Closed
        PbOpenState.UNKNOWN -> DoorOpenState.Unknown
    }
}

/**
 * Each part is mapped separately with ?., so a missing door, hood or trunk gives null in that slot
 * while the others still map; the combined security value goes through toSecurityState.
 */
fun PbDoorsState.toDoorsState(): DoorsState {
    return DoorsState(
        leftFront = leftFront?.toDoorState(),
        leftRear = leftRear?.toDoorState(),
        rightFront = rightFront?.toDoorState(),
        rightRear = rightRear?.toDoorState(),
        combinedState = combinedState?.toDoorState(),
        hood = hood?.toDoorState(),
        trunk = trunk?.toDoorState(),
        combinedSecurityState = combinedSecurityState?.toSecurityState(),
    )
}

/**
 * Unlike the other composites, range, connection type and status are mapped without ?., so these
 * three are never null in the result; the numeric fields and chargerConnected are copied as they
 * are.
 */
fun PbElectricChargingState.toElectricChargingState(): ElectricChargingState {
    return ElectricChargingState(
        chargingLevelPercent = chargingLevelPercent,
        remainingChargingMinutes = remainingChargingMinutes,
        range = range.toRange(),
        isChargerConnected = chargerConnected,
        chargingConnectionType = chargingConnectionType.toChargingConnectionType(),
        chargingStatus = chargingStatus.toChargingStatus(),
        chargingTarget = chargingTarget,
    )
}

fun PbLscAndPrivacyState.toLscAndPrivacyState(): LscAndPrivacyState {
    return when (this) {
        PbLscAndPrivacyState.NOT_SET -> LscAndPrivacyState.NotSet
        // OK does not keep its name here: it maps to ActivatedWithoutPrivacy.
        PbLscAndPrivacyState.OK -> LscAndPrivacyState.ActivatedWithoutPrivacy
        PbLscAndPrivacyState.PRIVACY_ENABLED -> LscAndPrivacyState.PrivacyEnabled
        PbLscAndPrivacyState.NOT_ACTIVATED -> LscAndPrivacyState.NotActivated
        PbLscAndPrivacyState.NOT_SUPPORTED -> LscAndPrivacyState.NotSupported
    }
}

/**
 * Example: a distance with valueKm 420 and valueMiles 261 becomes IntegerRange(km = 420, miles =
 * 261); no unit conversion takes place.
 */
fun PbDistance.toRange(): IntegerRange {
    return IntegerRange(km = valueKm, miles = valueMiles)
}

fun PbOpenState.toRoofOpenState(): RoofOpenState {
    return when (this) {
        PbOpenState.NOT_SET -> RoofOpenState.NotSetRoofOpen
        PbOpenState.OPEN -> RoofOpenState.Open
        PbOpenState.CLOSED -> RoofOpenState.Closed
        PbOpenState.UNKNOWN -> RoofOpenState.Unknown
    }
}

fun PbRoofStateType.toRoofStateType(): RoofStateType {
    return when (this) {
        // NOT_SET and UNKNOWN use RoofType-suffixed target names, kept apart from the plain NotSet
        // and Unknown used elsewhere.
        PbRoofStateType.NOT_SET -> RoofStateType.NotSetRoofType
        PbRoofStateType.CONVERTIBLE -> RoofStateType.Convertible
        PbRoofStateType.MOON -> RoofStateType.Moon
        PbRoofStateType.SUN -> RoofStateType.Sun
        PbRoofStateType.UNKNOWN -> RoofStateType.UnknownRoofType
    }

}

fun PbSecurityOverviewMode.toSecurityOverviewMode(): SecurityOverviewMode {
    return when (this) {
        PbSecurityOverviewMode.DATA_UNAVAILABLE -> SecurityOverviewMode.DataUnavailable
        PbSecurityOverviewMode.NOT_ARMED -> SecurityOverviewMode.NotArmed
        PbSecurityOverviewMode.PARTIALLY_ARMED -> SecurityOverviewMode.PartiallyArmed
        PbSecurityOverviewMode.FULLY_ARMED -> SecurityOverviewMode.FullyArmed
        // ARMED stays separate from FULLY_ARMED and PARTIALLY_ARMED; no two source constants share
        // a target.
        PbSecurityOverviewMode.ARMED -> SecurityOverviewMode.Armed
    }
}

fun PbSecurityState.toSecurityState(): SecurityState {
    return when (this) {
        PbSecurityState.NOT_SET -> SecurityState.NotSetSecurity
        PbSecurityState.LOCKED -> SecurityState.Locked
        PbSecurityState.PARTIALLY_LOCKED -> SecurityState.PartiallyLocked
        PbSecurityState.SECURED -> SecurityState.Secured
        PbSecurityState.UNLOCKED -> SecurityState.Unlocked
        PbSecurityState.UNKNOWN -> SecurityState.UnknownSecurity
    }
}

/**
 * Both fields map through ?., so a null roof state or roof type stays null independently of the
 * other.
 */
fun PbVehicleRoofState.toVehicleRoofState(): VehicleRoofState {
    return VehicleRoofState(
        roofState = this.roofState?.toRoofOpenState(),
        roofStateType = this.roofStateType?.toRoofStateType()
    )
}

fun PbOpenState.toWindowState(): WindowOpenState {
    return when (this) {
        PbOpenState.NOT_SET -> WindowOpenState.NotSet
        PbOpenState.OPEN -> WindowOpenState.Open
        PbOpenState.CLOSED -> WindowOpenState.Closed
        PbOpenState.UNKNOWN -> WindowOpenState.Unknown
    }
}

fun PbWindowsState.toWindowsState(): WindowsState {
    return WindowsState(
        leftFront = leftFront?.toWindowState(),
        leftRear = leftRear?.toWindowState(),
        rightFront = rightFront?.toWindowState(),
        rightRear = rightRear?.toWindowState(),
        rear = rear?.toWindowState(),
        combinedState = combinedState?.toWindowState(),
    )
}

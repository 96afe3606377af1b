/*
 * Converts the Pb values into app.state types. Each enum-like Pb value goes through an exhaustive
 * when to one constant of the matching state type. Each Pb record is rebuilt field by field,
 * calling those mappers on its fields and copying numbers and Booleans unchanged. Most nullable
 * source fields use safe calls so an absent field stays null, but range, chargingConnectionType
 * and chargingStatus are converted without one. The functions hold no state, so call order does
 * not matter.
 */
package app.state

import unnamed.PbChargingConnectionType
import unnamed.PbChargingStatus
import unnamed.PbClimateControlActivity
import unnamed.PbLscAndPrivacyState
import unnamed.PbOpenState
import unnamed.PbRoofStateType
import unnamed.PbSecurityOverviewMode
import unnamed.PbSecurityState
import unnamed.PbWindowsState
import unnamed.PbClimateControlState
import unnamed.PbCombustionFuelLevel
import unnamed.PbDistance
import unnamed.PbDoorsState
import unnamed.PbElectricChargingState
import unnamed.PbVehicleRoofState

/**
 * The when has no else branch, so a constant added to PbChargingConnectionType stops compilation
 * until it is mapped here.
 */
fun PbChargingConnectionType.toChargingConnectionType(): ChargingConnectionType = when (this) {
    PbChargingConnectionType.NOT_SET -> ChargingConnectionType.NotSet.INSTANCE
    PbChargingConnectionType.CONDUCTIVE -> ChargingConnectionType.Conductive.INSTANCE
    PbChargingConnectionType.INDUCTIVE -> ChargingConnectionType.Inductive.INSTANCE
    PbChargingConnectionType.UNKNOWN -> ChargingConnectionType.Unknown.INSTANCE
    PbChargingConnectionType.INVALID -> ChargingConnectionType.Invalid.INSTANCE
}

/**
 * Maps all ten charging statuses one-to-one; for example FINISHED_TARGET_REACHED stays apart from
 * FINISHED_FULLY_CHARGED and FINISHED_NOT_FULL.
 */
fun PbChargingStatus.toChargingStatus(): ChargeState = when (this) {
    PbChargingStatus.NOT_SET -> ChargeState.NotSet.INSTANCE
    PbChargingStatus.CHARGING -> ChargeState.Charging.INSTANCE
    PbChargingStatus.WAITING_FOR_CHARGING -> ChargeState.WaitingForCharging.INSTANCE
    PbChargingStatus.FINISHED_FULLY_CHARGED -> ChargeState.FinishedFullyCharged.INSTANCE
    PbChargingStatus.NOT_CHARGING -> ChargeState.NotCharging.INSTANCE
    PbChargingStatus.FINISHED_NOT_FULL -> ChargeState.FinishedNotFull.INSTANCE
    PbChargingStatus.FINISHED_TARGET_REACHED -> ChargeState.FinishedTargetReached.INSTANCE
    PbChargingStatus.ERROR -> ChargeState.Error.INSTANCE
    PbChargingStatus.INVALID -> ChargeState.Invalid.INSTANCE
    PbChargingStatus.INITIALIZATION -> ChargeState.Initialization.INSTANCE
}

/**
 * UNKNOWN and UNDEFINED stay distinct HvacMode values rather than being merged.
 */
fun PbClimateControlActivity.toClimateControlActivityType(): HvacMode = when (this) {
    PbClimateControlActivity.UNKNOWN -> HvacMode.Unknown.INSTANCE
    PbClimateControlActivity.INACTIVE -> HvacMode.Inactive.INSTANCE
    PbClimateControlActivity.STANDBY -> HvacMode.Standby.INSTANCE
    PbClimateControlActivity.VENTILATION -> HvacMode.Ventilation.INSTANCE
    PbClimateControlActivity.COOLING -> HvacMode.Cooling.INSTANCE
    PbClimateControlActivity.HEATING -> HvacMode.Heating.INSTANCE
    PbClimateControlActivity.DEFROST -> HvacMode.Defrost.INSTANCE
    PbClimateControlActivity.UNDEFINED -> HvacMode.Undefined.INSTANCE
}

/**
 * A null climateControlActivity gives a null mode while remainingMinutes is copied as is, so each
 * result field can be null on its own.
 */
fun PbClimateControlState.toClimateControlState(): ClimateControlState = ClimateControlState(
    climateControlActivityType = climateControlActivity?.toClimateControlActivityType(),
    remainingMinutes = remainingMinutes
)

/**
 * range is converted without a safe call, so the result always has a Range; the fuel amounts are
 * copied without converting between liters and gallons.
 */
fun PbCombustionFuelLevel.toCombustionFuelLevel(): CombustionFuelLevel = CombustionFuelLevel(
    range = range.toRange(),
    remainingFuelPercent = remainingFuelPercent,
    remainingFuelLiters = remainingFuelLiters,
    remainingFuelGallons = remainingFuelGallons
)

// The second value is always 0
fun PbDistance.toRemainingRange(): CurrentMileage = CurrentMileage(
    current = valueKm,
    remaining = 0
)

/**
 * toRoofOpenState and toWindowOpenState map the same source enum to other types, so all three need
 * a new branch if PbOpenState gains a constant.
 */
fun PbOpenState.toDoorOpenState(): DoorOpenState = when (this) {
    PbOpenState.NOT_SET -> DoorOpenState.NotSet.INSTANCE
    PbOpenState.OPEN -> DoorOpenState.Open.INSTANCE
    PbOpenState.CLOSED -> DoorOpenState.Closed.INSTANCE
    PbOpenState.UNKNOWN -> DoorOpenState.Unknown.INSTANCE
}

/**
 * All eight fields use safe calls, so an absent reading stays null instead of becoming NotSet; the
 * security field goes through toSecurityState.
 */
fun PbDoorsState.toDoorsState(): DoorsState = DoorsState(
    leftFront = leftFront?.toDoorOpenState(),
    leftRear = leftRear?.toDoorOpenState(),
    rightFront = rightFront?.toDoorOpenState(),
    rightRear = rightRear?.toDoorOpenState(),
    combinedState = combinedState?.toDoorOpenState(),
    hood = hood?.toDoorOpenState(),
    trunk = trunk?.toDoorOpenState(),
    combinedSecurityState = combinedSecurityState?.toSecurityState()
)

fun PbElectricChargingState.toElectricChargingState(): ElectricChargingState =
    ElectricChargingState(
        chargingLevelPercent = chargingLevelPercent,
        remainingChargingMinutes = remainingChargingMinutes,
        range = range.toRange(),
        isChargerConnected = isChargerConnected,
        chargingConnectionType = chargingConnectionType.toChargingConnectionType(),
        chargingStatus = chargingStatus.toChargingStatus(),
        chargingTarget = chargingTarget
    )

/**
 * Keeps both units from the source distance, whereas toRemainingRange uses only valueKm.
 */
fun PbDistance.toRange(): Range = Range(
    rangeKm = valueKm,
    rangeMiles = valueMiles
)

/**
 * NOT_SET and UNKNOWN map to separate RoofType values.
 */
fun PbRoofStateType.toRoofStateType(): RoofType = when (this) {
    PbRoofStateType.NOT_SET -> RoofType.NotSet.INSTANCE
    PbRoofStateType.CONVERTIBLE -> RoofType.Convertible.INSTANCE
    PbRoofStateType.MOON -> RoofType.Moon.INSTANCE
    PbRoofStateType.SUN -> RoofType.Sun.INSTANCE
    PbRoofStateType.UNKNOWN -> RoofType.Unknown.INSTANCE
}

/**
 * Returns ArmingState; ARMED and FULLY_ARMED remain separate results.
 */
fun PbSecurityOverviewMode.toSecurityOverviewMode(): ArmingState = when (this) {
    PbSecurityOverviewMode.DATA_UNAVAILABLE -> ArmingState.DataUnavailable.INSTANCE
    PbSecurityOverviewMode.NOT_ARMED -> ArmingState.NotArmed.INSTANCE
    PbSecurityOverviewMode.PARTIALLY_ARMED -> ArmingState.PartiallyArmed.INSTANCE
    PbSecurityOverviewMode.FULLY_ARMED -> ArmingState.FullyArmed.INSTANCE
    PbSecurityOverviewMode.ARMED -> ArmingState.Armed.INSTANCE
}

/**
 * The targets are used directly, not through INSTANCE as in most other mappers here.
 */
fun PbSecurityState.toSecurityState(): SecurityState = when (this) {
    PbSecurityState.NOT_SET -> SecurityState.NotSet
    PbSecurityState.LOCKED -> SecurityState.Locked
    PbSecurityState.PARTIALLY_LOCKED -> SecurityState.PartiallyLocked
    PbSecurityState.SECURED -> SecurityState.Secured
    PbSecurityState.UNLOCKED -> SecurityState.Unlocked
    PbSecurityState.UNKNOWN -> SecurityState.Unknown
}

/**
 * Maps five source constants to five FeatureStatus values, with no fallback branch.
 */
fun PbLscAndPrivacyState.toLscAndPrivacyState(): FeatureStatus = when (this) {
    PbLscAndPrivacyState.NOT_SET -> FeatureStatus.NotSet.INSTANCE
    PbLscAndPrivacyState.OK -> FeatureStatus.Ok.INSTANCE
    PbLscAndPrivacyState.PRIVACY_ENABLED -> FeatureStatus.PrivacyEnabled.INSTANCE
    PbLscAndPrivacyState.NOT_ACTIVATED -> FeatureStatus.NotActivated.INSTANCE
    PbLscAndPrivacyState.NOT_SUPPORTED -> FeatureStatus.NotSupported.INSTANCE
}

fun PbOpenState.toRoofOpenState(): ContactState = when (this) {
    PbOpenState.NOT_SET -> ContactState.NotSet.INSTANCE
    PbOpenState.OPEN -> ContactState.Open.INSTANCE
    PbOpenState.CLOSED -> ContactState.Closed.INSTANCE
    PbOpenState.UNKNOWN -> ContactState.Unknown.INSTANCE
}

/**
 * Both fields use safe calls, so a missing roof reading or type gives null rather than NotSet.
 */
fun PbVehicleRoofState.toVehicleRoofState(): VehicleRoofState = VehicleRoofState(
    roofState = roofState?.toRoofOpenState(),
    roofStateType = roofStateType?.toRoofStateType()
)

fun PbOpenState.toWindowOpenState(): WindowOpenState = when (this) {
    PbOpenState.NOT_SET -> WindowOpenState.NotSet
    PbOpenState.OPEN -> WindowOpenState.Open
    PbOpenState.CLOSED -> WindowOpenState.Closed
    PbOpenState.UNKNOWN -> WindowOpenState.UnknownWindowOpenState
}

/**
 * Maps six fields, including a rear window, each with a safe call, so null sources stay null.
 */
fun PbWindowsState.toWindowsState(): WindowsState = WindowsState(
    leftFront = leftFront?.toWindowOpenState(),
    leftRear = leftRear?.toWindowOpenState(),
    rightFront = rightFront?.toWindowOpenState(),
    rightRear = rightRear?.toWindowOpenState(),
    rear = rear?.toWindowOpenState(),
    combinedState = combinedState?.toWindowOpenState()
)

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
 * The mappers that match with when have no else branch, so a new Pb constant stops compilation
 * until it is mapped.
 */
fun PbChargingConnectionType.toChargingConnectionType(): SensingMode = when (this) {
    PbChargingConnectionType.NOT_SET -> SensingMode.NotSet
    PbChargingConnectionType.CONDUCTIVE -> SensingMode.Conductive
    PbChargingConnectionType.INDUCTIVE -> SensingMode.Inductive
    PbChargingConnectionType.UNKNOWN -> SensingMode.Unknown
    PbChargingConnectionType.INVALID -> SensingMode.Invalid
}

/**
 * All ten charging statuses map one to one. FINISHED_FULLY_CHARGED, FINISHED_NOT_FULL and
 * FINISHED_TARGET_REACHED stay distinct.
 */
fun PbChargingStatus.toChargingStatus(): ChargeState = when (this) {
    PbChargingStatus.NOT_SET -> ChargeState.NotSet
    PbChargingStatus.CHARGING -> ChargeState.Charging
    PbChargingStatus.WAITING_FOR_CHARGING -> ChargeState.WaitingForCharging
    PbChargingStatus.FINISHED_FULLY_CHARGED -> ChargeState.FinishedFullyCharged
    PbChargingStatus.NOT_CHARGING -> ChargeState.NotCharging
    PbChargingStatus.FINISHED_NOT_FULL -> ChargeState.FinishedNotFull
    PbChargingStatus.FINISHED_TARGET_REACHED -> ChargeState.FinishedTargetReached
    PbChargingStatus.ERROR -> ChargeState.Error
    PbChargingStatus.INVALID -> ChargeState.Invalid
    PbChargingStatus.INITIALIZATION -> ChargeState.Initialization
}

fun PbClimateControlActivity.toClimateControlActivityType(): HvacMode = when (this) {
    PbClimateControlActivity.UNKNOWN -> HvacMode.Unknown
    PbClimateControlActivity.INACTIVE -> HvacMode.Inactive
    PbClimateControlActivity.STANDBY -> HvacMode.Standby
    PbClimateControlActivity.VENTILATION -> HvacMode.Ventilation
    PbClimateControlActivity.COOLING -> HvacMode.Cooling
    PbClimateControlActivity.HEATING -> HvacMode.Heating
    PbClimateControlActivity.DEFROST -> HvacMode.Defrost
    PbClimateControlActivity.UNDEFINED -> HvacMode.Undefined
}

/**
 * A null activity stays null, and remainingMinutes is copied unchanged.
 */
fun PbClimateControlState.toClimateControlState(): ClimateControlState = ClimateControlState(
    climateControlActivityType = climateControlActivity?.toClimateControlActivityType(),
    remainingMinutes = remainingMinutes
)

/**
 * range is read without a null check, so it must be present. The three fuel quantities are copied
 * and never converted into one another.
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
 * The same PbOpenState feeds three mappers with different result types, one each for doors, roof
 * and windows.
 */
fun PbOpenState.toDoorOpenState(): ValveState = when (this) {
    PbOpenState.NOT_SET -> ValveState.NotSet
    PbOpenState.OPEN -> ValveState.Open
    PbOpenState.CLOSED -> ValveState.Closed
    PbOpenState.UNKNOWN -> ValveState.Unknown
}

/**
 * Each reading is mapped with ?., so a missing field stays null instead of becoming NotSet.
 * combinedSecurityState goes through toSecurityState because it is a lock state, not an open
 * state.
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

/**
 * Unlike the door fields, range, connection type and status are mapped without ?., so the result
 * always has them filled.
 */
fun PbElectricChargingState.toElectricChargingState(): ElectricChargingState =
    ElectricChargingState(
        chargingLevelPercent = chargingLevelPercent,
        remainingChargingMinutes = remainingChargingMinutes,
        range = range.toRange(),
        isChargerConnected = chargerConnected,
        chargingConnectionType = chargingConnectionType.toChargingConnectionType(),
        chargingStatus = chargingStatus.toChargingStatus(),
        chargingTarget = chargingTarget
    )

/**
 * Both units are copied as sent, and miles are never derived from kilometres.
 */
fun PbDistance.toRange(): Range = Range(
    rangeKm = valueKm,
    rangeMiles = valueMiles
)

fun PbRoofStateType.toRoofStateType(): RoofType = when (this) {
    PbRoofStateType.NOT_SET -> RoofType.NotSet
    PbRoofStateType.CONVERTIBLE -> RoofType.Convertible
    PbRoofStateType.MOON -> RoofType.Moon
    PbRoofStateType.SUN -> RoofType.Sun
    PbRoofStateType.UNKNOWN -> RoofType.Unknown
}

/**
 * ARMED stays separate from FULLY_ARMED and PARTIALLY_ARMED.
 */
fun PbSecurityOverviewMode.toSecurityOverviewMode(): ArmingState = when (this) {
    PbSecurityOverviewMode.DATA_UNAVAILABLE -> ArmingState.DataUnavailable
    PbSecurityOverviewMode.NOT_ARMED -> ArmingState.NotArmed
    PbSecurityOverviewMode.PARTIALLY_ARMED -> ArmingState.PartiallyArmed
    PbSecurityOverviewMode.FULLY_ARMED -> ArmingState.FullyArmed
    PbSecurityOverviewMode.ARMED -> ArmingState.Armed
}

fun PbSecurityState.toSecurityState(): SecurityState = when (this) {
    PbSecurityState.NOT_SET -> SecurityState.NotSet
    PbSecurityState.LOCKED -> SecurityState.Locked
    PbSecurityState.PARTIALLY_LOCKED -> SecurityState.PartiallyLocked
    PbSecurityState.SECURED -> SecurityState.Secured
    PbSecurityState.UNLOCKED -> SecurityState.Unlocked
    PbSecurityState.UNKNOWN -> SecurityState.Unknown
}

fun PbLscAndPrivacyState.toLscAndPrivacyState(): FeatureStatus = when (this) {
    PbLscAndPrivacyState.NOT_SET -> FeatureStatus.NotSet
    PbLscAndPrivacyState.OK -> FeatureStatus.Ok
    PbLscAndPrivacyState.PRIVACY_ENABLED -> FeatureStatus.PrivacyEnabled
    PbLscAndPrivacyState.NOT_ACTIVATED -> FeatureStatus.NotActivated
    PbLscAndPrivacyState.NOT_SUPPORTED -> FeatureStatus.NotSupported
}

fun PbOpenState.toRoofOpenState(): ContactState = when (this) {
    PbOpenState.NOT_SET -> ContactState.NotSet
    PbOpenState.OPEN -> ContactState.Open
    PbOpenState.CLOSED -> ContactState.Closed
    PbOpenState.UNKNOWN -> ContactState.Unknown
}

fun PbVehicleRoofState.toVehicleRoofState(): VehicleRoofState = VehicleRoofState(
    roofState = roofState?.toRoofOpenState(),
    roofStateType = roofStateType?.toRoofStateType()
)

/**
 * UNKNOWN maps to UnknownWindowOpenState, not to Unknown as in the door and roof mappers.
 */
fun PbOpenState.toWindowOpenState(): WindowOpenState = when (this) {
    PbOpenState.NOT_SET -> WindowOpenState.NotSet
    PbOpenState.OPEN -> WindowOpenState.Open
    PbOpenState.CLOSED -> WindowOpenState.Closed
    PbOpenState.UNKNOWN -> WindowOpenState.UnknownWindowOpenState
}

fun PbWindowsState.toWindowsState(): WindowsState = WindowsState(
    leftFront = leftFront?.toWindowOpenState(),
    leftRear = leftRear?.toWindowOpenState(),
    rightFront = rightFront?.toWindowOpenState(),
    rightRear = rightRear?.toWindowOpenState(),
    rear = rear?.toWindowOpenState(),
    combinedState = combinedState?.toWindowOpenState()
)

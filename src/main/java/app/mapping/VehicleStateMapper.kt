package app.mapping

import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.ChargingStatusApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.ClimateControlActivityApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.ClimateControlStateApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.CombustionFuelLevelApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.DoorsStateApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.ElectricChargingStateApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.LastStateCallStateApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.RoofStateApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.RoofStateTypeApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.SecurityStateApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.SwitchStateApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleStateApiResponse
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueCategoryApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueTypeApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTiresApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.WindowsStateApi

import app.model.ChargingStatus
import app.model.ClimateActivity
import app.model.ClimateControlState
import app.model.CombustionFuelLevel
import app.model.CurrentMileage
import app.model.DoorOpenState
import app.model.DoorsState
import app.model.ElectricChargingState
import app.model.IntegerRange
import app.model.LscAndPrivacyState
import app.model.RoofOpenState
import app.model.RoofStateType
import app.model.SecurityState
import app.model.VehicleRoofState
import app.model.WindowOpenState
import app.model.WindowsState

fun emptyString() = ""

/**
 * This `when` is an expression over an enum, so it must be exhaustive. A constant added to
 * ChargingStatusApi stops compilation until it is mapped here. The same holds for every enum
 * mapper in this file.
 */
fun ChargingStatusApi.toChargingState() = when (this) {
    ChargingStatusApi.CHARGING -> ChargingStatus.Charging
    ChargingStatusApi.WAITING_FOR_CHARGING -> ChargingStatus.WaitingForCharging
    ChargingStatusApi.FINISHED_FULLY_CHARGED -> ChargingStatus.FinishedFullyCharged
    ChargingStatusApi.NOT_CHARGING -> ChargingStatus.NotCharging
    ChargingStatusApi.FINISHED_NOT_FULL -> ChargingStatus.FinishedNotFull
    ChargingStatusApi.FINISHED_TARGET_REACHED -> ChargingStatus.FinishedTargetReached
    ChargingStatusApi.ERROR -> ChargingStatus.Error
    ChargingStatusApi.INVALID -> ChargingStatus.Invalid
    ChargingStatusApi.INITIALIZE -> ChargingStatus.Initialization
}

fun ClimateControlActivityApi.toClimateActivity() = when (this) {
    ClimateControlActivityApi.INACTIVE -> ClimateActivity.Inactive
    ClimateControlActivityApi.STANDBY -> ClimateActivity.Standby
    ClimateControlActivityApi.VENTILATING -> ClimateActivity.Ventilation
    ClimateControlActivityApi.COOLING -> ClimateActivity.Cooling
    ClimateControlActivityApi.HEATING -> ClimateActivity.Heating
    ClimateControlActivityApi.UNKNOWN -> ClimateActivity.Unknown
    ClimateControlActivityApi.DEFROST -> ClimateActivity.Defrost
    ClimateControlActivityApi.UNDEFINED -> ClimateActivity.Undefined
}

/**
 * A null activity stays null instead of becoming Unknown or Undefined. remainingMinutes passes
 * through unchanged.
 */
fun ClimateControlStateApi.toClimateState() =
    ClimateControlState(
        activity = activity?.toClimateActivity(),
        remainingMinutes = remainingMinutes,
    )

/**
 * The bare null fills the fourth parameter by position. Kotlin accepts it only because the named
 * arguments before it sit in their declared positions, so reordering the constructor's parameters
 * breaks this call.
 */
fun CombustionFuelLevelApi.toFuelLevel() =
    CombustionFuelLevel(
        range = this.range?.toIntegerRange(),
        remainingFuelPercent = this.remainingFuelPercent?.toLong(),
        remainingFuelLiters = this.remainingFuelLiters?.toLong(),
        null,
    )

/**
 * Turns one reading into a range with equal ends: 12000L.toLongRange() gives begin = 12000, end =
 * 12000.
 */
fun Long.toLongRange() = CurrentMileage(begin = this, end = this)

/**
 * This is a single-point range widened to Long: 350.toIntegerRange() gives IntegerRange(begin =
 * 350, end = 350).
 */
fun Int.toIntegerRange() = IntegerRange(begin = this.toLong(), end = this.toLong())

/**
 * The bare nulls fill the second and fifth parameters by position. They stay valid only while the
 * named arguments around them match the declared parameter order.
 */
fun ElectricChargingStateApi.toElectricChargingState() =
    ElectricChargingState(
        chargingLevelPercent = chargingLevelPercent?.toLong(),
        null,
        range = range?.toIntegerRange(),
        chargerConnected = isChargerConnected,
        null,
        chargingStatus = chargingStatus?.toChargingState(),
        chargingTarget = chargingTarget?.toLong(),
    )

fun RoofStateTypeApi.toRoofType() = when (this) {
    RoofStateTypeApi.MOON_ROOF -> RoofStateType.Moon
    RoofStateTypeApi.SUN_ROOF -> RoofStateType.Sun
    RoofStateTypeApi.CONVERTIBLE_ROOF -> RoofStateType.Convertible
}

/**
 * Doors, roof and windows each get their own mapper from the same SwitchStateApi because each has
 * a separate target enum.
 */
fun SwitchStateApi.toDoorSwitchState() = when (this) {
    SwitchStateApi.OPEN -> DoorOpenState.Open
    SwitchStateApi.CLOSE -> DoorOpenState.Closed
    SwitchStateApi.UNKNOWN -> DoorOpenState.Unknown
}

fun SwitchStateApi.toRoofSwitchState() = when (this) {
    SwitchStateApi.OPEN -> RoofOpenState.Open
    SwitchStateApi.CLOSE -> RoofOpenState.Closed
    SwitchStateApi.UNKNOWN -> RoofOpenState.Unknown
}

fun SwitchStateApi.toWindowSwitchState() = when (this) {
    SwitchStateApi.OPEN -> WindowOpenState.Open
    SwitchStateApi.CLOSE -> WindowOpenState.Closed
    SwitchStateApi.UNKNOWN -> WindowOpenState.Unknown
}

fun RoofStateApi.toRoofState() =
    VehicleRoofState(roofState = roofState?.toRoofSwitchState(), roofStateType = roofStateType?.toRoofType())

/**
 * The bare null fills the fifth parameter by position, between the named rightRear and hood
 * arguments. The declared order must stay the same.
 */
fun DoorsStateApi.toDoorsState() =
    DoorsState(
        leftFront = leftFront?.toDoorSwitchState(),
        leftRear = leftRear?.toDoorSwitchState(),
        rightFront = rightFront?.toDoorSwitchState(),
        rightRear = rightRear?.toDoorSwitchState(),
        null,
        hood = hood?.toDoorSwitchState(),
        trunk = trunk?.toDoorSwitchState(),
        combinedSecurityState = combinedSecurityState?.toSecurityState()
    )

fun SecurityStateApi.toSecurityState() = when (this) {
    SecurityStateApi.LOCKED -> SecurityState.Locked
    SecurityStateApi.PARTIALLY_LOCKED -> SecurityState.PartiallyLocked
    SecurityStateApi.SECURED -> SecurityState.Secured
    SecurityStateApi.UNLOCKED -> SecurityState.Unlocked
}

/**
 * A null rankedIssues gives a status with null issues. An empty list gives an empty one.
 */
fun VehicleTireStatusApi.toTireStatus() =
    VehicleTireStatus(rankedIssues?.toTireStatusIssues())

/**
 * The API names corners front/rear first and the model names them side first. Each pair here must
 * match the same corner.
 */
fun VehicleTiresApi.toTiresState() =
    TiresState(
        leftFront = frontLeft?.toVehicleTire(),
        leftRear = rearLeft?.toVehicleTire(),
        rightFront = frontRight?.toVehicleTire(),
        rightRear = rearRight?.toVehicleTire(),
    )

fun VehicleTireApi.toVehicleTire() = VehicleTire(status = status?.toTireStatus())

fun VehicleTireStatusIssueCategoryApi.toIssueCategory() = when (this) {
    VehicleTireStatusIssueCategoryApi.UNKNOWN -> VehicleTireStatusIssueCategory.Unknown
    VehicleTireStatusIssueCategoryApi.CHECK_CONTROL_MESSAGE -> VehicleTireStatusIssueCategory.CheckControlMessage
    VehicleTireStatusIssueCategoryApi.TIRE -> VehicleTireStatusIssueCategory.Tire
}

fun VehicleTireStatusIssueTypeApi.toIssueType() = when (this) {
    VehicleTireStatusIssueTypeApi.UNKNOWN -> VehicleTireStatusIssueType.Unknown
    VehicleTireStatusIssueTypeApi.DEFECT -> VehicleTireStatusIssueType.Defect
    VehicleTireStatusIssueTypeApi.WEAR -> VehicleTireStatusIssueType.Wear
}

/**
 * map keeps the list order, so the ranking from rankedIssues is preserved. A null category or type
 * stays null for that issue.
 */
fun List<VehicleTireStatusIssueApi>.toTireStatusIssues() = map {
    VehicleTireStatusIssue(it.category?.toIssueCategory(), it.type?.toIssueType())
}

fun WindowsStateApi.toWindowsState() =
    WindowsState(
        leftFront = leftFront?.toWindowSwitchState(),
        leftRear = leftRear?.toWindowSwitchState(),
        rightFront = rightFront?.toWindowSwitchState(),
        rightRear = rightRear?.toWindowSwitchState(),
        rear = rear?.toWindowSwitchState(),
        null
    )

/**
 * The checks run in order and the first match wins, so privacy is only reported once LSC is
 * supported and activated. A null state counts as not supported, and null capabilities count as
 * not activated.
 */
fun VehicleStateApiResponse.toLscState(): LscAndPrivacyState {
    if (state?.isLscSupported != true) return LscAndPrivacyState.NotSupported

    if (capabilities?.lastStateCallState != LastStateCallStateApi.ACTIVATED) return LscAndPrivacyState.NotActivated

    // Only an explicit true reports privacy. A null flag gives ActivatedWithoutPrivacy.
    if (capabilities?.isDataPrivacyEnabled == true) return LscAndPrivacyState.PrivacyEnabled

    return LscAndPrivacyState.ActivatedWithoutPrivacy
}

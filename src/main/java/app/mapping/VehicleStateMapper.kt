/*
 * Converts vehicle-state API models into the app's state types through extension functions that
 * share no state. The enum mappers translate values one to one into singletons or constants. The
 * composite mappers (climate, fuel, charging, roof, doors, windows, tires) call those enum mappers
 * on each non-null field, leave absent fields null, and fill some constructor slots with null.
 * Tire data flows from the per-wheel tire mapping to the tire status and then to each ranked
 * issue's category and type. toLscState derives one feature status by checking support, then
 * activation, then privacy, in that order.
 */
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

import app.state.ChargeState
import app.state.ClimateControlState
import app.state.CombustionFuelLevel
import app.state.ContactState
import app.state.CurrentMileage
import app.state.DoorsState
import app.state.ElectricChargingState
import app.state.FeatureStatus
import app.state.HvacMode
import app.state.Range
import app.state.RoofType
import app.state.SecurityState
import app.state.DoorOpenState
import app.state.VehicleRoofState
import app.state.WindowOpenState
import app.state.WindowsState
import app.vehicle.tires.IssueCategory
import app.vehicle.tires.IssueType
import app.vehicle.tires.TiresState
import app.vehicle.tires.VehicleTire
import app.vehicle.tires.VehicleTireStatus
import app.vehicle.tires.VehicleTireStatusIssue

fun defaultLastUpdatedAt() = ""

/**
 * There is no declared return type, so Kotlin infers the common supertype of the branches. Each
 * constant gets its own ChargeState singleton, and ERROR and INVALID stay distinct.
 */
fun ChargingStatusApi.toChargingState() = when (this) {
    ChargingStatusApi.CHARGING -> ChargeState.Charging.INSTANCE
    ChargingStatusApi.WAITING_FOR_CHARGING -> ChargeState.WaitingForCharging.INSTANCE
    ChargingStatusApi.FINISHED_FULLY_CHARGED -> ChargeState.FinishedFullyCharged.INSTANCE
    ChargingStatusApi.NOT_CHARGING -> ChargeState.NotCharging.INSTANCE
    ChargingStatusApi.FINISHED_NOT_FULL -> ChargeState.FinishedNotFull.INSTANCE
    ChargingStatusApi.FINISHED_TARGET_REACHED -> ChargeState.FinishedTargetReached.INSTANCE
    ChargingStatusApi.ERROR -> ChargeState.Error.INSTANCE
    ChargingStatusApi.INVALID -> ChargeState.Invalid.INSTANCE
    ChargingStatusApi.INITIALIZE -> ChargeState.Initialization.INSTANCE
}

/**
 * UNKNOWN and UNDEFINED map to separate HvacMode values, unlike the trips status mapping, which
 * merges its unknown cases.
 */
fun ClimateControlActivityApi.toClimateActivity() = when (this) {
    ClimateControlActivityApi.INACTIVE -> HvacMode.Inactive.INSTANCE
    ClimateControlActivityApi.STANDBY -> HvacMode.Standby.INSTANCE
    ClimateControlActivityApi.VENTILATING -> HvacMode.Ventilation.INSTANCE
    ClimateControlActivityApi.COOLING -> HvacMode.Cooling.INSTANCE
    ClimateControlActivityApi.HEATING -> HvacMode.Heating.INSTANCE
    ClimateControlActivityApi.UNKNOWN -> HvacMode.Unknown.INSTANCE
    ClimateControlActivityApi.DEFROST -> HvacMode.Defrost.INSTANCE
    ClimateControlActivityApi.UNDEFINED -> HvacMode.Undefined.INSTANCE
}

/**
 * A null activity gives a null activity type, and remainingMinutes is copied unchanged, including
 * when it is null.
 */
fun ClimateControlStateApi.toClimateState() =
    ClimateControlState(
        climateControlActivityType = activity?.toClimateActivity(),
        remainingMinutes = remainingMinutes,
    )

/**
 * The range goes through toIntegerRange, so the single API number fills both the km and the miles
 * fields. The percent and liters values are converted with toLong, and the fourth argument is
 * always null.
 */
fun CombustionFuelLevelApi.toFuelLevel() =
    CombustionFuelLevel(
        range = this.range?.toIntegerRange(),
        remainingFuelPercent = this.remainingFuelPercent?.toLong(),
        remainingFuelLiters = this.remainingFuelLiters?.toLong(),
        null,
    )

/**
 * Puts one reading in both fields: 12000L.toLongRange() gives current = 12000, remaining =
 * 12000.
 */
fun Long.toLongRange() = CurrentMileage(current = this, remaining = this)

/**
 * One reading widened to Long in both fields: 350.toIntegerRange() gives Range(rangeKm = 350,
 * rangeMiles = 350).
 */
fun Int.toIntegerRange() = Range(rangeKm = this.toLong(), rangeMiles = this.toLong())

/**
 * The level and target are converted with toLong, and the range is duplicated into km and miles by
 * toIntegerRange. The second and fifth arguments are always null, and each absent API field stays
 * null.
 */
fun ElectricChargingStateApi.toElectricChargingState() =
    ElectricChargingState(
        chargingLevelPercent = chargingLevelPercent?.toLong(),
        null,
        range = range?.toIntegerRange(),
        isChargerConnected = isChargerConnected,
        null,
        chargingStatus = chargingStatus?.toChargingState(),
        chargingTarget = chargingTarget?.toLong(),
    )

/**
 * There are only three roof types and no unknown branch, so any new RoofStateTypeApi constant
 * breaks compilation until it is mapped.
 */
fun RoofStateTypeApi.toRoofType() = when (this) {
    RoofStateTypeApi.MOON_ROOF -> RoofType.Moon.INSTANCE
    RoofStateTypeApi.SUN_ROOF -> RoofType.Sun.INSTANCE
    RoofStateTypeApi.CONVERTIBLE_ROOF -> RoofType.Convertible.INSTANCE
}

/**
 * The same SwitchStateApi feeds the door, roof and window mappers, each returning its own target
 * type. In all three, OPEN, CLOSE and UNKNOWN map to Open, Closed and an unknown value.
 */
fun SwitchStateApi.toDoorSwitchState() = when (this) {
    SwitchStateApi.OPEN -> DoorOpenState.Open.INSTANCE
    SwitchStateApi.CLOSE -> DoorOpenState.Closed.INSTANCE
    SwitchStateApi.UNKNOWN -> DoorOpenState.Unknown.INSTANCE
}

fun SwitchStateApi.toRoofSwitchState() = when (this) {
    SwitchStateApi.OPEN -> ContactState.Open.INSTANCE
    SwitchStateApi.CLOSE -> ContactState.Closed.INSTANCE
    SwitchStateApi.UNKNOWN -> ContactState.Unknown.INSTANCE
}

/**
 * The window targets are referenced directly, without .INSTANCE, unlike the door and roof mappers
 * above.
 */
fun SwitchStateApi.toWindowSwitchState() = when (this) {
    SwitchStateApi.OPEN -> WindowOpenState.Open
    SwitchStateApi.CLOSE -> WindowOpenState.Closed
    SwitchStateApi.UNKNOWN -> WindowOpenState.UnknownWindowOpenState
}

/**
 * The switch state uses the ContactState mapper rather than the door mapper, and each null input
 * stays null.
 */
fun RoofStateApi.toRoofState() =
    VehicleRoofState(roofState = roofState?.toRoofSwitchState(), roofStateType = roofStateType?.toRoofType())

/**
 * The hood and trunk reuse the door switch mapping. The fifth argument is always null, and the
 * combined security state is mapped only when it is present.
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

/**
 * There are four states and no unknown branch, so the API enum must not gain a constant without a
 * matching SecurityState.
 */
fun SecurityStateApi.toSecurityState() = when (this) {
    SecurityStateApi.LOCKED -> SecurityState.Locked
    SecurityStateApi.PARTIALLY_LOCKED -> SecurityState.PartiallyLocked
    SecurityStateApi.SECURED -> SecurityState.Secured
    SecurityStateApi.UNLOCKED -> SecurityState.Unlocked
}

/**
 * A null rankedIssues list gives a status holding null, not an empty list, and a non-null list
 * keeps its order.
 */
fun VehicleTireStatusApi.toTireStatus() =
    VehicleTireStatus(rankedIssues?.toTireStatusIssues())

/**
 * The API names put the axle first (frontLeft) while the app names put the side first (leftFront),
 * so each pairing must stay matched when fields are edited.
 */
fun VehicleTiresApi.toTiresState() =
    TiresState(
        leftFront = frontLeft?.toVehicleTire(),
        leftRear = rearLeft?.toVehicleTire(),
        rightFront = frontRight?.toVehicleTire(),
        rightRear = rearRight?.toVehicleTire(),
    )

/**
 * A tire without a status still produces a VehicleTire, with status set to null.
 */
fun VehicleTireApi.toVehicleTire() = VehicleTire(status = status?.toTireStatus())

fun VehicleTireStatusIssueCategoryApi.toIssueCategory() = when (this) {
    VehicleTireStatusIssueCategoryApi.UNKNOWN -> IssueCategory.CategoryUnknown
    VehicleTireStatusIssueCategoryApi.CHECK_CONTROL_MESSAGE -> IssueCategory.CategoryCheckControlMessage
    VehicleTireStatusIssueCategoryApi.TIRE -> IssueCategory.CategoryTire
}

fun VehicleTireStatusIssueTypeApi.toIssueType() = when (this) {
    VehicleTireStatusIssueTypeApi.UNKNOWN -> IssueType.IssueUnknown
    VehicleTireStatusIssueTypeApi.DEFECT -> IssueType.IssueDefect
    VehicleTireStatusIssueTypeApi.WEAR -> IssueType.IssueWear
}

/**
 * map keeps the length and order of the input, so an empty list gives an empty list. A null
 * category or type on one issue stays null only for that issue.
 */
fun List<VehicleTireStatusIssueApi>.toTireStatusIssues() = map {
    VehicleTireStatusIssue(it.category?.toIssueCategory(), it.type?.toIssueType())
}

/**
 * This also maps the rear window, and the sixth argument is always null.
 */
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
 * Checks run in order, and the first one that fails decides the result: isLscSupported true,
 * ACTIVATED and privacy null gives Ok, while privacy true with support missing still gives
 * NotSupported.
 */
fun VehicleStateApiResponse.toLscState(): FeatureStatus {
    // A null state or a null flag counts as unsupported, because only an explicit true passes.
    if (state?.isLscSupported != true) return FeatureStatus.NotSupported.INSTANCE

    // A null capabilities object is not ACTIVATED, so it yields NotActivated.
    if (capabilities?.lastStateCallState != LastStateCallStateApi.ACTIVATED) return FeatureStatus.NotActivated.INSTANCE

    // Only an explicit true reports privacy. A null flag gives Ok.
    if (capabilities?.isDataPrivacyEnabled == true) return FeatureStatus.PrivacyEnabled.INSTANCE

    return FeatureStatus.Ok.INSTANCE
}

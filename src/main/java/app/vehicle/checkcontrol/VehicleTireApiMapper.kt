/*
 * Converts the API tire model into VehicleTires, working from the whole set down: VehicleTiresApi
 * to four VehicleTire values, each status to TireStatus, and each issue to a TireIssue of category
 * and type. Null is passed downward rather than replaced at most levels, so a missing set, tire,
 * status or issue list stays null in the result. Only category and type collapse null into
 * UNKNOWN.
 */
package app.vehicle.checkcontrol

import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueCategoryApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueTypeApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTiresApi
import app.vehicle.status.TireIssue
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueCategory
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueType

/**
 * Builds a TireIssue from the two enum mappers below, so a null category or type never makes the
 * issue itself fail.
 */
fun VehicleTireStatusIssueApi.toTireIssue(): TireIssue {
    return TireIssue(this.category.toTireIssueCategory(), this.type.toTireIssueType())
}

/**
 * Null and UNKNOWN share a branch, giving UNKNOWN; the other constants map by the same name.
 */
fun VehicleTireStatusIssueCategoryApi?.toTireIssueCategory(): TireIssueCategory {
    return when (this) {
        VehicleTireStatusIssueCategoryApi.UNKNOWN,
        null -> TireIssueCategory.UNKNOWN
        VehicleTireStatusIssueCategoryApi.CHECK_CONTROL_MESSAGE -> TireIssueCategory.CHECK_CONTROL_MESSAGE
        VehicleTireStatusIssueCategoryApi.TIRE -> TireIssueCategory.TIRE
    }
}

/**
 * Same pattern as the category mapper: null or UNKNOWN gives UNKNOWN, DEFECT and WEAR map across.
 */
fun VehicleTireStatusIssueTypeApi?.toTireIssueType(): TireIssueType {
    return when (this) {
        VehicleTireStatusIssueTypeApi.UNKNOWN,
        null -> TireIssueType.UNKNOWN
        VehicleTireStatusIssueTypeApi.DEFECT -> TireIssueType.DEFECT
        VehicleTireStatusIssueTypeApi.WEAR -> TireIssueType.WEAR
    }
}

/**
 * A present status with a null issue list becomes TireStatus(null), not null; only a null status
 * gives null.
 */
fun VehicleTireStatusApi?.toTireStatus(): TireStatus? {
    return this?.let { TireStatus(it.rankedIssues?.map { issue -> issue.toTireIssue() }) }
}

/**
 * A present tire with no status still yields a VehicleTire whose status is null.
 */
fun VehicleTireApi?.toVehicleTire(): VehicleTire? {
    return this?.let { VehicleTire(it.status?.toTireStatus()) }
}

/**
 * The run block reads the four positions from the receiver; a null receiver returns null without
 * building any tire.
 */
fun VehicleTiresApi?.toVehicleTires(): VehicleTires? {
    return this?.run {
        VehicleTires(
            frontLeft.toVehicleTire(),
            frontRight.toVehicleTire(),
            rearLeft.toVehicleTire(),
            rearRight.toVehicleTire()
        )
    }
}

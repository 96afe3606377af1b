/*
 * Converts the API tire model into the shared VehicleTires tree, level by level, from the four
 * wheel positions down to each ranked issue. Each nullable API object becomes null rather than an
 * empty object, and both enum mappers turn a null value into UNKNOWN, so a partial API payload
 * maps without failing.
 */
package app.vehicle.status

import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueCategoryApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTireStatusIssueTypeApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleTiresApi
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueCategory
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueType

fun VehicleTireStatusIssueApi.toTireIssue(): TireIssue {
    return TireIssue(
        category = this.category.toTireIssueCategory(),
        type = this.type.toTireIssueType()
    )
}

/**
 * This when over the nullable API category must be exhaustive, so a new API constant needs a
 * branch here before the code compiles.
 */
fun VehicleTireStatusIssueCategoryApi?.toTireIssueCategory(): TireIssueCategory {
    return when (this) {
        null -> TireIssueCategory.UNKNOWN
        VehicleTireStatusIssueCategoryApi.UNKNOWN -> TireIssueCategory.UNKNOWN
        VehicleTireStatusIssueCategoryApi.CHECK_CONTROL_MESSAGE -> TireIssueCategory.CHECK_CONTROL_MESSAGE
        VehicleTireStatusIssueCategoryApi.TIRE -> TireIssueCategory.TIRE
    }
}

fun VehicleTireStatusIssueTypeApi?.toTireIssueType(): TireIssueType {
    return when (this) {
        null -> TireIssueType.UNKNOWN
        VehicleTireStatusIssueTypeApi.UNKNOWN -> TireIssueType.UNKNOWN
        VehicleTireStatusIssueTypeApi.DEFECT -> TireIssueType.DEFECT
        VehicleTireStatusIssueTypeApi.WEAR -> TireIssueType.WEAR
    }
}

fun VehicleTireStatusApi?.toTireStatus(): TireStatus? {
    if (this == null) return null
    // A null issue list stays null instead of becoming empty. hasTireIssues and mergeTireStatus
    // both treat a null list as no issues.
    return TireStatus(rankedIssues = this.rankedIssues?.map { it.toTireIssue() })
}

fun VehicleTireApi?.toVehicleTire(): VehicleTire? {
    if (this == null) return null
    return VehicleTire(status = this.status?.toTireStatus())
}

/**
 * Wheel positions are passed by name, so each API wheel maps to the same position. A missing wheel
 * stays null.
 */
fun VehicleTiresApi?.toVehicleTires(): VehicleTires? {
    if (this == null) return null
    return VehicleTires(
        frontLeft = this.frontLeft?.toVehicleTire(),
        frontRight = this.frontRight?.toVehicleTire(),
        rearLeft = this.rearLeft?.toVehicleTire(),
        rearRight = this.rearRight?.toVehicleTire()
    )
}

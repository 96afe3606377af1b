/*
 * Converts protobuf tire data into the same VehicleTires model built by the API mapper, from the
 * tire set down to each issue's category and type. The enum mappers take non-null receivers and
 * map UNKNOWN, TIRE, CHECK_CONTROL_MESSAGE, DEFECT and WEAR by the same name. Status conversion
 * differs from the API path in how a missing issue list is handled.
 */
package app.vehicle.checkcontrol

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueCategory
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueType

import app.vehicle.status.TireIssue
import unnamed.PbVehicleTire
import unnamed.PbVehicleTireStatus
import unnamed.PbVehicleTireStatusIssue
import unnamed.PbVehicleTireStatusIssueCategory
import unnamed.PbVehicleTireStatusIssueType
import unnamed.PbVehicleTires

fun PbVehicleTireStatusIssue.toTireIssue(): TireIssue {
    // Category and type come straight from the proto issue and are never null here, so no fallback
    // is applied.
    return TireIssue(this.category.toTireIssueCategory(), this.type.toTireIssueType())
}

fun PbVehicleTireStatusIssueCategory.toTireIssueCategory(): TireIssueCategory {
    return when (this) {
        PbVehicleTireStatusIssueCategory.UNKNOWN -> TireIssueCategory.UNKNOWN
        PbVehicleTireStatusIssueCategory.CHECK_CONTROL_MESSAGE -> TireIssueCategory.CHECK_CONTROL_MESSAGE
        PbVehicleTireStatusIssueCategory.TIRE -> TireIssueCategory.TIRE
    }
}

fun PbVehicleTireStatusIssueType.toTireIssueType(): TireIssueType {
    return when (this) {
        PbVehicleTireStatusIssueType.UNKNOWN -> TireIssueType.UNKNOWN
        PbVehicleTireStatusIssueType.DEFECT -> TireIssueType.DEFECT
        PbVehicleTireStatusIssueType.WEAR -> TireIssueType.WEAR
    }
}

fun PbVehicleTireStatus?.toTireStatus(): TireStatus? {
    // A null issue list makes the whole status null, while the API mapper would give
    // TireStatus(null); hasRankedIssues and mergeTire treat both cases as no issues.
    return this?.rankedIssues?.map { it.toTireIssue() }?.let { TireStatus(it) }
}

fun PbVehicleTire?.toVehicleTire(): VehicleTire? {
    // A tire whose status is null still yields a VehicleTire with a null status.
    return this?.let { VehicleTire(it.status?.toTireStatus()) }
}

fun PbVehicleTires?.toVehicleTires(): VehicleTires? {
    // A null tire set returns null; otherwise each of the four positions is converted on its own.
    return this?.run {
        VehicleTires(
            frontLeft.toVehicleTire(),
            frontRight.toVehicleTire(),
            rearLeft.toVehicleTire(),
            rearRight.toVehicleTire()
        )
    }
}

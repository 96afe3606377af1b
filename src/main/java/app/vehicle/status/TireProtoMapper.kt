/*
 * Converts protobuf tire data into the shared VehicleTires tree, with the same structure as the
 * API mapper. The proto enums are non-nullable, so their mappers have no null branch, while a
 * missing tire, status or tires object still maps to null.
 */
package app.vehicle.status

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueCategory
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueType

import unnamed.PbVehicleTire
import unnamed.PbVehicleTireStatusIssueCategory
import unnamed.PbVehicleTireStatusIssueType
import unnamed.PbVehicleTires
import unnamed.VehicleTireStatus
import unnamed.VehicleTireStatusIssue

fun VehicleTireStatusIssue.toTireIssue(): TireIssue {
    return TireIssue(
        category = this.category.toTireIssueCategory(),
        type = this.type.toTireIssueType()
    )
}

/**
 * This when is exhaustive over the proto category, and proto UNKNOWN maps to UNKNOWN.
 */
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

fun VehicleTireStatus?.toTireStatus(): TireStatus? {
    if (this == null) return null
    // rankedIssues is read here without a null check, so a present proto status yields a list,
    // possibly empty, and never null.
    return TireStatus(rankedIssues = this.rankedIssues.map { it.toTireIssue() })
}

/**
 * Both the receiver and its status are nullable. A tire without a status becomes a VehicleTire
 * whose status is null.
 */
fun PbVehicleTire?.toVehicleTire(): VehicleTire? {
    if (this == null) return null
    return VehicleTire(status = this.status?.toTireStatus())
}

fun PbVehicleTires?.toVehicleTires(): VehicleTires? {
    if (this == null) return null
    return VehicleTires(
        frontLeft = this.frontLeft?.toVehicleTire(),
        frontRight = this.frontRight?.toVehicleTire(),
        rearLeft = this.rearLeft?.toVehicleTire(),
        rearRight = this.rearRight?.toVehicleTire()
    )
}

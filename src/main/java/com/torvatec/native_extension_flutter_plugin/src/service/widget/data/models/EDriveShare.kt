/*
 * Pair of nullable percentages, one electric and one combustion, each held as a Double.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class EDriveShare(
    val totalElectricPercentage: Double?,
    val totalCombustionPercentage: Double?
)

/*
 * Closed set of powertrain kinds, where NotSet stands in for no value so a field can stay
 * non-nullable and still cover every case.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface DriveTrainType {
    data object Combustion : DriveTrainType
    data object Electric : DriveTrainType
    data object ElectricWithRangeExtender : DriveTrainType
    data object Hybrid : DriveTrainType
    data object PluginHybrid : DriveTrainType
    data object MildHybrid : DriveTrainType
    data object NotSet : DriveTrainType
}

/*
 * Defines a fixed set of widget kinds as singleton data objects, whose toString gives their plain
 * name.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

/**
 * Sealed, so a when over these cases needs no else branch.
 */
sealed interface WidgetType {
    data object VehicleStatus : WidgetType
    data object BridaZa : WidgetType
    data object RemoteControl : WidgetType
    data object RemainingMileage : WidgetType
    data object TripStatistics : WidgetType
    data object LastTrip : WidgetType
}

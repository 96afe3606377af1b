/*
 * Defines a closed set of widget events, each variant carrying the payload it needs, so a `when`
 * over WidgetEvent can cover every case without an else branch.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget

import callback.ResultCallback

import unnamed.AppConfig
import unnamed.PbTrips
import unnamed.RemoteAction
import unnamed.PbRemoteToggle
import unnamed.PbVehicleData
import unnamed.PbVehicleState

sealed class WidgetEvent {
    /**
     * Carries a ResultCallback, so the reply goes back through that callback rather than through
     * another event.
     */
    data class RequestInstalledWidgetKinds(val callback: ResultCallback) : WidgetEvent()
    data class SetRemoteToggle(val pbRemoteToggle: PbRemoteToggle) : WidgetEvent()
    /**
     * The vehicle data, vehicle state and trips payloads are nullable, so their handlers must
     * accept null, unlike the remote toggle and app config payloads.
     */
    data class SetVehicleData(val pbVehicleData: PbVehicleData?) : WidgetEvent()
    data class SetVehicleState(val pbVehicleState: PbVehicleState?) : WidgetEvent()
    data class SetTrips(val pbTrips: PbTrips?) : WidgetEvent()
    data class SetAppConfig(val pbAppConfig: AppConfig) : WidgetEvent()
    /**
     * Variants with no payload are singletons, so every use of each refers to the same object.
     */
    data object NotifyWidgetToRefreshTimeline : WidgetEvent()
    data object NotifyWidgetToDeleteLogs : WidgetEvent()
    data class SetRemoteAction(val remoteAction: RemoteAction) : WidgetEvent()
    data object NotifyWidgetLoggedOut : WidgetEvent()
    data class SetNativeWidgetError(val pbWidgetErrorMessage: String) : WidgetEvent()
}

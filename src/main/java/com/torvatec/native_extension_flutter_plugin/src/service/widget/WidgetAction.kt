/*
 * Closed set of commands, each carrying at most one payload, so a receiver can match every case
 * exhaustively in a when expression. The first three payloads may be null, and the three data
 * objects carry nothing and act as plain signals.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget

import unnamed.AppConfig
import unnamed.RemoteAction
import unnamed.PbRemoteToggle
import unnamed.PbTrips
import unnamed.PbVehicleState
import unnamed.PbVehicleData

sealed class WidgetAction {
    data class SetVehicleData(val pbVehicleData: PbVehicleData?) : WidgetAction()
    data class SetVehicleState(val pbVehicleState: PbVehicleState?) : WidgetAction()
    data class SetTrips(val pbTrips: PbTrips?) : WidgetAction()
    data class SetRemoteToggle(val pbRemoteToggle: PbRemoteToggle) : WidgetAction()
    data class SetNativeWidgetError(val pbWidgetErrorMessage: String) : WidgetAction()
    data class SetAppConfig(val pbAppConfig: AppConfig) : WidgetAction()
    data class SetRemoteAction(val remoteAction: RemoteAction) : WidgetAction()
    data object NotifyWidgetLoggedOut : WidgetAction()
    data object NotifyWidgetToDeleteLogs : WidgetAction()
    data object NotifyWidgetToRefreshTimeline : WidgetAction()
    /**
     * This is the only case that expects an answer: the handler replies by invoking callback with
     * a Result holding a list of strings or a failure.
     */
    data class RequestInstalledWidgetKinds(val callback: (Result<List<String>>) -> Unit) : WidgetAction()
}

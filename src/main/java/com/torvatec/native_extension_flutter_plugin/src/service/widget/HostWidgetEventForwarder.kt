/*
 * Turns each Dart-side call on HostWidgetService into a WidgetAction and sends it into the
 * producer channel given at construction, so that whoever collects that flow receives the actions
 * in the order they were sent. Data updates use trySend, which never suspends and whose failure
 * result is ignored here, so an update is dropped if the channel cannot take it at once. The
 * refresh, delete-logs and installed-kinds requests use trySendBlocking, which blocks the calling
 * thread until the element is accepted or the channel closes. Live-activity and permission calls
 * never touch the channel and answer at once with fixed values.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import unnamed.AppConfig
import unnamed.FlutterError
import unnamed.PbCurrentActivityStateModel
import unnamed.HostWidgetService
import unnamed.PbLiveActivityDataModel
import unnamed.RemoteAction
import unnamed.PbRemoteToggle
import unnamed.PbTrips
import unnamed.PbVehicleState
import unnamed.PbVehicleData

/**
 * HostWidgetEventForwarder bridges Dart-to-Host communication by forwarding events
 * from the Flutter side to the app. This class is a host-side listener that listens
 * for events emitted by the Dart side.
 */
class HostWidgetEventForwarder(
    private val channel: ProducerScope<WidgetAction>,
) : HostWidgetService {

    override fun activity(callback: (Result<PbCurrentActivityStateModel>) -> Unit) {
        // Answers at once with a failure carrying the code "no-activity"; nothing is forwarded.
        callback(Result.failure(FlutterError("no-activity", "No live activity on Android")))
    }

    override fun updateAppConfig(appConfig: AppConfig) {
        channel.trySend(WidgetAction.SetAppConfig(appConfig))
    }

    override fun updateVehicleData(vehicleData: PbVehicleData?) {
        channel.trySend(WidgetAction.SetVehicleData(vehicleData))
    }

    override fun updateRemoteToggle(remoteToggle: PbRemoteToggle) {
        channel.trySend(WidgetAction.SetRemoteToggle(pbRemoteToggle = remoteToggle))
    }

    override fun updateVehicleState(vehicleState: PbVehicleState?) {
        channel.trySend(WidgetAction.SetVehicleState(vehicleState))
    }

    override fun startLiveActivity(
        data: PbLiveActivityDataModel,
        callback: (Result<String>) -> Unit,
    ) {
        // Succeeds with an empty string and does nothing else; updateLiveActivity below does the
        // same.
        callback(Result.success(""))
    }

    override fun updateLiveActivity(
        data: PbLiveActivityDataModel,
        callback: (Result<String>) -> Unit,
    ) {
        callback(Result.success(""))
    }

    override fun closeLiveActivity(callback: (Result<Boolean>) -> Unit) {
        // Succeeds with false without touching the channel.
        callback(Result.success(false))
    }

    override fun hasPermissions(): Boolean {
        return false
    }

    override fun requestInstalledWidgetKinds(callback: (Result<List<Any?>>) -> Unit) {
        // The callback travels inside the action, so the Dart caller gets its answer only when the
        // collector handles this event. If the channel is already closed, the send fails and this
        // code never invokes the callback.
        channel.trySendBlocking(WidgetAction.RequestInstalledWidgetKinds(callback))
    }

    override fun notifyWidgetToRefreshTimeline() {
        channel.trySendBlocking(WidgetAction.NotifyWidgetToRefreshTimeline)
    }

    override fun notifyWidgetToDeleteLogs() {
        channel.trySendBlocking(WidgetAction.NotifyWidgetToDeleteLogs)
    }

    override fun updateWidgetLoggedOut() {
        // Unlike the notify calls above, logout uses the non-blocking trySend.
        channel.trySend(WidgetAction.NotifyWidgetLoggedOut)
    }


    override fun updateNativeWidgetError(message: String) {
        channel.trySend(WidgetAction.SetNativeWidgetError(message))
    }

    override fun updateTrips(trips: PbTrips?) {
        channel.trySend(WidgetAction.SetTrips(trips))
    }

    override fun updateRemoteActionStatus(remoteAction: RemoteAction) {
        channel.trySend(WidgetAction.SetRemoteAction(remoteAction))
    }

}

/*
 * Turns each call from the Flutter host into a WidgetEvent and pushes it into a coroutine producer
 * channel, so a single collector on the other side handles every widget update in the order it was
 * sent. Plain data and status updates use the non-blocking send. Notifications and the
 * widget-kinds request use the blocking send.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import unnamed.AppConfig
import unnamed.HostWidgetService
import unnamed.PbCurrentActivityStateModel
import unnamed.PbLiveActivityDataModel
import unnamed.PbTrips
import unnamed.PbVehicleState
import unnamed.RemoteAction
import unnamed.PbRemoteToggle
import unnamed.PbVehicleData

/**
 * Implementation of [HostWidgetService] that receives the calls coming from Flutter
 * and forwards each of them as a [WidgetEvent] to [channel].
 *
 * Live activity calls are ignored and [hasPermissions] always returns false.
 */
internal class ChannelWidgetListener(
    private val channel: ProducerScope<WidgetEvent>,
) : HostWidgetService {

    override fun updateWidgetLoggedOut() {
        // trySend never suspends or blocks, and its result is not checked. If the channel is
        // closed or its buffer is full, the event is simply not delivered. This holds for every
        // trySend call below.
        channel.trySend(WidgetEvent.NotifyWidgetLoggedOut)
    }

    override fun notifyWidgetToRefreshTimeline() {
        // trySendBlocking holds the calling thread until the channel accepts the event or is
        // closed, so this event waits for buffer space instead of being skipped.
        channel.trySendBlocking(WidgetEvent.NotifyWidgetToRefreshTimeline)
    }

    override fun updateVehicleData(vehicleData: PbVehicleData?) {
        channel.trySend((WidgetEvent.SetVehicleData(vehicleData)))
    }

    override fun updateTrips(pbTrips: PbTrips?) {
        channel.trySend((WidgetEvent.SetTrips(pbTrips)))
    }

    override fun updateVehicleState(pbVehicleState: PbVehicleState?) {
        channel.trySend(WidgetEvent.SetVehicleState(pbVehicleState))
    }

    override fun notifyWidgetToDeleteLogs() {
        channel.trySendBlocking(WidgetEvent.NotifyWidgetToDeleteLogs)
    }


    override fun updateAppConfig(appConfig: AppConfig) {
        channel.trySend(WidgetEvent.SetAppConfig(appConfig))
    }

    override fun updateNativeWidgetError(message: String) {
        channel.trySend(WidgetEvent.SetNativeWidgetError(message))
    }

    override fun updateRemoteActionStatus(remoteAction: RemoteAction) {
        channel.trySend(WidgetEvent.SetRemoteAction(remoteAction))
    }

    override fun updateRemoteToggle(remoteToggle: PbRemoteToggle) {
        channel.trySend(WidgetEvent.SetRemoteToggle(remoteToggle))
    }

    override fun requestInstalledWidgetKinds(callback: (Result<List<Any?>>) -> Unit) {
        // The callback travels inside the event, so whoever consumes the channel must invoke it.
        // If the channel is already closed, nothing here ever calls it.
        channel.trySendBlocking(WidgetEvent.RequestInstalledWidgetKinds(callback))
    }

    /**
     * The callback is never invoked, so a caller waiting on its result receives nothing.
     */
    override fun startLiveActivity(
        data: PbLiveActivityDataModel,
        callback: (Result<String>) -> Unit,
    ) {
        //Noop
    }

    override fun updateLiveActivity(data: PbLiveActivityDataModel, callback: (Result<String>) -> Unit) {
        //Noop
    }

    override fun closeLiveActivity(callback: (Result<Boolean>) -> Unit) {
        //Noop
    }

     override fun hasPermissions(): Boolean {
        return false
    }

    override fun activity(callback: (Result<PbCurrentActivityStateModel>) -> Unit) {
        //Noop
    }
}

/*
 * Consumes the WidgetAction flow coming from the Dart bridge and turns each event into a call on
 * DataRefreshService, first converting the Pb payloads with the units mappers. Nothing is received
 * until initialize runs. It starts the image-service subscription and a coroutine that collects
 * bridgeInterfaceListener, and that collection is what registers the host service on the binary
 * messenger. Installed-kinds requests are answered from WidgetRegistry, and the widget logs path
 * is fetched through FlutterWidgetService each time an app config arrives. Remote-action and
 * delete-logs events are accepted and discarded.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget

import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetRegistry
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.DataRefreshService
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.AppConfig
import unnamed.FlutterWidgetService
import unnamed.PbRemoteToggle
import unnamed.PbTrips
import unnamed.PbVehicleState
import unnamed.PbVehicleData
import units.toAppConfigModel
import units.toTripsModel
import units.toVehicleDataModel
import units.toVehicleStateModel

class WidgetBridgeViewModel(
    private val widgetService: FlutterWidgetService,
    private val dataUpdateService: DataRefreshService,
    private val imageService: ImageService,
    private val widgetMetaInfoManager: WidgetRegistry,
) : BaseViewModel() {

    /**
     * Keeps repeated initialize calls from subscribing the image service twice or starting a
     * second collector.
     */
    private var isInitialized: Boolean = false

    fun initialize() {

        logWriter("Initialize of WidgetBridgeViewModel called isInitialized: $isInitialized")

        if (isInitialized) return
        isInitialized = true

        initializeImageService()

        // bridgeInterfaceListener is a cold channelFlow, so each collection reruns its block and
        // registers the host service again; the guard above limits this to one collection. The
        // block's requireNotNull throws if WidgetAppContainer has no plugin binding yet.
        launch {
            bridgeInterfaceListener.collectLatest { event ->
                when (event) {
                    is WidgetAction.SetAppConfig -> setAppConfigBridgeData(event.pbAppConfig)
                    is WidgetAction.SetNativeWidgetError -> handleErrorDataReceived(event.pbWidgetErrorMessage)
                    is WidgetAction.SetRemoteAction -> Unit
                    is WidgetAction.SetRemoteToggle -> setRemoteToggle(event.pbRemoteToggle)
                    is WidgetAction.SetTrips -> setTripsData(event.pbTrips)
                    is WidgetAction.SetVehicleData -> setVehicleData(event.pbVehicleData)
                    is WidgetAction.SetVehicleState -> setVehicleState(event.pbVehicleState)
                    WidgetAction.NotifyWidgetToRefreshTimeline -> handleNotifyDataUpdate()
                    // Remote-action events (above) and delete-logs events reach the collector but
                    // trigger no work.
                    WidgetAction.NotifyWidgetToDeleteLogs -> Unit
                    is WidgetAction.RequestInstalledWidgetKinds ->
                        requestInstalledWidgetKinds(event.callback)

                    WidgetAction.NotifyWidgetLoggedOut -> {
                        notifyWidgetLoggedOut()
                    }
                }
            }
        }
    }

    private fun initializeImageService() {
        // Runs in its own coroutine, separate from the event collector.
        launch {
            imageService.subscribeToVehicleDataChanges()
        }
    }

    private fun saveWidgetLogsPath() {

        // The path arrives later through the callback. A failed fetch is stored as an empty string
        // rather than skipped.
        widgetService.fetchLogFilePath { result ->
            val logsPath = result.getOrNull() ?: ""
            dataUpdateService.updateWidgetLogsPath(logsPath)
            logWriter("saveWidgetLogsPath called saveWidgetLogsPath: $result")
        }
            .logAndReturn("initializing widget logger")
    }

    fun handleNotifyDataUpdate() {
        logWriter("handleNotifyDataUpdate called")
        dataUpdateService.rebuildAllWidgets()
    }

    /**
     * Runs on the collector coroutine. The Dart caller receives either the widget id list or the
     * exception thrown while reading it.
     */
    private fun requestInstalledWidgetKinds(callback: (Result<List<String>>) -> Unit) {

        logWriter("RequestInstalledWidgetKinds called")
        try {
            val ids = widgetMetaInfoManager.getWidgetIds()
            callback(Result.success(ids))
        } catch (e: Exception) {
            logWriter("Error fetching widgets: ${e.message}")
            callback(Result.failure(e))
        }
    }

    private fun notifyWidgetLoggedOut() {
        logWriter("NotifyWidgetLoggedOut event received, removing login info")
        dataUpdateService.removeLoginInfo()
    }

    fun setVehicleState(vehicleState: PbVehicleState?) {
        logWriter("setVehicleState received pbVehicleState: $vehicleState")
        // A null state stays null and is still passed on, so DataRefreshService is told there is
        // no state instead of the call being skipped; setVehicleData and setTripsData work the
        // same way.
        val vehicleStateModelState = vehicleState?.toVehicleStateModel()
        dataUpdateService.updateVehicleState(vehicleStateModelState)
    }

    fun setVehicleData(pbVehicleData: PbVehicleData?) {
        logWriter("setVehicleData received pbVehicleData: $pbVehicleData")
        val vehicleData = pbVehicleData?.toVehicleDataModel()
        dataUpdateService.updateVehicleData(vehicleData)
    }

    fun setTripsData(pbTrips: PbTrips?) {
        logWriter("setTripsData received pbTrips: $pbTrips")
        val trips = pbTrips?.toTripsModel()
        dataUpdateService.updateTripsData(trips)
    }

    fun setRemoteToggle(pbRemoteToggle: PbRemoteToggle) {
        logWriter("setRemoteToggle received pbRemoteToggle: $pbRemoteToggle")
        // Only these two fields of the toggle are forwarded.
        dataUpdateService.updateRemoteToggle(
            seamLeadDemandsToggle = pbRemoteToggle.seamLeadDemandsToggle,
            forceUpdateOauthConfigToggle = pbRemoteToggle.forceUpdateOauthConfigToggle
        )
    }

    fun setAppConfigBridgeData(pbAppConfig: AppConfig) {
        // Starts the logs-path fetch before the config is stored. Because the fetch result arrives
        // through a callback, updateWidgetLogsPath may run after updateAppConfigBridgeData.
        saveWidgetLogsPath()
        logWriter("setAppConfigBridgeData received pbAppConfig: $pbAppConfig")
        val appConfig = pbAppConfig.toAppConfigModel()
        dataUpdateService.updateAppConfigBridgeData(appConfig = appConfig)
    }

    fun handleErrorDataReceived(pbWidgetErrorMessage: String) {
        logWriter("handleErrorDataReceived called pbWidgetErrorMessage: $pbWidgetErrorMessage")
        dataUpdateService.updateErrorData(pbWidgetErrorMessage)
    }

}

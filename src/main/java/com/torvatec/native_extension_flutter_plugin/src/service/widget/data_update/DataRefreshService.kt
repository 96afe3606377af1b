/*
 * Takes pushed data (vehicle state, trips, vehicle data, error text, app config, remote toggles,
 * logout), writes each to its cache and then rebuilds only the widgets whose types depend on that
 * data. rebuildWidgets asks the widget registry for the registered widgets matching a type set and
 * toggles the view model of each one under the current brand. Each update method saves before it
 * rebuilds, so the rebuilt view models can read the new values. updateRemoteToggle stores its
 * values without rebuilding anything.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update

import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.RemoteToggleDataCache
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandSelection
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetRegistry
import com.torvatec.native_extension_flutter_plugin.src.model.WidgetType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import app.device2.Logger2
import units.WidgetViewModels

public class DataRefreshService(
    private val logger: Logger2,
    private val widgetMetaInfoManager: WidgetRegistry,
    private val appDataCoordinator: TokenStateListener,
    private val appConfigDataCache: AppConfigDataCache,
    private val tripsDataCache: TripsDataCache,
    private val vehicleDataCache: VehicleDataCache,
    private val vehicleStateDataCache: VehicleStateDataCache,
    private val widgetErrorMessageCache: WidgetErrorMessageCache,
    private val remoteToggleDataCache: RemoteToggleDataCache,
    private val brandManager: BrandSelection,
) {
    public fun updateWidgetLogsPath(path: String) {
        logger.logInfo("DataRefreshService - updateWidgetLogsPath called path: $path")
        appConfigDataCache.widgetLogPath = path
    }

    /**
     * A null model is passed to the cache unchanged, and only compact widget types are rebuilt
     * afterwards.
     */
    public fun updateVehicleState(model: VehicleStateDataModel?) {
        logger.logInfo("DataRefreshService - updateVehicleState called: $model")
        vehicleStateDataCache.saveVehicleState(model)

        rebuildWidgets(WidgetViewModels.compactWidgetTypes)
    }

    public fun updateTripsData(model: TripsDataModel?) {
        logger.logInfo("DataRefreshService - updateTripsData called: $model")
        tripsDataCache.saveTripsData(model)

        rebuildWidgets(WidgetViewModels.tripWidgetTypes)
    }

    public fun updateVehicleData(model: VehicleDataModel?) {
        logger.logInfo("DataRefreshService - updateVehicleData called: $model")
        // The cached error message is replaced before the vehicle data is saved, so fresh vehicle
        // data also overwrites any earlier error text.
        widgetErrorMessageCache.setErrorData("")
        vehicleDataCache.saveVehicleData(model)

        rebuildWidgets(WidgetViewModels.defaultWidgetTypes)
    }

    /**
     * One error message is cached for all widgets, so the rebuild covers the whole supported set
     * rather than one group.
     */
    public fun updateErrorData(widgetErrorMessage: String) {
        logger.logInfo("DataRefreshService - updateErrorData called")
        widgetErrorMessageCache.setErrorData(widgetErrorMessage)

        rebuildWidgets(WidgetViewModels.supportedWidgetTypes)
    }

    public fun updateAppConfigBridgeData(appConfig: AppConfigDataModel) {
        logger.logInfo("DataRefreshService - updateAppConfigBridgeData called: $appConfig")
        // The brand is set first because rebuildWidgets reads brandManager.getBrand() for every
        // view model; if it were set after the rebuild, the widgets would be rebuilt under the
        // previous brand.
        brandManager.setBrand(appConfig.brandOverride)
        appConfigDataCache.saveAppConfig(appConfig)

        rebuildWidgets(WidgetViewModels.allWidgetTypes)
    }

    /**
     * The coordinator receives all three notifications in a fixed order before any widget is
     * rebuilt.
     */
    public fun removeLoginInfo() {
        logger.logInfo("DataRefreshService - removeLoginInfo called")
        appDataCoordinator.onLogout()
        appDataCoordinator.onTokenExpired()
        appDataCoordinator.onLoginRequired()

        rebuildWidgets(WidgetViewModels.supportedWidgetTypes)
    }

    public fun rebuildAllWidgets() {
        logger.logInfo("DataRefreshService - rebuildAllWidgets called")

        rebuildWidgets(WidgetViewModels.supportedWidgetTypes)
    }

    /**
     * Only stores the two toggles; unlike the other update methods it triggers no widget rebuild.
     */
    public fun updateRemoteToggle(seamLeadDemandsToggle: Boolean, forceUpdateOauthConfigToggle: Boolean) {
        logger.logInfo("DataRefreshService - updateRemoteToggle called")
        remoteToggleDataCache.setSeamLeadDemandsEnabled(seamLeadDemandsToggle)
        remoteToggleDataCache.setOauthConfigEnabled(forceUpdateOauthConfigToggle)
    }

    /**
     * Only registered widgets whose type is in widgetTypes come back from filterWidgetIds; if the
     * list is empty, nothing is toggled beyond the log line. Each returned element resolves its
     * view model for the current brand, and that view model is toggled.
     */
    private fun rebuildWidgets(widgetTypes: Set<WidgetType>) {
        val activeWidgetIds = widgetMetaInfoManager.filterWidgetIds(widgetTypes)
        logger.logInfo("DataRefreshService - Rebuilding widgets: ${activeWidgetIds.joinToString(", ")}")
        activeWidgetIds.forEach { widgetType ->
            with(WidgetViewModels) { widgetType.viewModelFor(brandManager.getBrand()) }.toggle()
        }
    }
}

/*
 * Turns cached app config, trip, vehicle and error data into the UI state for the Mini last-trip
 * widget. The combined flow runs each set of inputs through produceUiState, which picks a loading,
 * error or success state. It then asks the widget updater to redraw after every state. Success and
 * error states carry rendered background bytes and a deep link. Error states also carry an
 * analytics callback, and all of them share the same Mini image sizes.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain

import app.countly.CountlyAnalytics
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.formatElectricConsumption
import com.torvatec.native_extension_flutter_plugin.src.manager.formatFuelConsumption
import com.torvatec.native_extension_flutter_plugin.src.manager.getUnitLabel
import com.torvatec.native_extension_flutter_plugin.src.manager.unitLabel
import com.torvatec.native_extension_flutter_plugin.src.manager.DurationTimeProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.formatConsumption
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getDistanceUnitText
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getTripStatisticTypes
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.LastTripData
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import localization.StringManager
import localization.WidgetAppErrorProvider
import localization.WidgetError
import app.device2.Logger2 as WidgetLogger

class MiniLastTripViewModel(
    private val dateManager: DateProvider,
    private val setDurationTimeProvider: DurationTimeProvider,
    private val schemeManager: ValueSupplier,
    private val widgetAppErrorProvider: WidgetAppErrorProvider,
    private val stringManager: StringManager,
    private val backgroundProvider: WidgetImageRenderer,
    private var countlyAnalytics: CountlyAnalytics,
    private var widgetRefreshManager: WidgetUpdater,
    widgetLogger: WidgetLogger,
    tripsDataCache: TripsDataCache,
    appConfigDataCache: AppConfigDataCache,
    vehicleDataCache: VehicleDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(widgetLogger = widgetLogger) {

    // Rebuilds the widget state whenever any of the cached inputs or the refresh flag changes.
    val combinedScreenState: StateFlow<MiniLastTripUiState> =
        combine(
            appConfigDataCache.state,
            tripsDataCache.state,
            vehicleDataCache.state,
            widgetErrorMessageCache.errorData,
            getStateFlow(),
            ::produceUiState
        ).catch {
            // By Flow rules, once catch handles an upstream exception the combine has ended, so
            // this single error state stays the final value until the view model is rebuilt.
            logWriter("catch called on combinedScreenState in MiniLastTripViewModel: cause:  ${it.cause} message: ${it.message}")
            // The background here uses config and vehicle data read directly from the caches,
            // because the values the failed combine had seen are not available inside catch.
            emit(
                produceErrorState(
                    widgetSpecificError = WidgetError.TripsError.NoWidgetSpecificError,
                    generalError = WidgetError.GeneralError.ThrowableError,
                    appConfigDataModel = appConfigDataCache.readAppConfig(),
                    vehicleDataModel = vehicleDataCache.readVehicleData()
                )
            )
        }.onCompletion {
            logWriter("Flow collection completed or cancelled cause: ${it?.cause} message: ${it?.message}")
        }.onEach {
            // Every emitted state triggers a widget redraw. The initial value below calls reloadUi
            // itself, so the loading state is pushed to the widget too.
            reloadUi()
        }.stateIn(this,
            SharingStarted.Companion.Eagerly,
            createInitialState().also { reloadUi() }.logAndReturn("Loading state is starting with initial value for MiniLastTripViewModel"))

    /**
     * Uses the plain brand car image rather than the tinted one, since no theme or vehicle colour
     * is known yet; the sizes match buildColorBytes so layouts do not jump.
     */
    private fun createInitialState(): MiniLastTripUiState.Loading {
        return MiniLastTripUiState.Loading(
            screenConfig = MiniLastTripWidgetConfigState(
                widgetBackground = backgroundProvider.renderCarImage(
                    155f,
                    155f,
                    BrandType.Mini,
                    20f
                )
            )
        )
    }

    /**
     * Decision order: a general error wins, then a trips-specific error, then any missing model
     * gives Loading, else Success. For example, if both providers report no error but
     * appConfigDataModel is still null, Loading is returned.
     */
    fun produceUiState(
        appConfigDataModel: AppConfigDataModel?,
        widgetTripsData: TripsDataModel?,
        vehicleDataModel: VehicleDataModel?,
        errorMessage: String,
        isRefreshing: Boolean
    ): MiniLastTripUiState {
        // Both errors are computed before branching so each is logged, and both are passed on to
        // produceErrorState whichever one triggered it.
        val widgetSpecificError =
            widgetAppErrorProvider.getTripsError(
                vehicleDataModel,
                widgetTripsData
            )

        logWriter("WidgetSpecificError in MiniLastTripViewModel: $widgetSpecificError")

        val generalError = widgetAppErrorProvider.getWidgetError(
            vehicleDataModel,
            errorMessage
        )

        logWriter("GeneralError in MiniLastTripViewModel: $generalError")

        return if (generalError == WidgetError.GeneralError.NoGeneralWidgetError) {
            if (widgetSpecificError == WidgetError.TripsError.NoWidgetSpecificError) {
                // Both error checks passing implies that all three models are present. If one is
                // still null, the loading state is produced until every model has arrived.
                if (widgetTripsData == null || vehicleDataModel == null || appConfigDataModel == null) {
                    // A fresh Loading state is built each time, which renders the car image again.
                    createInitialState()
                } else produceSuccessState(
                        requireNotNull(widgetTripsData),
                        requireNotNull(vehicleDataModel),
                        requireNotNull(appConfigDataModel)
                    ).logAndReturn("Success state with no data for trips or cache expired for MiniLastTripViewModel: tripsDataModel: $widgetTripsData vehicleDataModel: $vehicleDataModel")
            } else {
                produceErrorState(widgetSpecificError, generalError, vehicleDataModel, appConfigDataModel).logAndReturn("Widget specific error for MiniLastTripViewModel")
            }
        } else {
            produceErrorState(widgetSpecificError, generalError, vehicleDataModel, appConfigDataModel).logAndReturn("Error state is called for BMWLastTrip")
        }
    }

    private fun produceSuccessState(
        tripsDataModel: TripsDataModel,
        vehicleDataModel: VehicleDataModel,
        appConfigDataModel: AppConfigDataModel
    ): MiniLastTripUiState.Success {
        // Journey statistics take priority, and the single trip is the fallback. If both are null,
        // every statistic field below becomes null.
        val lastJourneyStatisticItem: LastTripData? =
             tripsDataModel.lastJourney ?: tripsDataModel.lastTrip

        // The deep link carries both ids no matter which item fed the statistics. With lastTrip id
        // T and lastJourney id J, the link ends with tripId=T&journeyId=J.
        val tripRef = tripsDataModel.lastTrip

        val tripId = tripRef?.id
        val journeyId = tripsDataModel.lastJourney?.id

        return MiniLastTripUiState.Success(
            modelName =  vehicleDataModel.modelName,
            lastTripDistance = formatConsumption(lastJourneyStatisticItem?.distance?.distance),
            distanceUnit = lastJourneyStatisticItem?.distance?.distanceUnit?.getDistanceUnitText(),
            duration = setDurationTimeProvider.formatDuration(lastJourneyStatisticItem?.duration?.duration),
            durationUnit = setDurationTimeProvider.formatDurationUnit(lastJourneyStatisticItem?.duration?.duration),
            electricSpent = lastJourneyStatisticItem?.electricConsumption?.averageConsumption?.let {
                // Formatting runs only when an average exists; otherwise the field stays null.
                formatElectricConsumption(
                    it
                )
            },
            electricUnit = lastJourneyStatisticItem?.electricConsumption?.averageUnit?.let {
                // Electric and fuel units use different label helpers; both resolve text through
                // stringManager.
                it.unitLabel(
                    stringManager
                )
            },
            fuelSpent = lastJourneyStatisticItem?.fuelConsumption?.averageConsumption?.let {
                formatFuelConsumption(
                    it
                )
            },
            fuelUnit = lastJourneyStatisticItem?.fuelConsumption?.averageUnit?.let {
                it.getUnitLabel(
                    stringManager
                )
            },
            lastTripLastRefreshDate = dateManager.getCurrentTime(),
            screenConfig = MiniLastTripWidgetConfigState(
                widgetBackground = buildColorBytes(appConfigDataModel, vehicleDataModel),
                deeplink = buildTripSummaryUrl(tripId, journeyId)
            )
        )
    }

    /**
     * A null generalError is treated like NoGeneralWidgetError. This lets the catch path and
     * produceUiState share this builder.
     */
    private fun produceErrorState(
        widgetSpecificError: WidgetError.TripsError,
        generalError: WidgetError.GeneralError?,
        vehicleDataModel: VehicleDataModel?,
        appConfigDataModel: AppConfigDataModel?
    ): MiniLastTripUiState.Error {
        // A general error takes precedence over the widget specific one.
        val errorToShow = if (generalError == null || generalError == WidgetError.GeneralError.NoGeneralWidgetError) { widgetSpecificError } else {
            generalError
        }

        // Error states carry two images: the gradient error background and the tinted car from
        // whatever models are present.
        return MiniLastTripUiState.Error(
            message = stringManager.getErrorText(
                errorToShow,
                brand = BrandType.Mini
            ),
            getErrorWidgetGradientBackground = createBackgroundBytes(),
            screenConfig = MiniLastTripWidgetConfigState(
                widgetBackground = buildColorBytes(appConfigDataModel, vehicleDataModel),
                deeplink = getErrorRouteUrl(widgetSpecificError),
                sendAnalytics = {
                    if (widgetSpecificError in getTripStatisticTypes()) {
                        countlyAnalytics.recordEvent("customer navigates to vehicle tab", "native widget:inbound link")
                    }
                }
            )
        )
    }

    /**
     * Uses the same 155 by 155 size and 20f argument as the car images, so the error background
     * lines up with them.
     */
    private fun createBackgroundBytes() : ByteArray {
        return backgroundProvider.renderProgressBar(
            155f,
            155f,
            20f
        )
    }

    /**
     * Trip-statistic error types send the user to the vehicle tab. Any other trips error opens the
     * trip summary with no ids.
     */
    private fun getErrorRouteUrl(widgetSpecificError: WidgetError.TripsError): String {
        return if (widgetSpecificError in getTripStatisticTypes()) {
            buildVehicleUrl()
        } else {
            buildTripSummaryUrl(null, null)
        }
    }

    private fun buildTripSummaryUrl(tripId: String?, journeyId: String?): String {
        var builder = "${schemeManager.getValue()}://route/vehicle/sustainability?useRootNavigator=false&routeName=/sustainability/tripSummary"
        if (tripId != null) builder += "&tripId=$tripId"
        if (journeyId != null) builder += "&journeyId=$journeyId"
        return builder
    }

    private fun buildVehicleUrl(): String {
        return "${schemeManager.getValue()}://route/vehicle"
    }

    private fun buildColorBytes(appConfigDataModel: AppConfigDataModel?, vehicleDataModel: VehicleDataModel?) : ByteArray {
        // Any null model or theme gives null colour fields, and the renderer is still called with
        // them.
        val persistentAccent = appConfigDataModel?.vehicleThemeType?.persistentAccent
        val gradientColor = appConfigDataModel?.vehicleThemeType?.gradientColor
        val argbColor = vehicleDataModel?.attributes?.color
        return backgroundProvider.renderColoredCar(
            WidgetColorDataModel(persistentAccent, gradientColor, argbColor),
            155f,
            155f,
            BrandType.Mini,
            20f
        )
    }

    override fun reloadUi() {
        logWriter("MiniLastTripViewModel - reloadUi called")
        // Each call launches a separate coroutine in this scope and passes the view model to the
        // updater, so overlapping reloads can run at the same time.
        launch { widgetRefreshManager.updateMiniLastTrip(this@MiniLastTripViewModel) }
    }
}

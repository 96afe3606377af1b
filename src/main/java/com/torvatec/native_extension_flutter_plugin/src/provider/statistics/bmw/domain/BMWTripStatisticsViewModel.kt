package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain

import app.countly.CountlyAnalytics
import androidx.annotation.VisibleForTesting
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.formatNumber
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.formatAverageConsumption
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getAverageUnitText
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getDistanceUnitText
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getElectricDriveTrainTypes
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getTripCountText
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getTripStatisticTypes
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.invertScaledValue
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.scaleToPercent
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import localization.StringManager
import localization.WidgetAppErrorProvider
import localization.WidgetError.GeneralError
import localization.WidgetError.TripsError
import app.device2.Logger2

/**
 * This class builds the BMW trip statistics widget state from the trips, vehicle and error-message
 * caches, and asks the widget to redraw on each change.
 */
class BMWTripStatisticsViewModel constructor(
    private val backgroundProvider: WidgetImageRenderer,
    private val stringManager: StringManager,
    private val schemeManager: ValueSupplier,
    private val bitmapManager: WidgetBitmapRenderer,
    private val widgetAppErrorProvider: WidgetAppErrorProvider,
    private val dateManager: DateProvider,
    private var countlyAnalytics: CountlyAnalytics,
    private var widgetRefreshManager: WidgetUpdater,
    widgetLogger: Logger2,
    tripsDataCache: TripsDataCache,
    vehicleDataCache: VehicleDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache,
) : BaseViewModel(widgetLogger = widgetLogger) {
    /**
     * UI state holder that is used to bind data toward widget UI.
     */
    val combinedScreenState: StateFlow<TripStatisticsWidgetResult> =
        combine(
            tripsDataCache.state,
            vehicleDataCache.state,
            widgetErrorMessageCache.errorData,
            getStateFlow()
        ) { tripsDataModel, vehicleDataModel, errorMessage, refreshState ->
            // A failure is caught here for these values alone, so later data still updates the widget.
            try {
                produceUiState(tripsDataModel, vehicleDataModel, errorMessage, refreshState)
            } catch (exception: Exception) {
                logWriter("produceUiState failed in BMWTripStatisticsViewModel: cause:  ${exception.cause} message: ${exception.message}")
                produceErrorState(TripsError.NoWidgetSpecificError, GeneralError.ThrowableError, tripsDataModel)
            }
        }.catch {
            // After this emits, the flow completes, so later cache updates no longer produce new
            // states. Failures in produceUiState, including the requireNotNull ones, are caught
            // above and do not land here.
            logWriter("catch called on combinedScreenState in BMWTripStatisticsViewModel: cause:  ${it.cause} message: ${it.message}")
            emit(
                produceErrorState(
                    TripsError.NoWidgetSpecificError,
                    GeneralError.ThrowableError,
                    tripsDataCache.readTripsData()
                )
            )
        }.onCompletion { cause: Throwable? ->
            logWriter("Flow collection completed or cancelled cause: ${cause?.cause} message: ${cause?.message}")
        }.onEach {
            // Every new state, including the catch fallback, asks the widget to redraw. stateIn
            // does not emit its initial value through onEach, so the loading state triggers its
            // own reload below.
            reloadUi()
        }.stateIn(
            scope = this,
            started = SharingStarted.Eagerly,
            initialValue = createLoadingState().also {
                    // The widget redraws once with the loading state before any cache value
                    // arrives. SharingStarted.Eagerly starts collecting at construction, so real
                    // data follows without waiting for a subscriber.
                    reloadUi()
                }.logAndReturn("Loading state is starting with initial value for BMWTripStatistics")
        )

    @VisibleForTesting
    fun getVehicleRoute(): String {
        return schemeManager.getValue() + "://route/vehicle"
    }

    /**
     * Provides the appropriate route for a given widget error type.
     *
     * Errors contained in [getTripStatisticTypes] lead to the vehicle route, all other errors lead to
     * the sustainability statistics route, which carries the first trip date as a query parameter when known.
     *
     * @param error A specific widget error raised during data fetching or validation.
     * @param firstTripDate Date of the first trip made with the vehicle.
     *
     * @return The navigation route string.
     */
    fun getWidgetErrorRoute(
        error: TripsError,
        firstTripDate: String?): String {
        // Errors in getTripStatisticTypes link to the vehicle tab. Every other error, including
        // NoWidgetSpecificError, links to sustainability statistics.
        return if (getTripStatisticTypes().contains(error)) getVehicleRoute()
        else getSustainabilityRoute(firstTripDate)
    }

    /**
     * Gets the background image for the trip statistics widget.
     *
     * This function leverages the backgroundProvider to create a progress bar widget background with specific dimensions
     * for width, height, and corner radius.
     *
     * @return ByteArray representing the trip statistics background image.
     */
    fun getBackgroundBytes(): ByteArray {
        // The progress bar uses the same 155 by 155 size and 20 corner radius as the other
        // backgrounds, so all layers of the widget line up.
        return backgroundProvider.renderProgressBar(PROGRESS_WIDTH, PROGRESS_HEIGHT, CORNER_RADIUS)
    }

    /**
     * The loading state carries no route, so no navigation target is set until data or an error
     * arrives.
     */
    private fun createLoadingState(): TripStatisticsWidgetResult.Loading {
        return TripStatisticsWidgetResult.Loading(
            BMWTripStatisticsWidgetConfigState(
                widgetBackground = getDefaultBackground(),
                widgetGradientBackground = backgroundProvider.widgetGradientBackground(
                    PROGRESS_WIDTH, PROGRESS_HEIGHT,
                    CORNER_RADIUS, GradientType.TRIPS_DIAGONAL_GRADIENT
                )
            )
        )
    }

    /**
     * Creates error result for the BMW trip statistics widget based on error information.
     *
     * @param widgetSpecificError The specific error for the BMW trip statistics widget.
     * @param generalError The general error, if any, with connection/credentials.
     * @param widgetTripsDataModel Trips data used to build the navigation route.
     *
     * @return Error result to show for widget with defined error info.
     */
    private fun produceErrorState(
        widgetSpecificError: TripsError,
        generalError: GeneralError,
        widgetTripsDataModel: TripsDataModel?
    ): TripStatisticsWidgetResult.Error {
        // A general error, such as connection or credentials, wins over the widget-specific one
        // for the displayed text. The route and click logic below still use the specific error.
        val currentWidgetError = if (generalError == GeneralError.NoGeneralWidgetError) widgetSpecificError else generalError
        return TripStatisticsWidgetResult.Error(
            message = stringManager.getErrorText(currentWidgetError, BrandType.Bmw),
            getErrorWidgetGradientBackground = getBackgroundBytes(),
            bmwTripStatisticsWidgetConfigState = BMWTripStatisticsWidgetConfigState(
                widgetBackground = getDefaultBackground(),
                deeplink = getWidgetErrorRoute(widgetSpecificError, widgetTripsDataModel?.firstTripDate),
                widgetGradientBackground = backgroundProvider.widgetGradientBackground(
                    PROGRESS_WIDTH, PROGRESS_HEIGHT,
                    CORNER_RADIUS, GradientType.TRIPS_DIAGONAL_GRADIENT
                ),
                sendAnalytics = {
                    if (getTripStatisticTypes().contains(widgetSpecificError)) {
                        // Analytics fire only for errors whose route leads to the vehicle tab,
                        // keeping the event in step with getWidgetErrorRoute.
                        countlyAnalytics.recordEvent(
                            "customer navigates to vehicle tab",
                            "native widget:inbound link"
                        )
                    }
                }
            )
        )
    }

    /**
     * Creates success result for the BMW trip statistics widget based on trip data, vehicle data.
     *
     * @param tripsDataModel The cached trips data fetched successfully.
     * @param vehicleDataModel The model showing general vehicle data.
     *
     * @return Success result to show for widget with defined data model info.
     */
    private fun createSuccessState(
        tripsDataModel: TripsDataModel,
        vehicleDataModel: VehicleDataModel
    ): TripStatisticsWidgetResult.Success {
        // Missing monthly data degrades field by field instead of failing. The percentages, trip
        // text and distance unit become null, while the trip count and distance fall back to "0"
        // and 0.0 before formatting.
        return TripStatisticsWidgetResult.Success(
            modelName = vehicleDataModel.modelName,
            date = dateManager.getDate(),
            remainingElectricPercentage = tripsDataModel.monthly?.eDriveShare?.totalElectricPercentage?.let { scaleToPercent(it) },
            isPercentageShown = vehicleDataModel.driveTrainType in getElectricDriveTrainTypes(),
            usedElectricPercentage = tripsDataModel.monthly?.eDriveShare?.totalElectricPercentage?.let { invertScaledValue(it) },
            updateTime = dateManager.getCurrentTime(),
            tripsTotal = (tripsDataModel.monthly?.totalTrips ?: 0L).toString(),
            tripsText = tripsDataModel.monthly?.totalTrips?.run { getTripCountText(this, stringManager) },
            distanceTotal = formatNumber(tripsDataModel.monthly?.totalDistance ?: 0.0),
            distanceUnit = tripsDataModel.monthly?.totalDistanceUnit?.run { getDistanceUnitText() },
            averageConsumption = vehicleDataModel.driveTrainType.formatAverageConsumption(
                tripsDataModel
            ),
            consumptionUnit = vehicleDataModel.driveTrainType.getAverageUnitText(tripsDataModel, stringManager),
            bmwTripStatisticsWidgetConfigState = BMWTripStatisticsWidgetConfigState(
                widgetBackground = getDefaultBackground(),
                widgetGradientBackground = getGradientBackground(),
                deeplink = getSustainabilityRoute(tripsDataModel.firstTripDate)
            )
        )
    }

    /**
     * Generates the appropriate UI state ([TripStatisticsWidgetResult]) based on widget data and error info.
     *
     * Determines whether to show a success state, a specific error state, or a general error state,
     * depending on the presence and type of errors associated with the current widget content.
     *
     * Logs each step of the generation flow to help diagnose state issues.
     *
     * @param widgetTripsDataModel The trip data model if fetched; may be null if data is missing.
     * @param widgetVehicleDataModel The vehicle data model if fetched; may be null if data is missing.
     * @param widgetErrorMessage Optional error message from cache or external source.
     * @param refreshState Latest value of [getStateFlow()]; it only triggers a new calculation.
     *
     * @return [TripStatisticsWidgetResult] State of statistics based on data.
     *
     * **State logic summary:**
     *  - If **no general errors**, and we have valid data
     *    --- display [TripStatisticsWidgetResult.Success].
     *  - If **no general errors**, but widget specific error occurs
     *    --- display [TripStatisticsWidgetResult.Error] with showing error message by specific error.
     *  - If **general error** occurs
     *    --- display [TripStatisticsWidgetResult.Error] with showing error message by general error.
     */
    @VisibleForTesting
    fun produceUiState(
        widgetTripsDataModel: TripsDataModel?,
        widgetVehicleDataModel: VehicleDataModel?,
        widgetErrorMessage: String,
        refreshState: Boolean
    ): TripStatisticsWidgetResult {
        logWriter("produceUiState for BMWTripStatisticsViewModel started")
        val widgetSpecificError = widgetAppErrorProvider
            .getTripsError(
                widgetVehicleDataModel,
                widgetTripsDataModel
            )
        logWriter("WidgetSpecificError in BMWTripStatisticsViewModel: $widgetSpecificError")

        // The general error depends only on the vehicle model and the cached message, not on trips
        // data.
        val generalError = widgetAppErrorProvider.getWidgetError(
            widgetVehicleDataModel,
            widgetErrorMessage
        )
        logWriter("GeneralError in BMWTripStatisticsViewModel: $generalError")
        // The general error is checked first. The specific error yields Success only when no
        // general error exists.
        return if (generalError == GeneralError.NoGeneralWidgetError) {
            if (widgetSpecificError == TripsError.NoWidgetSpecificError) {
                // Both models must be non-null here. If either is missing while no error was
                // reported, requireNotNull throws IllegalArgumentException, and the catch above
                // turns it into a ThrowableError state.
                createSuccessState(requireNotNull(widgetTripsDataModel), requireNotNull(widgetVehicleDataModel)).logAndReturn("ProduceSuccessState for BMWTripStatisticsViewModel called: tripsDataModel: $widgetTripsDataModel vehicleDataModel: $widgetVehicleDataModel")
            } else {
                produceErrorState(widgetSpecificError, generalError, widgetTripsDataModel).logAndReturn("Widget specific error for BMWTripStatisticsViewModel")
            }
        } else {
            produceErrorState(widgetSpecificError, generalError, widgetTripsDataModel).logAndReturn("Error state is called for BMWTripStatisticsViewModel")
        }
    }

    override fun reloadUi() {
        logWriter("BMWTripStatisticsViewModel - reloadUi called")
        // This runs asynchronously in the view model's own scope, so the update may run after a
        // newer state has already replaced the one that triggered it.
        launch {
            widgetRefreshManager.updateBmwTripStatistics(this@BMWTripStatisticsViewModel)
        }
    }

    private fun getSustainabilityRoute(firstTripDate: String?): String {
        val firstTripDateNavigationString = firstTripDate?.let { "&firstTripDate=$it" } ?: ""
        val route = schemeManager.getValue() + ROUTE_PATH +
                ROUTE_PARAMS + SUSTAINABILITY_ROUTE_NAME + firstTripDateNavigationString
        return route
    }

    /**
     * This placeholder has no corner radius argument. It is the plain fallback behind the rounded
     * gradient.
     */
    private fun getDefaultBackground(): ByteArray {
        return bitmapManager.createPlaceholder(PROGRESS_WIDTH, PROGRESS_HEIGHT)
    }

    private fun getGradientBackground(): ByteArray {
        val backgroundBytes = backgroundProvider.widgetGradientBackground(
            PROGRESS_WIDTH, PROGRESS_HEIGHT,
            CORNER_RADIUS, GradientType.TRIPS_DIAGONAL_GRADIENT
        )
        return backgroundBytes
    }

    /**
     * Width and height are equal, so every widget image is square. A change here changes the
     * progress bar, gradient and placeholder together.
     */
    companion object {
        private const val PROGRESS_WIDTH = 155.0f
        private const val PROGRESS_HEIGHT = 155.0f
        private const val CORNER_RADIUS = 20.0f
        /**
         * Together with ROUTE_PARAMS and SUSTAINABILITY_ROUTE_NAME, this forms the sustainability
         * route. Each piece assumes the others' leading and trailing characters, "://" after the
         * scheme and "/" before the route name.
         */
        private const val ROUTE_PATH = "://route/vehicle/sustainability"
        private const val ROUTE_PARAMS = "?useRootNavigator=false&routeName=/"
        private const val SUSTAINABILITY_ROUTE_NAME = "sustainability/efficiencyStatistics"
    }
}

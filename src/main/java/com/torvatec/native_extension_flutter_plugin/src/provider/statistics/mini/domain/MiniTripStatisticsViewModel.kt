/*
 * Builds the state of the Mini trip statistics widget from the app config, trips, vehicle and
 * error-message caches plus the flag from getStateFlow(), and asks the widget to redraw after each
 * new state. combinedScreenState merges those five flows; each set of latest values goes through
 * produceUiState, which chooses a loading, success or error state. screenState exposes the result
 * through stateIn on this view model's own scope, started only while something subscribes. Every
 * state carries rendered background bytes and, apart from loading, a deeplink built from the
 * scheme returned by schemeManager. reloadUi hands this view model to widgetRefreshManager in a
 * launched coroutine, so a redraw happens after every emission and once while the initial loading
 * value is built.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain

import app.countly.CountlyAnalytics
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.manager.formatNumber
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getElectricDriveTrainTypes
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.formatAverageConsumption
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getAverageUnitText
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getDistanceUnitText
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getTripCountText
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.invertScaledValue
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.scaleToPercent
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getTripStatisticTypes
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel
import kotlinx.coroutines.flow.Flow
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
import app.device2.Logger2

/**
 * The logger and the four caches are plain constructor parameters, not properties: they are read
 * only while combinedScreenState is initialized, and the catch lambda captures the three data
 * caches so it can read their current values later.
 */
class MiniTripStatisticsViewModel(
    private val backgroundProvider: WidgetImageRenderer,
    private val stringManager: StringManager,
    private val schemeManager: ValueSupplier,
    private val widgetAppErrorProvider: WidgetAppErrorProvider,
    private val dateManager: DateProvider,
    private var countlyAnalytics: CountlyAnalytics,
    private var widgetRefreshManager: WidgetUpdater,
    widgetLogger: Logger2,
    tripsDataCache: TripsDataCache,
    appConfigDataCache: AppConfigDataCache,
    vehicleDataCache: VehicleDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) :
    BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * Combines a set of dependent flows [tripsDataCache], [appConfigDataCache], [widgetErrorMessageCache]
     * and uses the emission of each flow when producing the new ui state.
     */
    private val combinedScreenState: Flow<MiniTripStatisticsWidgetUiState> =
        combine(
            appConfigDataCache.state,
            tripsDataCache.state,
            vehicleDataCache.state,
            widgetErrorMessageCache.errorData,
            getStateFlow()
        ) { appConfigDataModel, tripsDataModel, vehicleDataModel, errorMessage, migratedUser ->
            // A failure is caught here for these values alone, so later data still updates the widget.
            try {
                produceUiState(appConfigDataModel, tripsDataModel, vehicleDataModel, errorMessage, migratedUser)
            } catch (exception: Exception) {
                // Only the cause and message are logged, not the stack trace, so the log alone may
                // not show where produceUiState failed.
                logWriter("produceUiState failed in MiniTripStatisticsViewModel: cause: ${exception.cause} message: ${exception.message}")
                // Uses the models from this same emission. ThrowableError differs from
                // NoGeneralWidgetError, so the message text comes from the general error, while
                // the deeplink and analytics depend on whether NoWidgetSpecificError is among
                // getTripStatisticTypes().
                produceErrorState(WidgetError.TripsError.NoWidgetSpecificError, WidgetError.GeneralError.ThrowableError, vehicleDataModel, appConfigDataModel, tripsDataModel)
            }
        }.catch { cause: Throwable ->
            logWriter("catch called on combinedScreenState in MiniTripStatisticsViewModel: cause:  ${cause.cause} message: ${cause.message}")
            // catch only sees upstream failures; one thrown in produceUiState is caught above. It
            // emits one error state built from the caches' current values, after which this flow
            // completes and emits nothing more until the sharing restarts.
            emit(
                produceErrorState(
                    widgetSpecificError = WidgetError.TripsError.NoWidgetSpecificError,
                    generalError = WidgetError.GeneralError.ThrowableError,
                    vehicleDataModel = vehicleDataCache.readVehicleData(),
                    appConfigDataModel = appConfigDataCache.readAppConfig(),
                    tripsDataModel = tripsDataCache.readTripsData()
                )
            )
        }.onCompletion { cause: Throwable? ->
            logWriter("Flow collection completed or cancelled cause: ${cause?.cause} message: ${cause?.message}")
        }.onEach {
            // onEach comes after catch, so the error state emitted by catch also triggers a
            // redraw, not only the states from produceUiState.
            reloadUi()
        }

    /**
     * We return localized [MiniTripStatisticsWidgetUiState] like [Flow] [StateFlow]
     * where [initialValue] is a [Loading] State,
     * the [SharingStarted] is [WhileSubscribed] and
     * [MiniTripStatisticsWidgetUiState] can be [Loading], [Success] or [Error]
     */
    val screenState: StateFlow<MiniTripStatisticsWidgetUiState> = combinedScreenState.stateIn(
        initialValue = buildLoadingState().also {
            // The loading state is built at construction and a redraw is requested at once, before
            // any cache has emitted. With stopTimeoutMillis 100, the upstream combine stops 100 ms
            // after the last subscriber leaves; a new subscriber restarts it, and until then
            // screenState still holds the last state.
            reloadUi()
        }.logAndReturn(
            message = "Loading state is starting with initial value for MiniTripStatistics"
        ),
        scope = this,
        started = SharingStarted.WhileSubscribed(
            stopTimeoutMillis = 100
        )
    )

    /**
     * Picks the deeplink for error states, using the same membership test as the sendAnalytics
     * lambda in produceErrorState.
     */
    private fun resolveErrorRoute(
        widgetSpecificError: WidgetError.TripsError,
        firstTripDate: String?
    ) = when {
        // Errors that count as trip-statistic types send the user to the plain vehicle route. All
        // others go to the sustainability route, which carries firstTripDate when the trips model
        // has one.
        widgetSpecificError in getTripStatisticTypes() -> getVehicleRoute()
        else -> getSustainabilityRoute(firstTripDate)
    }

    /**
     * A getter, not a stored value: each access renders a new progress-bar image. It uses the same
     * three sizes that the car renderers below receive.
     */
    private val defaultWidgetBytes: ByteArray
        get() = backgroundProvider.renderProgressBar(
            155f,
            155f,
            20f
        )

    /**
     * The loading background is the Mini car image without vehicle colours, because no models are
     * needed to build it.
     */
    private fun buildLoadingState(): MiniTripStatisticsWidgetUiState.Loading =
        MiniTripStatisticsWidgetUiState.Loading(
            MiniTripStatisticsWidgetConfigState(
                widgetBackground = backgroundProvider.renderCarImage(
                    155f,
                    155f,
                    BrandType.Mini,
                    20f
                )
            )
        )

    private fun produceErrorState(
        widgetSpecificError: WidgetError.TripsError,
        generalError: WidgetError.GeneralError?,
        vehicleDataModel: VehicleDataModel?,
        appConfigDataModel: AppConfigDataModel?,
        tripsDataModel: TripsDataModel?
    ): MiniTripStatisticsWidgetUiState.Error {
        // A general error takes precedence over the widget-specific one for the text.
        // NoGeneralWidgetError is mapped to null, so the specific error is used instead. A null
        // generalError also fails the comparison and gives null, so it too falls back to the
        // specific error.
        val appError =
            if (generalError != WidgetError.GeneralError.NoGeneralWidgetError) generalError else null
        val errorText = stringManager.getErrorText(
            widgetError = appError ?: widgetSpecificError,
            brand = BrandType.Mini
        )

        // The error state keeps the vehicle colours when the models are present, because
        // buildWidgetColors accepts nulls. The separate gradient background always comes from
        // defaultWidgetBytes.
        return MiniTripStatisticsWidgetUiState.Error(
            message = errorText,
            getErrorWidgetGradientBackground = defaultWidgetBytes,
            miniTripStatisticsWidgetConfigState = MiniTripStatisticsWidgetConfigState(
                widgetBackground = buildWidgetColors(vehicleDataModel, appConfigDataModel),
                deeplink = resolveErrorRoute(widgetSpecificError, tripsDataModel?.firstTripDate),
                sendAnalytics = {
                    if (widgetSpecificError in getTripStatisticTypes()) {
                        // The event is recorded only when the lambda runs and only for
                        // trip-statistic errors, which are the errors that resolveErrorRoute sends
                        // to the vehicle tab.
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
     * The parameter order must match the order of the flows passed to combine: app config, trips,
     * vehicle, error message, then getStateFlow(). Reordering either one silently mismatches the types.
     */
    private fun produceUiState(
        appConfigurationDataModel: AppConfigDataModel?,
        tripsDataModel: TripsDataModel?,
        vehicleDataModel: VehicleDataModel?,
        generalError: String,
        migratedUser: Boolean
    ): MiniTripStatisticsWidgetUiState {
        logWriter("produceUiState for MiniTripStatisticsViewModel started")
        // The trips-specific error depends only on the vehicle and trips models, and either may
        // still be null here.
        val widgetSpecificError = widgetAppErrorProvider.getTripsError(
            vehicleDataModel,
            tripsDataModel
        )
        logWriter("WidgetSpecificError in MiniTripStatisticsViewModel: $widgetSpecificError")
        // The general error comes from the vehicle model and the raw string from the error-message
        // cache, not from the trips data.
        val appError = widgetAppErrorProvider.getWidgetError(vehicleDataModel, generalError)
        logWriter("GeneralError in MiniTripStatisticsViewModel: $appError")

        // The outcome depends on the errors first. Any general error gives an error state. With no
        // general error, a specific error gives an error state. With neither, the result is
        // loading while any model is null, otherwise success.
        val resultState = when (appError) {
            WidgetError.GeneralError.NoGeneralWidgetError -> {
                if (widgetSpecificError == WidgetError.TripsError.NoWidgetSpecificError) {
                    // This relies on "no general error" and "no widget-specific error" together
                    // implying that all three models are present. If one is still null, the loading
                    // state is produced until every model has arrived.
                    if (tripsDataModel == null || vehicleDataModel == null || appConfigurationDataModel == null) {
                        // Loading, not an error, so the widget waits for the caches that have not
                        // emitted yet instead of reporting a failure.
                        buildLoadingState()
                    } else produceSuccessState(
                        tripsDataModel = requireNotNull(tripsDataModel),
                        vehicleDataModel = requireNotNull(vehicleDataModel),
                        appConfigDataModel = requireNotNull(appConfigurationDataModel)
                    ).logAndReturn(
                        "ProduceSuccessState for MiniTripStatisticsViewModel called: tripsDataModel: $tripsDataModel vehicleDataModel: $vehicleDataModel"
                    )
                } else {
                    produceErrorState(
                        widgetSpecificError = widgetSpecificError,
                        generalError = appError,
                        vehicleDataModel = vehicleDataModel,
                        appConfigDataModel = appConfigurationDataModel,
                        tripsDataModel = tripsDataModel
                    ).logAndReturn(
                        "Widget specific error for MiniTripStatisticsViewModel"
                    )
                }
            }
            else -> {
                // The widget-specific error is still passed on, because it decides the deeplink
                // and analytics even though the general error decides the text.
                produceErrorState(
                    widgetSpecificError = widgetSpecificError,
                    generalError = appError,
                    vehicleDataModel = vehicleDataModel,
                    appConfigDataModel = appConfigurationDataModel,
                    tripsDataModel = tripsDataModel
                ).logAndReturn("Error state is called for BMWTripStatisticsViewModel")
            }
        }
        return resultState
    }

    /**
     * Builds the figures from the monthly block, which may be null. When monthly or totalTrips is
     * null, tripsTotal falls back to "0" and tripsText to null. When totalDistance is null,
     * formatNumber receives 0.0. The percentages are null unless eDriveShare has a
     * totalElectricPercentage. The percentage is marked as shown only for drive trains in
     * getElectricDriveTrainTypes().
     */
    private fun produceSuccessState(
        tripsDataModel: TripsDataModel,
        vehicleDataModel: VehicleDataModel,
        appConfigDataModel: AppConfigDataModel
    ) =
        MiniTripStatisticsWidgetUiState.Success(
            modelName = vehicleDataModel.modelName,
            date = dateManager.date,
            remainingElectricPercentage = tripsDataModel.monthly?.eDriveShare?.totalElectricPercentage?.let { scaleToPercent(it) },
            isPercentageShown = vehicleDataModel.driveTrainType in getElectricDriveTrainTypes(),
            usedElectricPercentage = tripsDataModel.monthly?.eDriveShare?.totalElectricPercentage?.let { invertScaledValue(it) },
            updateTime = dateManager.getCurrentTime(),
            tripsTotal = tripsDataModel.monthly?.totalTrips?.toString() ?: "0",
            tripsText = tripsDataModel.monthly?.totalTrips?.let { getTripCountText(it, stringManager) },
            distanceTotal = formatNumber(tripsDataModel.monthly?.totalDistance ?: 0.0),
            distanceUnit = tripsDataModel.monthly?.totalDistanceUnit?.getDistanceUnitText(),
            averageConsumption = vehicleDataModel.driveTrainType.formatAverageConsumption(tripsDataModel),
            consumptionUnit = vehicleDataModel.driveTrainType.getAverageUnitText(
                tripsDataModel,
                stringManager
            ),
            miniTripStatisticsWidgetConfigState = MiniTripStatisticsWidgetConfigState(
                deeplink = getSustainabilityRoute(tripsDataModel.firstTripDate),
                widgetBackground = buildWidgetColors(vehicleDataModel, appConfigDataModel)
            )
        )

    private fun getVehicleRoute() = "${schemeManager.getValue()}://route/vehicle"

    private fun getSustainabilityRoute(firstTripDate: String?) =
        "${schemeManager.getValue()}://route/vehicle/sustainability?useRootNavigator=false&routeName=/sustainability/efficiencyStatistics${
            firstTripDate?.let { date ->
                "&firstTripDate=$date"
            } ?: ""
        }"

    /**
     * Both models may be null when called from error states, so each colour field becomes null
     * when its source is missing, and the renderer receives whatever is known.
     */
    private fun buildWidgetColors(
        vehicleDataModel: VehicleDataModel?,
        appConfigDataModel: AppConfigDataModel?
    ) =
        backgroundProvider.renderColoredCar(
            WidgetColorDataModel(
                persistentAccent = appConfigDataModel?.vehicleThemeType?.persistentAccent,
                gradientColor = appConfigDataModel?.vehicleThemeType?.gradientColor,
                bmwColorValue = vehicleDataModel?.attributes?.color
            ),
            155f,
            155f,
            BrandType.Mini,
            20f
        )

    override fun reloadUi() {
        logWriter("MiniTripStatisticsViewModel - reloadUi called")
        // Each call starts a separate coroutine in the view model's scope and returns at once.
        // Calls are not merged, so several emissions in quick succession each request their own
        // update.
        launch {
            // The whole view model is passed, not a single state, so the updater decides what to
            // read from it.
            widgetRefreshManager.updateMiniTripStatistics(this@MiniTripStatisticsViewModel)
        }
    }
}

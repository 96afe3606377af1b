/*
 * Builds the state of the BMW last-trip widget by combining trip data, vehicle data, an app error
 * string and the flow from getStateFlow into one StateFlow of LastTripState. For each combined
 * emission, produceUiState asks WidgetAppErrorProvider for a widget-specific and a general error
 * and turns them into a Success or Error state. Every state carries rendered background bytes and
 * a deeplink built from the scheme value. Each emitted state, and the initial loading state,
 * triggers reloadUi, which launches a widget update in this view model's coroutine scope. Upstream
 * exceptions are caught and replaced by one fallback error state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain

import app.countly.CountlyAnalytics
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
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
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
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
import localization.WidgetError.GeneralError
import localization.WidgetError.TripsError
import app.device2.Logger2

/**
 * Constructor parameters without val or var are used only while initialising the base class and
 * combinedScreenState.
 */
class BMWLastTripViewModel(
    private val bitmapManager: WidgetBitmapRenderer,
    private val backgroundProvider: WidgetImageRenderer,
    private val dateManager: DateProvider,
    private val setDurationTimeProvider: DurationTimeProvider,
    private val schemeManager: ValueSupplier,
    private val stringManager: StringManager,
    private var widgetAppErrorProvider: WidgetAppErrorProvider,
    private var countlyAnalytics: CountlyAnalytics,
    private var widgetRefreshManager: WidgetUpdater,
    widgetLogger: Logger2,
    tripsDataCache: TripsDataCache,
    vehicleDataCache: VehicleDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * combine calls produceUiState only after all four flows have emitted at least once, so the
     * loading value stays until then. After that, a change in any source produces a new state.
     * Eagerly starts collecting as soon as the view model is built.
     */
    val combinedScreenState: StateFlow<LastTripState> =
        combine(
            tripsDataCache.state,
            vehicleDataCache.state,
            widgetErrorMessageCache.errorData,
            getStateFlow(),
            ::produceUiState,
        ).catch { cause ->
            logWriter("catch called on combinedScreenState in BMWLastTripViewModel: cause:  ${cause.cause} message: ${cause.message}")
            // Once catch emits this fallback, the upstream flow has ended, so later cache changes
            // no longer reach combinedScreenState. An exception thrown inside produceUiState, such
            // as a failed requireNotNull, also ends up here.
            emit(
                produceErrorState(
                TripsError.NoWidgetSpecificError,
                    GeneralError.ThrowableError
                )
            )
        }.onCompletion { cause ->
            logWriter("Flow collection completed or cancelled cause: ${cause?.cause} message: ${cause?.message}")
        }.onEach {
            // onEach sits after catch, so the fallback error state also refreshes the widget. It
            // runs for every upstream emission, including values equal to the previous one.
            reloadUi()
        }.stateIn(
            this,
            SharingStarted.Companion.Eagerly,
            // The widget is refreshed once right after the loading state is built.
            initialValue = createLoadingState().also { reloadUi() }.logAndReturn("Loading state is starting with initial value for BMWLastTripViewModel"),
        )

    /**
     * Null ids are left out instead of being appended as "null". For example, tripId "t1" and
     * journeyId null give the base URL followed by "&tripId=t1".
     */
    private fun buildTripSummaryUrl(tripId: String?, journeyId: String?): String {
        var url = "${schemeManager.value}://route/vehicle/sustainability?useRootNavigator=false" +
                "&routeName=/sustainability/tripSummary"
        tripId?.let { url += "&tripId=$it" }
        journeyId?.let { url += "&journeyId=$it" }
        return url
    }

    private fun buildVehicleUrl(): String {
        return "${schemeManager.value}://route/vehicle"
    }


    /**
     * Errors contained in getTripStatisticTypes open the vehicle route. Every other error opens
     * the trip summary without any ids.
     */
    private fun getErrorRoute(error: TripsError): String {
        return if (getTripStatisticTypes().contains(error)) buildVehicleUrl() else buildTripSummaryUrl(null, null)
    }

    /**
     * Rendered at the same 155 by 155 size as the other background helpers.
     */
    private fun getBackgroundBytes(): ByteArray {
        return backgroundProvider.renderProgressBar(155F, 155F, 20F)
    }

    /**
     * The loading state has only the two backgrounds, because no data exists yet to build a
     * deeplink or any figures.
     */
    private fun createLoadingState(): LastTripState.Loading {
        return LastTripState.Loading(
            screenConfig = BMWLastTripWidgetConfigState(
                widgetBackground = getPlainImageBytes(),
                widgetGradientBackground = getGradientImageBytes(),
            )
        )
    }

    /**
     * Only the message switches to the general error. The deeplink and the analytics callback
     * always depend on the widget-specific error. As a result, the vehicle-tab event is recorded
     * exactly when getErrorRoute points to the vehicle route.
     */
    private fun produceErrorState(
        widgetSpecificError: TripsError,
        generalError: GeneralError,
    ) = LastTripState.Error(
        // Without a general error the widget-specific error is shown.
        message = stringManager.getErrorText(
            if (generalError == GeneralError.NoGeneralWidgetError) widgetSpecificError else generalError,
            BrandType.Bmw
        ),
        getErrorWidgetGradientBackground = getBackgroundBytes(),
        screenConfig = BMWLastTripWidgetConfigState(
            widgetBackground = getPlainImageBytes(),
            widgetGradientBackground = getGradientImageBytes(),
            deeplink = getErrorRoute(widgetSpecificError),
            sendAnalytics = {
                if (getTripStatisticTypes().contains(widgetSpecificError)) {
                    countlyAnalytics.recordEvent("customer navigates to vehicle tab", "native widget:inbound link")
                }
            }
        )
    )

    private fun createSuccessState(
        tripsDataModel: TripsDataModel,
        vehicleDataModel: VehicleDataModel,
    ): LastTripState.Success {
        // The displayed figures prefer the journey and fall back to the trip, but the deeplink
        // takes each id separately. For example, if lastJourney is null and lastTrip has id "t1",
        // the figures come from the trip and the URL gets only tripId=t1.
        val lastJourney = tripsDataModel.lastJourney ?: tripsDataModel.lastTrip
        val lastTripId = tripsDataModel.lastTrip?.id
        val lastJourneyId = tripsDataModel.lastJourney?.id
        // Every nested read is null-safe, so a missing consumption value or unit leaves that field
        // null instead of throwing. Distance and duration values may reach their formatters as
        // null.
        return LastTripState.Success(
            modelName = vehicleDataModel.modelName,
            lastTripDistance = formatConsumption(lastJourney?.distance?.distance),
            distanceUnit = lastJourney?.distance?.distanceUnit?.getDistanceUnitText(),
            duration = setDurationTimeProvider.formatDuration(lastJourney?.duration?.duration),
            durationUnit = setDurationTimeProvider.formatDurationUnit(lastJourney?.duration?.duration),
            electricSpent = lastJourney?.electricConsumption?.averageConsumption?.let {
                formatElectricConsumption(
                    it
                )
            },
            electricUnit = lastJourney?.electricConsumption?.averageUnit?.let {
                it.unitLabel(
                    stringManager
                )
            },
            fuelSpent = lastJourney?.fuelConsumption?.averageConsumption?.let {
                formatFuelConsumption(
                    it
                )
            },
            fuelUnit = lastJourney?.fuelConsumption?.averageUnit?.let {
                it.getUnitLabel(
                    stringManager
                )
            },
            lastTripLastRefreshDate = dateManager.getDate(),
            screenConfig = BMWLastTripWidgetConfigState(
                deeplink = buildTripSummaryUrl(lastTripId, lastJourneyId),
                widgetBackground = getPlainImageBytes(),
                widgetGradientBackground = getGradientImageBytes(),
            )
        )
    }

    private fun produceUiState(
        tripsDataModel: TripsDataModel?,
        vehicleDataModel: VehicleDataModel?,
        appError: String,
        isUserPurchaseAllowed: Boolean
    ): LastTripState {
        logWriter("produceUiState for BMWLastTripViewModel started")
        // Both errors are computed before branching, so both are logged for every emission.
        val widgetSpecificError = widgetAppErrorProvider.getLastTripError(
            vehicleDataModel,
            tripsDataModel
        ).apply {
            logWriter("WidgetSpecificError in BMWLastTripViewModel: $this")
        }
        val generalError = widgetAppErrorProvider.getWidgetError(
            vehicleDataModel,
            appError
        ).apply {
            logWriter("GeneralError in BMWLastTripViewModel: $this")
        }

        // A general error always wins and yields an Error state. With no general error, only
        // NoWidgetSpecificError yields Success.
        return if (generalError == GeneralError.NoGeneralWidgetError) {
            when (widgetSpecificError) {
                TripsError.NoWidgetSpecificError -> {
                    // This branch assumes the error provider reports an error whenever either
                    // model is null. If a model is null here, requireNotNull throws
                    // IllegalArgumentException, and catch on combinedScreenState turns it into the
                    // fallback error state.
                    createSuccessState(
                        tripsDataModel = requireNotNull(tripsDataModel),
                        vehicleDataModel = requireNotNull(vehicleDataModel)
                    ).logAndReturn("ProduceSuccessState for BMWLastTrip called: tripsDataModel: $tripsDataModel vehicleDataModel: $vehicleDataModel")
                }

                else -> produceErrorState(
                    widgetSpecificError,
                    generalError
                ).logAndReturn("Widget specific error for BMWLastTrip")
            }
        } else {
            produceErrorState(
                widgetSpecificError,
                generalError
            ).logAndReturn("Error state is called for BMWLastTrip")
        }
    }

    /**
     * Each call launches a separate coroutine in the view model's scope, so several updates may
     * overlap. It is also called while the initial loading value is being built.
     */
    override fun reloadUi() {
        logWriter("BMWLastTripViewModel - reloadUi called")
        // The view model itself is handed to updateBmwLastTrip rather than a particular state.
        launch {
            widgetRefreshManager.updateBmwLastTrip(this@BMWLastTripViewModel)
        }
    }

    /**
     * Called anew for every state, so each emission re-renders this 155 by 155 rounded rectangle.
     */
    private fun getPlainImageBytes() = bitmapManager.createRoundRect(155F, 155F)

    /**
     * Like the plain background, this gradient is rendered again for every state rather than
     * cached.
     */
    private fun getGradientImageBytes() = backgroundProvider
        .widgetGradientBackground(
            155F, 155F, 20F,
            GradientType.TRIPS_DIAGONAL_GRADIENT
        )

}

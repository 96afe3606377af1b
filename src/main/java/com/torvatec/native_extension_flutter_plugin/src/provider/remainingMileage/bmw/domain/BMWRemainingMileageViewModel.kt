/*
 * Turns four cached data streams and a boolean state from the base class into one state flow of
 * BMW remaining-range widget states, and asks the widget updater to redraw whenever a new state
 * arrives. Each combined emission goes through produceUiState, which returns an error state or a
 * success state depending on what the error provider reports. The success state is built from
 * icons, formatted range strings, dates, backgrounds and a deep link. Each of the three range
 * getters rebuilds the same range map from the vehicle state, then reads the key that fits the
 * drive train. A failure while building one state becomes an error state and the flow keeps
 * running, while a failure in the source flows emits one last error state read directly from the
 * caches.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain

import app.countly.CountlyAnalytics
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.RemainingMileageDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.UnitConverter
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageSource
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.getDistanceUnitText
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.DriveTrainType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TelematicsUnitType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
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
import units.DistanceUnit
import units.VolumeUnitType

/**
 * The view model is a coroutine scope through BaseViewModel, because both stateIn and launch below
 * run in it. Cancelling that scope stops collection of the combined flow and any pending widget
 * updates.
 */
class BMWRemainingMileageViewModel(
    private val bitmapManager: WidgetBitmapRenderer,
    private val iconManager: VehicleImageSource,
    private val remainingMileageDataProvider: RemainingMileageDataProvider,
    private val dateManager: DateProvider,
    private val stringManager: StringManager,
    private val backgroundProvider: WidgetImageRenderer,
    var countlyAnalytics: CountlyAnalytics,
    private val schemeManager: ValueSupplier,
    private val unitConversionProvider: UnitConverter,
    var widgetAppErrorProvider: WidgetAppErrorProvider,
    private var widgetRefreshManager: WidgetUpdater,
    widgetLogger: WidgetLogger,
    appConfigDataCache: AppConfigDataCache,
    vehicleDataCache: VehicleDataCache,
    vehicleStateDataCache: VehicleStateDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * combine waits until all five sources have emitted once, then recomputes on every change of
     * any source using the latest value of each. SharingStarted.Eagerly starts collecting during
     * construction, so readers see the loading state until the first full combination is produced.
     */
    val combinedScreenState: StateFlow<BMWRemainingMileageUiState> =
        combine(
            appConfigDataCache.state,
            vehicleDataCache.state,
            vehicleStateDataCache.state,
            widgetErrorMessageCache.errorData,
            getStateFlow()
        ) { appConfigDataModel, vehicleDataModel, vehicleStateDataModel, generalErrorMessage, isLocationEnabled ->
            // A failure is caught here for these values alone, so later data still updates the widget.
            try {
                produceUiState(appConfigDataModel, vehicleDataModel, vehicleStateDataModel, generalErrorMessage, isLocationEnabled)
            } catch (exception: Exception) {
                // The exception goes to the log, and the widget shows the generic throwable error.
                // produceErrorState lets the general error win over NoWidgetSpecificError, so the
                // message text comes from ThrowableError. For example, a NotSet drive train makes
                // getRemainingMileage throw, and it ends up here.
                logWriter("produceUiState failed in BMWRemainingMileageViewModel: cause:  ${exception.cause} message: ${exception.message}")
                produceErrorState(vehicleDataModel, appConfigDataModel, WidgetError.TripsError.NoWidgetSpecificError, WidgetError.GeneralError.ThrowableError)
            }
        }.catch {
            // Reached only for exceptions from the source flows or from combine itself, because
            // produceUiState failures are handled inside the lambda. After this emit the flow
            // completes, so the state flow keeps this error state and later cache changes no
            // longer reach it. The models are read straight from the caches because the lambda
            // arguments are out of scope here.
            logWriter("catch called on combinedScreenState in BMWRemainingMileageViewModel: cause:  ${it.cause} message: ${it.message}")
            emit(
                produceErrorState(
                    vehicleDataModel = vehicleDataCache.readVehicleData(),
                    appConfigDataModel = appConfigDataCache.readAppConfig(),
                    widgetErrorType = WidgetError.TripsError.NoWidgetSpecificError,
                    generalError = WidgetError.GeneralError.ThrowableError
                )
            )
        }.onCompletion { cause ->
            logWriter("Flow collection completed or cancelled cause: ${cause?.cause} message: ${cause?.message}")
        }.onEach {
            // Runs for every upstream state, including the one emitted from catch, so each change
            // launches a widget redraw. The initial loading value does not pass through here,
            // which is why its initializer calls reloadUi itself.
            reloadUi()
        }.stateIn(
            this,
            started = SharingStarted.Eagerly,
            initialValue = createLoadingState().also { reloadUi() }.logAndReturn("Loading state is starting with initial value for BMWRemainingMileage")
        )

    /**
     * Checks in a fixed order: the general error first, then the widget-specific error, and only
     * then the success state. The nullable models are accepted because the error provider decides
     * whether they are usable.
     */
    private fun produceUiState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        vehicleStateDataModel: VehicleStateDataModel?,
        generalErrorMessage: String,
        isLocationEnabled: Boolean
    ): BMWRemainingMileageUiState {
        logWriter("produceUiState for BMWRemainingMileageViewModel started")

        // The vehicle error is computed before the general error even though the general error is
        // checked first. It is needed either way, since produceErrorState receives both.
        val widgetSpecificError = widgetAppErrorProvider.getVehicleError(vehicleDataModel, vehicleStateDataModel)
        logWriter("WidgetSpecificError in BMWRemainingMileageViewModel: $widgetSpecificError")

        val generalError = widgetAppErrorProvider.getWidgetError(vehicleDataModel, generalErrorMessage)
        logWriter("GeneralError in BMWRemainingMileageViewModel: $generalError")

        // Any general error other than NoGeneralWidgetError yields an error state, whatever the
        // vehicle data holds. Success is reached only when both checks report no error.
        return if (generalError != WidgetError.GeneralError.NoGeneralWidgetError) produceErrorState(vehicleDataModel, appConfigDataModel, widgetSpecificError, generalError).logAndReturn("Error state is called for BMWRemainingMileageViewModel")
        else
            if (widgetSpecificError == WidgetError.TripsError.NoWidgetSpecificError) {
                // If the provider reports no error while a model is still null, requireNotNull
                // throws IllegalArgumentException. The try/catch in combinedScreenState turns that
                // into a ThrowableError state rather than ending the flow.
                requireNotNull(vehicleStateDataModel)
                requireNotNull(vehicleDataModel)
                requireNotNull(appConfigDataModel)
                produceSuccessState(vehicleDataModel, vehicleStateDataModel, appConfigDataModel).logAndReturn("produceSuccessState called vehicleStateDataModel: $vehicleStateDataModel vehicleDataModel: $vehicleDataModel appConfigDataModel: $appConfigDataModel")
            }
            else
                produceErrorState(vehicleDataModel, appConfigDataModel, widgetSpecificError, generalError).logAndReturn("Widget specific error for BMWRemainingMileageViewModel")
    }

    /**
     * Built once as the initial value of combinedScreenState. It uses the plain car render because
     * no theme or vehicle colour is known yet. The deep link and analytics action are omitted, so
     * the config state's own defaults apply until real data arrives.
     */
    private fun createLoadingState() = BMWRemainingMileageUiState.Loading(
        BMWRemainingMileageWidgetConfigState(
            widgetBackground = backgroundProvider.renderCarImage(
                155f,
                155f,
                BrandType.Bmw,
                20f
            ),
            widgetGradientBackground = backgroundProvider.widgetGradientBackground(
                155f,
                155f,
                20f,
                GradientType.LINEAR
            )
        )
    )

    /**
     * Runs only when a config state's sendAnalytics lambda is invoked. The flag must match the one
     * given to buildDeepLink so that the recorded event names the screen the link opens.
     */
    private fun logNavigationFromWidget(isPHEV: Boolean) {
        if (isPHEV) {
            countlyAnalytics.recordEvent("customer navigates to charging plan", "native widget:inbound link")
        } else {
            countlyAnalytics.recordEvent("customer navigates to vehicle tab", "native widget:inbound link")
        }
    }

    /**
     * The three colour values may each be null. The error path passes nulls when config or vehicle
     * data is missing, and WidgetColorDataModel hands them to the renderer unchanged.
     */
    private fun buildThemedBackground(
        persistentAccent: Long?,
        accent: Long?,
        color: Long?
    ): ByteArray = backgroundProvider.renderColoredCar(
        WidgetColorDataModel(persistentAccent, accent, color),
        155f,
        155f,
        BrandType.Bmw,
        20f
    )

    private fun buildDefaultBackground(): ByteArray = backgroundProvider.widgetGradientBackground(
        155f,
        155f,
        20f,
        GradientType.LINEAR
    )

    private fun buildDeepLink(isPHEV: Boolean): String =
        if (isPHEV) schemeManager.value + "://route/vehicle/charging_plan?source=nativeWidget" else schemeManager.value + "://route/vehicle?source=nativeWidget"

    /**
     * Accepts null models: every model access below uses safe calls, so this path works even
     * before any data has arrived. The error state always links to the vehicle tab and records the
     * matching non-charging event.
     */
    private fun produceErrorState(
        vehicleDataModel: VehicleDataModel?,
        appConfigDataModel: AppConfigDataModel?,
        widgetErrorType: WidgetError.TripsError,
        generalError: WidgetError.GeneralError
    ): BMWRemainingMileageUiState.Error {
        // A general error takes precedence over the widget specific one
        val errorType = if (generalError != WidgetError.GeneralError.NoGeneralWidgetError) generalError else widgetErrorType
        // The same text lookup serves both error families, because errorType is typed only as the
        // common WidgetError chosen above.
        val screenErrorMessage = stringManager.getErrorText(errorType, BrandType.Bmw)

        // Unlike the success state, the error state carries the progress-bar render as its own
        // gradient background, next to the themed and default backgrounds in the config state.
        val placeholderBitmap = buildPlaceholderBitmap()
        val themedBackground = buildThemedBackground(
            appConfigDataModel?.vehicleThemeType?.persistentAccent,
            appConfigDataModel?.vehicleThemeType?.gradientColor,
            vehicleDataModel?.attributes?.color
        )
        val defaultBackground = buildDefaultBackground()

        return BMWRemainingMileageUiState.Error(
            message = screenErrorMessage,
            getErrorWidgetGradientBackground = placeholderBitmap,
            configState = BMWRemainingMileageWidgetConfigState(
                widgetBackground = themedBackground,
                widgetGradientBackground = defaultBackground,
                deeplink = buildDeepLink(false),
                sendAnalytics = { logNavigationFromWidget(isPHEV = false) }
            )
        )
    }

    /**
     * The models are non-null here, which produceUiState guarantees through requireNotNull. A
     * NotSet drive train throws inside getRemainingMileage, so this method completes only for the
     * other drive trains.
     */
    private fun produceSuccessState(
        vehicleDataModel: VehicleDataModel,
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel
    ): BMWRemainingMileageUiState.Success {
        val modelType = buildFuelImage(vehicleDataModel.driveTrainType)
        val carImage = buildDriveTrainImage(vehicleDataModel.driveTrainType, vehicleStateDataModel)
        val modelTextValue = vehicleDataModel.modelName
        // Null when the chosen formatter map has no remainingMileage entry. In that case
        // formatDistance below receives an empty string.
        val remainingMileage = getRemainingMileage(vehicleStateDataModel, appConfigDataModel, vehicleDataModel)
        // The second argument is true only for kilometres. Miles and any other DistanceUnit value
        // both pass false.
        val remainingMileageText = unitConversionProvider.formatDistance(
            remainingMileage ?: "",
            appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers
        )
        val remainingMileageUnitText = appConfigDataModel.distanceUnitType.getDistanceUnitText()
        val remainingDistanceFuel = getRemainingDistanceFuel(vehicleStateDataModel, appConfigDataModel, vehicleDataModel)
        val remainingElectricPercent = getRemainingElectricPercent(vehicleStateDataModel, appConfigDataModel, vehicleDataModel)
        // currentDate comes from parseDate and currentTime from formatDate, both applied to the
        // same lastUpdatedAt value.
        val remainingElectricPercentText = dateManager.parseDate(vehicleStateDataModel.lastUpdatedAt)
        val lastUpdatedAtText = dateManager.formatDate(vehicleStateDataModel.lastUpdatedAt)

        val themedBackground = buildThemedBackground(
            appConfigDataModel.vehicleThemeType.persistentAccent,
            appConfigDataModel.vehicleThemeType.gradientColor,
            vehicleDataModel.attributes?.color
        )
        val defaultBackground = buildDefaultBackground()

        // A missing charging state or a null isChargerConnected counts as not connected. This
        // flag, passed as isPHEV, chooses between the charging-plan link and the vehicle-tab link.
        val chargerConnected = vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false
        // The sendAnalytics lambda captures vehicleStateDataModel and re-derives the same charger
        // flag when tapped, so the event always matches the deep link built from that state.
        return BMWRemainingMileageUiState.Success(
            fuelIcon = modelType,
            electricIcon = carImage,
            modelName = modelTextValue,
            remainingMileage = remainingMileageText,
            distanceUnit = remainingMileageUnitText,
            remainingDistanceFuel = remainingDistanceFuel,
            remainingElectricPercent = remainingElectricPercent,
            currentDate = remainingElectricPercentText,
            currentTime = lastUpdatedAtText,
            configState = BMWRemainingMileageWidgetConfigState(
                widgetBackground = themedBackground,
                deeplink = buildDeepLink(chargerConnected),
                widgetGradientBackground = defaultBackground,
                sendAnalytics = { logNavigationFromWidget(vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false) }
            )
        )
    }

    /**
     * Both whens here and in buildFuelImage list every DriveTrainType without an else. Adding an
     * enum value therefore breaks compilation until it is handled here, in buildFuelImage and in
     * getRemainingMileage. The other two range getters instead fall back to null.
     */
    private fun buildDriveTrainImage(driveTrainType: DriveTrainType, vehicleStateDataModel: VehicleStateDataModel): ByteArray? = when (driveTrainType) {
        DriveTrainType.Electric, DriveTrainType.PluginHybrid, DriveTrainType.ElectricWithRangeExtender -> buildElectricChargingImage(vehicleStateDataModel)
        DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.NotSet, DriveTrainType.MildHybrid -> null
    }

    /**
     * Returns null when the vehicle reports no electric charging state. A null isChargerConnected
     * is treated as false because of the == true check.
     */
    private fun buildElectricChargingImage(vehicleStateDataModel: VehicleStateDataModel): ByteArray? =
        vehicleStateDataModel.electricChargingState?.let { electricChargingState ->
            iconManager.getScaledBrandImage(electricChargingState, electricChargingState.isChargerConnected == true, 20f, BrandType.Bmw)
        }

    private fun buildPlaceholderBitmap(): ByteArray = backgroundProvider.renderProgressBar(
        155f,
        155f,
        20f
    )

    /**
     * Electric and NotSet get no fuel icon. The other five drive trains all get the same 20 by 20
     * icon.
     */
    private fun buildFuelImage(driveTrainType: DriveTrainType): ByteArray? = when (driveTrainType) {
        DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.PluginHybrid, DriveTrainType.ElectricWithRangeExtender ->
            bitmapManager.getFontIcon(
                20,
                20,
                BrandType.Bmw,
                "",
                -1
            )
        DriveTrainType.Electric, DriveTrainType.NotSet -> null
    }

    /**
     * Builds the range map, formats it four ways, then returns the remainingMileage entry for the
     * drive train. All four formatted maps are computed on every call whatever the drive train is.
     * For example, a PluginHybrid reads from the formatHybridRemaining result computed with false.
     */
    private fun getRemainingMileage(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {
        // Computed once here and reused by the electric and hybrid formatters. The other two
        // getters call isChargingActive inline for each formatter instead.
        val savedSettings = remainingMileageDataProvider.isChargingActive(
            vehicleStateDataModel.electricChargingState,
            vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false
        )
        val chargerConnected = vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false

        // Each flag is true only when its nested value exists. A missing combustionFuelLevel or
        // electricChargingState makes its flags false and its raw values null.
        val hasFuelSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val hasFuelPercentageSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val hasFuelDistanceSettings = vehicleStateDataModel.combustionFuelLevel?.range != null
        val hasElecricPercentageSettings = vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val hasElectricDistanceSettings = vehicleStateDataModel.electricChargingState?.range != null

        // The arguments are positional: five flags, then fuel litres, fuel percent, fuel range km,
        // electric range km and charge percent. Keep this order identical in all three getters.
        val tripSettingsType = remainingMileageDataProvider.buildRangeMap(
            hasFuelSettings,
            hasFuelPercentageSettings,
            hasFuelDistanceSettings,
            hasElecricPercentageSettings,
            hasElectricDistanceSettings,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            vehicleStateDataModel.combustionFuelLevel?.range?.rangeKm,
            vehicleStateDataModel.electricChargingState?.range?.rangeKm,
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        // The first flag is true only for the Atm1 telematics unit, and the second only when
        // volumes are shown in litres.
        val beforeTripImmediateTypes = remainingMileageDataProvider.formatRemainingFuelMileage(
            vehicleDataModel.telematicsUnitType == TelematicsUnitType.Atm1,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType
        )

        val beforeTripChargeTypesNoPrecomputing = remainingMileageDataProvider.formatElectricMileage(
            savedSettings,
            chargerConnected,
            tripSettingsType
        )

        // The two hybrid formatter calls differ only in the third argument. The map built with
        // true serves ElectricWithRangeExtender, and the one built with false serves PluginHybrid.
        val beforeTripChargeTypesPrecomputing = remainingMileageDataProvider.formatHybridRemaining(
            savedSettings,
            chargerConnected,
            true,
            appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType
        )

        val afterTripChargeTypes = remainingMileageDataProvider.formatHybridRemaining(
            savedSettings,
            chargerConnected,
            false,
            appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType
        )

        // The cast applies to the selected map value. A value that is not a String would throw
        // ClassCastException, which combinedScreenState turns into an error state.
        return when (vehicleDataModel.driveTrainType) {
            DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.Combustion -> {
                beforeTripImmediateTypes["remainingMileage"]
            }
            DriveTrainType.Electric -> {
                beforeTripChargeTypesNoPrecomputing["remainingMileage"]
            }
            DriveTrainType.ElectricWithRangeExtender -> {
                beforeTripChargeTypesPrecomputing["remainingMileage"]
            }
            // This throw is caught by the try/catch in combinedScreenState, so a vehicle with no
            // drive train shows the ThrowableError message.
            DriveTrainType.NotSet -> {
                throw Exception("DriveTrainType not set")
            }
            DriveTrainType.PluginHybrid -> {
                afterTripChargeTypes["remainingMileage"]
            }
        } as String?
    }

    /**
     * Rebuilds the same range map and reads remainingDistanceFuel. Electric and NotSet fall to
     * else and return null, so a NotSet drive train does not throw here. The Electric formatter is
     * not computed because no drive train reads from it.
     */
    private fun getRemainingDistanceFuel(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {
        val chargerConnected = vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false

        val hasFuelSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val hasFuelPercentageSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val hasFuelDistanceSettings = vehicleStateDataModel.combustionFuelLevel?.range != null
        val hasElecricPercentageSettings = vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val hasElectricDistanceSettings = vehicleStateDataModel.electricChargingState?.range != null

        val tripSettingsType = remainingMileageDataProvider.buildRangeMap(
            hasFuelSettings,
            hasFuelPercentageSettings,
            hasFuelDistanceSettings,
            hasElecricPercentageSettings,
            hasElectricDistanceSettings,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            vehicleStateDataModel.combustionFuelLevel?.range?.rangeKm,
            vehicleStateDataModel.electricChargingState?.range?.rangeKm,
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        val beforeTripImmediateTypes = remainingMileageDataProvider.formatRemainingFuelMileage(
            vehicleDataModel.telematicsUnitType == TelematicsUnitType.Atm1,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType
        )

        val beforeTripChargeTypesPrecomputing = remainingMileageDataProvider.formatHybridRemaining(
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false
            ),
            chargerConnected,
            true,
            appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType
        )

        val afterTripChargeTypes = remainingMileageDataProvider.formatHybridRemaining(
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false
            ),
            chargerConnected,
            false,
            appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType
        )

        return when (vehicleDataModel.driveTrainType) {
            DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.Combustion -> {
                beforeTripImmediateTypes["remainingDistanceFuel"]
            }
            DriveTrainType.ElectricWithRangeExtender -> {
                beforeTripChargeTypesPrecomputing["remainingDistanceFuel"]
            }
            DriveTrainType.PluginHybrid -> {
                afterTripChargeTypes["remainingDistanceFuel"]
            }
            else -> null
        } as String?
    }

    /**
     * Rebuilds the same range map and reads remainingElectricPercent. Only the three drive trains
     * with an electric charging state get a value, and Combustion, Hybrid, MildHybrid and NotSet
     * return null.
     */
    private fun getRemainingElectricPercent(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {
        val chargerConnected = vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false

        val hasFuelSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val hasFuelPercentageSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val hasFuelDistanceSettings = vehicleStateDataModel.combustionFuelLevel?.range != null
        val hasElecricPercentageSettings = vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val hasElectricDistanceSettings = vehicleStateDataModel.electricChargingState?.range != null

        val tripSettingsType = remainingMileageDataProvider.buildRangeMap(
            hasFuelSettings,
            hasFuelPercentageSettings,
            hasFuelDistanceSettings,
            hasElecricPercentageSettings,
            hasElectricDistanceSettings,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            vehicleStateDataModel.combustionFuelLevel?.range?.rangeKm,
            vehicleStateDataModel.electricChargingState?.range?.rangeKm,
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        val beforeTripChargeTypesNoPrecomputing = remainingMileageDataProvider.formatElectricMileage(
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false
            ),
            chargerConnected,
            tripSettingsType
        )

        val beforeTripChargeTypesPrecomputing = remainingMileageDataProvider.formatHybridRemaining(
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false
            ),
            chargerConnected,
            true,
            appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType
        )

        val afterTripChargeTypes = remainingMileageDataProvider.formatHybridRemaining(
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                vehicleStateDataModel.electricChargingState?.isChargerConnected ?: false
            ),
            chargerConnected,
            false,
            appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType
        )

        return when (vehicleDataModel.driveTrainType) {
            DriveTrainType.ElectricWithRangeExtender -> {
                beforeTripChargeTypesPrecomputing["remainingElectricPercent"]
            }
            DriveTrainType.PluginHybrid -> {
                afterTripChargeTypes["remainingElectricPercent"]
            }
            DriveTrainType.Electric -> {
                beforeTripChargeTypesNoPrecomputing["remainingElectricPercent"]
            }
            else -> null
        } as String?
    }

    /**
     * Called for the initial loading state and for every later emission. It returns right away,
     * because the update runs in a coroutine launched in this scope. Rapid changes therefore
     * launch separate, independent updates.
     */
    override fun reloadUi() {
        widgetLogger.logMessage("BMWRemainingMileageViewModel - reloadUi called")
        launch {
            // The updater receives the whole view model rather than a state value.
            widgetRefreshManager.updateBmwRemainingMileage(this@BMWRemainingMileageViewModel)
        }
    }
}

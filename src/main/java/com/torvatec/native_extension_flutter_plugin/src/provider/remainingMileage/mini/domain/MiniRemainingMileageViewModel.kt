/*
 * Turns cached app configuration, vehicle data, vehicle state and error text into a single state
 * for the Mini remaining-mileage home-screen widget. The init block combines the four cache flows
 * with the base loading flow, maps each combination to a Loading, Success or Error state, and
 * exposes the latest value as combinedScreenState. Every emitted state also triggers reloadUi,
 * which asks the widget updater in a coroutine to redraw the widget from this view model. For a
 * success state, the range texts come from maps built by RemainingMileageDataProvider, and the
 * entry is picked by the vehicle's drive train type. Failures while building one state become an
 * error state for those inputs only, while a failure in the upstream flows emits one final error
 * state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain

import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.RemainingMileageDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.UnitConverter
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageSource
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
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
import app.countly.CountlyAnalytics
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import localization.StringManager
import localization.WidgetAppErrorProvider
import localization.WidgetError
import app.device2.Logger2
import units.DistanceUnit
import units.VolumeUnitType

/**
 * Runs in its own coroutine scope inherited from BaseViewModel, because stateIn and launch below
 * both use this as their scope, so all of its work is tied to that scope's lifetime.
 */
class MiniRemainingMileageViewModel(
    private val bitmapManager: WidgetBitmapRenderer,
    private val iconManager: VehicleImageSource,
    private val remainingMileageDataProvider: RemainingMileageDataProvider,
    private val dateManager: DateProvider,
    private val stringManager: StringManager,
    private val schemeManager: ValueSupplier,
    private val backgroundProvider: WidgetImageRenderer,
    private var countlyAnalytics: CountlyAnalytics,
    private val unitConversionProvider: UnitConverter,
    private var widgetAppErrorProvider: WidgetAppErrorProvider,
    private var widgetRefreshManager: WidgetUpdater,
    widgetLogger: Logger2,
    appConfigDataCache: AppConfigDataCache,
    vehicleDataCache: VehicleDataCache,
    vehicleStateDataCache: VehicleStateDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache,
) : BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * Holds the newest widget state and is assigned once in init; it starts as the Loading state
     * and then follows screenStateFlow.
     */
    val combinedScreenState: StateFlow<MiniRemainingMileageWidgetState>

    init {
        // combine emits nothing until each of the five flows has produced a value, then emits
        // again whenever any of them changes, always passing the latest value of each.
        val screenStateFlow: Flow<MiniRemainingMileageWidgetState> = combine(
            appConfigDataCache.state,
            vehicleDataCache.state,
            vehicleStateDataCache.state,
            widgetErrorMessageCache.errorData,
            this.getStateFlow()
        ) { appConfigDataModel, vehicleDataModel, vehicleStateDataModel, errorMessage, isLoading ->

            // A failure is caught here for these values alone, so later data still updates the widget.
            try {
                produceUiState(
                    appConfigDataModel,
                    vehicleDataModel,
                    vehicleStateDataModel,
                    errorMessage,
                    isLoading,
                )
            } catch (exception: Exception) {
                // Only the cause and message are logged. The fallback reuses the app config from
                // this same combination, which may be null and then gives a theme image with null
                // colours.
                logWriter("produceUiState failed in MiniRemainingMileageViewModel: cause: ${exception.cause} message: ${exception.message}")
                // Exceptions raised while building the state end up here, such as requireNotNull
                // failures, the NotSet drive train exception and failed String casts. They produce
                // a ThrowableError state while the combine keeps running.
                produceErrorState(
                    tripsError = WidgetError.TripsError.NoWidgetSpecificError,
                    generalError = WidgetError.GeneralError.ThrowableError,
                    appConfigDataModel
                )
            }

        }.catch { throwable ->
            logWriter(
                "catch called on combinedScreenState in MiniRemainingMileageViewModel: cause: " +
                        " ${throwable.cause} message: ${throwable.message}"
            )
            // Reached only when an upstream flow throws. The combined values are not in scope
            // here, so the app config is read straight from the cache. After this emit the flow
            // completes, so later cache changes no longer reach the widget.
            emit(
                produceErrorState(
                    tripsError = WidgetError.TripsError.NoWidgetSpecificError,
                    generalError = WidgetError.GeneralError.ThrowableError,
                    appConfigDataCache.readAppConfig()
                )
            )
        }.onCompletion { throwableOrNull ->
            logWriter(
                "Flow collection completed or cancelled " +
                        "cause: ${throwableOrNull?.cause} message: ${throwableOrNull?.message}"
            )
        }.onEach {
            // Because onEach comes after catch, both normal states and the fallback error state
            // emitted by catch lead to a widget refresh.
            this@MiniRemainingMileageViewModel.reloadUi()
        }

        // Initial state
        val loadingState = produceLoadingState()

        // Request a widget refresh before the state is shared
        this.reloadUi()

        // SharingStarted.Eagerly starts collecting at once in this scope, so the caches are
        // observed even before anyone reads combinedScreenState, and readers see the logged
        // loading state until the first combination arrives.
        combinedScreenState = screenStateFlow.stateIn(
            scope = this,
            started = SharingStarted.Eagerly,
            initialValue = loadingState.logAndReturn("Loading state is starting with initial value for MiniRemainingMileage")
        )
    }

    /**
     * Used for the initial value only. It carries just a car background rendered at the same 155
     * by 155 size as the other backgrounds, with no deeplink or analytics set here.
     */
    fun produceLoadingState(): MiniRemainingMileageWidgetState.Loading {
        return MiniRemainingMileageWidgetState.Loading(
            configState = MiniRemainingMileageWidgetConfigState(
                widgetBackground = backgroundProvider.renderCarImage(155f, 155f, BrandType.Mini, 20f)
            )
        )
    }

    /**
     * Chooses the state kind. Success needs both the general error and the trips error to report
     * no error. Any general error wins over the trips error, and otherwise a trips error alone
     * gives an error state. For example, general NoGeneralWidgetError with trips
     * NoWidgetSpecificError gives Success, and any other general error gives Error whatever the
     * trips result.
     */
    private fun produceUiState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        vehicleStateDataModel: VehicleStateDataModel?,
        errorMessage: String,
        isLoading: Boolean
    ): MiniRemainingMileageWidgetState {
        logWriter("produceUiState for MiniRemainingMileageViewModel started")
        // The trips error is judged from the vehicle data and its state, while the general error
        // below is judged from the vehicle data and the cached error text.
        val tripsError: WidgetError.TripsError = widgetAppErrorProvider.getVehicleError(
            vehicleDataModel,
            vehicleStateDataModel
        )
        logWriter("WidgetSpecificError in MiniRemainingMileageViewModel: $tripsError")

        val generalError: WidgetError.GeneralError = widgetAppErrorProvider
            .getWidgetError(vehicleDataModel, errorMessage)

        logWriter("GeneralError in MiniRemainingMileageViewModel: $generalError")
        return when {
            generalError == WidgetError.GeneralError.NoGeneralWidgetError -> when (tripsError) {
                WidgetError.TripsError.NoWidgetSpecificError -> {
                    // These checks throw IllegalArgumentException if the error provider reported
                    // no errors while a model is still null. The try in init turns that into a
                    // ThrowableError state.
                    requireNotNull(vehicleStateDataModel)
                    requireNotNull(vehicleDataModel)
                    requireNotNull(appConfigDataModel)
                    produceSuccessState(vehicleDataModel,vehicleStateDataModel,appConfigDataModel).logAndReturn("produceSuccessState called vehicleStateDataModel: $vehicleStateDataModel vehicleDataModel: $vehicleDataModel appConfigDataModel: $appConfigDataModel")
                }
                else -> produceErrorState(
                        tripsError,
                        generalError,
                        appConfig = appConfigDataModel,
                    ).logAndReturn("Widget specific error for MiniRemainingMileageViewModel")
            }
            else -> produceErrorState(
                    tripsError,
                    generalError,
                    appConfig = appConfigDataModel,
                ).logAndReturn("Error state is called for BMWRemainingMileageViewModel")
        }
    }

    /**
     * Builds every display field from non-null models. Range texts may be null for drive trains
     * that lack them, while the model name, dates and background are always filled.
     */
    private fun produceSuccessState(
        vehicle: VehicleDataModel,
        vehicleState: VehicleStateDataModel,
        appConfig: AppConfigDataModel,
    ): MiniRemainingMileageWidgetState.Success {

        // The fuel icon depends only on the drive train, but the charging icon also needs the
        // charging state, which is why the state is passed along.
        val fuelImage = buildFuelIcon(vehicle.driveTrainType)
        val chargingImage = buildDriveTrainIcon(vehicle.driveTrainType,vehicleState)
        val vehicleName: String = vehicle.modelName
        // A null mileage becomes an empty string before formatting. For a NotSet drive train,
        // getRemainingMileage throws instead, and the exception travels up to the try in init.
        val mileageRemaining: String = getRemainingMileage(vehicleState,appConfig,vehicle) ?: ""

        // The boolean tells the converter whether the user's distance unit is kilometers. Any
        // other unit passes false.
        val parsedMileage = unitConversionProvider.formatDistance(mileageRemaining,appConfig.distanceUnitType == DistanceUnit.Kilometers)

        val distanceUnit: String = appConfig.distanceUnitType.getDistanceUnitText()

        val remainingDistanceFuel: String? = getRemainingDistanceFuel(vehicleState, appConfig, vehicle)
        val remainingElectricPercent: String? = getRemainingElectricPercent(vehicleState, appConfig, vehicle)

        // Both texts come from the same lastUpdatedAt value: parseDate supplies the date field and
        // formatDate the time field.
        val dateFormatted:String = dateManager.parseDate(vehicleState.lastUpdatedAt)
        val timeFormatted:String = dateManager.formatDate(vehicleState.lastUpdatedAt)

        val backgroundImage = buildThemeImage(appConfig.vehicleThemeType.persistentAccent,appConfig.vehicleThemeType.gradientColor)

        // A missing charging state or a null connection flag counts as not connected, which picks
        // the plain vehicle deeplink.
        val plugInIconReference:Boolean = vehicleState.electricChargingState?.isChargerConnected ?: false

        // The deeplink and the analytics event make the same connected or not-connected choice, so
        // a tap is recorded under the tab it opens. The lambda rereads the captured vehicleState
        // when it is invoked.
        val config = MiniRemainingMileageWidgetConfigState(
            deeplink = buildDeepLink(plugInIconReference),
            widgetBackground = backgroundImage,
            sendAnalytics = { navigateToTab(vehicleState.electricChargingState?.isChargerConnected ?: false) }
        )

        return MiniRemainingMileageWidgetState.Success(
            fuelIcon = fuelImage,
            electricIcon = chargingImage,
            modelName = vehicleName,
            remainingMileage = parsedMileage,
            distanceUnit = distanceUnit,
            remainingDistanceFuel = remainingDistanceFuel,
            remainingElectricPercent = remainingElectricPercent,
            currentDate = dateFormatted,
            currentTime = timeFormatted,
            configState = config,
        )

    }

    /**
     * Works with a null app config, as happens when the config cache is empty. The theme colours
     * are then null when passed to the background renderer.
     */
    private fun produceErrorState(
        tripsError: WidgetError.TripsError,
        generalError: WidgetError.GeneralError,
        appConfig: AppConfigDataModel?
    ): MiniRemainingMileageWidgetState.Error {

        // A general error takes precedence over the widget specific one
        val errorGivenString: String = stringManager.getErrorText(
            generalError.takeIf { it != WidgetError.GeneralError.NoGeneralWidgetError } ?: tripsError,
            BrandType.Mini
        )

        // The error widget's gradient field carries a progress-bar render at the same 155 by 155
        // size rather than a vehicle image.
        val iconData:ByteArray = buildPlaceholderIcon()

        val backgroundImage = buildThemeImage(appConfig?.vehicleThemeType?.persistentAccent, appConfig?.vehicleThemeType?.gradientColor)

        // Error states always link to the plain vehicle route and record the vehicle-tab event,
        // because no charging state is consulted here.
        val config = MiniRemainingMileageWidgetConfigState(
            deeplink = buildDeepLink(false),
            widgetBackground = backgroundImage,
            sendAnalytics = { navigateToTab(false) }
        )

        return MiniRemainingMileageWidgetState.Error(
            message = errorGivenString,
            getErrorWidgetGradientBackground = iconData,
            configState = config,
        )

    }

    /**
     * Returns the electric charge text for drive trains with a battery. All four inputs are
     * derived first: the availability flags, the range map, the connection state and three
     * formatted maps. The drive train then picks one map, and Combustion, Hybrid, MildHybrid and
     * NotSet get null.
     */
    fun getRemainingElectricPercent(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {

        // Each flag is true only when the whole chain down to the value is non-null. For example,
        // a null combustionFuelLevel makes all three fuel flags false.
        val isFuelAvailable: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val isFuelAvailablePercentage: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val isFuelRangeAvailable: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.range != null

        val isElectricChargingAvailable: Boolean =
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val isElectricChargingRangeAvailable: Boolean =
            vehicleStateDataModel.electricChargingState?.range != null

        // Ranges are read in kilometers as Long values, and each is null when the level or its
        // range is missing.
        val fuelRangeInKm: Long? = vehicleStateDataModel.combustionFuelLevel?.range?.rangeKm
        val electricRange: Long? = vehicleStateDataModel.electricChargingState?.range?.rangeKm

        // The arguments are positional: five availability flags, then fuel liters, fuel percent,
        // fuel range, electric range and charge percent. Reordering them would mix up values of
        // the same type.
        val tripSettings = remainingMileageDataProvider.buildRangeMap(
            isFuelAvailable,
            isFuelAvailablePercentage,
            isFuelRangeAvailable,
            isElectricChargingAvailable,
            isElectricChargingRangeAvailable,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            fuelRangeInKm,
            electricRange,
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        // Each of the three isChargingActive calls in this method gets the same charging state and
        // connection flag.
        val vehicleSetting =
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                vehicleStateDataModel.electricChargingState?.isChargerConnected == true
            )

        val chargerConnected: Boolean =
            vehicleStateDataModel.electricChargingState?.isChargerConnected == true

        val demands = remainingMileageDataProvider.formatElectricMileage(
            vehicleSetting,
            chargerConnected,
            tripSettings,
        )

        val vehicleSettingOnFuel =
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                vehicleStateDataModel.electricChargingState?.isChargerConnected == true
            )

        // The third argument is true here and false for the map below. The range-extender branch
        // reads this map and the plug-in hybrid branch reads the other.
        val isRemainingMileageVehicleOnFuelOrHybridChargerConnected =
            remainingMileageDataProvider.formatHybridRemaining(
                vehicleSettingOnFuel,
                chargerConnected,
                true,
                appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
                appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
                tripSettings
            )

        val vehicleSettingOnFuelOffCharger =
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                vehicleStateDataModel.electricChargingState?.isChargerConnected == true
            )

        val isRemainingMileageVehicleOnFuelOrHybridChargerNotConnected =
            remainingMileageDataProvider.formatHybridRemaining(
                vehicleSettingOnFuelOffCharger,
                chargerConnected,
                false,
                appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
                appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
                tripSettings,
            )

        // The map lookups return untyped values, and the cast below throws ClassCastException if a
        // non-String value is stored under the key. A missing key simply gives null.
        return when (vehicleDataModel.driveTrainType) {
            DriveTrainType.Electric -> {
                demands["remainingElectricPercent"]
            }
            DriveTrainType.ElectricWithRangeExtender -> {
                isRemainingMileageVehicleOnFuelOrHybridChargerConnected["remainingElectricPercent"]
            }
            DriveTrainType.PluginHybrid -> {
                isRemainingMileageVehicleOnFuelOrHybridChargerNotConnected["remainingElectricPercent"]
            }
            else -> {
                null
            }
        } as String?
    }

    /**
     * Returns the fuel range text. Combustion, Hybrid and MildHybrid use the fuel mileage map,
     * while range-extender and plug-in hybrid vehicles use the hybrid maps with true and false
     * respectively. Electric and NotSet return null here rather than throwing.
     */
    fun getRemainingDistanceFuel(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {

        val isFuelAvailable: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val isFuelAvailablePercentage: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val isFuelRangeAvailable: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.range != null

        val isElectricChargingAvailable: Boolean =
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val isElectricChargingRangeAvailable: Boolean =
            vehicleStateDataModel.electricChargingState?.range != null

        val fuelRangeInKm: Long? = vehicleStateDataModel.combustionFuelLevel?.range?.rangeKm
        val electricRange: Long? = vehicleStateDataModel.electricChargingState?.range?.rangeKm

        val tripSettings = remainingMileageDataProvider.buildRangeMap(
            isFuelAvailable,
            isFuelAvailablePercentage,
            isFuelRangeAvailable,
            isElectricChargingAvailable,
            isElectricChargingRangeAvailable,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            fuelRangeInKm,
            electricRange,
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        val electricChargingState = vehicleStateDataModel.electricChargingState
        // Only the Atm1 telematics unit sets this flag, and the fuel mileage formatter receives it
        // together with the liters setting.
        val telematicsUnitTypeAtm1: Boolean =
            vehicleDataModel.telematicsUnitType == TelematicsUnitType.Atm1

        // This map depends only on the telematics flag, the volume unit and the range map, not on
        // the charging state.
        val remoteSettings = remainingMileageDataProvider.formatRemainingFuelMileage(
            telematicsUnitTypeAtm1,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettings
        )

        val isChargerConnected: Boolean =
            vehicleStateDataModel.electricChargingState?.isChargerConnected == true

        val vehicleFuelTripSetting =
            remainingMileageDataProvider.isChargingActive(
                electricChargingState,
                isChargerConnected
            )

        // Despite its name this is a map of formatted values, the hybrid result with the third
        // argument true. It is read only for ElectricWithRangeExtender.
        val chargerConnected =
            remainingMileageDataProvider.formatHybridRemaining(
                vehicleFuelTripSetting,
                isChargerConnected,
                true,
                appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
                appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
                tripSettings,
            )

        val vehicleFuelSetting =
            remainingMileageDataProvider.isChargingActive(
                electricChargingState,
                isChargerConnected
            )

        // Hybrid result with the third argument false, read only for PluginHybrid vehicles.
        val chargerNotConnected =
            remainingMileageDataProvider.formatHybridRemaining(
                vehicleFuelSetting,
                isChargerConnected,
                false,
                appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
                appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
                tripSettings,
            )

        return when {
            (vehicleDataModel.driveTrainType == DriveTrainType.Combustion || vehicleDataModel.driveTrainType == DriveTrainType.Hybrid)
                    || (vehicleDataModel.driveTrainType == DriveTrainType.MildHybrid) -> {
                remoteSettings["remainingDistanceFuel"]
            }
            vehicleDataModel.driveTrainType == DriveTrainType.ElectricWithRangeExtender -> {
                chargerConnected["remainingDistanceFuel"]
            }
            vehicleDataModel.driveTrainType == DriveTrainType.PluginHybrid -> {
                chargerNotConnected["remainingDistanceFuel"]
            }
            else -> {
                null
            }
        } as String?
    }

    /**
     * Returns the main remaining-mileage text under the key "remainingMileage". It uses the same
     * five formatted sources as the two methods above but computes isChargingActive once and
     * shares it.
     */
    fun getRemainingMileage(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {

        // Computed before the range map because both the electric map and the two hybrid maps take
        // this connection flag and the charging activity derived from it.
        val chargerConnected: Boolean =
            vehicleStateDataModel.electricChargingState?.isChargerConnected == true

        val vehicleSetting =
            remainingMileageDataProvider.isChargingActive(
                vehicleStateDataModel.electricChargingState,
                chargerConnected
            )

        val isFuelAvailable: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val isFuelAvailablePercentage: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val isFuelRangeAvailable: Boolean =
            vehicleStateDataModel.combustionFuelLevel?.range != null

        val isElectricChargingAvailable: Boolean =
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val isElectricChargingRangeAvailable: Boolean =
            vehicleStateDataModel.electricChargingState?.range != null

        val fuelRangeInKm: Long? = vehicleStateDataModel.combustionFuelLevel?.range?.rangeKm
        val electricRange: Long? = vehicleStateDataModel.electricChargingState?.range?.rangeKm

        val settings = remainingMileageDataProvider.buildRangeMap(
            isFuelAvailable,
            isFuelAvailablePercentage,
            isFuelRangeAvailable,
            isElectricChargingAvailable,
            isElectricChargingRangeAvailable,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            fuelRangeInKm,
            electricRange,
            vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        val telematicsUnitTypeAtm1: Boolean =
            vehicleDataModel.telematicsUnitType == TelematicsUnitType.Atm1

        // Combustion, Hybrid and MildHybrid all read this map. The telematics and volume-unit
        // flags shape its text.
        val remoteSettings = remainingMileageDataProvider.formatRemainingFuelMileage(
            telematicsUnitTypeAtm1,
            appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            settings
        )

        val demandSettings = remainingMileageDataProvider.formatElectricMileage(
            vehicleSetting,
            chargerConnected,
            settings,
        )

        val chargerConnectedVehicleSettings =
            remainingMileageDataProvider.formatHybridRemaining(
                vehicleSetting,
                chargerConnected,
                true,
                appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
                appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
                settings,
            )

        val chargerNotConnectedvehicleSettings =
            remainingMileageDataProvider.formatHybridRemaining(
                vehicleSetting,
                chargerConnected,
                false,
                appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
                appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
                settings
            )

        // This when has no else branch, so it has to name every DriveTrainType. A new drive train
        // value will not compile until it is handled here.
        val parsedRemainingMileage = when (vehicleDataModel.driveTrainType) {
            DriveTrainType.Combustion, DriveTrainType.Hybrid -> {
                remoteSettings["remainingMileage"]
            }
            DriveTrainType.MildHybrid -> {
                remoteSettings["remainingMileage"]
            }
            DriveTrainType.Electric -> {
                demandSettings["remainingMileage"]
            }
            DriveTrainType.ElectricWithRangeExtender -> {
                chargerConnectedVehicleSettings["remainingMileage"]
            }
            // Ends state building with a plain Exception. produceSuccessState does not catch it,
            // so the try in init shows a ThrowableError state instead of a range.
            DriveTrainType.NotSet -> {
                throw Exception("DriveTrainType not set")
            }
            DriveTrainType.PluginHybrid -> {
                chargerNotConnectedvehicleSettings["remainingMileage"]
            }
        }

        // The cast throws ClassCastException for a non-String value, while a missing key gives
        // null, which produceSuccessState turns into an empty string.
        return parsedRemainingMileage as String?
    }

    /**
     * Returns null when the vehicle state has no charging state. A null connection flag is passed
     * to the icon source as false.
     */
    private fun buildElectricChargingIcon(vehicleStateDataModel: VehicleStateDataModel): ByteArray? {
        val vehicleChargingIcon: ByteArray? = vehicleStateDataModel.electricChargingState?.let { electricChargingState ->
            iconManager.getScaledBrandImage(
                electricChargingState,
                electricChargingState.isChargerConnected == true,
                20f,
                BrandType.Mini
            )
        }

        return vehicleChargingIcon
    }

    /**
     * Rendered at the same size and with the same 20f argument as the other Mini backgrounds, so
     * the error widget keeps the same dimensions.
     */
    private fun buildPlaceholderIcon(): ByteArray {
        val transparentImage = backgroundProvider.renderProgressBar(155f,155f,20f)

        return transparentImage
    }

    /**
     * Either colour may be null, as in error states without an app config. The renderer receives
     * them wrapped in a WidgetColorDataModel.
     */
    private fun buildThemeImage(persistentAccentColor: Long?, gradientColor: Long?): ByteArray {
        val themeImage: ByteArray = backgroundProvider.renderColoredCar(
            WidgetColorDataModel(
                persistentAccent = persistentAccentColor,
                gradientColor = gradientColor,
            ),
            155f,
            155f,
            BrandType.Mini,
            20f
        )

        return themeImage
    }

    private fun buildDeepLink(chargerConnected: Boolean): String {
        var deepLinkUri = ""

        when {
            chargerConnected == true -> {
                deepLinkUri = "${schemeManager.getValue()}://route/vehicle/charging_plan?source=nativeWidget"
            }
            else -> {
                deepLinkUri = "${schemeManager.getValue()}://route/vehicle?source=nativeWidget"
            }
        }

        return deepLinkUri
    }

    /** Extracts appropriate drive train icon based on vehicle drive train type **/
    private fun buildDriveTrainIcon(
        driveTrainType: DriveTrainType,
        vehicleStateDataModel: VehicleStateDataModel,
    ): ByteArray? {
        // Based on the drive train type, we can determine which icon to show
        val vehicleDriveTrainIcon: ByteArray? = when (driveTrainType) {
            // Only these plug-capable drive trains ask for the charging icon, and the result can
            // still be null when no charging state is present.
            DriveTrainType.Electric, DriveTrainType.ElectricWithRangeExtender, DriveTrainType.PluginHybrid -> {
                buildElectricChargingIcon(vehicleStateDataModel = vehicleStateDataModel)
            }
            DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.NotSet -> {
                null
            }
        }

        return vehicleDriveTrainIcon
    }

    /**
     * The icon depends only on the drive train type, never on fuel level or vehicle state.
     */
    private fun buildFuelIcon(driveTrainType: DriveTrainType): ByteArray? {
        val fuelImage = when (driveTrainType) {
            DriveTrainType.Electric, DriveTrainType.NotSet -> {
                // Safe check in case of EV vehicle or not set vehicle drive train type
                null
            }
            // Every drive train with a combustion engine, including range-extender and plug-in
            // hybrid vehicles, gets the same fixed 20 by 20 font icon.
            DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.PluginHybrid, DriveTrainType.ElectricWithRangeExtender -> {
                bitmapManager.getFontIcon(20, 20, BrandType.Mini, "", -1)
            }
        }

        return fuelImage
    }

    /**
     * Records the analytics event that matches the target chosen by buildDeepLink. Both events
     * share the same category text, so only the event name tells them apart.
     */
    private fun navigateToTab(chargerConnected: Boolean) {
        when (chargerConnected) {
            true -> {
                countlyAnalytics.recordEvent(
                    "customer navigates to charging plan",
                    "native widget:inbound link"
                )
            }
            else -> {
                countlyAnalytics.recordEvent(
                    "customer navigates to vehicle tab",
                    "native widget:inbound link"
                )
            }
        }
    }

    /** Asks the widget refresh manager to re-render this widget with the current data. */
    override fun reloadUi() {
        // Logged through the base class logger, not the logWriter helper used elsewhere in this
        // class.
        widgetLogger.logMessage("MiniRemainingMileageViewModel - reloadUi called")
        // Launching returns at once, so onEach and init are not held up. The updater receives the
        // view model itself and runs later in this scope, so it is cancelled along with the scope.
        this.launch {
            widgetRefreshManager.updateMiniRemainingMileage(this@MiniRemainingMileageViewModel)
        }
    }
}

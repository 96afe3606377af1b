package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain

import analytics.CountlyService
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.BitmapManager
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.DeepLinkBuilder
import com.torvatec.native_extension_flutter_plugin.src.manager.SettingsRepository
import com.torvatec.native_extension_flutter_plugin.src.manager.UnitsTextFormatter
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageSource
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetRefreshManager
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

class BMWRemainingMileageViewModel(
    private val bitmapManager: BitmapManager,
    private val iconManager: VehicleImageSource,
    private val remainingMileageDataProvider: SettingsRepository,
    private val dateManager: DateProvider,
    private val stringManager: StringManager,
    private val backgroundProvider: WidgetImageRenderer,
    var countlyAnalytics: CountlyService,
    private val schemeManager: DeepLinkBuilder,
    private val unitConversionProvider: UnitsTextFormatter,
    var widgetAppErrorProvider: WidgetAppErrorProvider,
    private var widgetRefreshManager: WidgetRefreshManager,
    widgetLogger: WidgetLogger,
    appConfigDataCache: AppConfigDataCache,
    vehicleDataCache: VehicleDataCache,
    vehicleStateDataCache: VehicleStateDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(logWriter = widgetLogger) {

    val widgetLogger: WidgetLogger = widgetLogger
    val combinedScreenState: StateFlow<BMWRemainingMileageScreenState> =
        combine(
            appConfigDataCache.getDataFlow(),
            vehicleDataCache.getDataFlow(),
            vehicleStateDataCache.getDataFlow(),
            widgetErrorMessageCache.getDataFlow(),
            stateFlow
        ) { appConfigDataModel, vehicleDataModel, vehicleStateDataModel, generalErrorMessage, isLocationEnabled ->
            produceUiState(appConfigDataModel, vehicleDataModel, vehicleStateDataModel, generalErrorMessage, isLocationEnabled)
        }.catch {
            logWriter("catch called on combinedScreenState in BMWRemainingMileageViewModel: cause:  ${it.cause} message: ${it.message}")
            emit(
                produceErrorState(
                    vehicleDataModel = vehicleDataCache.getCachedData(),
                    appConfigDataModel = appConfigDataCache.getCachedData(),
                    widgetErrorType = WidgetError.TripsError.NoWidgetSpecificError,
                    generalError = WidgetError.GeneralError.ThrowableError
                )
            )
        }.onCompletion { cause ->
            logWriter("Flow collection completed or cancelled cause: ${cause?.cause} message: ${cause?.message}")
        }.onEach {
            reloadUi()
        }.stateIn(
            this,
            started = SharingStarted.Eagerly,
            initialValue = logAndReturn(
                createLoadingState().also { reloadUi() },
                "Loading state is starting with initial value for BMWRemainingMileage"
            )
        )

    private fun produceUiState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        vehicleStateDataModel: VehicleStateDataModel?,
        generalErrorMessage: String?,
        isLocationEnabled: Boolean
    ): BMWRemainingMileageScreenState {
        logWriter("produceUiState for BMWRemainingMileageViewModel started")

        val widgetSpecificError = widgetAppErrorProvider.getWidgetSpecificError(vehicleDataModel, vehicleStateDataModel)
        logWriter("WidgetSpecificError in BMWRemainingMileageViewModel: $widgetSpecificError")

        val generalError = widgetAppErrorProvider.getGeneralError(vehicleDataModel, generalErrorMessage)
        logWriter("GeneralError in BMWRemainingMileageViewModel: $generalError")

        return if (generalError != WidgetError.GeneralError.NoGeneralWidgetError) logAndReturn(
            produceErrorState(vehicleDataModel, appConfigDataModel, widgetSpecificError, generalError),
            "Error state is called for BMWRemainingMileageViewModel"
        )
        else
            if (widgetSpecificError == WidgetError.TripsError.NoWidgetSpecificError) {
                requireNotNull(vehicleStateDataModel)
                requireNotNull(vehicleDataModel)
                requireNotNull(appConfigDataModel)
                logAndReturn(
                    produceSuccessState(vehicleDataModel, vehicleStateDataModel, appConfigDataModel),
                    "produceSuccessState called vehicleStateDataModel: $vehicleStateDataModel vehicleDataModel: $vehicleDataModel appConfigDataModel: $appConfigDataModel"
                )
            }
            else
                logAndReturn(
                    produceErrorState(vehicleDataModel, appConfigDataModel, widgetSpecificError, generalError),
                    "Widget specific error for BMWRemainingMileageViewModel"
                )
    }

    private fun createLoadingState() = BMWRemainingMileageScreenState.Loading(
        BMWRemainingMileageWidgetConfigState(
            carImage = backgroundProvider.renderCarImage(
                widgetWidth = 155f,
                widgetHeight = 155f,
                brandType = BrandType.Bmw,
                cornerRadius = 20f
            ),
            backgroundImage = backgroundProvider.widgetGradientBackground(
                widgetWidth = 155f,
                widgetHeight = 155f,
                cornerRadius = 20f
            )
        )
    )

    private fun logNavigationFromWidget(isPHEV: Boolean) {
        if (isPHEV) {
            countlyAnalytics.onValueRemoved("customer navigates to charging plan", "native widget:inbound link")
        } else {
            countlyAnalytics.onValueRemoved("customer navigates to vehicle tab", "native widget:inbound link")
        }
    }

    private fun buildThemedBackground(
        persistentAccent: Long?,
        accent: Long?,
        color: Long?
    ): ByteArray? = backgroundProvider.renderColoredCar(
        WidgetColorDataModel(persistentAccent, accent, color),
        155f,
        155f,
        BrandType.Bmw,
        20f
    )

    private fun buildDefaultBackground(): ByteArray? = backgroundProvider.widgetGradientBackground(
        155f,
        155f,
        20f
    )

    private fun buildDeepLink(isPHEV: Boolean): String =
        if (isPHEV) schemeManager.value + "://route/vehicle/charging_plan?source=nativeWidget" else schemeManager.value + "://route/vehicle?source=nativeWidget"

    private fun produceErrorState(
        vehicleDataModel: VehicleDataModel?,
        appConfigDataModel: AppConfigDataModel?,
        widgetErrorType: WidgetError.TripsError,
        generalError: WidgetError.GeneralError
    ): BMWRemainingMileageScreenState.Error {
        // A general error takes precedence over the widget specific one
        val errorType = if (generalError != WidgetError.GeneralError.NoGeneralWidgetError) generalError else widgetErrorType
        val screenErrorMessage = stringManager.getErrorMessage(errorType, BrandType.Bmw)

        val placeholderBitmap = buildPlaceholderBitmap()
        val themedBackground = buildThemedBackground(
            appConfigDataModel?.vehicleThemeType?.persistentAccent,
            appConfigDataModel?.vehicleThemeType?.gradientColor,
            vehicleDataModel?.attributes?.color
        )
        val defaultBackground = buildDefaultBackground()

        return BMWRemainingMileageScreenState.Error(
            errorMessage = screenErrorMessage,
            placeholder = placeholderBitmap,
            uiState = BMWRemainingMileageWidgetConfigState(
                carImage = themedBackground,
                backgroundImage = defaultBackground,
                widgetDeepLink = buildDeepLink(false),
                logNavigation = { logNavigationFromWidget(isPHEV = false) }
            )
        )
    }

    private fun produceSuccessState(
        vehicleDataModel: VehicleDataModel,
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel
    ): BMWRemainingMileageScreenState.Success {
        val modelType = buildFuelImage(vehicleDataModel.driveTrainType)
        val carImage = buildDriveTrainImage(vehicleDataModel.driveTrainType, vehicleStateDataModel)
        val modelTextValue = vehicleDataModel.modelName
        val remainingMileage = getRemainingMileage(vehicleStateDataModel, appConfigDataModel, vehicleDataModel)
        val remainingMileageText = unitConversionProvider.formatDistance(
            distance = remainingMileage ?: "",
            isKilometers = appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers
        )
        val remainingMileageUnitText = getDistanceUnitText(appConfigDataModel.distanceUnitType)
        val remainingDistanceFuel = getRemainingDistanceFuel(vehicleStateDataModel, appConfigDataModel, vehicleDataModel)
        val remainingElectricPercent = getRemainingElectricPercent(vehicleStateDataModel, appConfigDataModel, vehicleDataModel)
        val remainingElectricPercentText = dateManager.parseDate(vehicleStateDataModel.lastUpdatedAt)
        val lastUpdatedAtText = dateManager.formatDate(vehicleStateDataModel.lastUpdatedAt)

        val themedBackground = buildThemedBackground(
            appConfigDataModel.vehicleThemeType.persistentAccent,
            appConfigDataModel.vehicleThemeType.gradientColor,
            vehicleDataModel.attributes?.color
        )
        val defaultBackground = buildDefaultBackground()

        val chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false
        return BMWRemainingMileageScreenState.Success(
            modeTypeImage = modelType,
            liveServicesImage = carImage,
            modelName = modelTextValue,
            remainingMileageText = remainingMileageText,
            remainingMileageUnitText = remainingMileageUnitText,
            remainingDistanceFuelText = remainingDistanceFuel,
            remainingElectricPercentText = remainingElectricPercent,
            remainingElectricPercentConvertedText = remainingElectricPercentText,
            lastUpdatedAtText = lastUpdatedAtText,
            uiState = BMWRemainingMileageWidgetConfigState(
                carImage = themedBackground,
                widgetDeepLink = buildDeepLink(chargerConnected),
                backgroundImage = defaultBackground,
                logNavigation = { logNavigationFromWidget(vehicleStateDataModel.electricChargingState?.chargerConnected ?: false) }
            )
        )
    }

    private fun buildDriveTrainImage(driveTrainType: DriveTrainType, vehicleStateDataModel: VehicleStateDataModel): ByteArray? = when (driveTrainType) {
        DriveTrainType.Electric, DriveTrainType.PluginHybrid, DriveTrainType.ElectricWithRangeExtender -> buildElectricChargingImage(vehicleStateDataModel)
        DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.NotSet, DriveTrainType.MildHybrid -> null
    }

    private fun buildElectricChargingImage(vehicleStateDataModel: VehicleStateDataModel): ByteArray? =
        vehicleStateDataModel.electricChargingState?.let { electricChargingState ->
            iconManager.getScaledBrandImage(electricChargingState, electricChargingState.chargerConnected == true, 20f, BrandType.Bmw)
        }

    private fun buildPlaceholderBitmap(): ByteArray? = backgroundProvider.renderProgressBar(
        widgetWidth = 155f,
        widgetHeight = 155f,
        cornerRadius = 20f
    )

    private fun buildFuelImage(driveTrainType: DriveTrainType): ByteArray? = when (driveTrainType) {
        DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.PluginHybrid, DriveTrainType.ElectricWithRangeExtender ->
            bitmapManager.getFontIcon(
                width = 20,
                height = 20,
                brandType = BrandType.Bmw,
                vehicleColor = ""
            )
        DriveTrainType.Electric, DriveTrainType.NotSet -> null
    }

    private fun getRemainingMileage(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {
        val savedSettings = remainingMileageDataProvider.saveVehicleSetting(
            chargingInformation = vehicleStateDataModel.electricChargingState,
            chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false
        )
        val chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false

        val hasFuelSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val hasFuelPercentageSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val hasFuelDistanceSettings = vehicleStateDataModel.combustionFuelLevel?.range != null
        val hasElecricPercentageSettings = vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val hasElectricDistanceSettings = vehicleStateDataModel.electricChargingState?.range != null

        val tripSettingsType = remainingMileageDataProvider.buildTripSettings(
            hasFuelSettings = hasFuelSettings,
            hasFuelPercentageSettings = hasFuelPercentageSettings,
            hasFuelDistanceSettings = hasFuelDistanceSettings,
            hasElectricPercentageSettings = hasElecricPercentageSettings,
            hasElectricDistanceSettings = hasElectricDistanceSettings,
            fuelLevelLiters = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            fuelLevelPercentage = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            fuelDistanceRemaining = vehicleStateDataModel.combustionFuelLevel?.range?.value,
            electricDistanceRemaining = vehicleStateDataModel.electricChargingState?.range?.value,
            electricLevelPercentage = vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        val beforeTripImmediateTypes = remainingMileageDataProvider.parseToggles(
            hasElectricDistanceSettings = vehicleDataModel.telematicsUnitType == TelematicsUnitType.Atm1,
            hasElectricPercentageSettings = appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType = tripSettingsType
        )

        val beforeTripChargeTypesNoPrecomputing = remainingMileageDataProvider.parseDemands(
            vehicleSetting = savedSettings,
            chargerConnected = chargerConnected,
            tripSettingsType = tripSettingsType
        )

        val beforeTripChargeTypesPrecomputing = remainingMileageDataProvider.parseAllSettings(
            vehicleSetting = savedSettings,
            chargerConnected = chargerConnected,
            chargerConnectionIsFirstImplementation = true,
            hasElecricPercentageSettings = appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            hasElectricDistanceSettings = appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType = tripSettingsType
        )

        val afterTripChargeTypes = remainingMileageDataProvider.parseAllSettings(
            vehicleSetting = savedSettings,
            chargerConnected = chargerConnected,
            chargerConnectionIsFirstImplementation = false,
            hasElecricPercentageSettings = appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            hasElectricDistanceSettings = appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType = tripSettingsType
        )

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
            DriveTrainType.NotSet -> {
                throw Exception("DriveTrainType not set")
            }
            DriveTrainType.PluginHybrid -> {
                afterTripChargeTypes["remainingMileage"]
            }
        }
    }

    private fun getRemainingDistanceFuel(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {
        val chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false

        val hasFuelSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val hasFuelPercentageSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val hasFuelDistanceSettings = vehicleStateDataModel.combustionFuelLevel?.range != null
        val hasElecricPercentageSettings = vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val hasElectricDistanceSettings = vehicleStateDataModel.electricChargingState?.range != null

        val tripSettingsType = remainingMileageDataProvider.buildTripSettings(
            hasFuelSettings = hasFuelSettings,
            hasFuelPercentageSettings = hasFuelPercentageSettings,
            hasFuelDistanceSettings = hasFuelDistanceSettings,
            hasElectricPercentageSettings = hasElecricPercentageSettings,
            hasElectricDistanceSettings = hasElectricDistanceSettings,
            fuelLevelLiters = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            fuelLevelPercentage = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            fuelDistanceRemaining = vehicleStateDataModel.combustionFuelLevel?.range?.value,
            electricDistanceRemaining = vehicleStateDataModel.electricChargingState?.range?.value,
            electricLevelPercentage = vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        val beforeTripImmediateTypes = remainingMileageDataProvider.parseToggles(
            hasElectricDistanceSettings = vehicleDataModel.telematicsUnitType == TelematicsUnitType.Atm1,
            hasElectricPercentageSettings = appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType = tripSettingsType
        )

        val beforeTripChargeTypesPrecomputing = remainingMileageDataProvider.parseAllSettings(
            vehicleSetting = remainingMileageDataProvider.saveVehicleSetting(
                chargingInformation = vehicleStateDataModel.electricChargingState,
                chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false
            ),
            chargerConnected = chargerConnected,
            chargerConnectionIsFirstImplementation = true,
            hasElecricPercentageSettings = appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            hasElectricDistanceSettings = appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType = tripSettingsType
        )

        val afterTripChargeTypes = remainingMileageDataProvider.parseAllSettings(
            vehicleSetting = remainingMileageDataProvider.saveVehicleSetting(
                chargingInformation = vehicleStateDataModel.electricChargingState,
                chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false
            ),
            chargerConnected = chargerConnected,
            chargerConnectionIsFirstImplementation = false,
            hasElecricPercentageSettings = appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            hasElectricDistanceSettings = appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType = tripSettingsType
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
        }
    }

    private fun getRemainingElectricPercent(
        vehicleStateDataModel: VehicleStateDataModel,
        appConfigDataModel: AppConfigDataModel,
        vehicleDataModel: VehicleDataModel
    ): String? {
        val chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false

        val hasFuelSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters != null
        val hasFuelPercentageSettings = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent != null
        val hasFuelDistanceSettings = vehicleStateDataModel.combustionFuelLevel?.range != null
        val hasElecricPercentageSettings = vehicleStateDataModel.electricChargingState?.chargingLevelPercent != null
        val hasElectricDistanceSettings = vehicleStateDataModel.electricChargingState?.range != null

        val tripSettingsType = remainingMileageDataProvider.buildTripSettings(
            hasFuelSettings = hasFuelSettings,
            hasFuelPercentageSettings = hasFuelPercentageSettings,
            hasFuelDistanceSettings = hasFuelDistanceSettings,
            hasElectricPercentageSettings = hasElecricPercentageSettings,
            hasElectricDistanceSettings = hasElectricDistanceSettings,
            fuelLevelLiters = vehicleStateDataModel.combustionFuelLevel?.remainingFuelLiters,
            fuelLevelPercentage = vehicleStateDataModel.combustionFuelLevel?.remainingFuelPercent,
            fuelDistanceRemaining = vehicleStateDataModel.combustionFuelLevel?.range?.value,
            electricDistanceRemaining = vehicleStateDataModel.electricChargingState?.range?.value,
            electricLevelPercentage = vehicleStateDataModel.electricChargingState?.chargingLevelPercent
        )

        val beforeTripChargeTypesNoPrecomputing = remainingMileageDataProvider.parseDemands(
            vehicleSetting = remainingMileageDataProvider.saveVehicleSetting(
                chargingInformation = vehicleStateDataModel.electricChargingState,
                chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false
            ),
            chargerConnected = chargerConnected,
            tripSettingsType = tripSettingsType
        )

        val beforeTripChargeTypesPrecomputing = remainingMileageDataProvider.parseAllSettings(
            vehicleSetting = remainingMileageDataProvider.saveVehicleSetting(
                chargingInformation = vehicleStateDataModel.electricChargingState,
                chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false
            ),
            chargerConnected = chargerConnected,
            chargerConnectionIsFirstImplementation = true,
            hasElecricPercentageSettings = appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            hasElectricDistanceSettings = appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType = tripSettingsType
        )

        val afterTripChargeTypes = remainingMileageDataProvider.parseAllSettings(
            vehicleSetting = remainingMileageDataProvider.saveVehicleSetting(
                chargingInformation = vehicleStateDataModel.electricChargingState,
                chargerConnected = vehicleStateDataModel.electricChargingState?.chargerConnected ?: false
            ),
            chargerConnected = chargerConnected,
            chargerConnectionIsFirstImplementation = false,
            hasElecricPercentageSettings = appConfigDataModel.distanceUnitType == DistanceUnit.Kilometers,
            hasElectricDistanceSettings = appConfigDataModel.volumeUnitType == VolumeUnitType.Liters,
            tripSettingsType = tripSettingsType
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
        }
    }

    override fun reloadUi() {
        widgetLogger.logMessage("BMWRemainingMileageViewModel - reloadUi called")
        launch {
            widgetRefreshManager.updateBmwRemainingMileage(this@BMWRemainingMileageViewModel)
        }
    }
}

package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain

import android.graphics.Bitmap
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.R
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.BitmapManager
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.IconGlyphMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.RemoteServicesMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.SettingsRepository
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageSource
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetDataProviderStatus
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.model.MimiBridaZaVehicleImage
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.DriveTrainType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TelematicsUnitType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.isElectricPluginVehicle
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.device2.Logger2 as Logger
import units.DistanceUnitType
import units.VolumeUnitType
import bridaza.ChargingIconMapper
import bridaza.BridaZaMileageData
import bridaza.BridaZaMileageIconAndText
import app.state.ElectricChargingState
import app.state.HvacMode
import app.state.SecurityState
import app.state.ValveState
import localization.StringManager
import localization.WidgetAppErrorProvider
import localization.WidgetError

class MiniBridaZaViewModel(
    private val bitmapManager: BitmapManager,
    private val backgroundProvider: WidgetImageRenderer,
    private val widgetAppErrorProvider: WidgetAppErrorProvider,
    private val stringManager: StringManager,
    private val vehicleStatusIssueProvider: IconGlyphMapper,
    private val vehicleStatusDataProvider: WidgetDataProvider,
    private val iconManager: VehicleImageSource,
    private val schemeManager: ValueSupplier,
    private val dateManager: DateProvider,
    private val remoteControlManager: RemoteServicesMapper,
    private val remainingMileageDataProvider: SettingsRepository,
    private var widgetRefreshManager: WidgetUpdater,
    imageService: ImageService,
    widgetLogger: Logger,
    vehicleDataCache: VehicleDataCache,
    appConfigDataCache: AppConfigDataCache,
    vehicleStateDataCache: VehicleStateDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(logger = widgetLogger) {

    private val widgetWidth = 329f
    private val widgetHeight = 345f

    private val vehicleImageFlow = imageService.subscribe(
        key = CarView.SideViewLeft,
        type = BrandType.Bmw,
        scope = this
    )

    private val screenState: StateFlow<MiniBridaZaUiState> =
        combine(
            appConfigDataCache.observe(),
            vehicleDataCache.observe(),
            vehicleStateDataCache.observe(),
            vehicleImageFlow,
            widgetErrorMessageCache.observe(),
            getStateFlow()
        ) { values ->
            buildScreenState(
                config = values[0] as AppConfigDataModel?,
                vehicle = values[1] as VehicleDataModel?,
                vehicleState = values[2] as VehicleStateDataModel?,
                bitmap = values[3] as Bitmap?,
                errorCodeMessage = values[4] as String?,
                isMiniPriorityVehicle = values[5] as Boolean
            )
        }.catch {
            // Falls back to an error state when one of the combined sources fails
            emit(
                buildConfigState(
                    appConfigDataCache.getCurrent(),
                    WidgetError.TripStatisticType.TripStatistic,
                    WidgetError.GeneralError.UnexpectedError
                )
            )
        }.onCompletion { e ->
            logger("MiniBridaZaViewModel Flow collection completed or cancelled cause: ${e?.cause} message: ${e?.message}")
        }.onEach {
            reloadUi()
        }.stateIn(
            this,
            SharingStarted.Eagerly,
            buildPlaceholderState().also { reloadUi() }
        )

    private fun renderWaveImage(
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilating: Boolean,
        targetTemp: Long
    ): ByteArray? =
        vehicleStatusDataProvider.getCroppedIcon(
            computeWaveLevel(isCooling, isHeating, isVentilating, targetTemp),
            CropImageType.VEHICLE_OVER_VIEW_WAVE_IMAGE_MINI
        )

    private fun computeWaveLevel(
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilating: Boolean,
        targetTemp: Long
    ): Int? =
        vehicleStatusDataProvider.getRangeValue(
            isCooling,
            isHeating,
            isVentilating,
            BrandType.Mini,
            targetTemp
        )

    private fun buildRouteUrl(
        hasIssue: Boolean? = false,
        isCharging: Boolean? = false,
        isPHEV: Boolean? = false
    ): String = when {
        hasIssue == true -> "${schemeManager.getValue()}://route/vehicle/shortcut-to-vehicle-status-page"
        isPHEV == true || isCharging == true -> "${schemeManager.getValue()}://route/vehicle/charging_plan?source=nativeWidget"
        else -> "${schemeManager.getValue()}://route/vehicle?source=nativeWidget"
    }

    private fun renderLeftVehicleImage(): ByteArray? =
        bitmapManager.createCroppedCar(
            BrandType.Mini,
            CropImageType.VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_MINI,
            CarView.SideViewLeft
        )

    fun getScreenState(): StateFlow<MiniBridaZaUiState> = screenState

    private fun composeImage(
        bitmap: Bitmap?,
        isCharging: Boolean,
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilating: Boolean,
        targetTemp: Long
    ): ByteArray? {
        val waveImage = renderWaveImage(
            isCooling = isCooling,
            isHeating = isHeating,
            isVentilating = isVentilating,
            targetTemp = targetTemp
        )
        return if (isCharging) {
            bitmapManager.composeLayers(
                bitmapManager.cropBitmap(
                    bitmap,
                    CropImageType.VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_MINI
                ),
                waveImage,
                bitmapManager.createBrandMask(
                    BrandType.Mini,
                    CropImageType.VEHICLE_OVER_VIEW_CABLE_MINI
                )
            )
        } else if (waveImage != null) {
            bitmapManager.overlayImages(
                bitmapManager.cropBitmap(
                    bitmap,
                    CropImageType.VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_MINI
                ), waveImage
            )
        } else {
            bitmapManager.encodeBitmap(
                bitmap
            )
        }
    }

    private fun buildDriveInfo(
        isCharging: Boolean,
        vehicle: VehicleDataModel?,
        config: AppConfigDataModel?,
        vehicleState: VehicleStateDataModel?
    ): BridaZaMileageData {
        val fuel = vehicleState?.combustionFuelLevel
        val charge = vehicleState?.electricChargingState

        val settings = remainingMileageDataProvider.buildTripSettings(
            fuel?.remainingFuelLiters != null,
            fuel?.remainingFuelPercent != null,
            fuel?.range != null,
            charge?.chargingLevelPercent != null,
            charge?.range != null,
            fuel?.remainingFuelLiters,
            fuel?.remainingFuelPercent,
            fuel?.range?.range,
            charge?.range?.range,
            charge?.chargingLevelPercent
        )

        val isLiters = config?.volumeUnitType == VolumeUnitType.Liters
        val isKwh = vehicle?.telematicsUnitType == TelematicsUnitType.Atm1
        val isKm = config?.distanceUnitType == DistanceUnitType.Kilometers
        val driveType = vehicle?.driveTrainType

        return when {
            driveType == DriveTrainType.Hybrid || driveType == DriveTrainType.MildHybrid || driveType == DriveTrainType.Combustion ->
                remainingMileageDataProvider.buildRemoteSettings(isLiters, isKwh, isKm, settings)

            driveType == DriveTrainType.Electric ->
                remainingMileageDataProvider.buildEnergyInfoPlaceholder(isCharging, isKm, charge?.chargingTarget?.toInt(), settings)

            driveType == DriveTrainType.ElectricWithRangeExtender ->
                remainingMileageDataProvider.buildElectricRangeInfo(isCharging, isKm, charge?.chargingTarget?.toInt(), settings)

            driveType == DriveTrainType.PluginHybrid ->
                remainingMileageDataProvider.buildPluginInfo(isCharging, isKm, charge?.chargingTarget?.toInt(), settings)

            else -> BridaZaMileageData(null, null, null, null, null, null, null, null)
        }
    }

    private fun buildPlaceholderState(): MiniBridaZaUiState.MiniBridaZaPlaceholderState =
        MiniBridaZaUiState.MiniBridaZaPlaceholderState(
            MiniBridaZaWidgetConfigState(
                vehicleImageLeft = renderLeftVehicleImage(),
                background = backgroundProvider.renderCarImage(
                    widgetWidth,
                    widgetHeight,
                    BrandType.Mini,
                    20f
                ),
                destinationUrl = buildRouteUrl()
            )
        )

    private fun buildEnergyInfo(
        isCharging: Boolean,
        driveTrain: DriveTrainType?,
        charging: ElectricChargingState?
    ): BridaZaMileageIconAndText {
        val result: BridaZaMileageIconAndText

        if (driveTrain in listOf(DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.MildHybrid)) {
            val fuelIcon = bitmapManager.getFontIcon(24, 24, BrandType.Mini, "")
            result = BridaZaMileageIconAndText(
                fuelIcon,
                stringManager.getString(R.string.widget_vehicle_overviewIce_fuel_level)
            )
        } else if (driveTrain is DriveTrainType.Electric) {
            result = buildElectricInfo(isCharging, charging)
        } else if (isCharging) {
            result = buildElectricInfo(true, charging)
        } else {
            val icon = bitmapManager.getFontIcon(24, 24, BrandType.Mini, "")
            result = BridaZaMileageIconAndText(icon,
                stringManager.getString(R.string.widget_vehicle_overview_phev_combined_range))
        }
        return result
    }

    private fun buildElectricInfo(
        isCharging: Boolean,
        charging: ElectricChargingState?
    ): BridaZaMileageIconAndText {
        val icon = charging?.let {
            iconManager.getBrandImage(
                item = it,
                isCharging = isCharging,
                size = 24f,
                brandType = BrandType.Mini
            )
        }
        val textRes = ChargingIconMapper.selectIcon(
            isCharging,
            charging?.chargingStatus,
            charging?.chargingLevelPercent ?: 0L,
            charging?.chargingTarget ?: 0L
        )
        return BridaZaMileageIconAndText(icon, stringManager.getString(textRes))
    }

    private fun buildConfigState(
        config: AppConfigDataModel?,
        brandMode: WidgetError.TripStatisticType,
        errorType: WidgetError.GeneralError
    ): MiniBridaZaUiState.MiniBridaZaErrorState =
        MiniBridaZaUiState.MiniBridaZaErrorState(
            errorMessage = stringManager.getErrorMessage(
                if (errorType != WidgetError.GeneralError.NoGeneralWidgetError) errorType else brandMode,
                BrandType.Mini
            ),
            errorImage = backgroundProvider.renderProgressBar(
                widgetWidth,
                widgetHeight,
                20f
            ),
            configState = MiniBridaZaWidgetConfigState(
                vehicleImageLeft = renderLeftVehicleImage(),
                background = backgroundProvider.renderColoredCar(
                    WidgetColorDataModel(
                        logoTitleColor = config?.vehicleThemeType?.logoTitleColor,
                        logoTitleBackgroundColor = config?.vehicleThemeType?.logoTitleBackgroundColor,
                    ),
                    widgetWidth,
                    widgetHeight,
                    BrandType.Mini,
                    20f
                ),
                destinationUrl = buildRouteUrl()
            )
        )

    private fun buildWidgetState(
        vehicleState: VehicleStateDataModel?,
        vehicle: VehicleDataModel?,
        config: AppConfigDataModel?,
        bitmap: Bitmap?,
        tripStatisticType: WidgetError.TripStatisticType
    ): MiniBridaZaUiState.MiniBridaZaSuccessState {
        val door = vehicleState?.doorsState
        val lock = door?.securityState
        val locked = lock == SecurityState.Locked || lock == SecurityState.Secured
        val count = vehicleStatusIssueProvider.countIssues(
            vehicleState?.numberOfCheckControlMessages ?: 0L,
            vehicleState?.numberOfRequiredServices ?: 0L,
            vehicleState?.numberOfRecallMessages ?: 0L,
            vehicleState?.isRsuAvailable ?: false
        )
        val doorStatus = vehicleStatusIssueProvider.getDoorStatus(vehicleState?.doorsState)
        val windowStatus = vehicleStatusIssueProvider.getWindowStatus(vehicleState?.windowsState)
        val roofStatus = vehicleStatusIssueProvider.getRoofStatus(vehicleState?.roofState)
        val isDriverValveOpen = vehicleState?.doorsState?.driverValveState == ValveState.Open
        val isPassengerValveOpen = vehicleState?.doorsState?.passengerValveState == ValveState.Open
        val openingsCount = vehicleStatusIssueProvider.countOpenings(
            doorStatus,
            windowStatus,
            roofStatus,
            isDriverValveOpen,
            isPassengerValveOpen
        )
        val isCooling = vehicleState?.climateControlState?.hvacMode == HvacMode.Cooling
        val isHeating = vehicleState?.climateControlState?.hvacMode == HvacMode.Heating ||
                vehicleState?.climateControlState?.hvacMode == HvacMode.Defrost
        val isVentilating = vehicleState?.climateControlState?.hvacMode == HvacMode.Ventilation ||
                vehicleState?.climateControlState?.hvacMode == HvacMode.Undefined
        val targetTemp = vehicleState?.climateControlState?.targetTemperature ?: 0L

        val isCharging = vehicleState?.electricChargingState?.isCharging == true
        val demo = vehicle?.vehicleType == VehicleType.Demo
        val prepared = vehicle?.vehicleType == VehicleType.Predelivery
        val status = WidgetDataProviderStatus.text(vehicleState?.securityOverviewMode, vehicle?.vehicleCapabilities?.isAlarmSystemSupported)

        val configState = MiniBridaZaWidgetConfigState(
            background = backgroundProvider.renderColoredCar(
                WidgetColorDataModel(
                    logoTitleColor = config?.vehicleThemeType?.logoTitleColor,
                    logoTitleBackgroundColor = config?.vehicleThemeType?.logoTitleBackgroundColor
                ),
                widgetWidth,
                widgetHeight,
                BrandType.Mini,
                20f
            ),
            destinationUrl = buildRouteUrl()
        )
        val isSuccess = tripStatisticType == WidgetError.TripStatisticType.TripStatistic
        val vehicleName = vehicle?.modelName ?: ""
        val hasIssue = isSuccess && (count + openingsCount) != 0L
        val isEnergyEmpty = computeWaveLevel(
            isCooling = isCooling,
            isHeating = isHeating,
            isVentilating = isVentilating,
            targetTemp = targetTemp
        ) == null
        val statusIcons =
            if (!isSuccess) mutableListOf()
            else vehicleStatusDataProvider.buildStatusIcons(
                20,
                18,
                BrandType.Mini,
                locked,
                status,
                count,
                openingsCount,
                vehicleStatusIssueProvider.getOpeningsText(
                    doorStatus,
                    windowStatus,
                    roofStatus,
                    isDriverValveOpen,
                    isPassengerValveOpen
                ),
                false,
                vehicleState?.electricChargingState,
                isEnergyEmpty
            )
        // Each supported remote service maps its icon to its deep link
        val remoteIcons = LinkedHashMap<ByteArray?, String?>()
        for (type in remoteControlManager.getSupportedServices(vehicle?.remoteServiceCapability)) {
            remoteIcons[bitmapManager.getFontIcon(24, 24, BrandType.Mini, remoteControlManager.getIconCode(type))] =
                remoteControlManager.getDeepLink(schemeManager.getValue(), type)
        }
        val remoteMsg = stringManager.getString(
            R.string.widget_vehicle_overview_rs_not_supported
        )
        val statusText = if (!isSuccess) stringManager.getString(
            R.string.widget_vehicle_overview_not_available
        ) else if (hasIssue) vehicleStatusIssueProvider.getIssuesText(
            count,
            openingsCount
        ) else vehicleStatusDataProvider.getStatusText(
            demo,
            prepared
        )
        val energy = buildEnergyInfo(
            isCharging = isCharging,
            driveTrain = vehicle?.driveTrainType,
            charging = vehicleState?.electricChargingState
        )
        val mileage = buildDriveInfo(
            isCharging = isCharging,
            vehicle = vehicle,
            config = config,
            vehicleState = vehicleState
        )
        val image = composeImage(
            bitmap = bitmap,
            isCharging = isCharging,
            isCooling = isCooling,
            isHeating = isHeating,
            isVentilating = isVentilating,
            targetTemp = targetTemp
        )
        val image1 =
            if (!isSuccess) MimiBridaZaVehicleImage.NOT_CHARGING else if (isCharging) MimiBridaZaVehicleImage.CHARGING else MimiBridaZaVehicleImage.NOT_CHARGING
        val updateTime =
            "${dateManager.formatDate(vehicleState?.lastUpdatedAt)} ${dateManager.getTimeZone(vehicleState?.lastUpdatedAt)}"
        val route = buildRouteUrl(
            hasIssue = hasIssue,
            isCharging = isCharging
        )
        val vehicleState1 = MiniBridaZaVehicleState(
            isDataAvailable = isSuccess,
            name = vehicleName,
            updateTime = updateTime,
            statusIcons = statusIcons,
            statusText = statusText,
            hasIssue = hasIssue,
            isDataError = !isSuccess,
            isCharging = isCharging,
            bitmap = image,
            image = image1,
            destinationUrl = route
        )
        val mileageState = MiniBridaZaMileageState(
            isDataAvailable = isSuccess,
            isCharging = isCharging,
            powerSourceIcon = energy.buildIcon,
            powerSourceText = energy.batteryStatusText,
            wavyLine = mileage.wavyLine,
            remainingVolume = mileage.remainingVolume,
            remainingVolumeUnit = mileage.remainingVolumeUnit,
            separator = mileage.separator,
            remainingMileage = mileage.remainingMileage,
            remainingMileageUnit = mileage.remainingMileageUnit,
            destinationUrl = buildRouteUrl(
                isPHEV = vehicle?.driveTrainType?.isElectricPluginVehicle()
            )
        )
        val controlState = MiniBridaZaControlState(
            remoteMsg = remoteMsg,
            remoteIcons = remoteIcons
        )
        return MiniBridaZaUiState.MiniBridaZaSuccessState(
            configState = configState,
            vehicleState = vehicleState1,
            mileageState = mileageState,
            controlState = controlState
        )
    }

    private fun buildScreenState(
        config: AppConfigDataModel?,
        vehicle: VehicleDataModel?,
        vehicleState: VehicleStateDataModel?,
        bitmap: Bitmap?,
        errorCodeMessage: String?,
        isMiniPriorityVehicle: Boolean
    ): MiniBridaZaUiState {
        val brandMode = widgetAppErrorProvider.vehicleStatus(vehicle, vehicleState)
        val remote = widgetAppErrorProvider.remoteStatus(vehicle, vehicleState)
        val error = widgetAppErrorProvider.errorStatus(vehicle, errorCodeMessage)
        return if (error == WidgetError.GeneralError.NoGeneralWidgetError) {
            if (remote == WidgetError.TripStatisticType.TripStatistic) buildWidgetState(
                vehicleState,
                vehicle,
                config,
                bitmap,
                brandMode
            ) else buildConfigState(config, remote, error)
        } else buildConfigState(config, remote, error)
    }

    override fun reloadUi() {
        logger("MiniBridaZaViewModel - reloadUi called")
        launch {
            widgetRefreshManager.updateMiniBridaZa(this@MiniBridaZaViewModel)
        }
    }
}

/*
 * Combines cached app configuration, vehicle data, vehicle state, a side view vehicle image, an
 * error message and a flag from the base class into one UI state for the Mini widget. Each
 * combined emission goes through buildScreenState. That yields either an error state or a success
 * state, whose vehicle, mileage and remote control parts come from the private helpers below. The
 * result is held in a StateFlow started eagerly in this view model's own scope, with a loading
 * placeholder as its first value. Every new state, and the placeholder itself, calls reloadUi,
 * which launches a refresh of the Mini widget through the widget updater.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain

import android.graphics.Bitmap
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.R
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.IconGlyphMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleStatusIssueProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.RemoteServicesMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.RemainingMileageDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageSource
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetDataProvider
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
import units.DistanceUnit
import units.VolumeUnitType
import bridaza.selectIcon
import bridaza.BridaZaMileageData
import bridaza.BridaZaMileageIconAndText
import app.state.ElectricChargingState
import app.state.HvacMode
import app.state.SecurityState
import app.state.DoorOpenState
import localization.StringManager
import localization.WidgetAppErrorProvider
import localization.WidgetError

/**
 * The view model is itself the coroutine scope: the image subscription, the stateIn sharing and
 * every reloadUi launch run in it. The cache and image parameters are not stored as properties,
 * but the catch block below captures appConfigDataCache and reads it when a failure occurs.
 */
class MiniBridaZaViewModel(
    private val bitmapManager: WidgetBitmapRenderer,
    private val backgroundProvider: WidgetImageRenderer,
    private val widgetAppErrorProvider: WidgetAppErrorProvider,
    private val stringManager: StringManager,
    private val vehicleStatusIssueProvider: VehicleStatusIssueProvider,
    private val vehicleStatusDataProvider: WidgetDataProvider,
    private val iconManager: VehicleImageSource,
    private val schemeManager: ValueSupplier,
    private val dateManager: DateProvider,
    private val remoteControlManager: RemoteServicesMapper,
    private val remainingMileageDataProvider: RemainingMileageDataProvider,
    private var widgetRefreshManager: WidgetUpdater,
    imageService: ImageService,
    widgetLogger: Logger,
    vehicleDataCache: VehicleDataCache,
    appConfigDataCache: AppConfigDataCache,
    vehicleStateDataCache: VehicleStateDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * Property initializers run top to bottom, and the placeholder built inside screenState's
     * initializer reads these sizes. They must stay above screenState, or the placeholder
     * background would be rendered with 0 for both.
     */
    private val widgetWidth = 329f
    private val widgetHeight = 345f

    /**
     * This must also be initialized before screenState, because the combine call there reads this
     * flow while the object is still being constructed.
     */
    private val vehicleImageFlow = imageService.subscribe(
        carView = CarView.SideViewLeft,
        brand = BrandType.Mini,
        scope = this
    )

    /**
     * The array form of combine delivers the six values as Any? and casts them by position, so the
     * order of the sources must match indexes 0 to 5. A failed cast, for example a null error
     * message at index 4, throws inside the flow and reaches catch below. After catch emits its
     * fallback, the upstream has ended, so later cache changes no longer reach screenState, and
     * onCompletion logs the end.
     */
    private val screenState: StateFlow<MiniBridaZaUiState> =
        combine(
            appConfigDataCache.state,
            vehicleDataCache.state,
            vehicleStateDataCache.state,
            vehicleImageFlow,
            widgetErrorMessageCache.errorData,
            getStateFlow()
        ) { values ->
            buildScreenState(
                config = values[0] as AppConfigDataModel?,
                vehicle = values[1] as VehicleDataModel?,
                vehicleState = values[2] as VehicleStateDataModel?,
                bitmap = values[3] as Bitmap?,
                errorCodeMessage = values[4] as String,
                isMiniPriorityVehicle = values[5] as Boolean
            )
        }.catch {
            // Falls back to an error state when one of the combined sources fails
            emit(
                buildConfigState(
                    appConfigDataCache.readAppConfig(),
                    WidgetError.TripsError.NoWidgetSpecificError,
                    WidgetError.GeneralError.ThrowableError
                )
            )
        }.onCompletion { e ->
            logWriter("MiniBridaZaViewModel Flow collection completed or cancelled cause: ${e?.cause} message: ${e?.message}")
        }.onEach {
            // onEach sits after catch, so the error fallback also triggers a refresh. The initial
            // value passed to stateIn calls reloadUi too, which requests a refresh with the
            // loading placeholder before any source emits. SharingStarted.Eagerly starts
            // collecting at once rather than waiting for a subscriber.
            reloadUi()
        }.stateIn(
            this,
            SharingStarted.Eagerly,
            buildPlaceholderState().also { reloadUi() }
        )

    /**
     * The level from computeWaveLevel is passed straight to getCroppedIcon, including null when no
     * level applies.
     */
    private fun renderWaveImage(
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilating: Boolean,
        remainingMinutes: Long
    ): ByteArray? =
        vehicleStatusDataProvider.getCroppedIcon(
            computeWaveLevel(isCooling, isHeating, isVentilating, remainingMinutes),
            CropImageType.VEHICLE_OVER_VIEW_WAVE_IMAGE_MINI
        )

    /**
     * The data provider derives the level from the three climate flags and the remaining minutes
     * for the Mini brand. buildWidgetState reads a null result as "no energy wave"
     * (isEnergyEmpty). composeImage skips the overlay when the rendered wave is null.
     */
    private fun computeWaveLevel(
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilating: Boolean,
        remainingMinutes: Long
    ): Int? =
        vehicleStatusDataProvider.getRangeValue(
            isCooling,
            isHeating,
            isVentilating,
            BrandType.Mini,
            remainingMinutes
        )

    /**
     * Cases are checked in order, so an issue wins over charging: hasIssue = true with isCharging
     * = true gives the status page link. Each flag is compared with true, so null counts as false.
     * With no arguments the result is the plain vehicle route.
     */
    private fun buildRouteUrl(
        hasIssue: Boolean? = false,
        isCharging: Boolean? = false,
        isPHEV: Boolean? = false
    ): String = when {
        hasIssue == true -> "${schemeManager.getValue()}://route/vehicle/shortcut-to-vehicle-status-page"
        // A plugin hybrid drive train and a connected charger lead to the same charging plan
        // route.
        isPHEV == true || isCharging == true -> "${schemeManager.getValue()}://route/vehicle/charging_plan?source=nativeWidget"
        else -> "${schemeManager.getValue()}://route/vehicle?source=nativeWidget"
    }

    /**
     * The bitmap renderer builds this image itself, independent of the subscribed
     * vehicleImageFlow. It is used by the placeholder and error states.
     */
    private fun renderLeftVehicleImage(): ByteArray? =
        bitmapManager.createCroppedCar(
            BrandType.Mini,
            CropImageType.VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_MINI,
            CarView.SideViewLeft
        )

    /**
     * Returns the same StateFlow instance on every call; nothing is resubscribed.
     */
    fun getScreenState(): StateFlow<MiniBridaZaUiState> = screenState

    private fun composeImage(
        bitmap: Bitmap?,
        isCharging: Boolean,
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilating: Boolean,
        remainingMinutes: Long
    ): ByteArray? {
        // The wave is rendered before the branch because both the charging branch and the overlay
        // branch may use it.
        val waveImage = renderWaveImage(
            isCooling = isCooling,
            isHeating = isHeating,
            isVentilating = isVentilating,
            remainingMinutes = remainingMinutes
        )
        // Charging takes precedence. The cropped car, the wave (which may be null here) and the
        // Mini charging cable mask are layered together.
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
            // Reached when not charging but a climate wave exists: only the wave is laid over the
            // cropped car.
            bitmapManager.overlayImages(
                bitmapManager.cropBitmap(
                    bitmap,
                    CropImageType.VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_MINI
                ), waveImage
            )
        } else {
            // Reached when there is neither charging nor a wave: the bitmap is encoded as
            // received, without the crop used in the other two branches.
            bitmapManager.encodeBitmap(
                bitmap
            )
        }
    }

    /**
     * Presence of each fuel and charging field is passed to buildRangeMap both as a flag and as a
     * value. The drive train then picks one of four formatters, each given the same settings map.
     */
    private fun buildDriveInfo(
        isCharging: Boolean,
        vehicle: VehicleDataModel?,
        config: AppConfigDataModel?,
        vehicleState: VehicleStateDataModel?
    ): BridaZaMileageData {
        val fuel = vehicleState?.combustionFuelLevel
        val charge = vehicleState?.electricChargingState

        // The five presence flags come first, then the values. For example, a fuel state with
        // liters and percent but no range gives flags true, true, false plus the electric flags,
        // and a null fuel range value.
        val settings = remainingMileageDataProvider.buildRangeMap(
            fuel?.remainingFuelLiters != null,
            fuel?.remainingFuelPercent != null,
            fuel?.range != null,
            charge?.chargingLevelPercent != null,
            charge?.range != null,
            fuel?.remainingFuelLiters,
            fuel?.remainingFuelPercent,
            fuel?.range?.rangeKm,
            charge?.range?.rangeKm,
            charge?.chargingLevelPercent
        )

        // Each unit flag is false when config or vehicle is null, since a null safe-call result
        // never equals the enum value.
        val isLiters = config?.volumeUnitType == VolumeUnitType.Liters
        val isKwh = vehicle?.telematicsUnitType == TelematicsUnitType.Atm1
        val isKm = config?.distanceUnitType == DistanceUnit.Kilometers
        val driveType = vehicle?.driveTrainType

        // Hybrid, mild hybrid and combustion share the fuel formatter. Electric, range extender
        // and plugin hybrid each get their own formatter and also receive the charging target
        // truncated to Int. A null or unlisted drive train gets an all-null result with eight
        // fields.
        return when {
            driveType == DriveTrainType.Hybrid || driveType == DriveTrainType.MildHybrid || driveType == DriveTrainType.Combustion ->
                remainingMileageDataProvider.formatFuelRange(isLiters, isKwh, isKm, settings)

            driveType == DriveTrainType.Electric ->
                remainingMileageDataProvider.formatElectricRange(isCharging, isKm, charge?.chargingTarget?.toInt(), settings)

            driveType == DriveTrainType.ElectricWithRangeExtender ->
                remainingMileageDataProvider.formatRange(isCharging, isKm, charge?.chargingTarget?.toInt(), settings)

            driveType == DriveTrainType.PluginHybrid ->
                remainingMileageDataProvider.formatElectricOrFuelRange(isCharging, isKm, charge?.chargingTarget?.toInt(), settings)

            else -> BridaZaMileageData(null, null, null, null, null, null, null, null)
        }
    }

    /**
     * Runs during screenState initialization. It supplies the state shown before any source emits:
     * the renderer's left vehicle image, the plain Mini background at the widget size, and the
     * default vehicle deep link.
     */
    private fun buildPlaceholderState(): MiniBridaZaUiState.Loading =
        MiniBridaZaUiState.Loading(
            MiniBridaZaWidgetConfigState(
                vehicleImage = renderLeftVehicleImage(),
                widgetBackground = backgroundProvider.renderCarImage(
                    widgetWidth,
                    widgetHeight,
                    BrandType.Mini,
                    20f
                ),
                deepLink = buildRouteUrl()
            )
        )

    /**
     * The check order matters. A fuel type drive train wins even when a charger is connected.
     * Electric uses the real charging flag. Any other drive train, including null, shows electric
     * info only while charging, with isCharging forced to true; otherwise it shows the combined
     * range label.
     */
    private fun buildEnergyInfo(
        isCharging: Boolean,
        driveTrain: DriveTrainType?,
        charging: ElectricChargingState?
    ): BridaZaMileageIconAndText {
        val result: BridaZaMileageIconAndText

        // Membership uses equality against the three listed values, so null is never matched here
        // and falls through.
        if (driveTrain in listOf(DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.MildHybrid)) {
            val fuelIcon = bitmapManager.getFontIcon(24, 24, BrandType.Mini, "", -1)
            result = BridaZaMileageIconAndText(
                fuelIcon,
                stringManager.getString(R.string.widget_vehicle_overviewIce_fuel_level)
            )
        } else if (driveTrain is DriveTrainType.Electric) {
            // This branch uses a type check, not equality as in the list above.
            result = buildElectricInfo(isCharging, charging)
        } else if (isCharging) {
            result = buildElectricInfo(true, charging)
        } else {
            val icon = bitmapManager.getFontIcon(24, 24, BrandType.Mini, "", -1)
            result = BridaZaMileageIconAndText(icon,
                stringManager.getString(R.string.widget_vehicle_overview_phev_combined_range))
        }
        return result
    }

    private fun buildElectricInfo(
        isCharging: Boolean,
        charging: ElectricChargingState?
    ): BridaZaMileageIconAndText {
        // An icon is produced only when a charging state exists. With null the icon is null, but
        // the text below is still chosen.
        val icon = charging?.let {
            iconManager.getScaledBrandImage(
                it,
                isCharging,
                24f,
                BrandType.Mini
            )
        }
        // The returned value is passed to getString below. A missing level percent or charging
        // target defaults to 0.
        val textRes = selectIcon(
            isCharging,
            charging?.chargingStatus,
            charging?.chargingLevelPercent ?: 0L,
            charging?.chargingTarget ?: 0L
        )
        return BridaZaMileageIconAndText(icon, stringManager.getString(textRes))
    }

    /**
     * The message uses errorType unless it equals NoGeneralWidgetError, in which case brandMode is
     * used. For example, buildScreenState with no general error but a vehicle error shows the
     * vehicle error text, while the catch fallback passes ThrowableError and shows that. Either
     * theme colour may be null when config or its theme is missing.
     */
    private fun buildConfigState(
        config: AppConfigDataModel?,
        brandMode: WidgetError.TripsError,
        errorType: WidgetError.GeneralError
    ): MiniBridaZaUiState.Error =
        MiniBridaZaUiState.Error(
            message = stringManager.getErrorText(
                if (errorType != WidgetError.GeneralError.NoGeneralWidgetError) errorType else brandMode,
                BrandType.Mini
            ),
            errorWidgetGradientBackground = backgroundProvider.renderProgressBar(
                widgetWidth,
                widgetHeight,
                20f
            ),
            screenConfig = MiniBridaZaWidgetConfigState(
                vehicleImage = renderLeftVehicleImage(),
                widgetBackground = backgroundProvider.renderColoredCar(
                    WidgetColorDataModel(
                        persistentAccent = config?.vehicleThemeType?.persistentAccent,
                        gradientColor = config?.vehicleThemeType?.gradientColor,
                    ),
                    widgetWidth,
                    widgetHeight,
                    BrandType.Mini,
                    20f
                ),
                deepLink = buildRouteUrl()
            )
        )

    /**
     * tripStatisticType decides isSuccess. When it is not NoWidgetSpecificError the result is
     * still a SuccessUIState, but disabled: it has no status icons, the "not available" text, and
     * the non-charging image status.
     */
    private fun buildWidgetState(
        vehicleState: VehicleStateDataModel?,
        vehicle: VehicleDataModel?,
        config: AppConfigDataModel?,
        bitmap: Bitmap?,
        tripStatisticType: WidgetError.TripsError
    ): MiniBridaZaUiState.SuccessUIState {
        val door = vehicleState?.doorsState
        val lock = door?.combinedSecurityState
        // Locked or Secured both count as locked; missing door data gives false.
        val locked = lock == SecurityState.Locked || lock == SecurityState.Secured
        // Missing counters count as 0, and a missing RSU flag counts as false.
        val count = vehicleStatusIssueProvider.countIssues(
            vehicleState?.numberOfCheckControlMessages ?: 0L,
            vehicleState?.numberOfRequiredServices ?: 0L,
            vehicleState?.numberOfRecallMessages ?: 0L,
            vehicleState?.isRsuAvailable ?: false
        )
        // Doors, windows and roof are reduced to flags, and hood and trunk count as open only when
        // they equal Open.INSTANCE. All five values feed both openingsCount and the single issue
        // text.
        val doorStatus = vehicleStatusIssueProvider.getStatusFlags(vehicleState?.doorsState)
        val windowStatus = vehicleStatusIssueProvider.getWindowStatusFlags(vehicleState?.windowsState)
        val roofStatus = vehicleStatusIssueProvider.getSeverityLevel(vehicleState?.roofState)
        val isHoodOpen = vehicleState?.doorsState?.hood == DoorOpenState.Open.INSTANCE
        val isTrunkOpen = vehicleState?.doorsState?.trunk == DoorOpenState.Open.INSTANCE
        val openingsCount = vehicleStatusIssueProvider.countDoorAndWindowIssues(
            doorStatus,
            windowStatus,
            roofStatus,
            isHoodOpen,
            isTrunkOpen
        )
        // Heating also covers Defrost, and ventilating also covers Undefined. A null climate state
        // gives three false flags and 0 remaining minutes.
        val isCooling = vehicleState?.climateControlState?.climateControlActivityType == HvacMode.Cooling.INSTANCE
        val isHeating = vehicleState?.climateControlState?.climateControlActivityType == HvacMode.Heating.INSTANCE ||
                vehicleState?.climateControlState?.climateControlActivityType == HvacMode.Defrost.INSTANCE
        val isVentilating = vehicleState?.climateControlState?.climateControlActivityType == HvacMode.Ventilation.INSTANCE ||
                vehicleState?.climateControlState?.climateControlActivityType == HvacMode.Undefined.INSTANCE
        val remainingMinutes = vehicleState?.climateControlState?.remainingMinutes ?: 0L

        // This tracks a connected charger, not active charging; a null value counts as not
        // charging.
        val isCharging = vehicleState?.electricChargingState?.isChargerConnected == true
        val demo = vehicle?.vehicleType == VehicleType.Demo
        val prepared = vehicle?.vehicleType == VehicleType.Predelivery
        // The glyph code point depends on the security overview mode and alarm support, and is
        // passed on to loadTrips.
        val status = IconGlyphMapper.getIconCodePoint(vehicleState?.securityOverviewMode, vehicle?.vehicleCapabilities?.isAlarmSystemSupported)

        // No vehicleImage is passed, so the constructor's default applies for the success state.
        val configState = MiniBridaZaWidgetConfigState(
            widgetBackground = backgroundProvider.renderColoredCar(
                WidgetColorDataModel(
                    persistentAccent = config?.vehicleThemeType?.persistentAccent,
                    gradientColor = config?.vehicleThemeType?.gradientColor
                ),
                widgetWidth,
                widgetHeight,
                BrandType.Mini,
                20f
            ),
            deepLink = buildRouteUrl()
        )
        val isSuccess = tripStatisticType == WidgetError.TripsError.NoWidgetSpecificError
        val vehicleName = vehicle?.modelName ?: ""
        // For example, 2 issues and 1 opening give 3, so hasIssue is true. When isSuccess is
        // false, hasIssue is false whatever the counts.
        val hasIssue = isSuccess && (count + openingsCount) != 0L
        // Uses the same climate inputs that composeImage later uses, so a null level here matches
        // a missing wave overlay there.
        val isEnergyEmpty = computeWaveLevel(
            isCooling = isCooling,
            isHeating = isHeating,
            isVentilating = isVentilating,
            remainingMinutes = remainingMinutes
        ) == null
        // When not successful the list is an empty mutable list. Otherwise loadTrips receives the
        // lock flag, glyph, both counts, the single issue text and the charging state.
        val statusIcons =
            if (!isSuccess) mutableListOf()
            else vehicleStatusDataProvider.loadTrips(
                20,
                18,
                BrandType.Mini,
                locked,
                status,
                count,
                openingsCount,
                vehicleStatusIssueProvider.getSingleIssueText(
                    doorStatus,
                    windowStatus,
                    roofStatus,
                    isHoodOpen,
                    isTrunkOpen
                ),
                false,
                vehicleState?.electricChargingState,
                isEnergyEmpty
            )
        // Each supported remote service maps its icon to its deep link
        val remoteIcons = LinkedHashMap<ByteArray, String>()
        // ByteArray keys compare by identity, so entries collapse only if getFontIcon returns the
        // very same array instance. LinkedHashMap keeps the order produced by mapCapabilityStates.
        for (type in remoteControlManager.mapCapabilityStates(vehicle?.remoteServiceCapability)) {
            remoteIcons[bitmapManager.getFontIcon(24, 24, BrandType.Mini, remoteControlManager.getCapabilityKey(type), -1)] =
                remoteControlManager.formatCapability(schemeManager.getValue(), type)
        }
        // The not-supported tip is always included, whether or not the remote icon map is empty.
        val remoteMsg = stringManager.getString(
            R.string.widget_vehicle_overview_rs_not_supported
        )
        // Text priority is: not available when unsuccessful, then the open issues text, then the
        // demo or predelivery status.
        val statusText = if (!isSuccess) stringManager.getString(
            R.string.widget_vehicle_overview_not_available
        ) else if (hasIssue) vehicleStatusIssueProvider.getOpenIssuesText(
            count,
            openingsCount
        ) else vehicleStatusDataProvider.buildStatusText(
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
            remainingMinutes = remainingMinutes
        )
        // CHARGING is chosen only when isSuccess and a connected charger are both true.
        val vehicleImageStatus =
            if (!isSuccess) MimiBridaZaVehicleImage.NOT_CHARGING else if (isCharging) MimiBridaZaVehicleImage.CHARGING else MimiBridaZaVehicleImage.NOT_CHARGING
        // parseDate and formatDate receive the same timestamp, even when it is null, and their
        // results are joined with a space.
        val updateTime =
            "${dateManager.parseDate(vehicleState?.lastUpdatedAt)} ${dateManager.formatDate(vehicleState?.lastUpdatedAt)}"
        // Uses the issue link first, then the charging plan while a charger is connected, else the
        // plain vehicle route.
        val route = buildRouteUrl(
            hasIssue = hasIssue,
            isCharging = isCharging
        )
        val widgetVehicleState = MiniBridaZaVehicleState(
            isEnable = isSuccess,
            modelName = vehicleName,
            time = updateTime,
            iconList = statusIcons,
            statusText = statusText,
            isIssueExists = hasIssue,
            isNotAvailable = !isSuccess,
            isCharging = isCharging,
            vehicleImage = image,
            vehicleImageStatus = vehicleImageStatus,
            deepLink = route
        )
        // The mileage deep link depends on the drive train only. A null drive train gives a null
        // isPHEV, which counts as false.
        val mileageState = MiniBridaZaMileageState(
            isEnable = isSuccess,
            isCharging = isCharging,
            mileageIcon = energy.icon,
            mileageText = energy.text,
            wavyLine = mileage.wavyLine,
            remainingVolume = mileage.remainingVolume,
            remainingVolumeUnit = mileage.remainingVolumeUnit,
            backslash = mileage.backslash,
            remainingMileage = mileage.remainingMileage,
            remainingMileageUnit = mileage.remainingMileageUnit,
            deepLink = buildRouteUrl(
                isPHEV = vehicle?.driveTrainType?.isElectricPluginVehicle()
            )
        )
        val controlState = MiniBridaZaControlState(
            noRemoteControlTip = remoteMsg,
            remoteControlMap = remoteIcons
        )
        return MiniBridaZaUiState.SuccessUIState(
            screenConfig = configState,
            vehicleState = widgetVehicleState,
            mileageState = mileageState,
            controlState = controlState
        )
    }

    /**
     * The decision order is: general widget error first, then the vehicle error, and only when
     * both are absent the full widget state. For example, a vehicle with no general error but a
     * vehicle error yields an error state showing the vehicle error text.
     */
    private fun buildScreenState(
        config: AppConfigDataModel?,
        vehicle: VehicleDataModel?,
        vehicleState: VehicleStateDataModel?,
        bitmap: Bitmap?,
        errorCodeMessage: String,
        isMiniPriorityVehicle: Boolean
    ): MiniBridaZaUiState {
        // This result is passed to buildWidgetState as tripStatisticType and decides whether the
        // success state is enabled.
        val brandMode = widgetAppErrorProvider.getLscErrorState(vehicle, vehicleState)
        val remote = widgetAppErrorProvider.getVehicleError(vehicle, vehicleState)
        val error = widgetAppErrorProvider.getWidgetError(vehicle, errorCodeMessage)
        // Both error branches pass remote and error. In the inner branch error is
        // NoGeneralWidgetError, so buildConfigState shows the remote text; in the outer branch it
        // shows the general error.
        return if (error == WidgetError.GeneralError.NoGeneralWidgetError) {
            if (remote == WidgetError.TripsError.NoWidgetSpecificError) buildWidgetState(
                vehicleState,
                vehicle,
                config,
                bitmap,
                brandMode
            ) else buildConfigState(config, remote, error)
        } else buildConfigState(config, remote, error)
    }

    /**
     * Each call starts a separate coroutine in this scope and hands the view model itself to
     * updateMiniBridaZa. Calls come from every emission and from the placeholder, with no merging
     * of repeated requests.
     */
    override fun reloadUi() {
        logWriter("MiniBridaZaViewModel - reloadUi called")
        launch {
            widgetRefreshManager.updateMiniBridaZa(this@MiniBridaZaViewModel)
        }
    }
}

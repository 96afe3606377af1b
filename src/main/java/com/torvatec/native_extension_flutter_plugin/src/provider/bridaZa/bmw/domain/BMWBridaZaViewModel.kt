/*
 * Builds the screen state for a BMW BridaZa home-screen widget. It combines cached app
 * configuration, vehicle data, vehicle state, car images, an error message and a paired-vehicle
 * flag into one StateFlow. Each combined emission goes through resolveState, which picks either a
 * full success state or an error state, and every emitted state triggers a widget refresh through
 * WidgetUpdater. The success path fans out into helpers that render backgrounds, car images with a
 * wave or cable overlay, a mileage progress bar, a fuel or charge indicator, remote-control
 * buttons and deep-link routes. A loading state is built during construction and served until the
 * first combined value arrives.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain

import android.graphics.Bitmap
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.RemoteServicesMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.RemainingMileageDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.IconGlyphMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleStatusIssueProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.ProgressBarRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageSource
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.model.BMWBridaZaVehicleImage
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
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
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.VehicleImageCache
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService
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
import localization.WidgetError.GeneralError
import localization.WidgetError.TripsError
import app.device2.Logger2
import app.state.ElectricChargingState
import app.state.HvacMode
import app.state.SecurityState
import app.state.DoorOpenState
import units.DistanceUnit
import units.VolumeUnitType
import bridaza.selectIcon
import bridaza.BridaZaMileageData
import bridaza.BridaZaMileageIconAndText

/**
 * The view model is itself the coroutine scope, since launch, stateIn and the image subscription
 * all receive this. The last six constructor parameters are used only while properties are
 * initialized and are not kept as fields.
 */
class BMWBridaZaViewModel(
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
    private val mileageProgressBarManager: ProgressBarRenderer,
    private val widgetRefreshManager: WidgetUpdater,
    imageService: ImageService,
    widgetLogger: Logger2,
    vehicleDataCache: VehicleDataCache,
    appConfigDataCache: AppConfigDataCache,
    vehicleStateDataCache: VehicleStateDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * Widget size used for every background, gradient and progress-bar render; the renderers take
     * height before width.
     */
    private val widgetWidth = 345f
    private val widgetHeight = 329f

    /**
     * Subscribes to car images for exactly the two views the success state can pick between. It
     * must stay declared above combinedScreenState, because property initializers run top to
     * bottom and the combine call reads it.
     */
    private val carImagesFlow =
        imageService.subscribe(setOf(CarView.SideViewLeft, CarView.AngleSideViewForty), BrandType.Bmw, this)

    // The six sources are combined positionally; the order below matches the casts in the transform.
    private val combinedScreenState: Flow<ScreenState> = combine<Any?, ScreenState>(
        appConfigDataCache.state,
        vehicleDataCache.state,
        vehicleStateDataCache.state,
        carImagesFlow,
        widgetErrorMessageCache.errorData,
        getStateFlow()
    ) { values ->
        resolveState(
            values[0] as AppConfigDataModel?,
            values[1] as VehicleDataModel?,
            values[2] as VehicleStateDataModel?,
            values[3] as VehicleImageCache,
            values[4] as String,
            values[5] as Boolean
        )
    }
        .catch {
            // Any exception from the six sources or from the transform ends up here, including a
            // failed cast or an exception thrown inside resolveState. The combined values are not
            // reachable inside catch, so the fallback rereads the app config and vehicle caches
            // directly. Once catch emits, the upstream flow has terminated, so screenStateFlow
            // keeps this error state and no further combined states arrive.
            val appConfig = appConfigDataCache.readAppConfig()
            val vehicle = vehicleDataCache.readVehicleData()

            // GeneralError.ThrowableError is not NoGeneralWidgetError, so buildStandardState shows
            // the throwable error text here, whatever TripsError is passed.
            emit(
                buildStandardState(
                    vehicle,
                    appConfig,
                    TripsError.NoWidgetSpecificError,
                    GeneralError.ThrowableError,
                )
            )
        }
        .onCompletion { logWriter("BMWBridaZaViewModel Flow collection completed or cancelled cause: ${it?.cause} message: ${it?.message}") }
        .onEach { reloadUi() }

    /**
     * Built during construction, and it must be declared before screenStateFlow, whose initializer
     * passes it to stateIn as the starting value.
     */
    private val initialScreenState = createLoadingState()

    init {
        // Requests a widget update as soon as the loading state exists, so the widget can be drawn
        // before any combined value arrives.
        reloadUi()
    }

    /**
     * Eagerly starts collecting in this scope right away. combine emits only after every one of
     * the six sources has emitted at least once, so until then readers see the loading state.
     */
    val screenStateFlow: StateFlow<ScreenState> = combinedScreenState.stateIn(
        this,
        SharingStarted.Eagerly,
        initialScreenState
    )

    override fun reloadUi() {
        logWriter("BMWBridaZaViewModel - reloadUi called")
        // Each call launches a separate coroutine. Nothing here merges, skips or cancels earlier
        // refresh requests.
        launch {
            widgetRefreshManager.updateBmwBridaZa(this@BMWBridaZaViewModel)
        }
    }

    /**
     * Radial gradient layer shared by the loading, error and success states, rendered with the
     * same size and 20f value as the other backgrounds.
     */
    private fun createRadialBackground(): ByteArray =
        backgroundProvider.widgetGradientBackground(
            widgetHeight,
            widgetWidth,
            20f,
            GradientType.RADIAL
        )

    /**
     * Always asks for the Bmw brand. buildFullState treats a null result as disconnected, and that
     * flag then decides the trips, the car side view and the image variant.
     */
    private fun getChargeLevel(
        isReadyToDrive: Boolean,
        isCombustion: Boolean,
        isIce: Boolean,
        timeLeft: Long,
    ) = vehicleStatusDataProvider.getRangeValue(
        isReadyToDrive,
        isCombustion,
        isIce,
        BrandType.Bmw,
        timeLeft
    )

    private fun createWaveImage(
        isReadyToDrive: Boolean,
        isCombustion: Boolean,
        isIce: Boolean,
        timeLeft: Long,
    ): ByteArray? {
        // The charge level may be null. When the car is not charging and the resulting wave is
        // null, composeVehicleImage falls back to the plain encoded car image.
        val chargeLevel = getChargeLevel(isReadyToDrive, isCombustion, isIce, timeLeft)
        return vehicleStatusDataProvider.getCroppedIcon(
            chargeLevel,
            CropImageType.VEHICLE_OVER_VIEW_WAVE_IMAGE_BMW
        )
    }

    /**
     * Depends on no cached data, so it can run during construction. It uses the uncoloured car
     * background from renderCarImage, the default 40-degree cropped car and the plain vehicle
     * route.
     */
    private fun createLoadingState(): ScreenState.Loading {
        val carImage = createVehicleImage()
        val widgetBackground =
            backgroundProvider.renderCarImage(widgetHeight, widgetWidth, BrandType.Bmw, 20f)
        val widgetGradientBackground = createRadialBackground()
        val deepLink = buildRouteUri()

        val state = BMWBridaZaWidgetConfigState(
            widgetBackground,
            carImage,
            widgetGradientBackground,
            deepLink
        )

        return ScreenState.Loading(state)
    }

    /**
     * Produces the ScreenState.Error used whenever resolveState finds a blocking error, and also
     * by the catch fallback.
     */
    private fun buildStandardState(
        vehicle: VehicleDataModel?,
        appConfig: AppConfigDataModel?,
        tripsError: TripsError,
        generalError: GeneralError,
    ): ScreenState {
        // A general error wins over the trips error, which is shown only when the general error is
        // NoGeneralWidgetError. For example, ThrowableError combined with any trips error shows
        // the throwable text.
        val errorToDisplay = when (generalError) {
            GeneralError.NoGeneralWidgetError -> tripsError
            else -> generalError
        }

        val errorText = stringManager.getErrorText(
            errorToDisplay,
            BrandType.Bmw
        )

        val progressBar = backgroundProvider.renderProgressBar(
            widgetHeight,
            widgetWidth,
            20f
        )

        val carImage = createVehicleImage()
        // The colour inputs come from the app theme and the vehicle attributes. Every field may be
        // null when the caches are empty.
        val widgetBackground = backgroundProvider.renderColoredCar(
            WidgetColorDataModel(
                persistentAccent = appConfig?.vehicleThemeType?.persistentAccent,
                gradientColor = appConfig?.vehicleThemeType?.gradientColor,
                bmwColorValue = vehicle?.attributes?.color,
            ),
            widgetHeight,
            widgetWidth,
            BrandType.Bmw,
            20f,
        )
        val widgetGradientBackground = createRadialBackground()
        val deepLink = buildRouteUri()

        val state = BMWBridaZaWidgetConfigState(
            widgetBackground,
            carImage,
            widgetGradientBackground,
            deepLink
        )

        return ScreenState.Error(
            errorText,
            progressBar,
            state,
        )
    }

    /**
     * Branch order matters, because the shortcut flag beats charging. buildRouteUri(hasIssues,
     * isCharging) with true and true gives the status shortcut page, false and true gives the
     * charging plan, and false and false gives the plain vehicle route. Null arguments count as
     * false.
     */
    private fun buildRouteUri(
        isShortcut: Boolean? = false,
        charging: Boolean? = false,
        phev: Boolean? = false
    ) = when {
        isShortcut == true ->
            "${schemeManager.value}://route/vehicle/shortcut-to-vehicle-status-page"

        phev == true || charging == true ->
            "${schemeManager.value}://route/vehicle/charging_plan?source=nativeWidget"

        else -> "${schemeManager.value}://route/vehicle?source=nativeWidget"
    }

    /**
     * The defaults give the 40-degree cropped car used by the loading and error states.
     */
    private fun createVehicleImage(
        type: CropImageType = CropImageType.VEHICLE_OVER_VIEW_FORTY_VEHICLE_IMAGE,
        view: CarView = CarView.AngleSideViewForty
    ): ByteArray? =
        bitmapManager.createCroppedCar(BrandType.Bmw, type, view)

    /**
     * Assembles the success state from the raw vehicle state. Missing values default to false,
     * zero, empty or null, so a missing value does not abort the build. tripsError decides
     * tripsAvailable, which gates the issue flag, the trips, the status text and the car image
     * variant.
     */
    private fun buildFullState(
        vehicleState: VehicleStateDataModel?,
        vehicle: VehicleDataModel?,
        appConfig: AppConfigDataModel?,
        carImages: VehicleImageCache,
        tripsError: TripsError,
    ): ScreenState.SuccessUIState {
        // Both Locked and Secured count as locked. A missing door state counts as unlocked.
        val isLocked = vehicleState?.doorsState?.combinedSecurityState == SecurityState.Locked ||
            vehicleState?.doorsState?.combinedSecurityState == SecurityState.Secured
        // Missing counts default to 0, so countIssues always receives numbers.
        val alerts = vehicleState?.numberOfCheckControlMessages ?: 0L
        val services = vehicleState?.numberOfRequiredServices ?: 0L
        val recalls = vehicleState?.numberOfRecallMessages ?: 0L

        val rsuAvailable = vehicleState?.isRsuAvailable ?: false

        val total = vehicleStatusIssueProvider.countIssues(
            alerts,
            services,
            recalls,
            rsuAvailable
        )

        val doors = vehicleStatusIssueProvider.getStatusFlags(vehicleState?.doorsState)
        val windows = vehicleStatusIssueProvider.getWindowStatusFlags(vehicleState?.windowsState)
        val sunroof = vehicleStatusIssueProvider.getSeverityLevel(vehicleState?.roofState)

        // Hood and trunk count as open only when their state is exactly Open. A missing door state
        // counts as closed.
        val hood = vehicleState?.doorsState?.hood == DoorOpenState.Open.INSTANCE
        val trunk = vehicleState?.doorsState?.trunk == DoorOpenState.Open.INSTANCE

        val openItems =
            vehicleStatusIssueProvider.countDoorAndWindowIssues(doors, windows, sunroof, hood, trunk)

        val climateControlState = vehicleState?.climateControlState
        val activityType = climateControlState?.climateControlActivityType

        val isCooling = activityType == HvacMode.Cooling.INSTANCE
        // Defrost is grouped with heating, and Undefined with ventilation.
        val isHeating = activityType == HvacMode.Heating.INSTANCE || activityType == HvacMode.Defrost.INSTANCE
        val isVentilation = activityType == HvacMode.Ventilation.INSTANCE || activityType == HvacMode.Undefined.INSTANCE

        val timeLeft = climateControlState?.remainingMinutes

        val chargingState = vehicleState?.electricChargingState
        // A connected charger, rather than an active charging session, is what counts as charging
        // in everything below.
        val isCharging = chargingState?.isChargerConnected ?: false

        val isDemo = vehicle?.vehicleType == VehicleType.Demo

        val isPredelivery =
            vehicle?.vehicleType == VehicleType.Predelivery

        val overviewMode =
            vehicleState?.securityOverviewMode

        val hasAlarmSystem =
            vehicle?.vehicleCapabilities?.isAlarmSystemSupported

        val iconRes = IconGlyphMapper.getIconCodePoint(overviewMode, hasAlarmSystem)

        val widgetBackground = backgroundProvider.renderColoredCar(
            WidgetColorDataModel(
                persistentAccent = appConfig?.vehicleThemeType?.persistentAccent,
                gradientColor = appConfig?.vehicleThemeType?.gradientColor,
                bmwColorValue = vehicle?.attributes?.color,
            ),
            widgetHeight,
            widgetWidth,
            BrandType.Bmw,
            20f,
        )

        val widgetGradientBackground = createRadialBackground()
        val deepLink = buildRouteUri()

        // Unlike the loading and error states, no car image is set here. The success image comes
        // from imageWave in the vehicle status instead.
        val state = BMWBridaZaWidgetConfigState(
            widgetBackground = widgetBackground,
            widgetGradientBackground = widgetGradientBackground,
            deepLink = deepLink,
        )

        val tripsAvailable = tripsError == TripsError.NoWidgetSpecificError

        val modelName = vehicle?.modelName.orEmpty()

        // Issues are reported only when trips are available and the combined count is non-zero.
        // For example, total 2 and openItems 1 gives 3, so hasIssues is true, while 0 and 0 gives
        // false.
        val hasIssues =
            (tripsAvailable && (total + openItems) != 0L)

        // disconnected is true when getChargeLevel returns null for the climate flags and
        // remaining minutes. A missing timeLeft is passed as 0.
        val disconnected = getChargeLevel(
            isCooling,
            isHeating,
            isVentilation,
            timeLeft ?: 0L
        ) == null

        // When trips are unavailable, the list is empty and no single-issue text is computed.
        val trips = if (!tripsAvailable) mutableListOf() else {
            val status =
                vehicleStatusIssueProvider.getSingleIssueText(doors, windows, sunroof, hood, trunk)
            vehicleStatusDataProvider.loadTrips(
                20,
                18,
                BrandType.Bmw,
                isLocked,
                iconRes,
                total,
                openItems,
                status,
                false,
                chargingState,
                disconnected
            )
        }

        // The left side view is used while charging or when connected. Only a disconnected car
        // that is not charging shows the 40-degree view.
        val carSide = if (isCharging || !disconnected) CarView.SideViewLeft else CarView.AngleSideViewForty
        val carSideImage = carImages.getBitmap(carSide)


        val supportedCapabilities = remoteControlManager.mapCapabilityStates(vehicle?.remoteServiceCapability)

        // associate keeps the last entry for a repeated key. If two capabilities produce equal
        // icon keys, only the later button remains.
        val controlButtons = supportedCapabilities.associate {
            val icon = bitmapManager.getFontIcon(
                24,
                24,
                BrandType.Bmw,
                remoteControlManager.getCapabilityKey(it),
                -1
            )
            icon to remoteControlManager.formatCapability(schemeManager.value, it)
        }

        val emptyConnectivityText = stringManager.getString(
            ResourceIds.widget_vehicle_overview_rs_not_supported
        )

        // The copy keeps the insertion order that associate produced from mapCapabilityStates.
        val entries = LinkedHashMap(controlButtons)

        // Priority order: the not-available text comes first, then the open-issues count text, and
        // otherwise the status text, which depends on the demo and predelivery flags.
        val statusText = when {
            !tripsAvailable -> stringManager.getString(
                ResourceIds.widget_vehicle_overview_not_available
            )

            hasIssues -> vehicleStatusIssueProvider.getOpenIssuesText(total, openItems)
            else -> vehicleStatusDataProvider.buildStatusText(isDemo, isPredelivery)
        }

        val showProgressBar =
            remainingMileageDataProvider.isChargingActive(chargingState, isCharging)

        val chargingIcon = buildFuelIndicator(
            isCharging,
            vehicle?.driveTrainType,
            chargingState,
        )

        val fuelInfo =
            buildFuelRangeInfo(isCharging, vehicle, appConfig, vehicleState)

        val progressValue = createMileageProgressBar(
            fuelInfo.currentProgress,
            fuelInfo.targetProgress,
            showProgressBar
        )

        val imageWave =
            composeVehicleImage(
                carSideImage,
                isCharging,
                isCooling,
                isHeating,
                isVentilation,
                timeLeft ?: 0L
            )

        // Only charging and reported issues pick a distinct image. Unavailable trips, a
        // disconnected car and the all-good case all share ALL_GOOD_NOT_CHARGING. Charging is
        // checked before issues, so a charging car that has issues shows CHARGING.
        val carImageVariant = when {
            !tripsAvailable -> BMWBridaZaVehicleImage.ALL_GOOD_NOT_CHARGING

            isCharging -> BMWBridaZaVehicleImage.CHARGING

            hasIssues -> BMWBridaZaVehicleImage.ISSUES_NOT_CHARGING

            disconnected -> {
                BMWBridaZaVehicleImage.ALL_GOOD_NOT_CHARGING
            }

            else -> BMWBridaZaVehicleImage.ALL_GOOD_NOT_CHARGING
        }

        // Both provider calls receive the same, possibly null, timestamp, and their results are
        // joined by a single space.
        val lastUpdated = dateManager.parseDate(
            vehicleState?.lastUpdatedAt
        ) + " " + dateManager.formatDate(vehicleState?.lastUpdatedAt)

        // hasIssues is passed as the shortcut flag, so a car with issues links to the status page
        // ahead of the charging plan.
        val carStatus = buildRouteUri(hasIssues, isCharging)

        // The seventh argument is the inverse of tripsAvailable.
        val vehicleStatus = BMWBridaZaVehicleState(
            tripsAvailable,
            modelName,
            lastUpdated,
            trips,
            statusText,
            hasIssues,
            !tripsAvailable,
            isCharging,
            imageWave,
            carImageVariant,
            carStatus,
        )

        val image = chargingIcon.icon
        val text = chargingIcon.text

        val height = fuelInfo.wavyLine
        val cable = fuelInfo.remainingVolume
        val cableUnit = fuelInfo.remainingVolumeUnit
        val slash = fuelInfo.backslash
        val range = fuelInfo.remainingMileage
        val rangeUnit = fuelInfo.remainingMileageUnit

        val electric = vehicle?.driveTrainType?.isElectricPluginVehicle()

        // Plug-in electric drive trains link to the charging plan. A null drive train gives null,
        // which buildRouteUri treats as false.
        val route = buildRouteUri(phev = electric)

        val mileage = BMWBridaZaMileageState(
            tripsAvailable,
            isCharging,
            image,
            progressValue,
            text,
            height,
            cable,
            cableUnit,
            slash,
            range,
            rangeUnit,
            route
        )

        val control = BMWBridaZaControlState(
            emptyConnectivityText,
            entries
        )

        return ScreenState.SuccessUIState(state, vehicleStatus, mileage, control)
    }

    /**
     * Picks the overlay for the success car image from the charging flag and the wave derived from
     * the climate flags.
     */
    private fun composeVehicleImage(
        carSide: Bitmap,
        isCharging: Boolean,
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilation: Boolean,
        timeLeft: Long,
    ): ByteArray? {
        val wave = createWaveImage(
            isCooling,
            isHeating,
            isVentilation,
            timeLeft
        )

        // When not charging, the cropped side view is blended with the wave if one exists;
        // otherwise the whole uncropped bitmap is encoded.
        val car = if (!isCharging) {
            if (wave != null) {
                val slot = bitmapManager.cropBitmap(
                    carSide,
                    CropImageType.VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_BMW
                )
                bitmapManager.blendImages(slot, wave)
            } else bitmapManager.encodeBitmap(carSide)
        } else {
            // When charging, the cropped car, the wave (which may be null) and the brand cable
            // mask are combined into one image.
            val slot = bitmapManager.cropBitmap(
                carSide,
                CropImageType.VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_BMW
            )
            val cable = bitmapManager.createBrandMask(
                BrandType.Bmw,
                CropImageType.VEHICLE_OVER_VIEW_CABLE_BMW
            )
            bitmapManager.combineImages(slot, wave, cable)
        }

        return car
    }

    /**
     * Branch order matters: a target of null, 100 or 0 is handled before any comparison, and in
     * those branches a null current progress is drawn as 0. For example, current 40 with target 80
     * goes to getScaledImage, and 90 with target 80 goes to getThumbnail. Both 60 with target 60
     * and null with target 60 go to getRawImage. shouldDrawLine reaches only the cropped and
     * scaled renders.
     */
    private fun createMileageProgressBar(
        currentProgress: Int?,
        targetProgress: Int?,
        shouldDrawLine: Boolean,
    ): ByteArray =
        when {
            targetProgress == null -> mileageProgressBarManager.getPlaceholder(currentProgress ?: 0)

            targetProgress == 100 -> mileageProgressBarManager.getCroppedImage(currentProgress ?: 0, shouldDrawLine)

            targetProgress == 0 -> mileageProgressBarManager.getFullImage(currentProgress ?: 0)

            currentProgress == null -> mileageProgressBarManager.getRawImage(targetProgress)

            currentProgress > targetProgress -> mileageProgressBarManager.getThumbnail(currentProgress, targetProgress)

            currentProgress < targetProgress -> mileageProgressBarManager.getScaledImage(currentProgress, targetProgress, shouldDrawLine)

            else -> mileageProgressBarManager.getRawImage(currentProgress)
        }


    /**
     * Passes a presence flag with each raw value so buildRangeMap can tell missing readings apart,
     * then formats the result by drive train. A null or unlisted drive train gets a
     * BridaZaMileageData with every field null.
     */
    private fun buildFuelRangeInfo(
        isCharging: Boolean,
        vehicle: VehicleDataModel?,
        appConfig: AppConfigDataModel?,
        vehicleState: VehicleStateDataModel?,
    ): BridaZaMileageData {
        val driveTrain = vehicle?.driveTrainType
        val fuel = vehicleState?.combustionFuelLevel
        val charging = vehicleState?.electricChargingState
        val info = remainingMileageDataProvider.buildRangeMap(
            fuel?.remainingFuelLiters != null,
            fuel?.remainingFuelPercent != null,
            fuel?.range != null,
            charging?.chargingLevelPercent != null,
            charging?.range != null,
            fuel?.remainingFuelLiters,
            fuel?.remainingFuelPercent,
            fuel?.range?.rangeKm,
            charging?.range?.rangeKm,
            charging?.chargingLevelPercent,
        )
        // A missing charging target stays null, which createMileageProgressBar routes to the
        // placeholder branch.
        val target = charging?.chargingTarget?.toInt()
        // Each unit flag is false when the app config or vehicle is missing, so missing data never
        // selects liters, the Atm1 unit or kilometers.
        val useLiters = appConfig?.volumeUnitType == VolumeUnitType.Liters
        val isAtm1Unit = vehicle?.telematicsUnitType == TelematicsUnitType.Atm1
        val km = appConfig?.distanceUnitType == DistanceUnit.Kilometers
        return when (driveTrain) {
            DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.Combustion ->
                remainingMileageDataProvider.formatFuelRange(useLiters, isAtm1Unit, km, info)

            DriveTrainType.Electric ->
                remainingMileageDataProvider.formatElectricRange(isCharging, km, target, info)

            DriveTrainType.ElectricWithRangeExtender ->
                remainingMileageDataProvider.formatRange(isCharging, km, target, info)

            DriveTrainType.PluginHybrid ->
                remainingMileageDataProvider.formatElectricOrFuelRange(isCharging, km, target, info)

            else -> BridaZaMileageData(null, null, null, null, null, null, null, null)
        }
    }

    private fun buildFuelIndicator(
        isCharging: Boolean,
        driveTrain: DriveTrainType?,
        charging: ElectricChargingState?,
    ): BridaZaMileageIconAndText {
        // Combustion, Hybrid and MildHybrid get the fuel-level text, and Electric always gets the
        // electric indicator. Any other drive train, including null, shows the electric indicator
        // only while charging and otherwise shows the combined-range text.
        return if (driveTrain in listOf(DriveTrainType.Combustion, DriveTrainType.Hybrid, DriveTrainType.MildHybrid)) {
            val icon = bitmapManager.getFontIcon(24, 24, BrandType.Bmw, "", -1)
            val text = stringManager.getString(ResourceIds.widget_vehicle_overviewIce_fuel_level)
            BridaZaMileageIconAndText(icon, text)
        } else if (driveTrain is DriveTrainType.Electric) {
            buildElectricIndicator(isCharging, charging)
        } else if (isCharging) buildElectricIndicator(true, charging) else {
            val icon = bitmapManager.getFontIcon(24, 24, BrandType.Bmw, "", -1)
            val text = stringManager.getString(ResourceIds.widget_vehicle_overview_phev_combined_range)
            BridaZaMileageIconAndText(icon, text)
        }
    }

    private fun buildElectricIndicator(
        isCharging: Boolean,
        charging: ElectricChargingState?,
    ): BridaZaMileageIconAndText {
        // The icon is null when there is no charging state. Level and target default to 0 for
        // selectIcon, whose result is the resource id for the text.
        val icon = charging?.let {
            iconManager.getScaledBrandImage(it, isCharging, 24f, BrandType.Bmw)
        }
        val status = charging?.chargingStatus
        val level = charging?.chargingLevelPercent ?: 0L
        val target = charging?.chargingTarget ?: 0L
        val text = selectIcon(isCharging, status, level, target)
        return BridaZaMileageIconAndText(icon, stringManager.getString(text))
    }

    /**
     * Three error checks run on every emission. The vehicle-state error and the general error
     * decide whether a success state is built at all, while tripsError only limits what the
     * success state shows.
     */
    private fun resolveState(
        appConfig: AppConfigDataModel?,
        vehicle: VehicleDataModel?,
        vehicleState: VehicleStateDataModel?,
        carImages: VehicleImageCache,
        widgetErrorMessage: String,
        hasPairedVehicle: Boolean,
    ): ScreenState {
        val tripsError = widgetAppErrorProvider.getLscErrorState(vehicle, vehicleState)

        val vehicleStateTripsError =
            widgetAppErrorProvider.getVehicleError(vehicle, vehicleState)

        val generalError =
            widgetAppErrorProvider.getWidgetError(vehicle, widgetErrorMessage)

        return when {
            // A full state is built only when neither blocking error is present. Otherwise the
            // error state receives the vehicle-state error, which buildStandardState shows only
            // when there is no general error.
            generalError == GeneralError.NoGeneralWidgetError &&
                vehicleStateTripsError == TripsError.NoWidgetSpecificError -> buildFullState(
                vehicleState,
                vehicle,
                appConfig,
                carImages,
                tripsError,
            )

            else -> buildStandardState(
                vehicle,
                appConfig,
                vehicleStateTripsError,
                generalError
            )
        }
    }
}

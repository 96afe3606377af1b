/*
 * Builds the display state for a BMW vehicle status widget and asks the widget updater to redraw
 * each time that state changes. Six flows are combined: app config, vehicle data, vehicle state,
 * car images, the error message and the base class's state flow. Each emission runs through
 * produceUiState, which returns either an error state or one of three charging-status states
 * chosen from issue counts and charger connection. onEach passes every emitted state to reloadUi,
 * which launches updateBmwVehicleStatus with this view model. The flow starts eagerly with a
 * Loading state, and building that state also calls reloadUi. If any upstream step throws, catch
 * logs the failure and emits an error state built from direct cache reads.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain

import app.countly.CountlyAnalytics
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.IconGlyphMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleStatusIssueProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.VehicleImageCache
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
import app.state.HvacMode
import app.state.SecurityState
import app.state.DoorOpenState

/**
 * widgetLogger goes only to BaseViewModel. The view model itself is passed as the coroutine scope
 * to imageService.subscribe, stateIn and launch, so every subscription started here lives as long
 * as this instance.
 */
class BMWVehicleStatusViewModel(
    private val bitmapManager: WidgetBitmapRenderer,
    private val dateManager: DateProvider,
    private val backgroundProvider: WidgetImageRenderer,
    private val stringManager: StringManager,
    private val schemeManager: ValueSupplier,
    private val vehicleStatusIssueProvider: VehicleStatusIssueProvider,
    private val vehicleStatusDataProvider: WidgetDataProvider,
    widgetLogger: Logger2,
    private var countlyAnalytics: CountlyAnalytics,
    private val widgetAppErrorProvider: WidgetAppErrorProvider,
    private var widgetRefreshManager: WidgetUpdater,
    imageService: ImageService,
    appConfigDataCache: AppConfigDataCache,
    vehicleDataCache: VehicleDataCache,
    vehicleStateDataCache: VehicleStateDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * Every render call below shares these two sizes. The 20f passed next to them is a separate
     * literal repeated at each call site, so changing the widget geometry means editing both.
     */
    private val widgetWidth = 155f
    private val widgetHeight = 155f

    /**
     * Subscribes to the only two car views that produceSuccessState reads back through getBitmap:
     * SideViewLeft and AngleSideViewForty.
     */
    private val carImageStateFlow: StateFlow<VehicleImageCache> =
        imageService.subscribe(
            setOf(CarView.SideViewLeft, CarView.AngleSideViewForty),
            BrandType.Bmw,
            this
        )

    /**
     * The six sources are read back by position as args[0] to args[5], so reordering this list or
     * inserting a source shifts every cast below. combine emits nothing until every source,
     * including getStateFlow(), has emitted at least once.
     */
    val combinedScreenState: StateFlow<VehicleStatusUiState> = combine(
        appConfigDataCache.state,
        vehicleDataCache.state,
        vehicleStateDataCache.state,
        carImageStateFlow,
        widgetErrorMessageCache.errorData,
        getStateFlow()
    ) { args: Array<Any?> ->
        val currentAppConfig = args[0] as AppConfigDataModel?
        val currentVehicleDataModel = args[1] as VehicleDataModel?
        val currentVehicleStateData = args[2] as VehicleStateDataModel?
        val bmwVehicleStatusImage = args[3] as VehicleImageCache
        // The cast is to a non-null String, so errorData must never emit null. A null here throws
        // inside the combine transform, and the catch below turns that into the error state.
        val currentWidgetErrorMessage = args[4] as String
        val isLoading = args[5] as Boolean
        // isLoading is handed on with the cache values. Any exception thrown from produceUiState
        // or the renderers it calls also ends in the catch below.
        produceUiState(
            appConfigDataModel = currentAppConfig,
            vehicleDataModel = currentVehicleDataModel,
            vehicleStateDataModel = currentVehicleStateData,
            vehicleStatusImages = bmwVehicleStatusImage,
            widgetErrorMessage = currentWidgetErrorMessage,
            isLoading = isLoading
        )
    }.catch { cause ->
        logWriter("catch called on combinedScreenState in BMWVehicleStatusViewModel: cause:  " + cause.cause + " message: " + cause.message)
        // By the time catch runs, the combined upstream has ended, so no later cache change
        // reaches combinedScreenState and it keeps the error state emitted here. The caches are
        // read directly, and either result may be null; produceErrorState only reads them through
        // safe calls.
        val currentVehicleDataModel = vehicleDataCache.readVehicleData()
        val currentAppConfig = appConfigDataCache.readAppConfig()
        // ThrowableError is never NoGeneralWidgetError, so produceErrorState always shows the
        // general error here. The trips error value is not used.
        val vehicleError = WidgetError.TripsError.NoWidgetSpecificError
        // With this value, the takeIf in produceErrorState keeps the general error, so the text
        // comes from ThrowableError.
        val generalError = WidgetError.GeneralError.ThrowableError
        val errorState = produceErrorState(
            appConfigDataModel = currentAppConfig,
            vehicleDataModel = currentVehicleDataModel,
            vehicleError = vehicleError,
            generalError = generalError
        )
        // This state still passes through onEach, so the widget is redrawn with the error.
        emit(errorState)
    }.onCompletion {
        // onCompletion runs on normal completion, after a failure, and when the view model scope
        // is cancelled. It is null only on normal completion, and then both logged parts print as
        // null.
        logWriter("Flow collection completed or cancelled cause: " + it?.cause + " message: " + it?.message)
    }.onEach {
        // Runs for every state emitted downstream of catch, including the error state emitted
        // there. The initial value never goes through here, which is why its construction calls
        // reloadUi itself.
        reloadUi()
    }.stateIn(
        scope = this,
        started = SharingStarted.Eagerly,
        initialValue = createLoadingState().also { reloadUi() }.logAndReturn("Loading state is starting with initial value for BMWVehicleStatus")
    )

    /**
     * The progress bar render at widget size is used only as the separate backgroundBytes argument
     * of the error state.
     */
    fun getBackgroundBytes(): ByteArray = backgroundProvider.renderProgressBar(widgetWidth, widgetHeight, 20f)

    /**
     * The three climate flags and the minutes value are resolved to an icon id by getChargeLevel,
     * and that id is then encoded. The nullable result comes straight from encodeIcon. Only
     * AllGoodNotChargingState uses this encoded form.
     */
    fun getChargeLevelBytes(isCooling: Boolean, isHeating: Boolean, isVentilating: Boolean, chargeLevel: Long): ByteArray? =
        bitmapManager.encodeIcon(
            getChargeLevel(
                isCooling = isCooling,
                isHeating = isHeating,
                isVentilating = isVentilating,
                range = chargeLevel
            )
        )

    /**
     * Callers pass the climate remainingMinutes as range, with null replaced by 0. A null return
     * is what produceSuccessState treats as a missing charge-level icon, which changes both the
     * car view and the crop it picks.
     */
    fun getChargeLevel(isCooling: Boolean, isHeating: Boolean, isVentilating: Boolean, range: Long): Int? =
        vehicleStatusDataProvider.getRangeValue(
            isCooling,
            isHeating,
            isVentilating,
            BrandType.Bmw,
            range
        )

    /**
     * Only true selects the charging plan route; false and null both give the vehicle route. The
     * scheme is read from schemeManager each time the URL is built.
     */
    fun buildRouteUrl(isCharging: Boolean?): String =
        if (isCharging == true) {
            "${schemeManager.getValue()}://route/vehicle/charging_plan?source=nativeWidget"
        } else {
            "${schemeManager.getValue()}://route/vehicle?source=nativeWidget"
        }

    /**
     * Charging gives the ISSUES_CHARGING crop and SideViewLeft. Diagnostic alone gives the DEFAULT
     * crop and SideViewLeft. Neither gives DEFAULT and AngleSideViewForty, which is the case used
     * by the loading and error states through the default arguments.
     */
    fun getVehicleIconBytes(isCharging: Boolean = false, isDiagnostic: Boolean = false): ByteArray =
        bitmapManager.createCroppedCar(
            BrandType.Bmw,
            if (isCharging) CropImageType.VEHICLE_STATUS_ISSUES_CHARGING else CropImageType.VEHICLE_STATUS_DEFAULT,
            if (isCharging || isDiagnostic) CarView.SideViewLeft else CarView.AngleSideViewForty
        )

    /**
     * This is the same gradient render that createLoadingState makes; the error and success
     * configs use it as their gradient background.
     */
    fun getPlaceholderBytes(): ByteArray = backgroundProvider.widgetGradientBackground(widgetWidth, widgetHeight, 20f, GradientType.LINEAR)

    /**
     * The three colour values are wrapped unchanged, including nulls, with colorCode passed in as
     * bmwColorValue. Error and success states both build their widgetBackground this way.
     */
    fun getColorBytes(persistentAccent: Long?, gradientColor: Long?, colorCode: Long?): ByteArray =
        backgroundProvider.renderColoredCar(
            WidgetColorDataModel(
                persistentAccent = persistentAccent,
                gradientColor = gradientColor,
                bmwColorValue = colorCode
            ),
            widgetWidth,
            widgetHeight,
            BrandType.Bmw,
            20f
        )

    /**
     * Called once, for stateIn's initialValue, while this property is being initialized. Because
     * of that it can only use constructor dependencies and no cached data.
     */
    private fun createLoadingState(): VehicleStatusUiState.Loading {
        // The loading background comes from renderCarImage with no theme colours, unlike the error
        // and success states, which use getColorBytes with app config and vehicle colour.
        val widgetBackground = backgroundProvider.renderCarImage(widgetWidth, widgetHeight, BrandType.Bmw, 20f)
        val widgetGradientBackground = backgroundProvider.widgetGradientBackground(widgetWidth, widgetHeight, 20f, GradientType.LINEAR)
        val vehicleImage = getVehicleIconBytes()
        val loadingConfigState = BMWVehicleStatusWidgetConfigState(
            widgetBackground = widgetBackground,
            vehicleImage = vehicleImage,
            widgetGradientBackground = widgetGradientBackground
        )
        return VehicleStatusUiState.Loading(loadingConfigState)
    }

    /**
     * Called from produceUiState for both error branches and from the catch with ThrowableError.
     * It builds the message text and a config that does not depend on vehicle state.
     */
    private fun produceErrorState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        vehicleError: WidgetError.TripsError,
        generalError: WidgetError.GeneralError
    ): VehicleStatusUiState.Error {
        // The general error wins unless it is NoGeneralWidgetError. For example, produceUiState's
        // widget-specific branch passes NoGeneralWidgetError, so takeIf yields null and the
        // vehicle error's text is shown.
        val error = generalError.takeIf { it != WidgetError.GeneralError.NoGeneralWidgetError }
            ?: vehicleError
        val widgetErrorMessage = stringManager.getErrorText(
            widgetError = error,
            brand = BrandType.Bmw
        )
        // The progress bar bytes go into the Error state as their own argument, next to the
        // coloured widgetBackground inside the config.
        val backgroundBytes = getBackgroundBytes()
        val persistentAccent = appConfigDataModel?.vehicleThemeType?.persistentAccent
        val gradientColor = appConfigDataModel?.vehicleThemeType?.gradientColor
        val colorCode = vehicleDataModel?.attributes?.color
        // The error config always links to the vehicle route and records the vehicle tab event,
        // whatever the charging state is.
        val vehicleErrorConfigState = BMWVehicleStatusWidgetConfigState(
            widgetBackground = getColorBytes(
                persistentAccent = persistentAccent,
                gradientColor = gradientColor,
                colorCode = colorCode
            ),
            widgetGradientBackground = getPlaceholderBytes(),
            vehicleImage = getVehicleIconBytes(),
            deeplink = buildRouteUrl(isCharging = false),
            sendAnalytics = { trackNavigation(isCharging = false) }
        )
        return VehicleStatusUiState.Error(widgetErrorMessage, backgroundBytes, vehicleErrorConfigState)
    }

    /**
     * Every input may be null. Each derived flag falls back to false and each count to 0, so a
     * missing vehicle state still yields one of the three success states.
     */
    private fun produceSuccessState(
        vehicleStateDataModel: VehicleStateDataModel?,
        vehicleDataModel: VehicleDataModel?,
        appConfigDataModel: AppConfigDataModel?,
        vehicleStatusImages: VehicleImageCache
    ): VehicleStatusUiState.ChargingStatusState {
        // isLocked is true only for Locked or Secured; any other value or a null along the chain
        // gives false.
        val isLocked = vehicleStateDataModel?.doorsState?.combinedSecurityState?.let {
            it == SecurityState.Locked || it == SecurityState.Secured
        } ?: false
        // Null message counts become 0 before they reach countIssues.
        val checkControlMessages = vehicleStateDataModel?.numberOfCheckControlMessages ?: 0L
        val requiredServices = vehicleStateDataModel?.numberOfRequiredServices ?: 0L
        val recallMessages = vehicleStateDataModel?.numberOfRecallMessages ?: 0L
        val isRsuAvailable = vehicleStateDataModel?.isRsuAvailable ?: false
        val issueCount = vehicleStatusIssueProvider.countIssues(
            checkControlMessages,
            requiredServices,
            recallMessages,
            isRsuAvailable
        )
        // These door, window and roof values, with the bonnet and boot flags, are the same five
        // inputs later passed to getSingleIssueText.
        val doorFlags = vehicleStatusIssueProvider.getStatusFlags(vehicleStateDataModel?.doorsState)
        val windowFlags = vehicleStatusIssueProvider.getWindowStatusFlags(vehicleStateDataModel?.windowsState)
        val roofLevel = vehicleStatusIssueProvider.getSeverityLevel(vehicleStateDataModel?.roofState)
        // The bonnet and boot count as open only when they equal Open.INSTANCE; a null doorsState
        // gives false.
        val bonnetStatus = vehicleStateDataModel?.doorsState?.hood == DoorOpenState.Open.INSTANCE
        val bootStatus = vehicleStateDataModel?.doorsState?.trunk == DoorOpenState.Open.INSTANCE
        val openingsCount = vehicleStatusIssueProvider.countDoorAndWindowIssues(
            doorFlags,
            windowFlags,
            roofLevel,
            bonnetStatus,
            bootStatus
        )
        // Cooling sets isCooling, Heating or Defrost set isHeating, and Ventilation or Undefined
        // set isVentilating. Since all three compare one value against distinct instances, at most
        // one flag is true, and a null or any other mode leaves all three false.
        val isCooling = vehicleStateDataModel?.climateControlState?.climateControlActivityType == HvacMode.Cooling.INSTANCE
        val isHeating = vehicleStateDataModel?.climateControlState?.climateControlActivityType == HvacMode.Heating.INSTANCE ||
                vehicleStateDataModel?.climateControlState?.climateControlActivityType == HvacMode.Defrost.INSTANCE
        val isVentilating = vehicleStateDataModel?.climateControlState?.climateControlActivityType == HvacMode.Ventilation.INSTANCE ||
                vehicleStateDataModel?.climateControlState?.climateControlActivityType == HvacMode.Undefined.INSTANCE
        // Every later use replaces a null remainingMinutes with 0L.
        val remainingMinutes = vehicleStateDataModel?.climateControlState?.remainingMinutes
        // The deeplink and the analytics lambda below read isChargerConnected again without this
        // default. buildRouteUrl and trackNavigation both treat null as not charging, so they
        // agree with this flag.
        val chargerConnected = vehicleStateDataModel?.electricChargingState?.isChargerConnected ?: false
        // isDemo and isPredelivery only feed buildStatusText.
        val isDemo = vehicleDataModel?.vehicleType == VehicleType.Demo
        val isPredelivery = vehicleDataModel?.vehicleType == VehicleType.Predelivery
        // The icon code point goes only into loadTripStatistics.
        val vehicleIcon = IconGlyphMapper.getIconCodePoint(
            armingState = vehicleStateDataModel?.securityOverviewMode,
            showArmingState = vehicleDataModel?.vehicleCapabilities?.isAlarmSystemSupported
        )
        // True when the two totals add up to anything but zero, e.g. issueCount 2 and openingsCount 0 give true.
        val isIssuesExist = issueCount + openingsCount != 0L
        val persistentAccent = appConfigDataModel?.vehicleThemeType?.persistentAccent
        val gradientColor = appConfigDataModel?.vehicleThemeType?.gradientColor
        val colorCode = vehicleDataModel?.attributes?.color
        // The success config sets no vehicleImage, because each success state carries its own
        // cropped car image.
        val widgetConfigState = BMWVehicleStatusWidgetConfigState(
            widgetBackground = getColorBytes(
                persistentAccent = persistentAccent,
                gradientColor = gradientColor,
                colorCode = colorCode
            ),
            widgetGradientBackground = getPlaceholderBytes(),
            deeplink = buildRouteUrl(isCharging = vehicleStateDataModel?.electricChargingState?.isChargerConnected),
            sendAnalytics = { trackNavigation(isCharging = vehicleStateDataModel?.electricChargingState?.isChargerConnected ?: false) }
        )
        // No charge level icon is available for the current climate state
        val isChargeLevelMissing = getChargeLevel(
            isCooling = isCooling,
            isHeating = isHeating,
            isVentilating = isVentilating,
            range = remainingMinutes ?: 0L
        ) == null
        // The lock state, the issue total and the opening total go in as isLocked, issueCount and
        // openingsCount.
        val bottomSection = vehicleStatusDataProvider.loadTripStatistics(
            20,
            18,
            BrandType.Bmw,
            isLocked,
            vehicleIcon,
            issueCount,
            openingsCount,
            vehicleStatusIssueProvider.getSingleIssueText(
                doorFlags,
                windowFlags,
                roofLevel,
                bonnetStatus,
                bootStatus
            ),
            chargerConnected,
            vehicleStateDataModel?.electricChargingState,
            isChargeLevelMissing
        )
        // The angle view is used only when no charger is connected and no charge-level icon
        // exists. For example, a disconnected car that is ventilating, with an icon available,
        // gets the side view.
        val vehicleImage = if (!chargerConnected && isChargeLevelMissing) {
            vehicleStatusImages.getBitmap(CarView.AngleSideViewForty)
        } else {
            vehicleStatusImages.getBitmap(CarView.SideViewLeft)
        }
        // The first branch needs both counts at exactly 0 and no charger. In the next condition &&
        // binds tighter than ||, so it reads (issueCount <= 0 && openingsCount <= 0) || chargerConnected. For
        // example, issueCount 0, openingsCount 0 and charging gives IssuesChargingState with isIssuesExist
        // false. issueCount 1, openingsCount 0 and not charging falls through to IssuesNotChargingState.
        return if (issueCount == 0L && openingsCount == 0L && !chargerConnected) {
            // Only this branch builds climateImage through getChargeLevelBytes. The other two
            // branches pass the icon id to getCroppedIcon with their own crop type.
            VehicleStatusUiState.ChargingStatusState.AllGoodNotChargingState(
                    date = dateManager.parseDate(vehicleStateDataModel?.lastUpdatedAt),
                    time = dateManager.formatDate(vehicleStateDataModel?.lastUpdatedAt),
                    vehicleImage = bitmapManager.cropBitmap(
                        vehicleImage,
                        CropImageType.VEHICLE_STATUS_DEFAULT
                    ),
                    isCharging = chargerConnected,
                    allGoodText = vehicleStatusDataProvider.buildStatusText(
                        isDemo,
                        isPredelivery
                    ),
                    climateImage = getChargeLevelBytes(
                        isCooling = isCooling,
                        isHeating = isHeating,
                        isVentilating = isVentilating,
                        chargeLevel = remainingMinutes ?: 0L
                    ),
                    iconList = bottomSection,
                    screenConfig = widgetConfigState
                ).logAndReturn("AllGoodNotChargingState is called for BMWVehicleStatus")
        } else if (issueCount <= 0L && openingsCount <= 0L || chargerConnected) {
            // This branch adds the brand charging cable mask and crops both the car and the
            // climate icon with the charging crop types.
            VehicleStatusUiState.ChargingStatusState.IssuesChargingState(
                    date = dateManager.parseDate(vehicleStateDataModel?.lastUpdatedAt),
                    time = dateManager.formatDate(vehicleStateDataModel?.lastUpdatedAt),
                    allGoodText = vehicleStatusDataProvider.buildStatusText(
                        isDemo,
                        isPredelivery
                    ),
                    issueText = vehicleStatusIssueProvider.getOpenIssuesText(issueCount, openingsCount),
                    isCharging = chargerConnected,
                    issueExists = isIssuesExist,
                    chargingCable = bitmapManager.createBrandMask(
                        BrandType.Bmw,
                        CropImageType.VEHICLE_STATUS_CHARGING_CABLE
                    ),
                    climateImage = vehicleStatusDataProvider.getCroppedIcon(
                        getChargeLevel(
                            isCooling = isCooling,
                            isHeating = isHeating,
                            isVentilating = isVentilating,
                            range = remainingMinutes ?: 0L
                        ),
                        CropImageType.VEHICLE_STATUS_WAVE_ISSUES_CHARGING
                    ),
                    vehicleImage = bitmapManager.cropBitmap(
                        vehicleImage,
                        CropImageType.VEHICLE_STATUS_ISSUES_CHARGING
                    ),
                    iconList = bottomSection,
                    screenConfig = widgetConfigState
                ).logAndReturn("IssuesChargingState is called for BMWVehicleStatus")
        } else {
            // Reached only when no charger is connected and at least one count is above zero.
            VehicleStatusUiState.ChargingStatusState.IssuesNotChargingState(
                    date = dateManager.parseDate(vehicleStateDataModel?.lastUpdatedAt),
                    time = dateManager.formatDate(vehicleStateDataModel?.lastUpdatedAt),
                    issueExists = isIssuesExist,
                    vehicleImage = bitmapManager.cropBitmap(
                        vehicleImage,
                        if (isChargeLevelMissing) {
                            // The crop follows the same rule as the view choice above. A missing
                            // icon with no charger means the angle view, cropped here without the
                            // wave area; otherwise the side view gets the wave crop.
                            CropImageType.VEHICLE_STATUS_ISSUES_NOT_CHARGING
                        } else {
                            CropImageType.VEHICLE_STATUS_ISSUES_NOT_CHARGING_WAVE_IMAGE
                        }
                    ),
                    issueText = vehicleStatusIssueProvider.getOpenIssuesText(issueCount, openingsCount),
                    climateImage = vehicleStatusDataProvider.getCroppedIcon(
                        getChargeLevel(
                            isCooling = isCooling,
                            isHeating = isHeating,
                            isVentilating = isVentilating,
                            range = remainingMinutes ?: 0L
                        ),
                        CropImageType.VEHICLE_STATUS_WAVE_ISSUES_NOT_CHARGING
                    ),
                    isCharging = chargerConnected,
                    iconList = bottomSection,
                    screenConfig = widgetConfigState
                ).logAndReturn("IssuesNotChargingState is called for BMWVehicleStatus")
        }
    }

    /**
     * Checks run in a fixed order: the general error first, then the vehicle error, and only when
     * both are their "no error" values does the success state follow. vehicleStatusImages is used
     * only on the success path.
     */
    private fun produceUiState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        vehicleStateDataModel: VehicleStateDataModel?,
        vehicleStatusImages: VehicleImageCache,
        widgetErrorMessage: String,
        isLoading: Boolean
    ): VehicleStatusUiState {
        logWriter("produceUiState for BMWVehicleStatusViewModel started")
        // The vehicle error depends only on vehicle data and vehicle state; the general error also
        // takes the cached error message.
        val vehicleError = widgetAppErrorProvider.getVehicleError(
            vehicleDataModel = vehicleDataModel,
            vehicleStateDataModel = vehicleStateDataModel
        )
        logWriter("WidgetSpecificError in BMWVehicleStatusViewModel: $vehicleError")
        val generalError = widgetAppErrorProvider.getWidgetError(
            vehicleDataModel = vehicleDataModel,
            widgetErrorMessage = widgetErrorMessage
        )
        logWriter("GeneralError in BMWVehicleStatusViewModel: $generalError")
        // In this branch, produceErrorState picks the general error, so the vehicleError passed
        // along does not affect the text.
        if (generalError != WidgetError.GeneralError.NoGeneralWidgetError) {
            return produceErrorState(
                    appConfigDataModel = appConfigDataModel,
                    vehicleDataModel = vehicleDataModel,
                    vehicleError = vehicleError,
                    generalError = generalError
                ).logAndReturn("Error state is called for BMWVehicleStatusViewModel")
        } else {
            // Here the general error is NoGeneralWidgetError, so produceErrorState falls back to
            // this vehicle error.
            return if (vehicleError != WidgetError.TripsError.NoWidgetSpecificError) {
                produceErrorState(
                        appConfigDataModel = appConfigDataModel,
                        vehicleDataModel = vehicleDataModel,
                        vehicleError = vehicleError,
                        generalError = generalError
                    ).logAndReturn("Widget specific error for BMWVehicleStatusViewModel")
            } else {
                produceSuccessState(
                        vehicleStateDataModel = vehicleStateDataModel,
                        vehicleDataModel = vehicleDataModel,
                        appConfigDataModel = appConfigDataModel,
                        vehicleStatusImages = vehicleStatusImages
                    ).logAndReturn("produceSuccessState called vehicleStateDataModel: $vehicleStateDataModel vehicleDataModel: $vehicleDataModel appConfigDataModel: $appConfigDataModel")
            }
        }
    }

    /**
     * Runs from onEach for every emitted state and once while the initial value is built. launch
     * does not wait for the update, so this returns at once and each call starts its own coroutine
     * in the view model scope.
     */
    override fun reloadUi() {
        widgetLogger.logMessage("BMWVehicleStatusViewModel - reloadUi called")
        launch { widgetRefreshManager.updateBmwVehicleStatus(this@BMWVehicleStatusViewModel) }
    }

    /**
     * A null isCharging records the vehicle tab event, which matches the route that buildRouteUrl
     * picks for the same value.
     */
    private fun trackNavigation(isCharging: Boolean?) {
        if (isCharging == true) {
            countlyAnalytics.recordEvent("customer navigates to charging plan", "native widget:inbound link")
        } else {
            countlyAnalytics.recordEvent("customer navigates to vehicle tab", "native widget:inbound link")
        }
    }
}

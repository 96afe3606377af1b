package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain

import android.graphics.Bitmap
import app.countly.CountlyAnalytics
import app.device2.Logger2
import app.state.HvacMode
import app.state.SecurityState
import app.state.DoorOpenState
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.IconGlyphMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleStatusIssueProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import localization.StringManager
import localization.WidgetAppErrorProvider
import localization.WidgetError

/**
 * MiniVehicleStatusViewModel is responsible for controlling the UI state for MiniVehicleStatusWidget
 */
class MiniVehicleStatusViewModel : BaseViewModel {
    val bitmapManager: WidgetBitmapRenderer
    val dateManager: DateProvider
    val backgroundProvider: WidgetImageRenderer
    val stringManager: StringManager
    val vehicleStatusDataProvider: WidgetDataProvider
    val vehicleStatusIssueProvider: VehicleStatusIssueProvider
    val widgetAppErrorProvider: WidgetAppErrorProvider
    val schemeManager: ValueSupplier
    var countlyAnalytics: CountlyAnalytics
    var widgetRefreshManager: WidgetUpdater
    /**
     * Stores every dependency, subscribes to the side-view car image, and then builds one combined
     * flow that becomes screenState; imageService, the four caches and the logger are not kept as
     * fields, so only the flow pipeline and the base class keep a reference to them.
     */
    constructor(
        bitmapManager: WidgetBitmapRenderer, dateManager: DateProvider,
        backgroundProvider: WidgetImageRenderer, stringManager: StringManager,
        vehicleStatusDataProvider: WidgetDataProvider,
        vehicleStatusIssueProvider: VehicleStatusIssueProvider,
        widgetAppErrorProvider: WidgetAppErrorProvider, widgetLogger: Logger2,
        schemeManager: ValueSupplier,
        countlyAnalytics: CountlyAnalytics,
        widgetRefreshManager: WidgetUpdater,
        imageService: ImageService,
        appConfigDataCache: AppConfigDataCache,
        vehicleDataCache: VehicleDataCache,
        vehicleStateDataCache: VehicleStateDataCache,
        widgetErrorMessageCache: WidgetErrorMessageCache
    ) : super(widgetLogger = widgetLogger) {
        this.bitmapManager = bitmapManager
        this.dateManager = dateManager
        this.backgroundProvider = backgroundProvider
        this.stringManager = stringManager
        this.vehicleStatusDataProvider = vehicleStatusDataProvider
        this.vehicleStatusIssueProvider = vehicleStatusIssueProvider
        this.widgetAppErrorProvider = widgetAppErrorProvider
        this.schemeManager = schemeManager
        this.countlyAnalytics = countlyAnalytics
        this.widgetRefreshManager = widgetRefreshManager
        // carImage has to be assigned before the combine below, because combine reads it as its
        // fourth source; the view model itself is passed to subscribe along with the view and
        // brand.
        carImage = imageService.subscribe(CarView.SideViewLeft,BrandType.Mini,this)

        // combine emits nothing until each of the six sources has produced at least one value, and
        // then emits again with the latest values whenever any source changes; the indices used in
        // the lambda follow the order of the sources listed here.
        val combinedScreenState =
            combine(
                appConfigDataCache.state,
                vehicleDataCache.state,
                vehicleStateDataCache.state,
                carImage,
                widgetErrorMessageCache.errorData,
                getStateFlow()
            ) { flows ->
                val appConfigDataModel = flows[0] as AppConfigDataModel?
                val vehicleDataModel = flows[1] as VehicleDataModel?
                val vehicleStateDataModel = flows[2] as VehicleStateDataModel?
                val carImageBitmap = flows[3] as Bitmap
                // The bitmap, error message and flag are cast to non-null types, so a null from
                // any of these three sources throws; the catch operator below turns that exception
                // into an error state.
                val errorMessage = flows[4] as String
                // Each new value from getStateFlow() makes the combine run again, so
                // produceUiState rebuilds the state from the current cache values.
                val stateFlag = flows[5] as Boolean
                // produceUiState returns an error state or one of the loaded states; see its
                // comments for the order in which these are checked.
                produceUiState(
                    appConfigDataModel,
                    vehicleDataModel,
                    vehicleStateDataModel,
                    carImageBitmap,
                    errorMessage,
                    stateFlag
                )
            }.catch { throwable ->
                logWriter("catch called on combinedScreenState in MiniVehicleStatusViewModel: cause:  " + throwable.cause + " message: " + throwable.message)
                // After catch runs, the upstream combine has finished, so this error state stays
                // the last value of screenState until the view model is recreated; ThrowableError
                // is passed as the general error, so produceErrorState uses it for the text rather
                // than NoWidgetSpecificError.
                emit(
                    produceErrorState(
                        WidgetError.TripsError.NoWidgetSpecificError,
                        WidgetError.GeneralError.ThrowableError,
                        appConfigDataCache.readAppConfig()
                    )
                )
            }.onCompletion { throwable ->
                logWriter(
                    ("Flow collection completed or cancelled " +
                            "cause: " + throwable?.cause) + " message: " + throwable?.message
                )
            }.onStart {
                // onStart calls reloadUi each time collection begins; with SharingStarted.Eagerly
                // that happens as soon as stateIn runs, so this is in addition to the direct call
                // made a few lines below.
                reloadUi()
            }
        // The loading state is built before stateIn so it can serve as the initial value that
        // readers see until combine first emits.
        val loadingState = produceLoadingState()
        reloadUi()
        // This view model is the scope for stateIn, as it is for launch in reloadUi; Eagerly
        // starts collecting at once, even while nothing observes screenState.
        this.screenState = combinedScreenState.stateIn(
            this,
            SharingStarted.Eagerly,
            loadingState.logAndReturn("Loading state is starting with initial value for MiniVehicleStatus")
        )
    }

    /**
     * imageWidth and imageHeight are the sizes handed to every renderer call in this class (the
     * frame, loading background and colour background), each time together with 20f.
     */
    val imageWidth = 155f
    val imageHeight = 155f
    /**
     * Resolves the wave resource id through getWaveResourceId and hands it to encodeIcon; the id
     * can be null, and the result is nullable as well.
     */
    fun getWaveImageBytes(
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilating: Boolean,
        remainingMinutes: Long
    ): ByteArray? =
        bitmapManager.encodeIcon(
            getWaveResourceId(
                isCooling,
                isHeating,
                isVentilating,
                remainingMinutes
            )
        )

    /**
     * Delegates to getRangeValue with the three HVAC flags, BrandType.Mini and the minutes;
     * produceSuccessState also uses a null result as a flag passed to loadTripStatistics.
     */
    fun getWaveResourceId(
        isCooling: Boolean,
        isHeating: Boolean,
        isVentilating: Boolean,
        remainingMinutes: Long
    ): Int? {
        // The value is returned unchanged; nothing here checks or maps it.
        val idWaveImage =
            vehicleStatusDataProvider.getRangeValue(
                isCooling,
                isHeating,
                isVentilating,
                BrandType.Mini,
                remainingMinutes
            )
        return idWaveImage
    }

    /**
     * Because this is a getter, the progress-bar image is rendered again on every read;
     * produceErrorState is the only reader here.
     */
    val frameBytes: ByteArray
        get() = backgroundProvider.renderProgressBar(
            imageWidth,
            imageHeight,
            20f
        )

    /**
     * Also a getter, so the cropped default car is created anew each time; the loading state and
     * the error state both read it.
     */
    val defaultImageBytes: ByteArray
        get() =
            bitmapManager.createCroppedCar(
                BrandType.Mini,
                CropImageType.VEHICLE_STATUS_DEFAULT,
                CarView.SideViewLeft
            )

    /**
     * Both colours are null when the app config or its theme is missing, and they are passed on as
     * they are inside WidgetColorDataModel.
     */
    fun getColorImageBytes(
        accentColor: Long?,
        gradientColor: Long?
    ): ByteArray =
        backgroundProvider.renderColoredCar(
            WidgetColorDataModel(
                accentColor,
                gradientColor
            ),
            imageWidth,
            imageHeight,
            BrandType.Mini,
            20f
        )

    /**
     * The loading config sets only the default car image and a background from renderCarImage,
     * unlike the error and loaded states, which use the colour background from the app theme.
     */
    private fun produceLoadingState(): MiniVehicleStatusWidgetScreenState.Loading =
        MiniVehicleStatusWidgetScreenState.Loading(
            screenConfig = MiniVehicleStatusWidgetConfigState(
                vehicleImage = defaultImageBytes,
                widgetBackground = backgroundProvider.renderCarImage(
                    imageWidth,
                    imageHeight,
                    BrandType.Mini,
                    20f
                )
            )
        )

    /**
     * For the error text, the general error takes priority over the trips error: with general =
     * NoGeneralWidgetError and trips = some specific error, the trips error is shown; with any
     * other general error, the general error is shown.
     */
    private fun produceErrorState(
        tripsError: WidgetError.TripsError,
        generalError: WidgetError.GeneralError,
        appConfigDataModel: AppConfigDataModel?
    ): MiniVehicleStatusWidgetScreenState.Error {
        // The error config always builds the link with false and records the vehicle-tab analytics
        // event, whatever the charging state is.
        return MiniVehicleStatusWidgetScreenState.Error(
            stringManager.getErrorText(
                if (generalError != WidgetError.GeneralError.NoGeneralWidgetError) generalError else tripsError,
                BrandType.Mini
            ),
            frameBytes,
            MiniVehicleStatusWidgetConfigState(
                defaultImageBytes,
                buildRouteLink(false),
                getColorImageBytes(
                    appConfigDataModel?.vehicleThemeType?.persistentAccent,
                    appConfigDataModel?.vehicleThemeType?.gradientColor
                ),
                sendAnalytics = {
                    trackNavigation(false)
                },
            )
        )
    }
    /**
     * Precedence is general error first, then the widget-specific error, then success;
     * stateFlowBase is received but not read in this method.
     */
    private fun produceUiState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        vehicleStateDataModel: VehicleStateDataModel?,
        carImage: Bitmap,
        errorMessage: String,
        stateFlowBase: Boolean
    ): MiniVehicleStatusWidgetScreenState {
        logWriter("produceUiState for MiniVehicleStatusViewModel started")
        // getVehicleError is given both models, either of which can be null.
        val widgetSpecificError =
            widgetAppErrorProvider.getVehicleError(
                vehicleDataModel,
                vehicleStateDataModel
            )
        logWriter(
            "WidgetSpecificError in MiniVehicleStatusViewModel: " + widgetSpecificError
        )
        // getWidgetError is given the vehicle model together with the raw error message from
        // widgetErrorMessageCache.
        val generalError =
            widgetAppErrorProvider.getWidgetError(vehicleDataModel, errorMessage)
        logWriter(
            "GeneralError in MiniVehicleStatusViewModel: " + generalError
        )
        // Both error branches call produceErrorState with the same arguments; they differ only in
        // the log message.
        return if (generalError != WidgetError.GeneralError.NoGeneralWidgetError) {
            produceErrorState(
                widgetSpecificError,
                generalError,
                appConfigDataModel
            ).logAndReturn("Error state is called for BMWVehicleStatusViewModel")
        } else if (widgetSpecificError != WidgetError.TripsError.NoWidgetSpecificError) {
            produceErrorState(
                widgetSpecificError,
                generalError,
                appConfigDataModel
            ).logAndReturn("Widget specific error for MiniVehicleStatusViewModel")
        } else {
            // Only reached when both checks return their "no error" values.
            produceSuccessState(
                vehicleStateDataModel = vehicleStateDataModel,
                vehicleDataModel = vehicleDataModel,
                appConfigDataModel = appConfigDataModel,
                carImage = carImage
            ).logAndReturn(
                "produceSuccessState called vehicleStateDataModel: " +
                        vehicleStateDataModel +
                        " vehicleDataModel: " +
                        vehicleDataModel +
                        " appConfigDataModel: " +
                        appConfigDataModel
            )
        }
    }
    /**
     * Derives counts and flags from the possibly null models and then chooses one of three
     * LoadedState variants based on issues, openings and charger connection.
     */
    fun produceSuccessState(
        vehicleStateDataModel: VehicleStateDataModel?,
        vehicleDataModel: VehicleDataModel?,
        appConfigDataModel: AppConfigDataModel?,
        carImage: Bitmap
    ): MiniVehicleStatusWidgetScreenState.LoadedState {
        // A null model or doorsState gives null here, so isLockedOrSecured is false.
        val globalSecurityState = vehicleStateDataModel?.doorsState?.combinedSecurityState
        val isLockedOrSecured =
            globalSecurityState == SecurityState.Locked || globalSecurityState == SecurityState.Secured
        // Missing counters count as 0, so a null vehicleStateDataModel gives zero issues from
        // these three sources.
        val checkControlMessages = vehicleStateDataModel?.numberOfCheckControlMessages ?: 0L
        val requiredServices = vehicleStateDataModel?.numberOfRequiredServices ?: 0L
        val recallMessages = vehicleStateDataModel?.numberOfRecallMessages ?: 0L
        // A missing isRsuAvailable is treated as false before it is passed to countIssues.
        var isRsuAvailable = vehicleStateDataModel?.isRsuAvailable
        if(isRsuAvailable == null) {
            isRsuAvailable = false
        }
        // issueCount is a Long and is compared with 0L in the branches below.
        val issueCount =
            vehicleStatusIssueProvider.countIssues(checkControlMessages, requiredServices, recallMessages, isRsuAvailable)
        // Door flags, window flags and the roof level are each computed once and reused both for
        // openingsCount and for getSingleIssueText.
        val doorFlags = vehicleStatusIssueProvider.getStatusFlags(vehicleStateDataModel?.doorsState)
        val windowFlags = vehicleStatusIssueProvider.getWindowStatusFlags(vehicleStateDataModel?.windowsState)
        val roofLevel = vehicleStatusIssueProvider.getSeverityLevel(vehicleStateDataModel?.roofState)
        // Hood and trunk count as open only when they equal DoorOpenState.Open.INSTANCE; a null
        // state counts as closed.
        val isHoodOpen = vehicleStateDataModel?.doorsState?.hood == DoorOpenState.Open.INSTANCE
        val isTrunkOpen = vehicleStateDataModel?.doorsState?.trunk == DoorOpenState.Open.INSTANCE
        val openingsCount = vehicleStatusIssueProvider.countDoorAndWindowIssues(doorFlags, windowFlags, roofLevel, isHoodOpen, isTrunkOpen)
        // Mapping: Cooling sets isCooling; Heating or Defrost sets isHeating; Ventilation or
        // Undefined sets isVentilating; a null activity leaves all three false.
        val typeActivity = vehicleStateDataModel?.climateControlState?.climateControlActivityType
        val isCooling = typeActivity == HvacMode.Cooling.INSTANCE
        val isHeating =
            typeActivity == HvacMode.Heating.INSTANCE || typeActivity == HvacMode.Defrost.INSTANCE
        val isVentilating =
            typeActivity == HvacMode.Ventilation.INSTANCE || typeActivity == HvacMode.Undefined.INSTANCE
        // Nullable here, but every call below replaces null with 0.
        val remainingMinutes = vehicleStateDataModel?.climateControlState?.remainingMinutes
        // False when any link in the chain is null.
        val chargeConnected =
            vehicleStateDataModel?.electricChargingState?.isChargerConnected ?: false
        // demo and predelivery are only passed to buildStatusText.
        val vehicleType = vehicleDataModel?.vehicleType
        val demo = vehicleType == VehicleType.Demo
        val predelivery = vehicleType == VehicleType.Predelivery
        val securityOverviewMode = vehicleStateDataModel?.securityOverviewMode
        // The alarm-support flag is passed to IconGlyphMapper as its second argument, next to
        // securityOverviewMode.
        val securityOverviewModeIconGlyphKeys = vehicleDataModel?.vehicleCapabilities?.isAlarmSystemSupported
        // Computed once and reused for the IssuesNotCharging climate icon and for the null flag
        // given to loadTripStatistics.
        val getWaveResource = getWaveResourceId(isCooling, isHeating, isVentilating, remainingMinutes ?: 0)
        val iconCodePoint = IconGlyphMapper.getIconCodePoint(
            securityOverviewMode,
            securityOverviewModeIconGlyphKeys
        )
        // Example: issueCount 2 and openingsCount 0 give true; in the all-good branch both are 0,
        // so it is always false there.
        val showIssues = issueCount + openingsCount != 0L
        val widgetBackground = getColorImageBytes(
            appConfigDataModel?.vehicleThemeType?.persistentAccent,
            appConfigDataModel?.vehicleThemeType?.gradientColor
        )
        // The raw nullable value is passed on; buildRouteLink treats null the same as false.
        val deeplink = buildRouteLink(vehicleStateDataModel?.electricChargingState?.isChargerConnected)
        // The analytics lambda reads the charger flag again when it is invoked, with null counted
        // as false, so it picks the same event as the deeplink picks a route.
        val screenState = MiniVehicleStatusWidgetConfigState(
            deeplink = deeplink,
            widgetBackground = widgetBackground,
            sendAnalytics = {
                trackNavigation(vehicleStateDataModel?.electricChargingState?.isChargerConnected ?: false)
            }
        )
        // The last argument is true when no wave resource id was found; the open-issue text comes
        // from the same flags used for openingsCount.
        val recreateEnergy = vehicleStatusDataProvider.loadTripStatistics(
            20,
            18,
            BrandType.Mini,
            isLockedOrSecured,
            iconCodePoint,
            issueCount,
            openingsCount,
            vehicleStatusIssueProvider.getSingleIssueText(
                doorFlags,
                windowFlags,
                roofLevel,
                isHoodOpen,
                isTrunkOpen
            ),
            chargeConnected,
            vehicleStateDataModel?.electricChargingState,
            getWaveResource == null
        )
        // The same timestamp is passed to both parseDate and formatDate to fill the date and time
        // fields.
        val lastUpdatedAt = vehicleStateDataModel?.lastUpdatedAt
        // Examples: 0 issues, 0 openings and no charger give AllGoodNotCharging; 1 issue and no
        // charger give IssuesNotCharging; any connected charger gives IssuesCharging, even with
        // zero issues, which is why that state carries both allGoodText and issueText.
        return if (issueCount == 0L && openingsCount == 0L && !chargeConnected) {
            MiniVehicleStatusWidgetScreenState.LoadedState.AllGoodNotChargingState(
                date = dateManager.parseDate(lastUpdatedAt),
                time = dateManager.formatDate(lastUpdatedAt),
                vehicleImage = bitmapManager.cropBitmap(
                    carImage,
                    CropImageType.VEHICLE_STATUS_DEFAULT
                ),
                isCharging = chargeConnected,
                allGoodText = vehicleStatusDataProvider.buildStatusText(demo, predelivery),
                climateImage = getWaveImageBytes(
                    isCooling,
                    isHeating,
                    isVentilating,
                    remainingMinutes ?: 0
                ),
                issueExists = showIssues,
                iconList = recreateEnergy,
                screenConfig = screenState
            ).logAndReturn("AllGoodNotChargingState is called for MiniVehicleStatus")
        } else if ((issueCount > 0 || openingsCount > 0) && !chargeConnected) {
            // Unlike the other two branches, the climate image here comes from getCroppedIcon with
            // the nullable resource id, using a Mini-specific crop type, instead of from
            // getWaveImageBytes.
            MiniVehicleStatusWidgetScreenState.LoadedState.IssuesNotChargingState(
                date = dateManager.parseDate(lastUpdatedAt),
                time = dateManager.formatDate(lastUpdatedAt),
                isCharging = chargeConnected,
                vehicleImage = bitmapManager.cropBitmap(
                    carImage,
                    CropImageType.VEHICLE_STATUS_ISSUES_NOT_CHARGING_WAVE_IMAGE
                ),
                issueText = vehicleStatusIssueProvider.getOpenIssuesText(
                    issueCount,
                    openingsCount
                ),
                climateImage = vehicleStatusDataProvider.getCroppedIcon(
                    getWaveResource,
                    CropImageType.VEHICLE_STATUS_WAVE_ISSUES_NOT_CHARGING_MINI
                ),
                issueExists = showIssues,
                iconList = recreateEnergy,
                screenConfig = screenState
            ).logAndReturn("IssuesNotChargingState is called for MiniVehicleStatus")
        } else {
            // Only this branch adds the charging-cable mask from createBrandMask.
            MiniVehicleStatusWidgetScreenState.LoadedState.IssuesChargingState(
                date = dateManager.parseDate(lastUpdatedAt),
                time = dateManager.formatDate(lastUpdatedAt),
                allGoodText = vehicleStatusDataProvider.buildStatusText(demo, predelivery),
                issueText = vehicleStatusIssueProvider.getOpenIssuesText(
                    issueCount,
                    openingsCount
                ),
                isCharging = chargeConnected,
                issueExists = showIssues,
                vehicleImage = bitmapManager.cropBitmap(
                    carImage,
                    CropImageType.VEHICLE_STATUS_ISSUES_CHARGING
                ),
                chargingCable = bitmapManager.createBrandMask(
                    BrandType.Mini,
                    CropImageType.VEHICLE_STATUS_CHARGING_CABLE
                ),
                climateImage = getWaveImageBytes(
                    isCooling,
                    isHeating,
                    isVentilating,
                    remainingMinutes ?: 0
                ),
                iconList = recreateEnergy,
                screenConfig = screenState
            ).logAndReturn("IssuesChargingState is called for MiniVehicleStatus")
        }
    }
    /**
     * reloadUi returns at once; the update runs in a coroutine launched in this view model's scope
     * and receives the view model itself.
     */
    override fun reloadUi() {
        logWriter("MiniVehicleStatusViewModel - reloadUi called")
        launch {
            widgetRefreshManager.updateMiniVehicleStatus(this@MiniVehicleStatusViewModel)
        }
    }
    private fun buildRouteLink(isChargePlan : Boolean?): String =
        if (isChargePlan == true) schemeManager.getValue() + "://route/vehicle/charging_plan?source=nativeWidget"
        else schemeManager.getValue() + "://route/vehicle?source=nativeWidget"

    /**
     * Matches buildRouteLink: true records the charging-plan event, while false or null records
     * the vehicle-tab event; both use the same second argument.
     */
    private fun trackNavigation(chargeConnected: Boolean?) {
        if (chargeConnected == true) {
            countlyAnalytics.recordEvent(
                "customer navigates to charging plan",
                "native widget:inbound link")
        }else{
            countlyAnalytics.recordEvent(
                "customer navigates to vehicle tab",
                "native widget:inbound link")
        }
    }

    /**
     * Assigned only in the constructor through stateIn, so it starts with the loading state and
     * then follows the combined flow.
     */
    val screenState: StateFlow<MiniVehicleStatusWidgetScreenState>
    /**
     * Assigned in the constructor from imageService.subscribe before the combine reads it.
     */
    val carImage: StateFlow<Bitmap>
}

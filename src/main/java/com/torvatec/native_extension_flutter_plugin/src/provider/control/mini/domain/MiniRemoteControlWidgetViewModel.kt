/*
 * Turns cached app configuration, vehicle data, a prioritized error string and a vehicle image
 * into one state stream for the Mini remote-control widget. The five sources are combined, and
 * each update passes through produceUiState. That method chooses between a Success state with two
 * rows of capability icons and an Error state with a localized message. Until every source has
 * emitted, uiState holds a Loading state that is rendered once at construction. A failing upstream
 * becomes a final Error state, and reloadUi asks the widget updater to redraw from this view
 * model.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain

import app.countly.CountlyAnalytics
import android.graphics.Bitmap
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.base.toCapabilityName
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.IconAndDeepLinkFunction
import com.torvatec.native_extension_flutter_plugin.src.manager.RemoteServicesMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlState.Error
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlState.Loading
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlState.Success
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.AppConfigDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteServicesCapabilityType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService
import kotlinx.coroutines.flow.Flow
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
import localization.WidgetError.GeneralError
import localization.WidgetError.GeneralError.NoGeneralWidgetError
import localization.WidgetError.GeneralError.ThrowableError
import localization.WidgetError.TripsError
import localization.WidgetError.TripsError.NoWidgetSpecificError
import app.device2.Logger2

/**
 * Only some constructor arguments are kept as fields. imageService and the three caches are used
 * only in property initializers, including the catch lambda that captures appConfigDataCache.
 */
class MiniRemoteControlWidgetViewModel(
    private val backgroundProvider: WidgetImageRenderer,
    private val bitmapManager: WidgetBitmapRenderer,
    private val remoteControlManager: RemoteServicesMapper,
    private val stringManager: StringManager,
    private val schemeManager: ValueSupplier,
    private var countlyAnalytics: CountlyAnalytics,
    private var widgetRefreshManager: WidgetUpdater,
    private var widgetAppErrorProvider: WidgetAppErrorProvider,
    private var vehicleDataCache: VehicleDataCache,
    imageService: ImageService,
    widgetLogger: Logger2,
    appConfigDataCache: AppConfigDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache,

    ) : BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * The capability list is mapped twice from the same remoteServiceCapability, once for each
     * row, so both rows split one ordering. When appConfigDataModel is null, both theme colors
     * reach buildColorImage as null.
     */
    fun buildSuccessState(
        vehicleDataModel: VehicleDataModel,
        appConfigDataModel: AppConfigDataModel?,
        vehicleImage: ByteArray
    ): Success {
        val topIconList = getTopIconList(
            remoteControlManager.mapCapabilities(
                vehicleDataModel.remoteServiceCapability
            )
        )
        val bottomIconList = getBottomIconList(
            remoteControlManager.mapCapabilities(
                vehicleDataModel.remoteServiceCapability
            )
        )
        val colorImage: ByteArray = buildColorImage(
            appConfigDataModel?.vehicleThemeType?.persistentAccent,
            appConfigDataModel?.vehicleThemeType?.gradientColor
        )
        // Success carries the theme-colored background together with the vehicle image that the
        // caller has already cropped.
        val widgetConfigState =
            MiniRemoteControlWidgetConfigState(widgetBackground = colorImage, vehicleImage = vehicleImage)

        return Success(
            topIconList,
            bottomIconList,
            widgetConfigState,
        )
    }

    /**
     * Builds the top row from the first three entries of the mapped list. Null entries are skipped
     * but still use up a slot, so [A, null, B, C] gives a top row of only A and B.
     */
    fun getTopIconList(vehicleDataModelCapabilities: ArrayList<RemoteServicesCapabilityType?>): ArrayList<IconAndDeepLinkFunction> {
        val topIconList: ArrayList<IconAndDeepLinkFunction> = arrayListOf()
        vehicleDataModelCapabilities.take(3).forEach {
            // Each icon is a 20 by 20 Mini font glyph looked up by capability key, with a deep
            // link formatted from the current scheme value. sendAnalytics records the Countly
            // event only when invoked, not while the list is built.
            it?.let { remoteControlCapability ->
                topIconList.add(
                    IconAndDeepLinkFunction(
                        icon = bitmapManager.getFontIcon(
                            20,
                            20,
                            BrandType.Mini,
                            remoteControlManager.getCapabilityKey(it),
                            -1
                        ),
                        deepLink = remoteControlManager.formatCapability(
                            schemeManager.getValue(),
                            it
                        ),
                        sendAnalytics = {
                            countlyAnalytics.recordEvent(
                                remoteControlCapability.toCapabilityName(),
                                "native widget:remote services"
                            )
                        },
                        iconName = it.toCapabilityName()
                    )
                )
            }
        }
        return topIconList
    }

    /**
     * Takes entries at positions 3 through 6. Continuing the example, [A, null, B, C] yields only
     * C, and an eighth or later capability appears in neither row.
     */
    fun getBottomIconList(vehicleDataModelCapabilities: ArrayList<RemoteServicesCapabilityType?>): ArrayList<IconAndDeepLinkFunction> {
        val bottomIconList: ArrayList<IconAndDeepLinkFunction> = arrayListOf()
        // The first three capabilities go to the top row, up to four of the rest to the bottom row
        vehicleDataModelCapabilities.drop(3).take(4).forEach {
            // Icons here are built the same way as in the top row, including the deferred
            // analytics call.
            it?.let { remoteControlCapability ->
                bottomIconList.add(
                    IconAndDeepLinkFunction(
                        icon = bitmapManager.getFontIcon(
                            20,
                            20,
                            BrandType.Mini,
                            remoteControlManager.getCapabilityKey(it),
                            -1
                        ),
                        deepLink = remoteControlManager.formatCapability(
                            schemeManager.getValue(),
                            it
                        ),
                        sendAnalytics = {
                            countlyAnalytics.recordEvent(
                                remoteControlCapability.toCapabilityName(),
                                "native widget:remote services"
                            )
                        },
                        iconName = remoteControlCapability.toCapabilityName()
                    )
                )
            }
        }
        return bottomIconList
    }

    /**
     * Decides between Success and Error for one combined update. Success needs three conditions at
     * once: no general error, no trips error and non-null vehicle data. Anything else, including a
     * null general error, goes to buildErrorState. For example, with no errors but vehicle data
     * still null, the result is Error.
     */
    fun produceUiState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        mappedErrorWithPriority: String,
        vehicleImage: Bitmap,
        isVehicleImageLoading: Boolean
    ): MiniRemoteControlState {
        // Both error lookups run on every update, even with null vehicle data, because
        // buildErrorState needs both values.
        val tripsError = widgetAppErrorProvider.getRemoteServicesError(vehicleDataModel)
        val generalError: GeneralError? =
            widgetAppErrorProvider.getWidgetError(vehicleDataModel, mappedErrorWithPriority)

        return if (generalError == NoGeneralWidgetError && tripsError == NoWidgetSpecificError && vehicleDataModel != null)
            // The latest vehicle image is cropped for the control layout only in this branch. The
            // error branch ignores it and shows the default vehicle instead.
            buildSuccessState(
                    vehicleDataModel,
                    appConfigDataModel,
                    bitmapManager.cropBitmap(vehicleImage, CropImageType.CONTROL)
                ).logAndReturn("Success state is called for MiniRemoteControl: appConfigDataModel: $appConfigDataModel vehicleDataModel: $vehicleDataModel")
        else buildErrorState(
                tripsError = tripsError,
                generalError = generalError,
                appConfigDataModel = appConfigDataModel,
            ).logAndReturn("Error state is called for MiniRemoteControl")
    }

    /**
     * These dimensions go to every render call in this class. They must stay declared above
     * loadingState, because Kotlin runs property initializers in order and getLoadingState reads
     * them during construction.
     */
    val width = 155F
    val height = 320F
    /**
     * Front-view Mini image stream, subscribed within this view model's scope. It is the fourth
     * combine input.
     */
    val vehicleImageFlow = imageService.subscribe(CarView.FrontView, BrandType.Mini, scope = this)

    /**
     * Combine emits only after each of the five sources has emitted once, then again on any
     * change, rebuilding the whole state each time. The fifth value comes from getStateFlow and is
     * passed on as the loading flag.
     */
    private val combinedScreenState: Flow<MiniRemoteControlState> = combine(
        appConfigDataCache.state,
        vehicleDataCache.state,
        widgetErrorMessageCache.errorData,
        vehicleImageFlow,
        getStateFlow()
    ) { appConfigDataModel, vehicleDataModel, mappedErrorWithPriority, vehicleImage, isImageLoading ->
        produceUiState(
            appConfigDataModel,
            vehicleDataModel,
            mappedErrorWithPriority,
            vehicleImage,
            isImageLoading
        )
    }.catch { e: Throwable ->
        logWriter("catch called on combinedScreenState in MiniRemoteControlWidgetViewModel: cause:  ${e.cause} message: ${e.message}")
        // The catch operator handles only upstream failures. Once this fallback Error is emitted
        // the flow completes, so uiState keeps this state from then on. The app config is read
        // directly from its cache because no combined value is available here.
        emit(
            buildErrorState(
                tripsError = NoWidgetSpecificError,
                generalError = ThrowableError,
                appConfigDataModel = appConfigDataCache.readAppConfig(),

                )
        )
    }.onCompletion { e: Throwable? ->
        logWriter("Flow collection completed or cancelled cause: ${e?.cause} message: ${e?.message}")

    }.onStart {
        // Trigger a widget refresh as soon as collection starts
        reloadUi()
    }

    /**
     * Built once during construction, so the loading background and default vehicle are rendered a
     * single time and reused as uiState's initial value.
     */
    private val loadingState = getLoadingState()

    /**
     * Requests a redraw right away. With eager sharing, onStart also calls reloadUi as soon as
     * combinedScreenState is collected, so construction triggers two requests.
     */
    init {
        reloadUi()
    }

    /**
     * Collection starts eagerly in this scope at construction and runs until the scope is
     * cancelled or the upstream completes. The StateFlow keeps the last emitted value either way.
     */
    val uiState: StateFlow<MiniRemoteControlState> = combinedScreenState.stateIn(
        scope = this,
        started = SharingStarted.Eagerly,
        initialValue = loadingState.logAndReturn("Loading state is starting with initial value for MiniRemoteControl")
    )

    /**
     * Loading shows the rendered car background and the default cropped vehicle, with no vehicle
     * data involved.
     */
    fun getLoadingState(): Loading {
        return Loading(
            MiniRemoteControlWidgetConfigState(
                widgetBackground = backgroundProvider.renderCarImage(
                    height,
                    width,
                    BrandType.Mini,
                    20F
                ),
                vehicleImage = getDefaultVehicleImage()
            )
        )
    }

    /**
     * General errors take precedence in the message: if generalError is null or
     * NoGeneralWidgetError, the trips error supplies the text. The screen config gets only the
     * theme-colored background, while the progress-bar image and default vehicle are passed
     * separately.
     */
    fun buildErrorState(
        tripsError: TripsError,
        generalError: GeneralError?,
        appConfigDataModel: AppConfigDataModel?,
    ): Error {
        val errorMessageToDisplay: String = stringManager.getErrorText(
            widgetError = generalError.takeUnless { it == NoGeneralWidgetError } ?: tripsError,
            brand = BrandType.Mini
        )
        return Error(
            message = errorMessageToDisplay,
            getErrorWidgetGradientBackground = getBackgroundImage(),
            defaultVehicle = getDefaultVehicleImage(),
            screenConfig = MiniRemoteControlWidgetConfigState(
                widgetBackground = buildColorImage(
                    appConfigDataModel?.vehicleThemeType?.persistentAccent,
                    appConfigDataModel?.vehicleThemeType?.gradientColor
                )
            )
        )
    }

    /**
     * Wraps the two theme colors, either of which may be null, in WidgetColorDataModel and renders
     * them at the widget's fixed size.
     */
    fun buildColorImage(persistentAccentColor: Long?, gradientColor: Long?): ByteArray {
        return backgroundProvider.renderColoredCar(
            WidgetColorDataModel(
                persistentAccent = persistentAccentColor,
                gradientColor = gradientColor
            ),
            height,
            width,
            BrandType.Mini,
            20F
        )
    }

    /**
     * Launches in this view model's scope and hands the whole view model to the updater, which is
     * how the widget gets redrawn from this state.
     */
    override fun reloadUi() {
        launch {
            logWriter("MiniRemoteControlWidgetViewModel - reloadUi called")
            widgetRefreshManager.updateMiniRemoteControl(this@MiniRemoteControlWidgetViewModel)
        }
    }

    /**
     * Rendered anew on each call, so every Error state builds its own progress-bar image.
     */
    fun getBackgroundImage() = backgroundProvider.renderProgressBar(
        height,
        width,
        20F
    )

    /**
     * Shared by the Loading and Error states. The car is rendered and cropped again on each call
     * rather than cached.
     */
    fun getDefaultVehicleImage(): ByteArray {
        return bitmapManager.createCroppedCar(
                BrandType.Mini,
                CropImageType.CONTROL,
                CarView.FrontView
            ).logAndReturn("Default vehicle image called for MiniRemoteControl")
    }
}

/*
 * Turns cached app configuration, vehicle data, widget error text and a front-view vehicle image
 * into one BMW remote-control widget state: loading, success or error. Five flows are combined
 * through produceUiState, and the result is held in screenState. Each new state, and the initial
 * loading state, triggers reloadUi, which asks the widget updater to redraw from this view model.
 * Success needs vehicle data and no error from either error check; otherwise the general error
 * wins over the remote-services error. Each capability the vehicle reports becomes an icon with a
 * deep link and an analytics callback, split into a top row and a bottom row.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain

import android.graphics.Bitmap
import app.countly.CountlyAnalytics
import app.device2.Logger2 as Logger
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.base.toCapabilityName
import com.torvatec.native_extension_flutter_plugin.src.manager.IconAndDeepLinkFunction
import com.torvatec.native_extension_flutter_plugin.src.manager.RemoteServicesMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import localization.StringManager
import localization.WidgetAppErrorProvider
import localization.WidgetError

class BMWRemoteControlWidgetViewModel(
    private val backgroundProvider: WidgetImageRenderer,
    private val bitmapManager: WidgetBitmapRenderer,
    private val remoteControlManager: RemoteServicesMapper,
    private val stringManager: StringManager,
    private val schemeManager: ValueSupplier,
    private var widgetAppErrorProvider: WidgetAppErrorProvider,
    private var countlyAnalytics: CountlyAnalytics,
    private var widgetRefreshManager: WidgetUpdater,
    private var vehicleDataCache: VehicleDataCache,
    imageService: ImageService,
    widgetLogger: Logger,
    appConfigDataCache: AppConfigDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache
) : BaseViewModel(widgetLogger = widgetLogger) {

    /**
     * The combine below reads this flow while the class is being set up, so it must stay declared
     * above combinedScreenState or it would still be null at that point.
     */
    private val vehicleImageFlow = imageService.subscribe(CarView.FrontView, BrandType.Bmw, scope = this)

    /**
     * only UI ratios.
     */
    private val imageWidth = 155F
    /**
     * Every renderer call in this class takes this height and this width in that order, with the
     * same 20F value.
     */
    private val imageHeight = 320F

    /**
     * Combines app config, vehicle data, error message, vehicle image and the base state flow into the screen state.
     */
    private val combinedScreenState: Flow<RemoteControlUiState> = combine(
        appConfigDataCache.state,
        vehicleDataCache.state,
        widgetErrorMessageCache.errorData,
        vehicleImageFlow,
        getStateFlow(),
        ::produceUiState
    ).catch { e ->
        logWriter("catch called on combinedScreenState in BMWRemoteControlWidgetViewModel: cause:  ${e.cause} message: ${e.message}")
        // The failed flow carries no values, so the fallback error state reads the caches directly
        // and may get null for either model.
        val vehicleData = vehicleDataCache.readVehicleData()
        val appConfig = appConfigDataCache.readAppConfig()

        // The NoWidgetSpecificError value never shows, because createErrorState prefers
        // ThrowableError whenever it differs from NoGeneralWidgetError.
        emit(
            createErrorState(
                appConfigDataModel = appConfig,
                vehicleDataModel = vehicleData,
                errorType = WidgetError.TripsError.NoWidgetSpecificError, //This will be override
                generalError = WidgetError.GeneralError.ThrowableError
            )
        )
    }.onCompletion { cause ->
        logWriter("Flow collection completed or cancelled cause: ${cause?.cause} message: ${cause?.message}")
    }.onEach {
        // Runs for every emitted state, the catch fallback included, so each change triggers a
        // redraw.
        reloadUi()
    }

    /**
     * With Eagerly, collection starts as the view model is built. The initial loading state is
     * computed once here and also triggers a first redraw before any upstream value arrives.
     */
    val screenState: StateFlow<RemoteControlUiState> = combinedScreenState.stateIn(
        this,
        SharingStarted.Eagerly,
        initialValue = createLoadingState().also { reloadUi() }.logAndReturn("Loading state is starting with initial value for BMWRemoteControl")
    )

    /**
     * Runs each time any of the five combined flows emits, using the latest value of each.
     * isRefreshing is received but not read here.
     */
    private fun produceUiState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        errorResponse: String,
        vehicleImageResponse: Bitmap,
        isRefreshing: Boolean
    ): RemoteControlUiState {
        val tripSpecificError = widgetAppErrorProvider.getRemoteServicesError(vehicleDataModel = vehicleDataModel)
        val generalError = widgetAppErrorProvider.getWidgetError(vehicleDataModel = vehicleDataModel, widgetErrorMessage = errorResponse)

        // All three conditions must hold for success. For example, with no errors but vehicle data
        // still null, the result is still an error state.
        return if (generalError == WidgetError.GeneralError.NoGeneralWidgetError && tripSpecificError == WidgetError.TripsError.NoWidgetSpecificError && vehicleDataModel != null) {
            // The service image is cropped for the control layout before it is stored. The loading
            // and error paths use the default car instead.
            createSuccessState(
                appConfigDataModel = appConfigDataModel,
                vehicleDataModel = vehicleDataModel,
                vehicleImage = bitmapManager.cropBitmap(vehicleImageResponse, CropImageType.CONTROL))
                .logAndReturn("Success state is called for BMWRemoteControl: appConfigDataModel: $appConfigDataModel vehicleDataModel: $vehicleDataModel")
        } else {
            // Both error values go through unchanged, and createErrorState decides which one is
            // shown.
            createErrorState(
                appConfigDataModel = appConfigDataModel,
                vehicleDataModel = vehicleDataModel,
                errorType = tripSpecificError,
                generalError = generalError,
            ).logAndReturn("Error state is called for BMWRemoteControl")
        }
    }

    /**
     * create loading state until car image is taken from service.
     */
    private fun createLoadingState(): RemoteControlUiState.Loading {
        // Loading uses the plain brand car background and the default cropped car, because theme
        // and vehicle colours are not known yet.
        return RemoteControlUiState.Loading(
            RemoteControlWidgetConfig(
                widgetBackground = backgroundProvider.renderCarImage(imageHeight, imageWidth, BrandType.Bmw, 20F),
                widgetGradientBackground = backgroundProvider.widgetGradientBackground(imageHeight, imageWidth, 20F, GradientType.LINEAR),
                vehicleImage = defaultVehicleImage
            )
        )
    }

    override fun reloadUi() {
        // Launched in the view model's own scope, so reloadUi returns at once and the update runs
        // asynchronously.
        launch {
            logWriter("BMWRemoteControlWidgetViewModel - reloadUi called")
            // Passes the view model itself so the updater can read the current screenState when it
            // redraws.
            widgetRefreshManager.updateBmwRemoteControl(this@BMWRemoteControlWidgetViewModel)
        }
    }

    private fun createSuccessState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        vehicleImage: ByteArray?
    ): RemoteControlUiState.Success {
        // mapCapabilities is called once for each row, so both rows assume it gives the same order
        // on each call. A null capability list goes straight to the mapper.
        val upperIconList = getTopIconList(remoteControlManager.mapCapabilities(vehicleDataModel?.remoteServiceCapability))
        val lowerIconList = getBottomIconList(remoteControlManager.mapCapabilities(vehicleDataModel?.remoteServiceCapability))

        return RemoteControlUiState.Success(
            iconListTop = upperIconList,
            iconListBottom = lowerIconList,
            screenConfig = RemoteControlWidgetConfig(
                widgetBackground = buildColorImage(
                    accent = appConfigDataModel?.vehicleThemeType?.persistentAccent,
                    gradient = appConfigDataModel?.vehicleThemeType?.gradientColor,
                    carColor = vehicleDataModel?.attributes?.color
                ),
                widgetGradientBackground = buildPlaceholderImage(),
                vehicleImage = vehicleImage
            )
        )
    }

    /**
     * return default vehicle image.
     */
    private val defaultVehicleImage: ByteArray
        get() = bitmapManager.createCroppedCar(BrandType.Bmw, CropImageType.CONTROL, CarView.FrontView).logAndReturn("Default vehicle image called for BMWRemoteControl")

    /**
     * create background image by using the widget's height and width.
     */
    private val backgroundImage: ByteArray
        get() = backgroundProvider.renderProgressBar(imageHeight, imageWidth, 20F)

    /**
     * Builds the car image colored by the theme colors and the vehicle color.
     */
    private fun buildColorImage(accent: Long?, gradient: Long?, carColor: Long?): ByteArray {
        // Missing theme or car colour values reach the renderer as null, because every parameter
        // is taken from optional chains.
        return backgroundProvider.renderColoredCar(
            WidgetColorDataModel(
                persistentAccent = accent,
                gradientColor = gradient,
                bmwColorValue = carColor
            ),
            imageHeight, imageWidth, BrandType.Bmw, 20F
        )
    }

    private fun createErrorState(
        appConfigDataModel: AppConfigDataModel?,
        vehicleDataModel: VehicleDataModel?,
        errorType: WidgetError.TripsError,
        generalError: WidgetError.GeneralError?,
    ): RemoteControlUiState.Error {
        /**
         * A general error takes priority over the widget specific error.
         */
        val finalError = generalError.takeIf { it != WidgetError.GeneralError.NoGeneralWidgetError } ?: errorType
        // Unlike success, the config here gets no vehicleImage. The car appears through
        // defaultVehicle, and the extra background comes from the progress-bar renderer.
        return RemoteControlUiState.Error(
            message = stringManager.getErrorText(finalError, BrandType.Bmw),
            getErrorWidgetGradientBackground = backgroundImage,
            defaultVehicle = defaultVehicleImage,
            screenConfig = RemoteControlWidgetConfig(
                widgetBackground = buildColorImage(
                    accent = appConfigDataModel?.vehicleThemeType?.persistentAccent,
                    gradient = appConfigDataModel?.vehicleThemeType?.gradientColor,
                    carColor = vehicleDataModel?.attributes?.color
                ),
                widgetGradientBackground = buildPlaceholderImage()
            )
        )
    }

    /**
     * create gradient mask layer image with the widget's height and width.
     */
    private fun buildPlaceholderImage(): ByteArray {
        return bitmapManager.setGradientMaskLayer(imageHeight, imageWidth, 20F, GradientType.LINEAR)
    }

    /**
     * Builds the first row from the first three entries of the mapped list. Null entries are
     * skipped rather than kept as gaps, so the row can hold fewer than three icons.
     */
    private fun getTopIconList(remoteServiceCapabilityList: ArrayList<RemoteServicesCapabilityType?>): ArrayList<IconAndDeepLinkFunction> {
        val upperIconList = arrayListOf<IconAndDeepLinkFunction>()
        for (capability in remoteServiceCapabilityList.take(3)) {
            if (capability != null) {
                // The 20 by 20 glyph is chosen by the capability key. The deep link is built from
                // the current scheme value at the time the state is produced.
                upperIconList.add(
                    IconAndDeepLinkFunction(
                        icon = bitmapManager.getFontIcon(
                            20,
                            20,
                            BrandType.Bmw,
                            remoteControlManager.getCapabilityKey(capability),
                            -1
                        ),

                        deepLink = remoteControlManager.formatCapability(
                            schemeManager.value,
                            capability
                        ),
                        iconName = capability.toCapabilityName(),
                        sendAnalytics = {
                            countlyAnalytics.recordEvent(capability.toCapabilityName(),"native widget:remote services")
                        }
                    )
                )
            }
        }
        return upperIconList
    }

    /**
     * Takes entries at positions 3 to 6. With nine capabilities, 0–2 go to the top row, 3–6 go
     * here, and 7–8 are never shown. With three or fewer, this row is empty.
     */
    private fun getBottomIconList(remoteServiceCapabilityList: ArrayList<RemoteServicesCapabilityType?>): ArrayList<IconAndDeepLinkFunction> {
        val lowerIconList = arrayListOf<IconAndDeepLinkFunction>()
        for (capability in remoteServiceCapabilityList.drop(3).take(4)) {
            // As in the top row, a null entry leaves no gap, so the icons that follow move
            // forward.
            if (capability != null) {
                lowerIconList.add(
                    IconAndDeepLinkFunction(
                        icon = bitmapManager.getFontIcon(
                            20,
                            20,
                            BrandType.Bmw,
                            remoteControlManager.getCapabilityKey(capability),
                            -1
                        ),
                        deepLink = remoteControlManager.formatCapability(
                            schemeManager.value,
                            capability
                        ),
                        iconName = capability.toCapabilityName(),
                        sendAnalytics = {
                            countlyAnalytics.recordEvent(capability.toCapabilityName(),"native widget:remote services")
                        }

                    )
                )
            }
        }
        return lowerIconList
    }
}

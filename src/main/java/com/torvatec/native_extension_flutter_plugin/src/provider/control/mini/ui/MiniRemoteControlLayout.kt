/*
 * Renders the widget with Glance from the view model's state stream. provideGlance scales the
 * design size against the current LocalSize, logs the result, then picks a view by state: error
 * and loading go to shared control views, and success goes to composeWidget. composeWidget draws
 * the background and the body inside a box whose tap launches the app. Each new state value
 * recomposes the content and runs this choice again.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.ui

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.ControlWidgetErrorState
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.ControlWidgetLoadingState
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.drawWidgetBody
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.showWidgetBackground
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlState
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlWidgetViewModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

import app.device2.WidgetSizes

/**
 * Only provideGlance is overridden here, and all widget data comes from the injected view model.
 */
class MiniRemoteControlLayout(private val viewModel: MiniRemoteControlWidgetViewModel) : BaseWidgetLayout() {

    /**
     * Design size in dp. WidgetSizes.calculateWidgetSize scales the actual widget against it.
     */
    private val widgetWidth = 155f
    private val widgetHeight = 329f

    /**
     * The width and height parameters shadow the design-size fields, so everything inside uses the
     * scaled sizes.
     */
    @Composable
    fun composeWidget(
        widgetState: MiniRemoteControlWidgetConfigState,
        uiState: MiniRemoteControlState.Success,
        widgetWidth: Float,
        widgetHeight: Float
    ) {
        val context = LocalContext.current.applicationContext
        val widgetModifier = GlanceModifier
            .width(widgetWidth.dp)
            .height(widgetHeight.dp)

        // Copies the package's launch intent and replaces its flags: NEW_TASK lets the start come
        // from outside an activity, and CLEAR_TOP closes activities above an existing instance.
        val openAppIntent = Intent(context.packageManager.getLaunchIntentForPackage(context.packageName)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Box stacks its children, so the background is drawn first and the body lies on top. The
        // body's responsiveSize scales against a 300 dp reference, so at width 150 a size of 20
        // becomes 20 * 150 / 300 = 10.
        Box(
            modifier = widgetModifier.clickable(actionStartActivity(openAppIntent)),
            content = {

                showWidgetBackground(widgetState.widgetBackground, widgetWidth, widgetHeight)
                drawWidgetBody(
                    responsiveSize = { originalSize -> (originalSize * widgetWidth / 300) },
                    vehicleImageBitmap = widgetState.vehicleImage,
                    iconListTop = uiState.iconListTop,
                    iconListBottom = uiState.iconListBottom,
                    brand = BrandType.Mini
                )
            }
        )
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // The flow is collected in the view model's own coroutine context, and each new state
            // value recomposes the content.
            val uiState = viewModel.uiState.collectAsState(viewModel.coroutineContext).value
            // The design height is passed before the design width, and the returned width and
            // height are what every branch receives.
            val sizeCalculator = WidgetSizes.calculateWidgetSize(context, widgetHeight, widgetWidth, LocalSize.current)
            // This runs on every recomposition and logs the state subclass with the computed size.
            WidgetAppContainer.widgetLogger.logMessage(
                "MiniRemoteControlLayout provide content of state '${uiState::class.simpleName}' with widgetWidth ${sizeCalculator.width} widgetHeight ${sizeCalculator.height}"
            )
            // This scale is used by the error and loading views and divides by the design height,
            // so with a computed width of 155 a size of 20 becomes 20 * 155 / 329 ≈ 9.4.
            val sizeCalculation: (Int) -> Float = { it * sizeCalculator.width / widgetHeight }
            // One branch for each of the three state subclasses.
            when (uiState) {
                is MiniRemoteControlState.Error -> {
                    val errorState = uiState as MiniRemoteControlState.Error
                    // The error view gets the state's gradient and fallback vehicle, the Mini bold
                    // font and the configured background.
                    ControlWidgetErrorState(
                        sizeCalculation,
                        errorState.message,
                        errorState.getErrorWidgetGradientBackground,
                        errorState.defaultVehicle,
                        FontResources.mini_global_bold,
                        BrandType.Mini,
                        errorState.screenConfig.widgetBackground,
                        widgetWidth = sizeCalculator.width,
                        widgetHeight = sizeCalculator.height
                    )
                }

                is MiniRemoteControlState.Loading -> {
                    val loadingState = uiState as MiniRemoteControlState.Loading
                    // The loading view gets the configured vehicle image and background, with null
                    // as its fourth argument.
                    ControlWidgetLoadingState(
                        sizeCalculation,
                        loadingState.screenConfig.vehicleImage,
                        loadingState.screenConfig.widgetBackground,
                        null,
                        BrandType.Mini,
                        widgetWidth = sizeCalculator.width,
                        widgetHeight = sizeCalculator.height
                    )
                }

                is MiniRemoteControlState.Success -> {
                    val successState = uiState as MiniRemoteControlState.Success
                    // Success passes its own screen config as the widget config, so the images
                    // come from the same state that supplied the icons.
                    composeWidget(
                        requireNotNull(successState.screenConfig),
                        successState,
                        sizeCalculator.width,
                        sizeCalculator.height
                    )
                }
            }
        }
    }
}

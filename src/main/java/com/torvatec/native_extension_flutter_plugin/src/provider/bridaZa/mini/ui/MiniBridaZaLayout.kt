/*
 * Feeds the Mini widget's Glance content from the view model. The screen state flow is collected
 * as Compose state, the box size is worked out from the design size and the current LocalSize, and
 * the state's class picks which composable draws it. Loading and Error both get the screen
 * config's vehicle image, background and deep link, while the success branch receives the whole
 * state. Each time the content is composed, the state class and box size are logged.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

import android.content.Context

import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent

import app.device2.WidgetSizes

import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaViewModel

/*
 *  Widget layout for the Mini vehicle overview widget.
 */
internal class MiniBridaZaLayout(private val viewModel: MiniBridaZaViewModel) :
    BaseWidgetLayout() {

    /**
     * Size the layout was designed at. It is passed to WidgetSizes.calculateWidgetSize with the current
     * LocalSize to get the box size in dp.
     */
    private val designHeight = 329f
    private val designWidth = 345f

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Collecting inside provideContent makes each new emission recompose the widget with
            // the latest state.
            val state = viewModel.getScreenState()
                .collectAsState(viewModel.coroutineContext).let {
                    it.value
                }

            // Size of widget in dp
            val boxSize = WidgetSizes.calculateWidgetSize(
                context,
                designHeight,
                designWidth,
                LocalSize.current
            )

            WidgetAppContainer.widgetLogger
                .log("MiniBridaZaLayout provide content of state '${state::class.simpleName}' with widgetWidth ${boxSize.width} widgetHeight ${boxSize.height}")

            // Scales a design-time size by box width over the design height: with a 164.5 dp wide
            // box, 10 becomes 10 * 164.5 / 329 = 5.
            val responsiveSize: ((Int) -> Float) =
                { size -> size * boxSize.width / designHeight }

            // Error passes both its message and its own gradient background, and a null message
            // leaves only the loading view showing.
            when (state) {
                is MiniBridaZaUiState.Loading -> MiniBridaZaLoadingCompose(
                    responsiveSize,
                    state.screenConfig.vehicleImage,
                    state.screenConfig.widgetBackground,
                    boxSize.height,
                    boxSize.width,
                    state.screenConfig.deepLink
                )


                is MiniBridaZaUiState.Error ->
                    MiniBridaZaErrorCompose(
                        responsiveSize,
                        state.message,
                        state.errorWidgetGradientBackground,
                        state.screenConfig.vehicleImage,
                        state.screenConfig.widgetBackground,
                        boxSize.height,
                        boxSize.width,
                        state.screenConfig.deepLink
                    )


                is MiniBridaZaUiState.SuccessUIState ->
                    successCompose(responsiveSize, boxSize.width, boxSize.height, state)
            }
        }
    }
}

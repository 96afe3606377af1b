/*
 * Computes dp sizes for home-screen widgets, with adjustments for some device brands.
 * calculateWidgetSize fits a width:height ratio inside the available DpSize, first capping the
 * width at 90% of the screen on some brands. getWidgetMinSize usually returns the shorter side of
 * the given size. In portrait on OPPO, and on the devices XiaomiDeviceChecker detects, it reads
 * the host's widget options instead. Screen width and rotation come from WindowManager's default
 * display.
 */
package app.device2

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.Surface
import android.view.WindowManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import kotlin.math.min

abstract class WidgetSizes {

    data class WidgetSize(val width: Float, val height: Float)

    companion object {

        /**
         * Converts pixels to dp using the device screen density.
         */
        private fun Int.pxToDp(): Dp {
            val density = Resources.getSystem().displayMetrics.density
            // The 0.5 is added to the fractional quotient: 1080 px at density 2.75 gives 392.73 +
            // 0.5 = 393.23 dp.
            return Dp((this / density) + 0.5f)
        }

        /**
         * Calculates the widget size based on its aspect ratio and available space.
         * For some brands the width is limited to 90% of the screen width.
         */
        fun calculateWidgetSize(context: Context, ratioWidth: Float, ratioHeight: Float, size: DpSize): WidgetSize {

            // On the listed brands the width is capped at 90% of the screen width: with a 393 dp
            // screen the cap is 353.7, so a 400 dp widget width becomes 353.7 while a 300 dp one
            // stays 300.
            val finalWidth = when (Build.BRAND.uppercase()) {
                "OPPO", "VIVO", "HONOR", "HUAWEI" -> {
                    val screenWidth = getScreenWidth(context)
                    min(size.width.value, screenWidth.value * 0.90f)
                }
                else -> size.width.value
            }

            val finalHeight = size.height.value
            val aspectRatio = ratioWidth / ratioHeight
            val widgetAspectRatio = finalWidth / finalHeight

            // Fits the ratio inside the box. With ratio 2:1 and box 300x200, 1.5 < 2, so the size
            // is 300x150. With box 400x100, 4 >= 2, so it is 200x100. A zero box height makes the
            // box ratio infinite or NaN, which lands in the else branch and gives a height of 0.
            return if (widgetAspectRatio < aspectRatio) {
                val width = finalWidth
                val height = finalWidth / aspectRatio
                WidgetSize(width, height)
            } else {
                val height = finalHeight
                val width = finalHeight * aspectRatio
                WidgetSize(width, height)
            }
        }

        private fun getScreenWidth(context: Context): Dp {
            val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displaySize = Point()
            windowManager.defaultDisplay.getSize(displaySize)
            return displaySize.x.pxToDp()
        }

        /**
         * Returns a single dp length, the smaller widget dimension, taken either from the passed
         * size or from the host's widget options.
         */
        fun getWidgetMinSize(context: Context, id: GlanceId, size: DpSize):Float {
            val widgetWidth = size.width.value
            val widgetHeight = size.height.value

            return when {
                Build.BRAND.uppercase() == "OPPO"||  XiaomiDeviceChecker.isXiaomiDevice() -> {
                    val isLandscape = isLandscape(context)
                    when {
                        isLandscape -> min(widgetWidth, widgetHeight)
                        else -> {
                            // Maps the GlanceId to the platform app widget id so the options
                            // Bundle the host last reported can be read. A key missing from that
                            // Bundle reads as 0, which then becomes the result.
                            val glanceAppWidgetManager = GlanceAppWidgetManager(context)
                            val appWidgetId = glanceAppWidgetManager.getAppWidgetId(id)
                            val appWidgetManager = AppWidgetManager.getInstance(context)
                            val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
                            //check if w will use min width or max height instead
                            min(
                                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                            ).toFloat()
                        }
                    }
                }
                else -> min(widgetWidth, widgetHeight)

            }
        }

        private fun isLandscape(context: Context):Boolean{
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Rotation is measured from the display's natural orientation, and only quarter turns
            // of 90 or 270 degrees count as landscape here.
            val rotation = windowManager.defaultDisplay.rotation
            return when {
                rotation == Surface.ROTATION_90 -> true
                rotation == Surface.ROTATION_270 -> true
                else ->  false
            }
        }

    }
}

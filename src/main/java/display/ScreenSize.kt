package display

import android.content.Context
import android.graphics.Point

abstract class ScreenSize protected constructor() {
    /**
     * The physical display dimensions in pixels, without any system decorations subtracted.
     * Portrait: height > width, Landscape: width > height
     */
    companion object {
        /**
         * @return Point containing width and height of physical screen dimensions
         */
        @JvmStatic
        fun getScreenSize(context: Context): Point {
            val screenSize = Point()
            // Read on every call, so the values follow the current orientation and swap when the
            // device rotates.
            val metrics = context.resources.displayMetrics
            screenSize.x = metrics.widthPixels
            screenSize.y = metrics.heightPixels
            return screenSize
        }
    }
}

/*
 * Returns the current display width and height in pixels, read from the context's resources, as a
 * new Point.
 */
package app.media

import android.content.Context
import android.graphics.Point

abstract class ScreenSize {
  companion object {
    @JvmStatic
    fun getScreenSize(context: Context): Point {
      val screenSize = Point()
      val metrics = context.resources.displayMetrics
      screenSize.x = metrics.widthPixels
      screenSize.y = metrics.heightPixels
      return screenSize
    }
  }
}

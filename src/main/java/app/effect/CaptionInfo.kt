/*
 * Holds a caption's bounding rectangle with its scale and rotation.
 */
package app.effect

import android.graphics.RectF

data class CaptionInfo(var rectF: RectF, var scale: Float, var rotation: Float)

/*
 * Holds a caption's mutable bounds rectangle, scale and rotation together.
 */
package app.videoedit.effect

import android.graphics.RectF

data class CaptionInfo(var rectF: RectF, var scale: Float, var rotation: Float)

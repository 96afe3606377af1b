/*
 * Holds a caption's text, font, RGBA color, scale, rotation and position as one comparable value.
 */
package app.videoedit.effect

import android.graphics.PointF

data class TextInfo(
    val text: String,
    val fontPath: String,
    val red: Int,
    val green: Int,
    val blue: Int,
    val alpha: Int,
    val scale: Float,
    val rotate: Float,
    val position: PointF,
) {

    /**
     * Compares every field like the generated equals but accepts null, which never matches; scale
     * and rotate compare as IEEE floats, so NaN never matches itself.
     */
    fun matches(other: TextInfo?): Boolean {
        if (other == null) {
            return false
        }
        return text == other.text &&
                fontPath == other.fontPath &&
                red == other.red &&
                green == other.green &&
                blue == other.blue &&
                alpha == other.alpha &&
                scale == other.scale &&
                rotate == other.rotate &&
                position == other.position
    }
}

/*
 * Describes overlay text by string, font path, RGBA channels, scale, rotation and position, and
 * compares two values field by field.
 */
package app.effect

import android.graphics.PointF

data class TextInfo(val text: String, val fontPath: String, val r: Int, val g: Int, val b: Int, val a: Int, val scale: Float, val rotate: Float, val position: PointF) {
    fun sameContentAs(other: TextInfo?): Boolean {
        // A null argument never matches.
        if (other == null)
            return false

        return text == other.text && fontPath == other.fontPath && r == other.r && g == other.g &&
            b == other.b && a == other.a && scale == other.scale && rotate == other.rotate &&
            position == other.position
    }
}

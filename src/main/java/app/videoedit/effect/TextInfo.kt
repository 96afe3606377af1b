package app.videoedit.effect

import android.graphics.PointF

data class TextInfo(
    val text: String,
    val fontPath: String,
    val r: Int,
    val g: Int,
    val b: Int,
    val a: Int,
    val scale: Float,
    val rotate: Float,
    val position: PointF,
) {

    /**
     * Compares every field, with position compared through PointF equality. A null argument never
     * matches.
     */
    fun matches(other: TextInfo?): Boolean {
        if (other == null) {
            return false
        }
        return text == other.text &&
                fontPath == other.fontPath &&
                r == other.r &&
                g == other.g &&
                b == other.b &&
                a == other.a &&
                scale == other.scale &&
                rotate == other.rotate &&
                position == other.position
    }
}

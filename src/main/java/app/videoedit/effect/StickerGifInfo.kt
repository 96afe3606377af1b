package app.videoedit.effect

import android.graphics.PointF

internal data class StickerGifInfo(
    val pasterWidth: Int,
    val pasterHeight: Int,
    val pasterRotation: Float,
    val x: Float,
    val y: Float,
    val displayWidth: Int,
    val displayHeight: Int,
    val center: List<PointF>
) {
    fun sameAs(other: StickerGifInfo?): Boolean {
        // Floats use IEEE ==, so NaN never matches and 0.0 equals -0.0, unlike the generated
        // equals.
        return other != null && pasterHeight == other.pasterHeight
                && pasterWidth == other.pasterWidth
                && pasterRotation == other.pasterRotation
                && x == other.x && y == other.y
                && displayHeight == other.displayHeight
                && displayWidth == other.displayWidth
                && center == other.center
    }
}

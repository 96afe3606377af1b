/*
 * Snapshot of a GIF sticker's size, rotation, position, display size and center, with a
 * field-by-field comparison.
 */
package app.videoedit.effect

data class StickerGifInfo(
    val pasterWidth: Int,
    val pasterHeight: Int,
    val pasterRotation: Float,
    val posX: Float,
    val posY: Float,
    val displayWidth: Int,
    val displayHeight: Int,
    val center: List<Float>
) {
    fun sameAs(other: StickerGifInfo?): Boolean {
        // A null argument never matches, and a NaN rotation or position never matches even itself.
        return other != null && pasterHeight == other.pasterHeight
                && pasterWidth == other.pasterWidth
                && pasterRotation == other.pasterRotation
                && posX == other.posX && posY == other.posY
                && displayHeight == other.displayHeight
                && displayWidth == other.displayWidth
                && center == other.center
    }
}

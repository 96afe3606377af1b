/*
 * Captures a GIF sticker's size, rotation, position, display size and center so two states can be
 * compared with sameAs.
 */
package app.effect

data class StickerGifInfo(
    val pasterWidth: Int,
    val pasterHeight: Int,
    val pasterRotation: Float,
    val x: Float,
    val y: Float,
    val displayWidth: Int,
    val displayHeight: Int,
    val center: List<Double>
) {

    /**
     * Null gives false; Float fields use IEEE ==, so NaN never matches and -0 equals 0, unlike the
     * generated equals.
     */
    fun sameAs(other: StickerGifInfo?): Boolean {
        if (other == null) return false
        return this.pasterHeight == other.pasterHeight &&
                this.pasterWidth == other.pasterWidth &&
                this.pasterRotation == other.pasterRotation &&
                this.x == other.x &&
                this.y == other.y &&
                this.displayHeight == other.displayHeight &&
                this.displayWidth == other.displayWidth &&
                this.center == other.center
    }


}

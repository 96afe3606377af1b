package app.videoedit.effect

import com.torvatec.cn_video_edit_plugin.widget.stickerview.StickerBorderControllerView

/**
 * All fields are var, so a stored reference follows later edits unless duplicate() is taken.
 */
data class StickerStaticImageInfo(
    var path: String,
    var view: StickerBorderControllerView,
    var rotate: Float = 1.0f,
    var imageWidth: Int = 0,
    var imageHeight: Int = 0,
    var contentWidth: Int = 250,
    var contentHeight: Int = 250,
    var posX: Float = 0F,
    var posY: Float = 0F,
    // The paster's size: the image's drawable mapped through its matrix when the sticker was committed.
    var pasterWidth: Float = 0F,
    var pasterHeight: Float = 0F
) {

    /**
     * content is the same, ignoring the view
     */
    fun sameAs(other: StickerStaticImageInfo?): Boolean {
        // Floats use IEEE ==, so a NaN rotate, posX or posY never matches, even itself.
        return other != null
                && path == other.path && rotate == other.rotate
                && imageHeight == other.imageHeight
                && imageWidth == other.imageWidth
                && contentHeight == other.contentHeight
                && contentWidth == other.contentWidth
                && posX == other.posX
                && posY == other.posY
    }

    /**
     * duplicate an object
     */
    fun duplicate(): StickerStaticImageInfo {
        // Shallow copy: the view is shared with the original, and only the field values are
        // independent.
        return copy()
    }
}

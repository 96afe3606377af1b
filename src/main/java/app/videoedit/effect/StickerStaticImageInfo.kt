package app.videoedit.effect

import com.torvatec.cn_video_edit_plugin.widget.stickerview.StickerBorderControllerView

/**
 * All fields are var, so a stored reference follows later edits unless duplicate() is taken.
 */
internal data class StickerStaticImageInfo(
    var path: String,
    var view: StickerBorderControllerView,
    var rotate: Float = 1.0f,
    var imageWidth: Int = 0,
    var imageHeight: Int = 0,
    var contentWidth: Int = 250,
    var contentHeight: Int = 250,
    var x: Float = 0F,
    var y: Float = 0F
) {

    /**
     * content is the same, ignoring the view
     */
    fun sameAs(other: StickerStaticImageInfo?): Boolean {
        // Floats use IEEE ==, so a NaN rotate, x or y never matches, even itself.
        return other != null
                && path == other.path && rotate == other.rotate
                && imageHeight == other.imageHeight
                && imageWidth == other.imageWidth
                && contentHeight == other.contentHeight
                && contentWidth == other.contentWidth
                && x == other.x
                && y == other.y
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

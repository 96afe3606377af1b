/*
 * Describes a static image sticker with its view, rotation, sizes and position; sameAs compares
 * two states while ignoring the view.
 */
package app.effect

import com.torvatec.cn_video_edit_plugin.widget.stickerview.StickerBorderControllerView

/**
 * Defaults: rotation 1, image size 0, content 250 by 250, position at the origin.
 */
data class StickerStaticImageInfo(
    var path: String, var view: StickerBorderControllerView, var rotate: Float = 1F,
    var imageWidth: Int = 0,
    var imageHeight: Int = 0, var contentWidth: Int = 250,
    var contentHeight: Int = 250,
    var x: Float = 0F, var y: Float = 0F
) {


    /**
     * Null gives false; the view is left out, so states match on path, geometry and position
     * alone.
     */
    fun sameAs(other: StickerStaticImageInfo?): Boolean {
        if (other == null) return false
        return this.path == other.path &&
                this.rotate == other.rotate &&
                this.imageWidth == other.imageWidth &&
                this.imageHeight == other.imageHeight &&
                this.contentWidth == other.contentWidth &&
                this.contentHeight == other.contentHeight &&
                this.x == other.x &&
                this.y == other.y
    }

    fun withoutView(): StickerStaticImageInfo {
        return this.copy()
    }

}

package app.videoedit.effect

/**
 * The still-image sticker changes of one sticker operation; each instance gets its own list.
 */
data class ImageOperateList(val images: MutableList<ImageEffectItem> = ArrayList())

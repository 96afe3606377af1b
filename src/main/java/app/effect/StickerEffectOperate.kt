/*
 * Combines a GIF group and an image group into one operation.
 */
package app.effect

data class StickerEffectOperate(
    val gifs: GifOperateGroup,
    val images: ImageOperateGroup

) : ConnectionListener

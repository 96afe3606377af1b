/*
 * Bundles GIF and image sticker changes into a single EffectOperate.
 */
package app.videoedit.effect

data class StickerEffectOperate(
    val gifs: GifEffectOperate,
    val images: ImageOperateList
) : EffectOperate

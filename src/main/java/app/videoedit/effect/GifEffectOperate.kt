/*
 * Groups GIF sticker changes into one EffectOperate, defaulting to an empty mutable list.
 */
package app.videoedit.effect

data class GifEffectOperate(val gifs: MutableList<GifEffectItem> = ArrayList()) : EffectOperate

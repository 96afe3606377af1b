package app.videoedit.effect

/**
 * The default builds a new empty list per instance, so instances never share one.
 */
internal data class GifEffectOperate(val list: List<GifEffectItem> = ArrayList()) : EffectOperate

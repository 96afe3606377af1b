/*
 * Holds an ordered, mutable list of text edits as one operation.
 */
package app.videoedit.effect

data class TextEffectOperate(
    val list: MutableList<TextEffectItem> = ArrayList()
) : EffectOperate

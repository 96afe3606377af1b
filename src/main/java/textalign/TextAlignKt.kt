/*
 * Maps an alignment value such as "center" to Paint.Align; paintAlignOf delegates to
 * parseTextAlign.
 */
package textalign

import android.graphics.Paint

fun paintAlignOf(align: Any?): Paint.Align = parseTextAlign(align)

// Unknown values fall back to LEFT.
fun parseTextAlign(align: Any?): Paint.Align = when (align) {
    "left" -> Paint.Align.LEFT
    "center" -> Paint.Align.CENTER
    "right" -> Paint.Align.RIGHT
    else -> Paint.Align.LEFT
}

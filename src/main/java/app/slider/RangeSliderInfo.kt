/*
 * Pairs two puck positions with the callback that reported them. toString prints only the
 * callback's class name.
 */
package app.slider

import functions.ResultCallback

class RangeSliderInfo(
    val startPuckPosition: Float,
    val endPuckPosition: Float,
    val source: ResultCallback
) {
    override fun toString(): String {
        return "RangeSliderInfo{" +
                "startPuckPosition=" + startPuckPosition +
                ", endPuckPosition=" + endPuckPosition +
                ", source=" + source.javaClass.name +
                '}'
    }
}

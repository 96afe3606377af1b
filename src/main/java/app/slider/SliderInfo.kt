/*
 * Pairs one puck position with its reporting callback; toString shows only the callback's class
 * name.
 */
package app.slider

import functions.ResultCallback

class SliderInfo(
    val puckPosition: Float,
    val source: ResultCallback
) {
    override fun toString(): String {
        return "SliderInfo{" +
                "puckPosition=" + puckPosition +
                ", source=" + source.javaClass.name +
                '}'
    }
}

/*
 * Forwards each incoming range value to the finished listener first, then to the value-change
 * callback.
 */
package app.slider

import functions.ResultCallback
import values.RangeSliderValue

class RangeSliderCallback(
    val onValueChange: ResultCallback,
    val onValueChangeFinished: RangeFinishedListener
) : ResultCallback {
    fun changeRange(value: RangeSliderValue) {
        onValueChangeFinished.onFinished(value = value)
        onValueChange.invoke(value)
    }

    /**
     * Throws ClassCastException if the argument is not a RangeSliderValue.
     */
    override fun invoke(p1: Any?) {
        with(p1 as RangeSliderValue) { changeRange(this) }

    }

}

/*
 * Converts each incoming number to Float and passes it to the finished listener first, then to the
 * value-change callback.
 */
package app.slider

import functions.ResultCallback

class FloatSliderCallback(
    val onValueChange: ResultCallback,
    val onValueChangeFinished: FloatFinishedListener
) : ResultCallback {
    fun changeValue(value: Float) {
        onValueChangeFinished.onFinished(value = value)
        onValueChange.invoke(value)
    }

    override fun invoke(p1: Any?) {
        // A non-Number argument throws ClassCastException; for example, Int 3 becomes 3.0f.
        with(p1 as Number) { changeValue(this.toFloat()) }

    }

}

package rounding

import kotlin.math.roundToInt

object NumberRounder {
    /** Rounds to the nearest whole number, halves up. */
    fun round(value: Double): Int = value.roundToInt()
}

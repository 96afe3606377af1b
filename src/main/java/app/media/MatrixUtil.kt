/*
 * Splits an Android Matrix into translation, per-axis scale and rotation, and exposes them as
 * read-only properties. decompose overwrites all five values and reset restores identity values;
 * until either runs, both scales read 0.
 */
package app.media

import android.graphics.Matrix
import kotlin.math.atan2
import kotlin.math.sign
import kotlin.math.sqrt

open class MatrixUtil {

    /**
     * Reused buffer for the nine values that getValues copies out.
     */
    private val matrixValues = FloatArray(MATRIX_SIZE)

    var translateX: Float = 0f
        private set
    var translateY: Float = 0f
        private set
    var scaleX: Float = 0f
        private set
    var scaleY: Float = 0f
        private set
    var rotation: Float = 0f
        private set

    /**
     * Converts radians to degrees; a rotation of π/2 gives 90.
     */
    val rotationDegrees: Float
        get() = (rotation / Math.PI * DECLINATION_AT_HALF_A_CIRCLE).toFloat()

    fun reset() {
        translateX = 0f
        translateY = 0f
        scaleX = 1f
        scaleY = 1f
        rotation = 0f
    }

    fun decompose(m: Matrix) {
        m.getValues(matrixValues)

        translateX = matrixValues[Matrix.MTRANS_X]
        translateY = matrixValues[Matrix.MTRANS_Y]
        val a = matrixValues[Matrix.MSCALE_X]
        val b = matrixValues[Matrix.MSKEW_X]
        val c = matrixValues[Matrix.MSKEW_Y]
        val d = matrixValues[Matrix.MSCALE_Y]

        scaleX = sqrt((a * a + b * b).toDouble()).toFloat()
        // The determinant's sign marks a mirrored matrix: a=2, d=-3, b=c=0 gives scaleX 2 and
        // scaleY -3, and a zero determinant gives scaleY 0.
        scaleY = ((sign((a * d - b * c).toDouble()) *
                sqrt((c * c + d * d).toDouble()))).toFloat()

        // For a pure rotation by θ, a is cos θ and b is −sin θ, so this returns θ.
        rotation = atan2((-b).toDouble(), a.toDouble()).toFloat()
    }

    override fun toString(): String {
        return "MatrixUtil{" +
                "translateX=" + translateX +
                ", translateY=" + translateY +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                ", rotation=" + rotation +
                '}'
    }

    private companion object {
        const val DECLINATION_AT_HALF_A_CIRCLE = 180
        const val MATRIX_SIZE = 9
    }
}

package display

import android.graphics.Matrix
import kotlin.math.atan2
import kotlin.math.sign
import kotlin.math.sqrt

/**
 * Util class to retrieve translation, scaling and rotation from a matrix that represents affine transformation.
 */
class MatrixUtil {
    /**
     * Reused by every decompose call to hold the nine matrix entries.
     */
    private val values: FloatArray = FloatArray(9)

    var translateX: Float = 0f
        private set
    var translateY: Float = 0f
        private set
    var scaleX: Float = 0f
        private set
    var scaleY: Float = 0f
        private set
    var rotation = 0f
        private set

    /**
     * @return rotation expressed in degrees
     */
    val rotationDegrees: Float
        get() {
            // Radians to degrees, e.g. PI/2 gives 90.
            return (rotation / Math.PI * 180).toFloat()
        }

    /**
     * Identity values; before any reset or decompose both scales read 0.
     */
    fun reset() {
        translateX = 0f
        translateY = 0f
        scaleX = 1f
        scaleY = 1f
        rotation = 0f
    }

    fun decompose(m: Matrix) {
        m.getValues(values)
        // Translation is taken from the last column
        translateX = values[Matrix.MTRANS_X]
        translateY = values[Matrix.MTRANS_Y]
        // read in the column major matrix layout
        val a: Float = values[Matrix.MSCALE_X]
        val b: Float = values[Matrix.MSKEW_Y]
        val c: Float = values[Matrix.MSKEW_X]
        val d: Float = values[Matrix.MSCALE_Y]
        // a,c represent the image x axis and b,d represent the y axis

        // Map X axis to the image space by multiplying the unit vector (1,0)
        val newX: Float = (sqrt((a * a + c * c).toDouble())).toFloat()
        // Map Y axis to the image space by multiplying the unit vector (0,1)
        val newY = (sqrt((b * b + d * d).toDouble()) * sign((a * d - c * b).toDouble())).toFloat()
        scaleX = newX
        // scaleY takes the sign of the determinant, so mirroring gives a negative scaleY and a
        // singular matrix gives 0. E.g. a=2, d=-3, b=c=0 gives scales 2 and -3.
        scaleY = newY

        // A rotation by t puts cos t in a and -sin t in c, so this returns t.
        rotation = atan2(-c.toDouble(), a.toDouble()).toFloat() // radiants in -PI..PI
    }

    override fun toString(): String {
        return "MatrixUtil{" +
                "translateX=" + translateX +
                ", translateY=" + translateY +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                ", rotation=" + rotation +
                '}'.toString()
    }
}

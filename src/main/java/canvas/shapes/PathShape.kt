/*
 * Shape whose point list and paint are both rebuilt from the map on each access.
 */
package canvas.shapes

import android.graphics.Paint
import android.graphics.Point

class PathShape(map: Map<*, *>): MapShape(map), PaintedShape {

    val points: List<Point>
        get() {
            val array: MutableList<Point> = arrayListOf()
            val offsets = map["offset"] as List<*>
            for (offset in offsets) {
                // Entries of the "offset" list that are not maps are skipped, so an empty list, or
                // one holding no maps, yields no points.
                if (offset is Map<*, *>) {
                    array.add(toPoint(offset))
                }
            }
            return array
        }

    fun createPaint(): Paint {
        return PaintedShape.PaintDefaults.createPaint(this)
    }
}

package canvas.shapes

import android.graphics.Point

class CurveShape(map: Map<*, *>): PointShapeBase(map) {

    val kind = map["kind"] as Int

    /**
     * All points are parsed in the constructor, so a missing entry fails construction.
     */
    val target = getPoint("target")

    val control1 = getPoint("c1")

    // The second control point is only read when kind is 3.
    val control2: Point? = if (kind == 3) getPoint("c2") else null
}

/*
 * Line shape whose start and end points are read at construction, while its paint is rebuilt on
 * each read.
 */
package canvas.shapes

import android.graphics.Paint

class LineShape(map: Map<*, *>): MapShape(map), PaintedShape {

    val start = getPoint("start")

    val end = getPoint("end")

    val paint: Paint
        get() = PaintedShape.PaintDefaults.createPaint(this)
}

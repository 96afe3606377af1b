/*
 * Shape whose rect is read from the map at construction and whose paint is rebuilt on each read.
 */
package canvas.shapes

import android.graphics.Paint

class RectFillShape(map: Map<*, *>): MapShape(map), PaintedShape {

    val rect = getRect("rect")

    val paint: Paint
        get() = PaintedShape.PaintDefaults.createPaint(this)
}

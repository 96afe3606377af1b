/*
 * Shapes with a "paint" sub-map, where createPaint passes that sub-map to BitmapManager to build a
 * Paint.
 */
package canvas.shapes

import android.graphics.Paint

interface PaintedShape : MapSource {

    object PaintDefaults {

        fun createPaint(shape: PaintedShape): Paint {
            val paint = shape.map["paint"] as Map<*, *>
            return BitmapManager(paint).createPaint()
        }
    }
}

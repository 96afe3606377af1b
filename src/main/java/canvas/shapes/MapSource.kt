/*
 * Defines a shape backed by a property map, along with parsers that read geometry and colour from
 * sub-maps looked up by key. Point reading goes through the source's toPoint, so the
 * implementation decides how a sub-map becomes a Point. A missing entry or one of the wrong type
 * makes a cast throw.
 */
package canvas.shapes

import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect

interface MapSource {
    val map: Map<*, *>

    fun toPoint(map: Map<*, *>): Point

    object GeometryParsers {

        fun parsePoint(source: MapSource, map: Map<*, *>): Point {
            val x = map["x"] as Int
            val y = map["y"] as Int
            return Point(x, y)
        }

        // Reads the colour entry stored under key.
        fun parseColor(source: MapSource, key: String): Int {
            val colorMap = source.map[key] as Map<*, *>
            val r = colorMap["r"] as Int
            val g = colorMap["g"] as Int
            val b = colorMap["b"] as Int
            val a = colorMap["a"] as Int
            // Color.argb takes alpha first, so r 255, g 0, b 0, a 128 packs to 0x80FF0000.
            return Color.argb(a, r, g, b)
        }

        fun parsePointByKey(source: MapSource, key: String): Point {
            val m = source.map[key] as Map<*, *>
            return source.toPoint(m)
        }

        fun parseRect(source: MapSource, key: String): Rect {
            val map = source.map[key] as Map<*, *>
            val left = map["left"] as Int
            val top = map["top"] as Int
            val width = map["width"] as Int
            // The map stores width and height, which are turned into right and bottom edges here:
            // left 10 with width 30 gives right 40.
            val right = width + left
            val height = map["height"] as Int
            val bottom = height + top
            return Rect(left, top, right, bottom)
        }
    }
}

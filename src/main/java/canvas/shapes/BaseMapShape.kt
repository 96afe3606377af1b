/*
 * Base for shapes backed by a property map. Each accessor passes the work to GeometryParsers with
 * this shape as the source, and toPoint reads a point from the x and y entries of a sub-map.
 */
package canvas.shapes

import android.graphics.Point
import android.graphics.Rect

abstract class BaseMapShape(override val map: Map<*, *>) : MapSource {

    override fun toPoint(map: Map<*, *>): Point {
        return MapSource.GeometryParsers.parsePoint(this, map)
    }

    fun getInt(key: String): Int {
        return MapSource.GeometryParsers.parseColor(this, key)
    }

    fun getPoint(key: String): Point {
        return MapSource.GeometryParsers.parsePointByKey(this, key)
    }

    fun getRect(key: String): Rect {
        return MapSource.GeometryParsers.parseRect(this, key)
    }


}

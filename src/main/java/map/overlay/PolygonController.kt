/*
 * Wraps one map Polygon behind PolygonProperties, so options decoded by the converter can be
 * written onto a polygon already on the map. Stroke widths are multiplied by strokeScale, the
 * factor PolygonManager also passes to PolygonWrapper at creation.
 */
package map.overlay

import calnolio.properties.PolygonProperties
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Polygon

internal class PolygonController(
    val polygon: Polygon,
    private val strokeScale: Float,
    private var consumeOnTap: Boolean,
) : PolygonProperties {
    override fun setConsumeOnTap(value: Boolean) {
        consumeOnTap = value
    }

    override fun setFillColor(color: Int) {
        polygon.fillColor = color
    }

    override fun setPoints(points: List<LatLng?>) {
        polygon.points = points
    }

    override fun setClickable(selectable: Boolean) = Unit

    override fun setStrokeColor(color: Int) {
        polygon.strokeColor = color
    }

    override fun setStrokeWidth(width: Float) {
        // For example, a width of 2 with strokeScale 3 is stored as 6.
        polygon.strokeWidth = width * strokeScale
    }

    override fun setVisible(visible: Boolean) {
        polygon.isVisible = visible
    }

    override fun setZIndex(zIndex: Float) {
        // toInt truncates toward zero, so 1.7 becomes 1.
        polygon.zIndex = zIndex.toInt()
    }

    /**
     * Read by PolygonManager.onPolygonTap as the value returned for a tap.
     */
    fun getConsumeOnTap(): Boolean = consumeOnTap

    fun removePolygon() {
        polygon.remove()
    }
}

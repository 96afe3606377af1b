/*
 * Wraps one Polyline behind PolylineProperties, and multiplies both line and border widths by
 * widthScale. Border and dash setters write to polyline.polylineOptions, while colors, width,
 * visibility and z-index go to the polyline directly. addPoints appends to the existing points
 * instead of replacing them.
 */
package map.overlay

import calnolio.properties.PolylineProperties
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Polyline

internal class PolylineController(
    val polyline: Polyline,
    private val widthScale: Float,
    private var consumeOnTap: Boolean,
) : PolylineProperties {
    override fun setConsumeOnTap(value: Boolean) {
        consumeOnTap = value
    }

    override fun setClickable(selectable: Boolean) = Unit

    override fun setBorderColors(colors: IntArray) {
        polyline.polylineOptions.borderColors(colors)
    }

    override fun setBorderWidth(width: Float) {
        // For example, a border width of 1.5 with widthScale 2 becomes 3.
        polyline.polylineOptions.borderWidth(width * widthScale)
    }

    override fun setColors(colors: IntArray, indexes: IntArray) {
        polyline.setColors(colors, indexes)
    }

    // True applies the fixed 10/8 dash pattern; false clears it, for a solid line.
    override fun setDashed(dashPattern: Boolean) {
        polyline.polylineOptions.pattern(if (dashPattern) listOf(10, 8) else null)
    }

    override fun setVisible(visible: Boolean) {
        polyline.isVisible = visible
    }

    override fun setWidth(width: Float) {
        // Scaled the same way as the border width, so both stay in the same units.
        polyline.setWidth(width * widthScale)
    }

    override fun setZIndex(zIndex: Float) {
        // toInt truncates toward zero, so 3.9 becomes 3.
        polyline.zIndex = zIndex.toInt()
    }

    override fun addPoints(points: List<LatLng?>) {
        // Appends, so calling this twice with the same list draws those points twice.
        polyline.appendPoints(points)
    }

    fun getConsumeOnTap(): Boolean = consumeOnTap

    fun removePolyline() {
        polyline.remove()
    }
}

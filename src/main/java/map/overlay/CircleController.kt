/*
 * Wraps one map SDK Circle so option setters from the converter reach it. Each shape setter is
 * forwarded to the circle, but the consume-on-tap flag is only stored in this object.
 */
package map.overlay

import com.tencent.tencentmap.mapsdk.maps.model.Circle
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

import calnolio.properties.CircleProperties

class CircleController(
    private val circle: Circle,
    private var consumeOnTap: Boolean,
) : CircleProperties {

    fun remove() = circle.remove()

    override fun setCenter(center: LatLng) = circle.setCenter(center)

    override fun setFillColor(color: Int) {
        circle.setFillColor(color)
    }

    override fun setRadius(radius: Double) {
        circle.setRadius(radius)
    }

    override fun setStrokeColor(color: Int) {
        circle.setStrokeColor(color)
    }

    override fun setStrokeWidth(strokeWidth: Float) = circle.setStrokeWidth(strokeWidth)

    override fun setVisible(visible: Boolean) = circle.setVisible(visible)

    override fun setConsumeOnTap(consumeOnTap: Boolean) {
        this.consumeOnTap = consumeOnTap
    }

    /**
     * The SDK takes an integer z-index, and toInt truncates toward zero, so 2.7 becomes 2 and -1.5
     * becomes -1.
     */
    override fun setZIndex(zIndex: Float) = circle.setZIndex(zIndex.toInt())
}

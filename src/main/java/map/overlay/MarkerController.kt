/*
 * Wraps one map Marker and forwards each MarkerProperties setter to it, so code that writes
 * through that interface can change a marker that is already on the map. The tap-consume flag is
 * kept only in this object and never passed to the marker; MarkerManager reads it through
 * getConsumeOnTap after a tap to decide whether the tap counts as handled.
 */
package map.overlay

import calnolio.properties.MarkerProperties
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker

internal class MarkerController(
    val marker: Marker,
    private var consumeOnTap: Boolean,
) : MarkerProperties {
    override fun setAlpha(alpha: Float) {
        marker.alpha = alpha
    }

    override fun setAnchor(u: Float, v: Float) {
        marker.setAnchor(u, v)
    }

    override fun setConsumeOnTap(consume: Boolean) {
        // Only the local flag changes, so the new value takes effect on the next tap that
        // MarkerManager routes here.
        consumeOnTap = consume
    }

    override fun setDraggable(draggable: Boolean) {
        marker.isDraggable = draggable
    }

    override fun setIcon(icon: BitmapDescriptor?) {
        marker.setIcon(icon)
    }

    override fun setPosition(position: LatLng) {
        marker.position = position
    }

    override fun setRotation(rotation: Float) {
        marker.rotation = rotation
    }

    override fun setFlat(selectable: Boolean) = Unit

    override fun setTag(bitmapDescriptor: BitmapDescriptor) {
        marker.tag = bitmapDescriptor
    }

    override fun setTitleAndSnippet(title: String?, snippet: String?) {
        marker.title = title
        marker.snippet = snippet
    }

    override fun setVisible(visible: Boolean) {
        marker.isVisible = visible
    }

    override fun setZIndex(zIndex: Float) {
        // The SDK takes an integer z-index, and toInt truncates toward zero, so 2.9 becomes 2 and
        // -0.5 becomes 0.
        marker.zIndex = zIndex.toInt()
    }

    fun getConsumeOnTap(): Boolean = consumeOnTap

    fun hideInfoWindow() {
        marker.hideInfoWindow()
    }

    fun isInfoWindowShown(): Boolean = marker.isInfoWindowShown

    fun remove() {
        marker.remove()
    }

    fun showInfoWindow() {
        marker.showInfoWindow()
    }
}

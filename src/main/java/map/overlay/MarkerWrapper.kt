/*
 * Adapts one SDK Marker to the MarkerHandler setters and adds info window and removal helpers. The
 * visible field is a cached flag kept apart from the marker: setCachedVisible changes only the
 * field and setVisible changes only the marker. setIconTag stores the descriptor as the marker's
 * tag rather than its icon, and setTouchable does nothing.
 */
package map.overlay

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker

import sink.MarkerHandler

class MarkerWrapper(
    private val marker: Marker,
    private var visible: Boolean
) : MarkerHandler {

    fun isCachedVisible(): Boolean = visible
    fun hideInfoWindow() = marker.hideInfoWindow()
    fun isInfoWindowShown() = marker.isInfoWindowShown
    fun removeMarker() = marker.remove()
    fun showInfoWindow() = marker.showInfoWindow()

    override fun setAlpha(alpha: Float) = marker.setAlpha(alpha)
    override fun setAnchor(u: Float, v: Float) = marker.setAnchor(u, v)

    override fun setCachedVisible(cachedVisible: Boolean) {
        this@MarkerWrapper.visible = cachedVisible
    }

    override fun setDraggable(draggable: Boolean) = marker.setDraggable(draggable)
    override fun setIcon(icon: BitmapDescriptor) = marker.setIcon(icon)
    override fun setIconTag(icon: BitmapDescriptor) = marker.setTag(icon)

    override fun setInfoText(title: String, snippet: String?) {
        marker.setTitle(title)
        marker.setSnippet(snippet)
    }

    override fun setPosition(position: LatLng) = marker.setPosition(position)
    override fun setRotation(rotation: Float) = marker.setRotation(rotation)
    override fun setTouchable(touchable: Boolean) {}
    override fun setVisible(visible: Boolean) = marker.setVisible(visible)
    /**
     * toInt truncates toward zero, so a z-index of 1.9 becomes 1.
     */
    override fun setZIndex(zIndex: Float) = marker.setZIndex(zIndex.toInt())
}

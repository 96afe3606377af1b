package calnolio.properties

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * Takes a marker's settings as TencentMapConverter.interpretMarkerOptions reads them from Flutter:
 * into new MarkerOptions (calnolio.MarkerWrapper) or onto a marker on the map (MarkerController).
 * setConsumeOnTap takes consumeTapEvents, setTag the info-window icon.
 */
interface MarkerProperties {
    fun setAlpha(alpha: Float)

    fun setAnchor(x: Float, y: Float)

    fun setConsumeOnTap(consumeOnTap: Boolean)

    fun setDraggable(draggable: Boolean)

    fun setFlat(flat: Boolean)

    fun setIcon(descriptor: BitmapDescriptor?)

    fun setTitleAndSnippet(title: String?, snippet: String?)

    fun setTag(bitmapDescriptor: BitmapDescriptor)

    fun setPosition(position: LatLng)

    fun setRotation(rotation: Float)

    fun setVisible(visible: Boolean)

    fun setZIndex(zIndex: Float)
}

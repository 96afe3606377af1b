package calnolio.properties

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * Takes a polygon's settings as TencentMapConverter.interpretPolygonOptions reads them: into new
 * PolygonOptions (calnolio.PolygonWrapper) or onto a polygon on the map (PolygonController).
 * setConsumeOnTap takes consumeTapEvents, setClickable geodesic.
 */
interface PolygonProperties {
    fun setConsumeOnTap(consumeOnTap: Boolean)

    fun setClickable(clickable: Boolean)

    fun setFillColor(fillColor: Int)

    fun setPoints(points: List<LatLng?>)

    fun setStrokeColor(strokeColor: Int)

    fun setStrokeWidth(strokeWidth: Float)

    fun setVisible(visible: Boolean)

    fun setZIndex(zIndex: Float)
}

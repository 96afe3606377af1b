package calnolio.properties

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * Takes a line's settings as TencentMapConverter.interpretPolylineOptions and TrackPlayback read
 * them: into new PolylineOptions (calnolio.PolylineWrapper) or onto a line on the map
 * (PolylineController). setConsumeOnTap takes consumeTapEvents, setClickable geodesic, setDashed
 * isDottedLine.
 */
interface PolylineProperties {
    fun setConsumeOnTap(consumeOnTap: Boolean)

    fun setClickable(clickable: Boolean)

    fun addPoints(points: List<LatLng?>)

    fun setDashed(dashed: Boolean)

    fun setBorderColors(colors: IntArray)

    fun setBorderWidth(borderWidth: Float)

    fun setColors(colors: IntArray, indexs: IntArray)

    fun setVisible(visible: Boolean)

    fun setWidth(width: Float)

    fun setZIndex(zIndex: Float)
}

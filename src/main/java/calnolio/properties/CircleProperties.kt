package calnolio.properties

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * Takes a circle's settings as TencentMapConverter.interpretCircleOptions reads them: into new
 * CircleOptions (calnolio.CircleWrapper) or onto a circle on the map (CircleController).
 * setConsumeOnTap takes consumeTapEvents.
 */
interface CircleProperties {
    fun setConsumeOnTap(consumeOnTap: Boolean)

    fun setCenter(center: LatLng)

    fun setFillColor(fillColor: Int)

    fun setRadius(radius: Double)

    fun setStrokeColor(strokeColor: Int)

    fun setStrokeWidth(strokeWidth: Float)

    fun setVisible(visible: Boolean)

    fun setZIndex(zIndex: Float)
}

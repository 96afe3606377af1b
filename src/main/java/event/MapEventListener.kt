/*
 * Each setter carries a single option or overlay set. The overlay setters take Any?, so the raw
 * decoded Flutter values reach the implementation, which must parse them and handle null itself.
 */
package event

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds

/**
 * What a map takes from Flutter's map options and creation arguments
 * (TencentMapConverter.interpretMapBuilderParams): settings, camera, the device location and the
 * overlays to show.
 */
interface MapEventListener {
    fun moveCameraToBounds(bounds: LatLngBounds)

    fun setCompassEnabled(compassEnabled: Boolean)

    fun setMapToolbarEnabled(mapToolbarEnabled: Boolean)

    fun setMapType(mapType: Int)

    fun setMapStyle(mapStyle: Int)

    /**
     * Both bounds arrive in one call; nothing in this interface requires the minimum to be at most
     * the maximum.
     */
    fun setZoomLevelRange(minCameraZoom: Float, maxCameraZoom: Float)

    /**
     * The order is top, left, bottom, right, not Android's usual left, top, right, bottom, so
     * arguments must follow this signature.
     */
    fun setPadding(top: Float, left: Float, bottom: Float, right: Float)

    fun setRotateGesturesEnabled(rotateGesturesEnabled: Boolean)

    fun setScrollGesturesEnabled(scrollGesturesEnabled: Boolean)

    fun setTiltGesturesEnabled(tiltGesturesEnabled: Boolean)

    fun setCameraMoveReporting(enabled: Boolean)

    fun setZoomGesturesEnabled(zoomGesturesEnabled: Boolean)

    fun setZoomControlsEnabled(zoomControlsEnabled: Boolean)

    fun setMyLocationEnabled(myLocationEnabled: Boolean)

    fun setMyLocationButtonEnabled(myLocationButtonEnabled: Boolean)

    fun setIndoorEnabled(indoorEnabled: Boolean)

    fun setTrafficEnabled(trafficEnabled: Boolean)

    fun setBuildingsEnabled(buildingsEnabled: Boolean)

    /**
     * Position, accuracy and altitude arrive in a single call, so an implementation updates them
     * together.
     */
    fun onLocationUpdate(latitude: Double, longitude: Double, accuracy: Float, altitude: Double)

    fun setInitialCameraPosition(initialPosition: CameraPosition)

    fun setMarkers(markersToAdd: Any?)

    fun setPolygons(polygonsToAdd: Any?)

    fun setPolylines(polylinesToAdd: Any?)

    fun setCircles(circlesToAdd: Any?)

    fun setClusters(clustersToAdd: Any?)

    fun setTrackPlayback(data: Any?)
}

/*
 * Keeps the markers the Flutter side creates and routes SDK tap events back over the method
 * channel. addMarker decodes the raw options into a MarkerWrapper, adds the marker to the map, and
 * fills two maps: the Dart id to its controller, and the SDK marker id to the Dart id. Tap
 * callbacks arrive with the SDK id, are translated through the second map, and are sent as
 * "marker#onTap" or "infoWindow#onTap" with the Dart id. setMap must run before any add, because
 * reading an unset lateinit map throws UninitializedPropertyAccessException.
 */
package map.overlay

import calnolio.MarkerWrapper
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import io.flutter.plugin.common.MethodChannel
import plugin.tencentmap.TencentMapConverter

class MarkerManager(private val channel: MethodChannel) {
    private lateinit var map: TencentMap

    /**
     * Keyed by the Dart marker id, and used by the info-window calls and by clear.
     */
    private val controllers = linkedMapOf<String, MarkerController>()
    /**
     * Maps the SDK-assigned marker.id to the Dart id; clear keeps every value here a key of
     * controllers.
     */
    private val markerIds = linkedMapOf<String, String>()

    fun addMarker(data: Any?) {
        if (data == null) return

        val markerWrapper = MarkerWrapper()
        val markerId = TencentMapConverter.interpretMarkerOptions(data, markerWrapper)
        val marker = map.addMarker(markerWrapper.options)
        marker.contentDescription = markerId

        val controller = MarkerController(marker, markerWrapper.getConsumeOnTap())
        // A repeated Dart id replaces the earlier controller entry.
        controllers[markerId] = controller
        markerIds[marker.id] = markerId
    }

    fun addMarkers(rawMarkers: List<Any?>?) {
        rawMarkers?.forEach { addMarker(it) }
    }

    fun hideInfoWindow(markerId: String, result: MethodChannel.Result) {
        val controller = controllers[markerId]
        // An unknown id answers the channel with an error instead of throwing, so result is
        // completed exactly once on either path.
        if (controller == null) {
            result.error("Invalid markerId", "hideInfoWindow called with invalid markerId", null)
            return
        }
        controller.hideInfoWindow()
        result.success(null)
    }

    fun isInfoWindowShown(markerId: String, result: MethodChannel.Result) {
        val controller = controllers[markerId]
        if (controller == null) {
            result.error("Invalid markerId", "isInfoWindowShown called with invalid markerId", null)
            return
        }
        result.success(controller.isInfoWindowShown())
    }

    fun onInfoWindowTap(markerId: String) {
        // Taps on SDK ids this manager never recorded send nothing.
        val dartMarkerId = markerIds[markerId] ?: return
        channel.invokeMethod("infoWindow#onTap", TencentMapConverter.markerIdToMap(dartMarkerId))
    }

    /**
     * Returns the controller's consume flag, or false when the id is null or unknown; for example,
     * a marker added with consumeOnTap true sends the event and then returns true.
     */
    fun onMarkerTap(markerId: String?): Boolean {
        val callbackId = markerId ?: return false
        val dartMarkerId = markerIds[callbackId] ?: return false
        channel.invokeMethod("marker#onTap", TencentMapConverter.markerIdToMap(dartMarkerId))
        return controllers[dartMarkerId]?.getConsumeOnTap() ?: false
    }

    fun clear(rawMarkers: List<Any?>?) {
        // Ids with no controller are skipped; found ones are dropped from the map and their
        // markers removed.
        rawMarkers?.forEach { controllers.remove(it)?.remove() }
        // retainAll on the values view deletes the matching map entries, so every SDK id whose
        // Dart id just lost its controller is forgotten.
        markerIds.values.retainAll(controllers.keys)
    }

    fun setMap(map: TencentMap) {
        this.map = map
    }

    fun showInfoWindow(markerId: String, result: MethodChannel.Result) {
        val controller = controllers[markerId]
        if (controller == null) {
            result.error("Invalid markerId", "showInfoWindow called with invalid markerId", null)
            return
        }
        controller.showInfoWindow()
        result.success(null)
    }
}

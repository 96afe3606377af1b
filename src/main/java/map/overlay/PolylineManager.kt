/*
 * Adds polylines to the map and reports SDK taps as "polyline#onTap", using the same pair of maps
 * as the polygon manager: the Dart id to its controller, and the SDK overlay id back to the Dart
 * id. There is no update path, so a polyline's options come only from addPolyline. setMap must run
 * before any add, because map is lateinit.
 */
package map.overlay

import calnolio.PolylineWrapper
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import io.flutter.plugin.common.MethodChannel
import plugin.tencentmap.TencentMapConverter

class PolylineManager(
    private val channel: MethodChannel,
    private val widthScale: Float,
) {
    private lateinit var map: TencentMap

    /**
     * Keyed by the Dart polyline id that the converter returns.
     */
    private val polylines = linkedMapOf<String, PolylineController>()
    /**
     * clear keeps every value here a key of polylines.
     */
    private val polylineIdsByOverlayId = linkedMapOf<String, String>()

    fun addPolyline(data: List<Any?>) {
        val polylineWrapper = PolylineWrapper(widthScale)
        val polylineId = TencentMapConverter.interpretPolylineOptions(data, polylineWrapper)
        val polyline = map.addPolyline(polylineWrapper.options)
        polylines[polylineId] = PolylineController(
            polyline = polyline,
            widthScale = widthScale,
            consumeOnTap = polylineWrapper.getConsumeOnTap(),
        )
        polylineIdsByOverlayId[polyline.id] = polylineId
    }

    // The whole non-empty list is decoded as a single polyline.
    fun addPolylines(rawPolylines: List<Any?>?) {
        // A null or empty list adds nothing.
        rawPolylines?.takeIf(List<Any?>::isNotEmpty)?.let(::addPolyline)
    }

    fun onPolylineTap(overlayId: String?): Boolean {
        val callbackId = overlayId ?: return false
        val polylineId = polylineIdsByOverlayId[callbackId] ?: return false
        channel.invokeMethod("polyline#onTap", TencentMapConverter.polylineIdToMap(polylineId))
        // Returns false for a null or unknown overlay id, otherwise the polyline's consume flag.
        return polylines[polylineId]?.getConsumeOnTap() ?: false
    }

    fun clear(rawPolylines: List<Any?>?) {
        rawPolylines?.forEach { polylines.remove(it)?.removePolyline() }
        // Drops the overlay-id entries whose Dart id no longer has a controller.
        polylineIdsByOverlayId.values.retainAll(polylines.keys)
    }

    fun setMap(map: TencentMap) {
        this.map = map
    }
}

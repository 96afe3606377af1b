/*
 * Creates, updates and removes polygons for the Flutter side and turns SDK polygon taps into
 * "polygon#onTap" calls on the channel. Each polygon is kept by its Dart id in polygons, and its
 * SDK overlay id maps back to that Dart id in polygonIdsByOverlayId. Updates reuse
 * interpretPolygonOptions with the existing controller as the target, so decoded options land on
 * the live polygon instead of building a new one. setMap must run before addPolygon.
 */
package map.overlay

import calnolio.PolygonWrapper
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import io.flutter.plugin.common.MethodChannel
import plugin.tencentmap.TencentMapConverter

class PolygonManager(
    private val channel: MethodChannel,
    private val strokeScale: Float,
) {
    private lateinit var map: TencentMap

    private val polygons = linkedMapOf<String, PolygonController>()
    /**
     * clear keeps every value here a key of polygons.
     */
    private val polygonIdsByOverlayId = linkedMapOf<String, String>()

    fun addPolygon(data: Any?) {
        if (data == null) return

        val polygonWrapper = PolygonWrapper(strokeScale)
        val polygonId = TencentMapConverter.interpretPolygonOptions(data, polygonWrapper)
        val polygon = map.addPolygon(polygonWrapper.options)
        polygons[polygonId] = PolygonController(
            polygon = polygon,
            strokeScale = strokeScale,
            consumeOnTap = polygonWrapper.getConsumeOnTap(),
        )
        polygonIdsByOverlayId[polygon.id] = polygonId
    }

    fun addPolygons(rawPolygons: List<Any?>?) {
        rawPolygons?.forEach { addPolygon(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun updatePolygon(data: Any?) {
        if (data == null) return

        // Data that is not a map throws ClassCastException; a missing key turns into the string
        // "null" through toString.
        val polygonId = (data as Map<String, Any>)["polygonId"].toString()
        // An unknown id is ignored, so an update never creates a polygon.
        val polygonController = polygons[polygonId] ?: return

        TencentMapConverter.interpretPolygonOptions(data, polygonController)
    }

    fun updatePolygons(rawPolygons: List<Any?>?) {
        rawPolygons?.forEach { updatePolygon(it) }
    }

    fun onPolygonTap(overlayId: String?): Boolean {
        val callbackId = overlayId ?: return false
        val polygonId = polygonIdsByOverlayId[callbackId] ?: return false
        channel.invokeMethod("polygon#onTap", TencentMapConverter.polygonIdToMap(polygonId))
        // Returns false when the overlay id is null or unknown, otherwise the polygon's consume
        // flag.
        return polygons[polygonId]?.getConsumeOnTap() ?: false
    }

    fun clear(rawPolygons: List<Any?>?) {
        rawPolygons?.forEach { polygons.remove(it)?.removePolygon() }
        // Removing through the values view drops the overlay ids whose polygon was just removed.
        polygonIdsByOverlayId.values.retainAll(polygons.keys)
    }

    fun setMap(map: TencentMap) {
        this.map = map
    }
}

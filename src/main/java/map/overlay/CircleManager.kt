/*
 * Creates, updates and removes circles on a TencentMap from loosely typed argument maps. Each
 * circle is kept as a CircleController under the id that interpretCircleOptions returns, and a
 * second map links each SDK circle id back to that id. setMap must run before addCircle, because
 * map is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package map.overlay

import com.tencent.tencentmap.mapsdk.maps.TencentMap

import calnolio.CircleWrapper

import io.flutter.plugin.common.MethodChannel

import plugin.tencentmap.TencentMapConverter

class CircleManager(private val methodChannel: MethodChannel) {

    private lateinit var map: TencentMap
    private val circles = LinkedHashMap<String, CircleController>()
    /**
     * Maps the SDK-assigned circle id to the caller's circleId, the reverse of the circles keys.
     */
    private val circleIdsByKey = LinkedHashMap<String, String>()

    fun setMap(map: TencentMap) {
        this.map = map
    }

    fun addCircle(args: Any?) {
        if (args == null) return

        val c = CircleWrapper()
        // The converter fills the options of c and returns the caller's id, which becomes the key
        // in circles.
        val circleId = TencentMapConverter.interpretCircleOptions(args, c)

        val circle = map.addCircle(c.options)
        val controller = CircleController(circle, c.getConsumeOnTap())
        circles[circleId] = controller
        val circleForKey = circle.id
        circleIdsByKey[circleForKey] = circleId
    }

    fun addCircles(circlesToAdd: List<Any?>?) {
        if (circlesToAdd == null) return
        circlesToAdd.forEach { c -> addCircle(c) }
    }

    fun updateCircle(args: Any?) {
        if (args == null) return
        val circleId = (args as Map<*, *>)["circleId"] as String? ?: return
        val circleController = circles[circleId] ?: return
        // The existing controller is the target here, so option changes go to the live circle
        // rather than to new options.
        TencentMapConverter.interpretCircleOptions(args, circleController)
    }

    fun updateCircles(circlesToChange: List<Any?>?) {
        if (circlesToChange == null) return
        circlesToChange.forEach { c -> updateCircle(c) }
    }

    fun clearCircles(circlesToRemove: List<Any?>?) {
        circlesToRemove?.forEach { circles.remove(it)?.remove() }
        // Drops every SDK-id entry whose circleId no longer has a controller, which keeps both
        // maps in step after removal.
        circleIdsByKey.values.retainAll(circles.keys)
    }
}

/*
 * Checks how the converter turns Flutter map arguments into calls on map objects. JDK proxies
 * record the name and the arguments of each call in calls, and the tests read them back with args,
 * which needs exactly one call of the given name.
 */
package plugin.tencentmap

import calnolio.MarkerWrapper
import calnolio.properties.PolylineProperties
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import event.MapEventListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TencentMapConverterTest {
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /** A T that records each call made on it: method name and arguments. */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls.add(method.name to (args?.toList() ?: emptyList())); null
    } as T

    private fun args(name: String) = calls.single { it.first == name }.second

    @Test
    fun optionsMapTheMapTypeSkipAHalfOpenZoomRangeAndDefaultTheCameraZoom() {
        TencentMapConverter.interpretMapBuilderParams(mapOf(
            "options" to mapOf("mapType" to 0, "minMaxZoomPreference" to listOf(null, 12.0)),
            "initialCameraPosition" to mapOf("bearing" to 0, "target" to listOf(1.0, 2.0), "tilt" to 0)),
            false, recorder<MapEventListener>(), 9f)

        // Only two calls are made, because the half-open zoom range with a null minimum sets no
        // zoom preference.
        assertEquals(listOf("setMapType", "setInitialCameraPosition"), calls.map { it.first })
        assertEquals(listOf(1000), args("setMapType"))
        // The camera map has no zoom, so the default zoom passed as the last argument, 9f, is
        // used.
        assertEquals(9f, (args("setInitialCameraPosition")[0] as CameraPosition).zoom)
    }

    @Test
    fun polylineItemsJoinTheirIdsAndMarkWhereEachColourEnds() {
        fun item(id: String, color: Int, n: Int) =
            mapOf("polylineId" to id, "color" to color, "points" to List(n) { listOf(it.toDouble(), 0.0) })
        val sink = recorder<PolylineProperties>()

        // The ids are joined in order, and the items with 3, 4 and 5 points give the colours 1, 2
        // and 3.
        assertEquals("abc", TencentMapConverter.interpretPolylineOptions(listOf(item("a", 1, 3), item("b", 2, 4), item("c", 3, 5)), sink))
        assertArrayEquals(intArrayOf(1, 2, 3), args("setColors")[0] as IntArray)
        // The offsets are running point counts: 0, then 0 + 3 = 3, then 3 + 4 = 7.
        assertArrayEquals(intArrayOf(0, 3, 7), args("setColors")[1] as IntArray)
        // All 3 + 4 + 5 = 12 points are added in a single call.
        assertEquals(12, (args("addPoints")[0] as List<*>).size)
        assertThrows(IllegalArgumentException::class.java) {
            // An item that holds only an empty point list is refused.
            TencentMapConverter.interpretPolylineOptions(listOf(mapOf("points" to emptyList<Any>())), sink)
        }
    }

    @Test
    fun markersNeedAnIdAndIconsAKnownKind() {
        assertThrows(IllegalArgumentException::class.java) {
            TencentMapConverter.interpretMarkerOptions(mapOf("alpha" to 0.5), MarkerWrapper())
        }
        assertNull(TencentMapConverter.toBitmapDescriptor(emptyList<Any>()))
        assertThrows(IllegalArgumentException::class.java) { TencentMapConverter.toBitmapDescriptor(listOf("fromFile", "a.png")) }
    }

    @Test
    fun distanceIsMeasuredAlongTheSphere() {
        // On a sphere with a radius of 6,371 km, one degree of longitude along the equator is
        // 6,371,000 × π / 180, about 111,195 m.
        assertEquals(111_195f, TencentMapConverter.distanceMeters(LatLng(0.0, 0.0), LatLng(0.0, 1.0)), 1f)
        assertTrue(TencentMapConverter.distanceMeters(LatLng(31.0, 121.0), LatLng(31.01, 121.01)) < 11_723)
    }
}

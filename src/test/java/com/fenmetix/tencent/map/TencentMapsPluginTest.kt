/*
 * Drives the map plugin through the MapDart helper the way Dart would: it creates platform views
 * from creation arguments, sends method calls and disposes views over the platform-views channel.
 * It then inspects each resulting map and its resumed state. Both tests pause or resume the
 * helper's activity, so the views' lifecycle can be checked against it.
 */
package com.fenmetix.tencent.map

import android.widget.TextView
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import res.ViewIds

@RunWith(RobolectricTestRunner::class)
class TencentMapsPluginTest {
    private val dart = MapDart()

    @Test
    fun bothViewTypesBuildTheMapFromTheCreationArgumentsAndFollowTheActivity() {
        val params = mapOf(
            "options" to mapOf("compassEnabled" to true, "mapType" to 2, "minMaxZoomPreference" to listOf(5.0, 15.0)),
            "initialCameraPosition" to mapOf("bearing" to 0.0, "target" to listOf(31.2, 121.5), "tilt" to 0.0, "zoom" to 12.0),
            "markersToAdd" to listOf(
                mapOf("markerId" to "home", "position" to listOf(31.2, 121.5), "infoWindow" to mapOf("title" to "Home"))),
        )
        // The same arguments build one view without a view type and one under the named type, so
        // both registrations must give identical maps.
        val views = listOf(dart.create(1, params), dart.create(2, params, "tencent.fenmetix.com/map"))

        for (map in views.map { it.map }) {
            assertEquals(LatLng(31.2, 121.5), map.cameraPosition.target)
            assertEquals(12f, map.cameraPosition.zoom)
            assertTrue(map.uiSettings.isCompassEnabled)
            assertEquals(1008, map.mapType)
            // The zoom preference arrives as the doubles 5.0 and 15.0, but the map reports the
            // integer levels 5 and 15.
            assertEquals(listOf(5, 15), listOf(map.minZoomLevel, map.maxZoomLevel))
            val window = map.infoWindowOf(map.markers.single())!!
            assertEquals("Home", window.findViewById<TextView>(ViewIds.custom_info_window_title).text)
        }
        // The wait call must be answered once map 1 exists; replied shows only that a reply came.
        assertTrue(dart.call(1, "map#waitForMap").replied)

        dart.activity.pause()
        assertFalse(views.any { it.isResumed })
    }

    @Test
    fun aDisposedMapNoLongerFollowsTheActivity() {
        val view = dart.create(1)
        // Disposal goes by id over the platform-views channel, not through the view object, so the
        // plugin itself must stop passing activity events to view 1.
        dart.host.call("flutter/platform_views", "dispose", mapOf("id" to 1))
        dart.activity.pause().resume()
        assertFalse(view.isResumed)
    }
}

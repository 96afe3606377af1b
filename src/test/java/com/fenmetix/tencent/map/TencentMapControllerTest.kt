/*
 * Robolectric tests of a map view's per-view channel. Each test gets a fresh MapDart and creates
 * view 1 through the registered plugin. It sends channel calls as Dart would, then checks the
 * resulting map objects and the events the view sends back. Every call goes through MapDart.call,
 * which idles the main looper afterwards, so work the view posts has run before the assertions.
 * The tests cover options and camera tracking, camera moves, markers, polygons, polylines,
 * circles, clusters across zoom levels, timed track playback, coordinate conversion, screenshots
 * and gestures.
 */
package com.fenmetix.tencent.map

import android.graphics.Color
import android.os.Looper
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The per-view channel's method groups, through a map view the registered plugin created. */
@RunWith(RobolectricTestRunner::class)
class TencentMapControllerTest {
    /**
     * A field of the test instance, so each test starts with a new engine, activity and empty
     * event list.
     */
    private val dart = MapDart()
    /**
     * The map behind the view with id 1; every call below uses that id.
     */
    private val map = dart.create(1).map

    /**
     * Builds a marker as Dart sends it: position as [lat, lng], the default icon and an info
     * window with an optional title.
     */
    private fun marker(id: String, lat: Double, lng: Double, title: String? = null) = mapOf(
        "markerId" to id, "position" to listOf(lat, lng), "icon" to listOf("defaultMarker"),
        "infoWindow" to mapOf("title" to title))

    @Test
    fun mapUpdateAppliesOptionsAndAnswersTheCameraOnlyWhileTracked() {
        // Without trackCameraPosition, map#update replies null.
        assertNull(dart.call(1, "map#update", mapOf("options" to mapOf("trafficEnabled" to true))).value)
        // With tracking switched on, the same call replies with the current camera.
        val camera = dart.call(1, "map#update", mapOf("options" to mapOf(
            "trackCameraPosition" to true, "rotateGesturesEnabled" to false))).value as Map<*, *>

        assertEquals(setOf("bearing", "target", "tilt", "zoom", "isUserUpdate"), camera.keys)
        // The camera came from a channel call, not a gesture.
        assertEquals(false, camera["isUserUpdate"])
        assertEquals(true, dart.call(1, "map#isTrafficEnabled").value)
        assertEquals(false, dart.call(1, "map#isRotateGesturesEnabled").value)
        // No handler exists for this method, so the reply is not-implemented rather than false.
        assertTrue(dart.call(1, "map#isBuildingsEnabled").notImplemented)
    }

    @Test
    fun cameraMovesAndAnimatesAndReportsEachStop() {
        dart.call(1, "camera#move", mapOf("cameraUpdate" to listOf("newLatLngZoom", listOf(30.0, 120.0), 14.0)))
        // zoomBy adds to the zoom the move left, so 14 + 1 gives the 15 read below.
        dart.call(1, "camera#animate", mapOf("cameraUpdate" to listOf("zoomBy", 1.0)))

        assertEquals(LatLng(30.0, 120.0), map.cameraPosition.target)
        assertEquals(15.0, dart.call(1, "map#getZoomLevel").value)
        // One onIdle arrives for each of the two camera changes, and neither is marked as a user
        // update.
        assertEquals(listOf(false, false), dart.events("camera#onIdle").map { ((it as Map<*, *>)["position"] as Map<*, *>)["isUserUpdate"] })
        val bounds = dart.call(1, "map#getVisibleRegion").value as Map<*, *>
        assertEquals(setOf("southwest", "northeast"), bounds.keys)
    }

    @Test
    fun markersAreReplacedAndTheirInfoWindowsShownByDartId() {
        dart.call(1, "markers#update", mapOf("markersToAdd" to listOf(marker("a", 30.0, 120.0, "A"), marker("b", 31.0, 121.0))))
        assertEquals(2, map.markers.size)
        assertNull(dart.call(1, "markers#showInfoWindow", mapOf("markerId" to "a")).value)
        assertEquals(true, dart.call(1, "markers#isInfoWindowShown", mapOf("markerId" to "a")).value)
        // An unknown id is answered with an error whose code is "Invalid markerId".
        assertEquals("Invalid markerId", dart.call(1, "markers#hideInfoWindow", mapOf("markerId" to "x")).error!!.code)

        // Only the given ids are removed, before the new ones are added.
        dart.call(1, "markers#update", mapOf("markerIdsToRemove" to listOf("a"), "markersToAdd" to listOf(marker("c", 32.0, 122.0))))
        // contentDescription holds each marker's Dart id. The result shows b kept in place and c
        // appended after it.
        assertEquals(listOf("b", "c"), map.markers.map { it.contentDescription })
    }

    @Test
    fun polygonsAreAddedThenChangedInPlaceOrRemovedById() {
        val points = listOf(listOf(30.0, 120.0), listOf(30.0, 121.0), listOf(31.0, 121.0))
        dart.call(1, "polygons#update", mapOf("polygonsToAdd" to listOf(
            mapOf("polygonId" to "p", "points" to points, "fillColor" to Color.RED), mapOf("polygonId" to "q", "points" to points))))
        // Removal and change in one call: q goes, and p keeps its points but takes the new stroke
        // width and fill colour.
        dart.call(1, "polygons#update", mapOf("polygonIdsToRemove" to listOf("q"),
            "polygonsToChange" to listOf(mapOf("polygonId" to "p", "strokeWidth" to 3.0, "fillColor" to Color.BLUE))))

        val polygon = map.polygons.single()
        assertEquals(3, polygon.points.size)
        assertEquals(Color.BLUE, polygon.fillColor)
        assertEquals(3f, polygon.strokeWidth)
    }

    @Test
    fun polylinesOfOneUpdateBecomeOneLineColouredPerSegment() {
        // Two Dart polylines in one update: a has 3 points, width 4 and red; b has 2 points and
        // blue with no width.
        dart.call(1, "polylines#update", mapOf("polylinesToAdd" to listOf(
            mapOf("polylineId" to "a", "width" to 4.0, "color" to Color.RED,
                "points" to listOf(listOf(30.0, 120.0), listOf(30.1, 120.1), listOf(30.2, 120.2))),
            mapOf("polylineId" to "b", "color" to Color.BLUE, "points" to listOf(listOf(30.3, 120.3), listOf(30.4, 120.4))))))

        // They are drawn as a single line of 3 + 2 = 5 points. It has one colour per Dart polyline
        // and a's width of 4.
        val line = map.polylines.single()
        assertEquals(5, line.points.size)
        assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), line.colors)
        assertEquals(4f, line.width)
        dart.call(1, "polylines#update", mapOf("polylinesToAdd" to listOf(
            mapOf("polylineId" to "c", "points" to listOf(listOf(31.0, 121.0), listOf(31.1, 121.1))))))
        // The merged line is removed by the id "ab", its ids joined. Only c's separate 2-point
        // line remains.
        dart.call(1, "polylines#update", mapOf("polylineIdsToRemove" to listOf("ab")))
        assertEquals(2, map.polylines.single().points.size)
    }

    @Test
    fun circlesAreAddedChangedAndRemovedById() {
        dart.call(1, "circles#update", mapOf("circlesToAdd" to listOf(
            mapOf("circleId" to "c", "center" to listOf(30.0, 120.0), "radius" to 100.0),
            mapOf("circleId" to "d", "center" to listOf(31.0, 121.0), "radius" to 100.0))))
        // c is removed, and d's radius changes in place from 100 to 250.
        dart.call(1, "circles#update", mapOf("circleIdsToRemove" to listOf("c"),
            "circlesToChange" to listOf(mapOf("circleId" to "d", "radius" to 250.0))))
        assertEquals(250.0, map.circles.single().radius, 0.0)
    }

    @Test
    fun clustersRegroupAcrossTheZoomBandsAndAreCleared() {
        // Three markers: a and b are about 0.01 degrees apart, and c is about a degree away from
        // both.
        dart.call(1, "clusters#update", mapOf("clustersToAdd" to listOf(mapOf(
            "clusterId" to "cars", "icon" to listOf("defaultMarker"),
            "markers" to listOf(marker("a", 31.0, 121.0), marker("b", 31.01, 121.01), marker("c", 32.0, 122.0))))))
        assertEquals(1, map.markers.size) // zoom 10: one marker for the cluster

        dart.call(1, "camera#move", mapOf("cameraUpdate" to listOf("zoomTo", 12.0)))
        assertEquals(2, map.markers.size) // a and b lie within the grouping distance, c does not

        // At zoom 13 nothing is grouped, so each marker shows under its own id.
        dart.call(1, "camera#move", mapOf("cameraUpdate" to listOf("zoomTo", 13.0)))
        assertEquals(listOf("a", "b", "c"), map.markers.map { it.contentDescription })

        // clustersToRemoveAll clears the markers of every cluster.
        dart.call(1, "clusters#update", mapOf("clustersToRemoveAll" to true))
        assertTrue(map.markers.isEmpty())
    }

    @Test
    fun clustersSentWithRemoveAllReplaceTheWholeSet() {
        dart.call(1, "camera#move", mapOf("cameraUpdate" to listOf("zoomTo", 13.0)))
        dart.call(1, "clusters#update", mapOf("clustersToAdd" to listOf(mapOf(
            "clusterId" to "cars", "icon" to listOf("defaultMarker"), "markers" to listOf(marker("a", 31.0, 121.0))))))

        // With removeAll in the same call, the old cluster goes first, so only the new cluster's
        // marker remains.
        dart.call(1, "clusters#update", mapOf("clustersToRemoveAll" to true, "clustersToAdd" to listOf(mapOf(
            "clusterId" to "bikes", "icon" to listOf("defaultMarker"), "markers" to listOf(marker("b", 32.0, 122.0))))))
        assertEquals(listOf("b"), map.markers.map { it.contentDescription })
    }

    @Test
    fun trackPlaybackRunsTheMarkerAlongTheTrackThenShowsTheEndMarkers() {
        val track = listOf(listOf(30.0, 120.0), listOf(30.1, 120.1), listOf(30.2, 120.2))
        val update = dart.call(1, "trackplayback#update", mapOf(
            "duration" to 300, "polylines" to listOf(mapOf("points" to track, "color" to Color.GREEN, "width" to 6.0)),
            "afterEndMarkers" to listOf(marker("end", 30.2, 120.2, "Parked")), "colors" to listOf(Color.RED)))
        // Both calls reply. The line and the player marker are checked right after the start.
        assertTrue(update.replied && dart.call(1, "map#trackPlaybackStart").replied)
        val line = map.polylines.single()
        assertEquals(1, map.markers.size) // the player

        // One second of main-looper time is enough here for playback to reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(1, line.erasedIndex)
        // At the end the player marker is gone, and the after-end marker is shown, found by its
        // title.
        assertEquals(listOf("Parked"), map.markers.map { it.title })
        assertEquals(1, dart.events("map#onTrackPlaybackComplete").size)
        // Restart and close both still reply after playback has completed.
        assertTrue(dart.call(1, "map#trackPlaybackRestart").replied && dart.call(1, "map#trackPlaybackStartClose").replied)
    }

    @Test
    fun trackPlaybackTakesTheGivenDurationInSeconds() {
        // A 2-point track with a duration of 2, which the checks below read as seconds.
        val track = listOf(listOf(30.0, 120.0), listOf(30.2, 120.2))
        dart.call(1, "trackplayback#update", mapOf(
            "duration" to 2, "polylines" to listOf(mapOf("points" to track, "color" to Color.GREEN, "width" to 6.0))))
        ShadowChoreographer.setPaused(true) // a frame comes each time the clock moves on, not sooner
        dart.call(1, "map#trackPlaybackStart")
        val looper = shadowOf(Looper.getMainLooper())

        // 10 × 100 ms = 1 s, halfway through, so no completion has been sent yet.
        repeat(10) { looper.idleFor(Duration.ofMillis(100)) }
        assertTrue(dart.events("map#onTrackPlaybackComplete").isEmpty())
        // 20 more steps bring the clock to 3 s, past the 2 s duration, and exactly one completion
        // is sent.
        repeat(20) { looper.idleFor(Duration.ofMillis(100)) }
        assertEquals(1, dart.events("map#onTrackPlaybackComplete").size)
    }

    /**
     * Runs at xxhdpi, which is density 3. The screen point from getScreenCoordinate goes back
     * through getLatLng and has to land within 0.001 degrees of where it started.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    fun aPointGoesToTheScreenAndBackToItsPlaceAtDensityThree() {
        dart.call(1, "camera#move", mapOf("cameraUpdate" to listOf("newLatLngZoom", listOf(31.2, 121.5), 12.0)))
        // The arguments are a bare [lat, lng] list, not a map, and the reply is passed unchanged
        // to getLatLng.
        val point = dart.call(1, "map#getScreenCoordinate", listOf(31.2397, 121.4998)).value
        val latLng = dart.call(1, "map#getLatLng", point).value as List<*>
        assertEquals(31.2397, latLng[0] as Double, 0.001)
        assertEquals(121.4998, latLng[1] as Double, 0.001)
    }

    @Test
    fun screenshotsAreNullWhenTheyStartPastTheMap() {
        // A rectangle whose x starts at 5000, past the map's width, gives null.
        assertNull(dart.call(1, "map#screenShot", listOf(5000, 0, 10, 10)).value)
        // A rectangle larger than the map still gives bytes when it starts at the map's origin.
        assertTrue(dart.call(1, "map#screenShot", listOf(0, 0, 10_000, 10_000)).value is ByteArray)
    }

    @Test
    fun tapsAndGesturesOnTheMapAreSentToDart() {
        dart.call(1, "markers#update", mapOf("markersToAdd" to listOf(marker("a", 30.0, 120.0, "A"))))
        // Tracking is on before the gestures whose camera events are checked below.
        dart.call(1, "map#update", mapOf("options" to mapOf("trackCameraPosition" to true)))

        // These calls fire the map's listeners as a user's tap, marker tap, info-window tap and
        // drag would.
        map.performClick(LatLng(30.5, 120.5))
        map.performMarkerClick(map.markers.single())
        map.performInfoWindowClick(map.markers.single())
        map.performDrag(10f, 0f)

        assertEquals(listOf(mapOf("position" to listOf(30.5, 120.5))), dart.events("map#onTap"))
        assertEquals(listOf(mapOf("markerId" to "a")), dart.events("marker#onTap"))
        assertEquals(listOf(mapOf("markerId" to "a")), dart.events("infoWindow#onTap"))
        // A drag sends move-started, move and idle, in that order, as the last three camera
        // events.
        assertEquals(listOf("camera#onMoveStarted", "camera#onMove", "camera#onIdle"),
            dart.events.map { it.method }.filter { it.startsWith("camera#") }.takeLast(3))
        // The idle after a drag is marked as a user update, unlike the idles after camera#move.
        assertEquals(true, ((dart.events("camera#onIdle").last() as Map<*, *>)["position"] as Map<*, *>)["isUserUpdate"])
    }
}

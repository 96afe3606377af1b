/*
 * Plays a recorded track on a Tencent map by animating a marker along it, then fits the camera to
 * the whole track. Parameters are parsed first: colour segments become one combined point list
 * plus polyline options, and after-end markers and colours are stored for the camera callback.
 * startPlayback then adds the erasable polyline and the marker and drives both through a translate
 * animator. When the animation ends, the camera callback adds the after-end markers.
 * removeOverlays tears all of this down, and restartPlayback replays the same data.
 */
package map.overlay

import android.animation.Animator
import android.content.Context
import calnolio.MarkerWrapper
import calnolio.PolylineWrapper
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator
import io.flutter.plugin.common.MethodChannel
import calnolio.properties.PolylineProperties
import plugin.tencentmap.TencentMapConverter

class TrackPlayback(internal val context: Context, internal val methodChannel: MethodChannel, private val scale: Float) {
    private val points: MutableList<LatLng> = mutableListOf()
    private var playerMarker: Marker? = null
    /**
     * Playback length in seconds; startPlayback multiplies it by 1000 for the animator.
     */
    private var duration = 5
    private var overlookingAngle = 0
    private var playedIndex = 0
    internal var map: TencentMap? = null
    private var trackPolyline: Polyline? = null
    private var polylineOptions: PolylineOptions? = null
    private var icon: BitmapDescriptor? = null
    private var animator: MarkerTranslateAnimator? = null
    /**
     * Filled by parseParameters and appended to on each call, not replaced.
     */
    internal var afterEndMarkers: MutableList<MarkerWrapper> = mutableListOf()
    internal val markers: MutableList<Marker> = mutableListOf()
    internal var colors: List<Int> = mutableListOf()

    fun setParameters(parameter: Map<String, Any>) {
        parseParameters(parameter)
    }

    fun setMap(map: TencentMap) {
        this.map = map
    }

    /**
     * Points and options are kept, so the replay uses the last parsed data.
     */
    fun restartPlayback() {
        removeOverlays()
        startPlayback()
    }

    fun clearMarkers() {
        removeOverlays()
        markers.clear()
    }

    /**
     * Clears the polyline, player marker, animator and after-end markers, so startPlayback can add
     * them afresh.
     */
    fun removeOverlays() {
        playedIndex = 0
        if (trackPolyline != null) {
            trackPolyline!!.remove()
            trackPolyline = null
        }
        if (playerMarker != null) {
            playerMarker!!.remove()
            playerMarker = null
        }
        if (animator != null) {
            animator!!.cancelAnimation()
            animator = null
        }
        for (marker in markers) {
            marker.remove()
        }
        markers.clear()
    }

    fun parseParameters(data: Map<String, Any>) {
        if (data["duration"] != null) {
            duration = (data["duration"] as Number).toInt()
        }
        if (data["overlookingAngle"] != null) {
            overlookingAngle = (data["overlookingAngle"] as Number).toInt()
        }
        if (data["icon"] != null) {
            icon = TencentMapConverter.toBitmapDescriptor(data["icon"])
        }
        // polylineOptions is only set here, and without it startPlayback does nothing.
        if (data["polylines"] != null) {
            val wrapper = PolylineWrapper(scale)
            configurePolyline(data["polylines"] as List<*>, wrapper)
            polylineOptions = wrapper.options.gradient(false).lineType(0)
        }
        if (data["afterEndMarkers"] != null) {
            val markers = data["afterEndMarkers"] as List<*>
            for (markerData in markers) {
                val marker = MarkerWrapper()
                TencentMapConverter.interpretMarkerOptions(markerData!!, marker)
                afterEndMarkers.add(marker)
            }
        }
        // Colours replace the previous list and are used in order for titled after-end markers.
        if (data["colors"] != null) {
            val colorValues = data["colors"] as List<*>

            colors = colorValues.map { (it as Number).toInt() }.toMutableList()
        }
    }

    fun startPlayback() {
        // Silently returns until both a map and polylines are set; an empty point list also adds
        // nothing.
        if (map == null || polylineOptions == null) return
        if (points.isNotEmpty()) {
            map!!.moveCamera(CameraUpdateFactory.newLatLng(points[points.size - 1]))
            trackPolyline = map!!.addPolyline(polylineOptions)
            trackPolyline!!.setEraseable(true)
            // The marker starts at the last point, centred on its position and lying flat on the
            // map.
            val markerOptions = MarkerOptions(points[points.size - 1]).anchor(0.5f, 0.5f)
            val playerIcon = if (icon != null) icon else BitmapDescriptorFactory.defaultMarker()
            val marker = map!!.addMarker(markerOptions.icon(playerIcon).flat(true).clockwise(false))
            playerMarker = marker
            // The duration becomes milliseconds here, and each animation step calls
            // updateTrackProgress with the marker's new position.
            animator = MarkerTranslateAnimator(
                    marker,
                    duration * 1000L,
                    points.toTypedArray(),
                    true
            ) { position: LatLng, rotate: Int -> updateTrackProgress(position, rotate) }
            animator?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // The player marker is removed and the camera rotation and skew are reset before
                // the camera fits all points with 250 padding. The callback then adds the
                // after-end markers.
                override fun onAnimationEnd(animation: Animator) {
                    map?.stopAnimation()
                    playerMarker?.remove()
                    map?.animateCamera(CameraUpdateFactory.rotateTo(0f, 0f))
                    map?.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(points).build(), 250), PlaybackCameraCallback(this@TrackPlayback))
                }

                // Reports a cancelled animation with the same event name the camera callback uses.
                override fun onAnimationCancel(animation: Animator) {
                    methodChannel.invokeMethod("map#onTrackPlaybackCanceled", null)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator?.startAnimation()
        }
    }

    /**
     * Concatenates each entry's points into the shared points list and gives the builder one
     * colour per entry, with the index where each segment starts.
     */
    fun configurePolyline(polylineList: List<*>, builder: PolylineProperties) {
        points.clear()
        val colorList = mutableListOf<Int>()
        // Start index of each colour segment within the combined point list
        val indices = mutableListOf<Int>(0)
        var idx = 0
        for (item in polylineList) {
            val data = item as Map<String, Any>
            var count = 0
            // Only the first entry's width is used for the whole line.
            if (idx == 0) {
                if (data["width"] != null) {
                    builder.setWidth((data["width"] as Number).toFloat())
                }
            }
            if (data["color"] != null) {
                colorList.add((data["color"] as Number).toInt())
            }
            if (data["points"] != null) {
                val latLngs = TencentMapConverter.toLatLngList(data["points"]!!)
                count = latLngs.size
                points.addAll(latLngs)
            }
            // A start index is added only after a non-last entry with points: counts 4, 3, 5 give
            // indices 0, 4, 7 over 12 points.
            val notLast = idx < polylineList.size - 1
            if (notLast && count > 0) {
                if (indices.size == 0) {
                    indices.add(count - 1)
                } else {
                    indices.add(count + indices[indices.size - 1])
                }
            }
            idx++
        }
        // Colours and start indices are paired by position, so they line up only when every entry
        // has a colour.
        builder.setColors(colorList.toIntArray(), indices.toIntArray())
        builder.addPoints(points)
    }

    // Follows the moving marker and erases the part of the track already travelled
    private fun updateTrackProgress(newLocation: LatLng, rotate: Int) {
        map?.moveCamera(CameraUpdateFactory.newLatLng(newLocation))
        // The erase index counts back from the end by rotate; 10 points and rotate 3 give index 5.
        trackPolyline?.eraseTo(points.size - 2 - rotate, newLocation)
    }
}

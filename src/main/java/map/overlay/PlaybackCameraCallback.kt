/*
 * Reports the end of the camera move that follows a track playback: a cancel is sent over the
 * method channel, while a finish adds every after-end marker to the map, records it in the
 * playback's marker list and then reports completion.
 */
package map.overlay

import android.view.LayoutInflater
import com.fenmetix.tencent.map.view.TrackPlayBackInfoWindow
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import res.LayoutIds
import res.ViewIds

internal class PlaybackCameraCallback(private val track: TrackPlayback) : TencentMap.CancelableCallback {
    override fun onCancel() {
        track.methodChannel.invokeMethod("map#onTrackPlaybackCanceled", null)
    }

    override fun onFinish() {
        var i = 0
        for (markerWrapper in track.afterEndMarkers) {
            val options = markerWrapper.options
            // A view is inflated for each marker, but only a titled one is filled in and rendered
            // into the icon, which overwrites the icon on the wrapper's own options.
            val view = LayoutInflater.from(track.context).inflate(LayoutIds.track_playback_after_marker_layout_with_shadow, null)
            val title = options.title
            if (title != null && title.isNotEmpty()) {
                val bitmap = if (options.tag != null) (options.tag as BitmapDescriptor?)!!.getBitmap(view.context) else null
                val trackPlayBackInfoWindow = view.findViewById<TrackPlayBackInfoWindow>(ViewIds.info_window)
                trackPlayBackInfoWindow.setContent(title)
                trackPlayBackInfoWindow.setImageBitmap(bitmap)
                // The counter moves only for titled markers while colours remain, so markers
                // titled, untitled, titled with two colours use colours 0 and 1.
                if (i < track.colors.size) {
                    trackPlayBackInfoWindow.setInfoWindowColor(track.colors[i])
                    i++
                }
                trackPlayBackInfoWindow.refresh()
                options.icon(BitmapDescriptorFactory.fromView(view))
            }
            // Requires a map to be set, since map is asserted non-null.
            val marker = track.map!!.addMarker(options)
            track.markers.add(marker!!)
        }
        track.methodChannel.invokeMethod("map#onTrackPlaybackComplete", null)
    }
}

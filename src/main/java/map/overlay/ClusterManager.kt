/*
 * Groups map markers into clusters sent in as argument maps and redraws them by zoom band. Below
 * minZoom each source cluster is one badge marker at its averaged center, from minZoom up to
 * maxZoom all markers are regrouped by distance, and at maxZoom or above every marker is shown
 * alone. clusters holds the source groups, clusterItems a flat list of their markers, and
 * markerMap with markerIdToClusterId track what is drawn now. Every redraw goes through
 * refreshClusters, which clears and rebuilds the drawn markers. Marker taps either zoom one band
 * in or are reported over the method channel.
 */
package map.overlay

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenmetix.tencent.map.controller.cluster.ClusterZoomLevel
import com.fenmetix.tencent.map.view.BlackInvertTriangle
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

import res.LayoutIds
import res.ViewIds

import io.flutter.plugin.common.MethodChannel

import model.ClusterData
import model.MarkerData

import plugin.tencentmap.TencentMapConverter

class ClusterManager(
    private val context: Context,
    private val channel: MethodChannel
) {

    /**
     * A negative value means no zoom has been recorded yet, so the first zoomLevelChanged call
     * returns true.
     */
    private var lastZoom = -1f
    /**
     * Threshold compared with the result of distanceMeters when merging markers in the middle zoom
     * band.
     */
    private val clusterDistance = 11723
    private val minZoom = 11f

    private val maxZoom = 13f

    /**
     * Source clusters keyed by the clusterId from the arguments, each with its markers, icon and
     * center.
     */
    private val clusters = ArrayList<ClusterData>()

    /**
     * Every marker of every cluster in one list, drawn one by one in the THIRD band.
     */
    private val clusterItems = ArrayList<MarkerData>()
    /**
     * Drawn SDK markers keyed by the id passed to addMarkerToMap, which is a cluster id or a
     * marker id depending on the band.
     */
    private val markerMap = HashMap<String, Marker>()

    /**
     * Links an SDK marker id to the key used in markerMap, so tap callbacks can find what was
     * tapped.
     */
    private val markerIdToClusterId = HashMap<String, String>()

    private var map: TencentMap? = null
    /**
     * Key in markerMap of the marker last tapped in the THIRD band, used to hide its info window.
     */
    private var selectedMarkerId: String? = null

    fun setMap(map: TencentMap) {
        this.map = map
    }

    /**
     * Without clusterId or markers the call only forces a full refresh, and an empty marker list
     * returns with no refresh at all. Markers for a known cluster are appended without redrawing
     * and without moving its center. A new cluster gets the mean of its marker positions as its
     * center, then everything is redrawn.
     */
    fun addClusterItem(item: Any) {
        val map = item as MutableMap<String, Any?>
        val clusterId = map["clusterId"] ?: return refreshClusters(true)
        val marker = map["markers"] ?: return refreshClusters(true)
        marker as MutableList<Any>
        if (marker.isEmpty()) return
        val clusterIdStr = clusterId as String
        val iterator = clusters.iterator()
        while (iterator.hasNext()) {
            val cluster = iterator.next()
            if (clusterIdStr == cluster.clusterId) {
                // Known cluster: append the new markers to it
                marker.forEach {
                    val markerData = parseMarker(it)
                    clusterItems.add(markerData)
                    cluster.markers?.add(markerData)
                }
                return
            }
        }
        val cluster = ClusterData().apply {
            this.clusterId = clusterIdStr
        }
        var sumlat = 0.0
        var sumlng = 0.0
        var num = 0
        val mutableMarkers = mutableListOf<MarkerData>()
        marker.forEach {
            val markerData = parseMarker(it)
            val position = markerData.position
            if (position != null) {
                val lat = position.latitude
                val lng = position.longitude
                sumlat += lat
                sumlng += lng
                num++
            }
            clusterItems.add(markerData)
            mutableMarkers.add(markerData)
        }
        // Only markers with a position count toward the mean; for positions (10, 20) and (12, 24)
        // the center is (11, 22).
        cluster.center = LatLng(sumlat / num, sumlng / num)
        cluster.markers = mutableMarkers
        map["icon"]?.let {
            val icon = TencentMapConverter.toBitmapDescriptor(it)
            cluster.icon = icon
        }
        clusters.add(cluster)
        refreshClusters(true)
    }

    fun addClusterItems(items: List<Any?>?) {
        // A null element fails at the !! before addClusterItem is reached.
        items?.forEach { i -> addClusterItem(i!!) }
    }

    /**
     * Draws one badge per cluster with the marker count as its label, skipping clusters with no
     * markers. clusterId, icon and center must all be set, or the !! throws.
     */
    private fun addClusterMarkers(clusterMarkers: MutableList<ClusterData>) {
        for (data in clusterMarkers) {
            val markerList = data.markers
            if (markerList == null || markerList.isEmpty()) continue
            val clusterId = data.clusterId!!
            val icon = data.icon!!
            val center = data.center!!
            addMarkerToMap(clusterId, icon, center, markerList.size, null)
        }
    }

    /**
     * Anchor (0.5, 1) puts the bottom center of the icon on the position. When there is no map
     * nothing is added, so neither lookup map gets an entry.
     */
    private fun addMarkerToMap(clusterId: String, icon: BitmapDescriptor, position: LatLng, count: Int?, title: String?) {
        val markerOptions = MarkerOptions(position)
        markerOptions.anchor(0.5f, 1f).icon(createClusterIcon(icon, count)).title(title)
        val marker = map?.addMarker(markerOptions)
        if (marker != null) {
            marker.setContentDescription(clusterId)
            markerMap[clusterId] = marker
            markerIdToClusterId[marker.id] = clusterId
        }
    }

    /**
     * Regroups all markers greedily: each marker joins the first new group whose center is within
     * clusterDistance of it, or else starts a group centred on itself. A group center is never
     * recomputed, so it stays at its first marker. Markers from different source clusters can
     * share a group, which keeps the icon of the first. For A, then B 5000 away and C 20000 away,
     * A and B form one group with count 2 and C forms its own.
     */
    private fun clusterMarkers() {
        val tempClusters = mutableListOf<ClusterData>()
        val iterator = clusters.iterator()
        while (iterator.hasNext()) {
            val cluster = iterator.next()
            val markerList = cluster.markers ?: continue
            for (marker in markerList) {
                val localCluster = findNearbyCluster(marker, tempClusters)
                if (localCluster == null) {
                    val data = ClusterData()
                    data.center = marker.position
                    data.markers = mutableListOf(marker)
                    data.icon = cluster.icon
                    val originClusterId = cluster.clusterId
                    val currentCenter = data.center
                    // The key joins the source cluster id with the string form of the center, so
                    // it is unique for each new group.
                    data.clusterId = originClusterId + currentCenter
                    tempClusters.add(data)
                }
            }
        }
        addClusterMarkers(tempClusters)
    }

    /**
     * A null count hides the badge, so each marker shows only its icon, keyed by its own markerId
     * and titled for its info window.
     */
    private fun showAllMarkers() {
        for (marker in clusterItems) {
            val markerId = marker.markerId!!
            val icon = marker.icon!!
            val position = marker.position!!
            addMarkerToMap(markerId, icon, position, null, marker.title)
        }
    }

    /**
     * On a match the marker is added to that group's list as a side effect, so the caller must not
     * add it again. The parameter hides the clusters field, so only the temporary groups are
     * searched.
     */
    private fun findNearbyCluster(marker: MarkerData, clusters: List<ClusterData>): ClusterData? {
        var iterator = clusters.iterator()
        while (iterator.hasNext()) {
            val cluster = iterator.next()
            val center = cluster.center!!
            val position = marker.position!!
            val distance = TencentMapConverter.distanceMeters(position, center)
            if (distance < clusterDistance) {
                val markerList = cluster.markers!!
                markerList.add(marker)
                cluster.markers = markerList
                return cluster
            }
        }
        return null
    }

    /**
     * Removes every drawn marker and empties both lookup maps; selectedMarkerId is left as it is.
     */
    private fun clearMarkers() {
        val iterator = markerMap.values.iterator()

        while (iterator.hasNext()) {
            val marker = iterator.next()
            marker.remove()
        }

        markerMap.clear()
        markerIdToClusterId.clear()
    }

    /**
     * A null zoom falls back to the camera zoom, or to minZoom when there is no map. For example
     * 10.5 gives FIRST, both 11 and 12.9 give SECOND, and 13 gives THIRD.
     */
    fun getZoomLevel(inputZoom: Float?): ClusterZoomLevel {
        var zoom = inputZoom
        if (zoom == null) {
            zoom = map?.cameraPosition?.zoom ?: minZoom
        }
        val level = when {
            zoom < minZoom -> ClusterZoomLevel.FIRST
            zoom >= maxZoom -> ClusterZoomLevel.THIRD
            else -> ClusterZoomLevel.SECOND
        }
        return level
    }

    /**
     * Inflates a fresh cluster layout on each call, shows the count badge and arrow only when
     * count is non-null, puts the icon bitmap into the image view and renders the whole view into
     * a descriptor.
     */
    private fun createClusterIcon(icon: BitmapDescriptor, count: Int?): BitmapDescriptor {
        val clusterPoint = LayoutInflater.from(context).inflate(LayoutIds.cluster_point_layout, null)
        val clusterCountTextView = clusterPoint.findViewById<TextView>(ViewIds.tv)
        val clusterPointLayout = clusterPoint.findViewById<LinearLayout>(ViewIds.ll_cluster_point)
        val ivView = clusterPoint.findViewById<ImageView>(ViewIds.iv)
        val arrow = clusterPoint.findViewById<BlackInvertTriangle>(ViewIds.iv_arrow)
        try {
            val assets: AssetManager = context.assets
            val regularFont =
                "flutter_assets/packages/joy_ui/fonts/BMWTypeNextProTT-Regular.ttf"
            val face = Typeface.createFromAsset(assets, regularFont)
            clusterCountTextView.typeface = face
        } catch (e: Exception) {}

        if (count == null) {
            clusterCountTextView.visibility = View.GONE
            clusterPointLayout.visibility = View.GONE
            arrow.visibility = View.GONE
        } else {
            clusterCountTextView.visibility = View.VISIBLE
            clusterPointLayout.visibility = View.VISIBLE
            arrow.visibility = View.VISIBLE
            clusterCountTextView.text = count.toString()
        }
        val bitmap = icon.getBitmap(context)
        ivView.setImageBitmap(bitmap)
        return BitmapDescriptorFactory.fromView(clusterPoint)
    }

    fun hideSelectedInfoWindow() {
        val id = selectedMarkerId
        if (id != null) {
            val marker = markerMap[id]
            marker?.hideInfoWindow()
            selectedMarkerId = null
        }
    }

    // Unchanged only when the previous and the current zoom fall into the same zoom band
    fun zoomLevelChanged(currentZoom: Float): Boolean {
        var zoomLevelChanged = true
        // For lastZoom 11.5 and currentZoom 12.8 both lie in the middle band, so the result is
        // false; for 10 and 12 it is true.
        if (!(lastZoom < 0.0f)
            && (lastZoom < minZoom && currentZoom < minZoom
                    || lastZoom < maxZoom && lastZoom >= minZoom && currentZoom < maxZoom && currentZoom >= minZoom
                    || lastZoom >= maxZoom && currentZoom >= maxZoom)
        ) {
            zoomLevelChanged = false
        }
        // lastZoom is updated on every call, so a second call with the same zoom reports no
        // change.
        lastZoom = currentZoom
        return zoomLevelChanged
    }

    /**
     * Taps on info windows of markers not drawn by this manager are ignored.
     */
    fun onInfoWindowTap(markerId: String) {
        val clusterId = markerIdToClusterId[markerId]
        if (clusterId != null) {
            val data = TencentMapConverter.markerIdToMap(clusterId)
            channel.invokeMethod("cluster-infoWindow#onTap", data)
        }
    }

    /**
     * Returns true only for markers this manager drew. In the THIRD band the tap is remembered and
     * reported. In FIRST the camera moves to minZoom and in SECOND to maxZoom, centred on the
     * tapped marker, so each tap goes one band deeper.
     */
    fun onMarkerTap(markerId: String): Boolean {
        val clusterId = markerIdToClusterId[markerId]
        if (clusterId != null) {
            val zoomLevel = getZoomLevel(null)
            if (zoomLevel == ClusterZoomLevel.THIRD) {
                selectedMarkerId = clusterId
                channel.invokeMethod("cluster-marker#onTap", TencentMapConverter.markerIdToMap(clusterId))
            } else {
                // A key with no drawn marker makes the tap count as not handled.
                val marker = markerMap[clusterId] ?: return false
                val zoom = if (zoomLevel == ClusterZoomLevel.SECOND) maxZoom else minZoom
                val position = CameraPosition(marker.position, zoom, 0.0f, 0.0f)
                map?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Each field is set only when its key is present; a value of the wrong type throws
     * ClassCastException, and a fractional zIndex is truncated by toInt.
     */
    fun parseMarker(data: Any): MarkerData {
        val markerData = MarkerData()
        val map = data as MutableMap<String, Any?>
        map["markerId"]?.let {
            markerData.markerId = (it as String)
        }
        map["icon"]?.let {
            val icon = TencentMapConverter.toBitmapDescriptor(it)
            markerData.icon = icon
        }

        map["infoWindow"]?.let {
            (it as MutableMap<String, Any?>).get("title")?.let {
                markerData.title = (it as String)
            }
        }
        map["position"]?.let {
            markerData.position = TencentMapConverter.toLatLng(it)
        }
        map["zIndex"]?.let {
            markerData.zIndex = (it as Number).toInt()
        }
        return markerData
    }

    /**
     * With no clusters, nothing happens unless the refresh is forced. A forced refresh skips
     * zoomLevelChanged through the short-circuit, so lastZoom is not updated then. Otherwise the
     * drawing is rebuilt only when the zoom band changed.
     */
    fun refreshClusters(isAllRefresh: Boolean = false) {
        if (clusters.isEmpty() && !isAllRefresh) return
        var currentZoom = map?.cameraPosition?.zoom
        if (currentZoom == null) {
            currentZoom = minZoom
        }
        if (isAllRefresh || zoomLevelChanged(currentZoom)) {
            clearMarkers()
            val level = getZoomLevel(currentZoom)
            when {
                level == ClusterZoomLevel.FIRST -> {
                    addClusterMarkers(clusters)
                }
                level == ClusterZoomLevel.SECOND -> {
                    clusterMarkers()
                }
                level == ClusterZoomLevel.THIRD -> {
                        showAllMarkers()
                    }
            }
        }
    }

    /**
     * An unknown or missing cluster forces a full refresh. Otherwise each listed markerId is
     * removed from that cluster and from the flat list without redrawing; clusters left empty stay
     * until removeClusterMarkers prunes them.
     */
    fun removeClusterItem(item: Any) {
        val map = item as MutableMap<String, Any?>
        val clusterId = map["clusterId"] ?: return refreshClusters(true)
        val marker = map["markers"] ?: return refreshClusters(true)
        marker as MutableList<Any>
        if (marker.isEmpty()) return
        val clusterIdStr = clusterId as String
        val iterator = clusters.iterator()

        var clusterData: ClusterData
        do {
            if (!iterator.hasNext()) {
                refreshClusters(true)
                return
            }
            clusterData = iterator.next() as ClusterData
        } while (clusterIdStr != clusterData.clusterId)

        marker.forEach {
            var id = (it as MutableMap<String, Any?>).get("markerId")
            if (id != null) {
                var markerId = id as String
                removeMarkerFromCluster(markerId, clusterData)
                removeFromMarkerList(markerId)
            }
        }
    }

    fun removeClusterMarkers(markers: MutableList<Any>?) {
        markers?.forEach {
            removeClusterItem(it)
        }
        // Walking backward means removeAt never shifts an index that has not been checked yet.
        for (i in clusters.size - 1 downTo 0) {
            val data = clusters[i].markers
            if (data == null || data.isEmpty()) {
                clusters.removeAt(i)
            }
        }
        refreshClusters(true)
    }

    /**
     * Drops all drawn markers and all data; selectedMarkerId is not reset.
     */
    fun clearAll() {
        clearMarkers()
        clusters.clear()
        clusterItems.clear()
    }

    private fun removeMarkerFromCluster(markerId: String, clusterData: ClusterData) {
        // A cluster with a null marker list is scanned as an empty list, so nothing is removed.
        val iterator = (clusterData.markers ?: mutableListOf()).iterator()

        while (iterator.hasNext()) {
            val marker = iterator.next() as MarkerData
            // The first marker whose id equals markerId is removed, and only that one.
            if (marker.markerId == markerId) {
                clusterData.markers?.remove(marker)
                break
            }
        }
    }

    private fun removeFromMarkerList(markerId: String) {
        val iterator = clusterItems.iterator()
        while (iterator.hasNext()) {
            val marker = iterator.next()
            if (markerId == marker.markerId) {
                // Leaving the loop right after the removal means the iterator is not advanced over
                // the changed list.
                clusterItems.remove(marker)
                break
            }
        }
    }
}

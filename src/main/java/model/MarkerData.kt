/*
 * Mutable holder of one map marker's id, icon, title, position and z-index, all nullable.
 */
package model

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/** One item of a cluster (ClusterManager.parseMarker). */
class MarkerData {
    var markerId: String? = null
    var icon: BitmapDescriptor? = null
    var title: String? = null
    var position: LatLng? = null
    var zIndex: Int? = null
}

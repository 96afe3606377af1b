package model

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/** A cluster of map items (ClusterManager): its id, icon, centre and the items in it. */
class ClusterData {
    var clusterId: String? = null
    var icon: BitmapDescriptor? = null
    var center: LatLng? = null
    var markers: MutableList<MarkerData>? = null
}

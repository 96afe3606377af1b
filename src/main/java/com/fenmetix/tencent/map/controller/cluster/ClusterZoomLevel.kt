package com.fenmetix.tencent.map.controller.cluster

/**
 * ClusterManager's zoom bands: FIRST below its minZoom (one marker per cluster), SECOND up to its
 * maxZoom (markers regrouped by distance), THIRD from maxZoom on (every item its own marker).
 */
enum class ClusterZoomLevel {
    FIRST,
    SECOND,
    THIRD,
}

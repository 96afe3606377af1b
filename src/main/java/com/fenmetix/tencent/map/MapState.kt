package com.fenmetix.tencent.map

/**
 * The host activity's lifecycle step, as the plugins pass it to the map view factory and the
 * factory to each map (TencentMapController.applyMapState).
 */
enum class MapState {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY,
}

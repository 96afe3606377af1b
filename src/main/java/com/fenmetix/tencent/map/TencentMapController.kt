/*
 * Hosts a Tencent TextureMapView as a Flutter platform view and bridges it to Dart over one
 * MethodChannel per view id. The constructor opens the channel and builds the marker, polygon,
 * polyline, circle, cluster and track-playback managers on it. initMap later creates the map,
 * binds it to every manager, registers this object for map click, camera, gesture, info-window and
 * location-source callbacks, and joins the host Lifecycle. Dart calls arrive in onMethodCall and
 * are routed to the managers or the map, while map events go back to Dart through invokeMethod on
 * the same channel. Most map work needs initMap to have run first; until then map is null and the
 * overlay setters only cache their lists.
 */
package com.fenmetix.tencent.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.location.Location
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.Projection
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TencentMap.InfoWindowAdapter
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnCameraChangeListener
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMapClickListener
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMapLongClickListener
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMapPoiClickListener
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMarkerClickListener
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnPolygonClickListener
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnPolylineClickListener
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle
import com.tencent.tencentmap.mapsdk.maps.model.Polygon
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener
import res.ColorResources
import res.DrawableResources
import res.LayoutIds
import res.ViewIds
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.platform.PlatformView
import java.io.ByteArrayOutputStream
import map.overlay.CircleManager
import map.overlay.ClusterManager
import map.overlay.MarkerManager
import map.overlay.PolygonManager
import map.overlay.PolylineManager
import map.overlay.TrackPlayback
import event.MapEventListener
import plugin.tencentmap.TencentMapConverter

/**
 * 封装 [MapView] Flutter [PlatformView]。
 *
 * */
internal class TencentMapController(
    id: Int,
    context: Context,
    binaryMessenger: BinaryMessenger,
    private val lifecycle: Lifecycle,
) : MethodCallHandler, PlatformView,
    MapEventListener,
    LocationSource, DefaultLifecycleObserver,
    OnMapPoiClickListener,
    OnMapLongClickListener, OnMapClickListener, OnCameraChangeListener,
    TencentMapGestureListener, OnMarkerClickListener, OnPolylineClickListener,
    OnPolygonClickListener, InfoWindowAdapter, TencentMap.OnInfoWindowClickListener {

    /**
     * Last reported fix; -1000.0 lies outside any valid latitude or longitude and marks that no
     * fix has arrived yet, which activate checks before replaying a position.
     */
    private var latitude // current latitude
            = -1000.0
    private var longitude // current longitude
            = -1000.0
    /**
     * Accuracy and altitude are cached only together with a coordinate change in onLocationUpdate,
     * and copied into each Location built from the cache.
     */
    private var accuracy // current accuracy
            = 0f
    private var altitude // current altitude
            = 0.0

    private val context: Context
    /**
     * Shared with all overlay managers, so their events reach Dart on the same per-view channel;
     * its handler is cleared in dispose.
     */
    private val channel: MethodChannel
    /**
     * Created only in initMap; getView dereferences it with !!, so initMap must run before the
     * view is requested.
     */
    private var mapView // extends MapView
            : TextureMapView? = null
    /**
     * Null until initMap; the overlay setters, camera helpers and option setters do nothing while
     * it is null.
     */
    private var map: TencentMap? = null
    /**
     * Built once by enableMyLocation and then reused, so setLocationIcon swaps only the icon on
     * the same style object and keeps its fill and stroke colors.
     */
    private var locationStyle // how the current position point is drawn
            : MyLocationStyle? = null
    /**
     * Set by onDown when a touch begins and cleared in onCameraChangeFinished, so the flag sent
     * with camera#onIdle is true only for camera changes that began with a touch.
     */
    private var cameraMoving = false // is the map moving
    /**
     * Gates the camera#onMove events sent from onScroll, and makes trackedCameraPosition return
     * null while off.
     */
    private var cameraMoveReporting = false // report camera moves to flutter
    /**
     * Example: at density 3, a screenshot edge of 10 from Dart becomes 30 device pixels, and a
     * projected x of 300 device pixels is reported to Dart as 100.
     */
    private var density // device screen density for scaling values
            = 1f // 设备密度，用于描述像素dp（比例因子为"像素"数）的缩放
    /**
     * Holds a map#waitForMap reply that arrived before initMap; initMap completes it with
     * success(null) once the map exists.
     */
    private var pendingResult // wait for the initialization of the map synchronously
            : Result? = null

    // callbacks listener for current location update
    private var locationListener: LocationSource.OnLocationChangedListener? = null

    // handlers for the map object events
    private val markerHandler: MarkerManager
    private val polygonHandler: PolygonManager
    private val polylineHandler: PolylineManager
    private val circleHandler: CircleManager
    private val clusterHandler: ClusterManager
    private val trackPlaybackHandler: TrackPlayback

    // the structured data for the marker structure overlay
    private var markers: List<Map<String, Any>?>? = null
    /**
     * Latest overlay lists handed to the set methods, kept so the updateX methods can pass them to
     * a manager once the map exists. Each entry is a raw map from the Dart side and may be null.
     */
    private var polygons: List<Map<String, Any>?>? = null
    private var polylines: List<Map<String, Any>?>? = null
    private var circles: List<Map<String, Any>?>? = null
    private var clusters: List<Map<String, Any>?>? = null

    /**
     * Maps a host MapState onto the view: CREATE and START both start it, while STOP and DESTROY
     * do nothing here because destruction happens in dispose. Before initMap mapView is null and
     * every case is a no-op.
     */
    fun applyMapState(state: MapState) {
        when (state) {
            MapState.CREATE, MapState.START -> mapView?.onStart()
            MapState.RESUME -> mapView?.onResume()
            MapState.PAUSE -> mapView?.onPause()
            MapState.STOP, MapState.DESTROY -> {}
        }
    }

    // icon setter for the current position
    fun setLocationIcon(descriptor: BitmapDescriptor?) {
        var descriptor = descriptor
        if (null == descriptor) descriptor = createLocationDescriptor() // default presets
        // locationStyle must already have been built by enableMyLocation. initMap calls that
        // first, and map#setLocationIcon only gets here once map is set.
        locationStyle!!.icon(descriptor)
        map?.setMyLocationStyle(locationStyle)
    }

    /**
     * density is read before the managers are built because the polygon, polyline and
     * track-playback managers take it as a constructor argument.
     */
    init {
        this.context = context
        // One channel per platform view id, so several maps on screen keep separate call streams;
        // the Dart side must open the same name for the same id.
        channel = MethodChannel(binaryMessenger, "bmw/plugin/tencent_atlas_$id")
        channel.setMethodCallHandler(this)
        density = context.resources.displayMetrics.density

        // 初始化该控制器拥有的对象列表
        markerHandler = MarkerManager(channel)
        // Each manager receives the channel here but the map only later, through setMap in
        // initMap.
        polygonHandler = PolygonManager(channel, density)
        polylineHandler = PolylineManager(channel, density)
        circleHandler = CircleManager(channel)
        clusterHandler = ClusterManager(context, channel)
        trackPlaybackHandler = TrackPlayback(context, channel, density)
    }

    /**
     * The updateX methods push the cached list to its manager; the setters call them only when map
     * already exists.
     */
    fun updateMarkers() {
        markerHandler.addMarkers(markers)
    }

    fun updatePolygons() {
        polygonHandler.addPolygons(polygons)
    }

    fun updatePolylines() {
        polylineHandler.addPolylines(polylines)
    }

    fun updateCircles() {
        circleHandler.addCircles(circles)
    }

    fun updateClusters() {
        clusterHandler.addClusterItems(clusters)
    }

    // location updater
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        // The listener is kept even when no fix exists yet. If a fix was cached before activation,
        // it is replayed at once, so the location dot appears without waiting for the next update.
        locationListener = listener
        if (latitude != -1000.0 && longitude != -1000.0) {
            if (listener != null) {
                // The Location is built from the cached values; the provider name only labels it.
                val location = Location(LocationManager.NETWORK_PROVIDER)
                location.latitude = latitude
                location.longitude = longitude
                location.accuracy = accuracy
                location.altitude = altitude
                listener.onLocationChanged(location)
            }
        }
    }

    override fun setCameraMoveReporting(enabled: Boolean) {
        cameraMoveReporting = enabled
    }

    override fun setZoomLevelRange(
        minCameraZoom: Float,
        maxCameraZoom: Float
    ) {
        // Zoom bounds are truncated to whole levels because the SDK setters take Int, e.g. 3.9
        // becomes 3.
        map?.setMinZoomLevel(minCameraZoom.toInt())
        map?.setMaxZoomLevel(maxCameraZoom.toInt())
    }

    override fun setMapStyle(mapStyle: Int) {}

    // location updater
    override fun deactivate() {
        // After this, onLocationUpdate still caches positions but forwards none until activate
        // runs again.
        locationListener = null
    }

    // cleans up the platform view
    override fun dispose() {
        // The handler is cleared first so no Dart call reaches a view being destroyed, then the
        // observer is removed so later start or resume events no longer touch the destroyed view.
        channel.setMethodCallHandler(null)
        lifecycle.removeObserver(this)
        mapView?.onDestroy()
    }

    override fun setMapToolbarEnabled(mapToolbarEnabled: Boolean) {}

    override fun onLocationUpdate(latitude: Double, longitude: Double, accuracy: Float, altitude: Double) {
        // A fix is cached and forwarded only when both latitude and longitude differ from the
        // cached pair; the cache is updated even with no listener, so activate can replay it
        // later.
        if (this.latitude != latitude && this.longitude != longitude) {
            this.latitude = latitude
            this.longitude = longitude
            this.accuracy = accuracy
            this.altitude = altitude
            if (locationListener != null) {
                val location = Location(LocationManager.NETWORK_PROVIDER)
                location.latitude = latitude
                location.longitude = longitude
                location.accuracy = accuracy
                location.altitude = altitude
                locationListener!!.onLocationChanged(location)
            }
        }
    }

    override fun setPadding(top: Float, left: Float, bottom: Float, right: Float) {
        // Parameters arrive as top, left, bottom, right, but the SDK takes left, top, right,
        // bottom, hence the reordering; fractions are truncated.
        map?.setPadding(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }

    override fun getInfoWindow(marker: Marker): View? {
        // A fresh layout is inflated on every call and only its title is filled; a marker without
        // a title gets null from fillInfoWindow.
        return fillInfoWindow(marker, LayoutInflater.from(context).inflate(LayoutIds.layout_custom_info_window, null))
    }

    override fun getView(): View {
        // Throws if initMap has not created the view yet.
        return mapView!!
    }
    override fun setPolygons(polygonsToAdd: Any?) {
        // Unchecked cast: a value that is not a list fails here with ClassCastException. Before
        // the map exists the list is only cached; the other overlay setters follow the same
        // pattern.
        polygons = polygonsToAdd as List<Map<String, Any>?>?
        if (map != null) {
            updatePolygons()
        }
    }

    override fun setInitialCameraPosition(initialPosition: CameraPosition) {
        // Ignored before initMap; otherwise the camera animates to the position rather than
        // jumping.
        if (map == null) return
        // 设置 TencentMap 中的 CameraUpdate
        map!!.animateCamera(CameraUpdateFactory.newCameraPosition(initialPosition))
    }

    override fun setPolylines(polylinesToAdd: Any?) {
        polylines = polylinesToAdd as List<Map<String, Any>?>?
        if (map != null) {
            updatePolylines()
        }
    }

    override fun setBuildingsEnabled(buildingsEnabled: Boolean) {
    }

    override fun moveCameraToBounds(bounds: LatLngBounds) {
        // Padding 0 lets the bounds reach the edges of the view.
        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
    }

    override fun setClusters(clustersToAdd: Any?) {
        clusters = clustersToAdd as List<Map<String, Any>?>?
        if (map != null) {
            updateClusters()
        }
    }

    override fun setCircles(circlesToAdd: Any?) {
        circles = circlesToAdd as List<Map<String, Any>?>?
        if (map != null) {
            updateCircles()
        }
    }

    override fun setMarkers(markersToAdd: Any?) {
        markers = markersToAdd as List<Map<String, Any>?>?
        if (map != null) {
            updateMarkers()
        }
    }

    override fun onCameraChange(cameraPosition: CameraPosition) {
        // Runs during camera movement, so clusters are recomputed on every change; the false
        // argument goes to the cluster manager unchanged.
        clusterHandler.refreshClusters(false)
    }

    override fun onCameraChangeFinished(cameraPosition: CameraPosition) {
        // Sends the settled position read from the map, not the callback argument, together with
        // the cameraMoving flag, and only then resets that flag.
        channel.invokeMethod(
            "camera#onIdle",
            mapOf("position" to TencentMapConverter.cameraPositionToMap(map?.cameraPosition, cameraMoving))
        )
        // the cameraposition has been applied once, reset the change flag
        cameraMoving = false
    }

    // 如果在地图上有一个已被点击的POI
    override fun onClicked(poi: MapPoi) {
        //领调用图表“地图#onPoiTap”
        channel.invokeMethod("map#onPoiTap", mapOf("poi" to TencentMapConverter.poiToMap(poi)))
        // A POI tap, a map tap and a long press each close the cluster manager's selected info
        // window.
        clusterHandler.hideSelectedInfoWindow()
    }

    // 回调函数，双击后的响应
    override fun onDoubleTap(x: Float, y: Float): Boolean {
        return false
    }

    // 回调函数，按下时的响应
    override fun onDown(x: Float, y: Float): Boolean {
        // A touch starts the move; the flag set here travels with the later camera#onMove and
        // camera#onIdle reports.
        cameraMoving = true
        channel.invokeMethod("camera#onMoveStarted", emptyMap<String,String>())
        return false
    }

    // 回调函数，手指滑动后离开屏幕时的响应
    override fun onFling(x: Float, y: Float): Boolean {
        return false
    }

    // 回调函数，信息窗被点击时的回调
    override fun onInfoWindowClick(marker: Marker?) {
        // Both managers receive every info-window click; a null marker is passed as an empty
        // string.
        markerHandler.onInfoWindowTap(marker?.id ?: "")
        clusterHandler.onInfoWindowTap(marker?.id ?: "")
    }

    // 回调函数，信息窗被点击时的回调
    override fun onInfoWindowClickLocation(width: Int, height: Int, x: Int, y: Int) {

    }

    // 回调函数，长按后的响应
    override fun onLongPress(x: Float, y: Float): Boolean {
        return false
    }

    // 地图点击后的响应
    override fun onMapClick(latLng: LatLng) {
        channel.invokeMethod("map#onTap", mapOf("position" to TencentMapConverter.latLngToList(latLng)))
        clusterHandler.hideSelectedInfoWindow()
    }

    // 地图长按后的响应
    override fun onMapLongClick(latLng: LatLng) {
        channel.invokeMethod("map#onLongPress", mapOf("position" to TencentMapConverter.latLngToList(latLng)))
        clusterHandler.hideSelectedInfoWindow()
    }

    // 在地图静止时调用侦听器函数
    override fun onMapStable() {
        // NOT IMPLEMENTED
    }

    // 标记点击后的响应
    override fun onMarkerClick(marker: Marker?): Boolean {
        // The marker manager is asked first; only when it returns false does the cluster manager
        // get the id. The click is then reported as not consumed.
        if (!markerHandler.onMarkerTap(if (marker != null) marker!!.id else null)) clusterHandler.onMarkerTap(marker?.id ?: "")
        return false
    }

    // 回调函数，局部移动（滑动）后的响应
    override fun onScroll(x: Float, y: Float): Boolean {
        // Each scroll step is reported only while reporting is enabled, with the position read
        // from the map at that moment.
        if (cameraMoveReporting) {
            channel.invokeMethod(
                "camera#onMove",
                mapOf("position" to TencentMapConverter.cameraPositionToMap(map?.cameraPosition, cameraMoving))
            )
        }
        return false
    }

    // 回调函数，点击屏幕后的响应
    override fun onSingleTap(x: Float, y: Float): Boolean {
        return false
    }

    // 回调函数，手指离开屏幕后的响应
    override fun onUp(x: Float, y: Float): Boolean {
        return false
    }

    // 轨迹回放
    override fun setTrackPlayback(data: Any?) {
        if (data != null) {
            // The payload must be a map; null is ignored.
            trackPlaybackHandler!!.setParameters(data as Map<String, Any>)
        }
    }

    //  handle map#xx invocations from flutter
    override fun onMethodCall(call: MethodCall, result: Result) {
        // Routes each Dart method by name, and unknown names get notImplemented. Many branches
        // dereference map with !! and so need initMap to have run; only some check for null and
        // reply with an error instead.
        var zoom: Float
        when (call.method) {
            "map#waitForMap" -> {
                // If the map already exists the wait ends at once; otherwise the reply is parked
                // in pendingResult for initMap.
                if (map != null) {
                    result.success(null)
                    return
                }
                pendingResult = result
                return
            }
            "map#update" -> {
                val mapOptions = call.argument<Any>("options")
                // current zoom level of the camera
                zoom = map!!.cameraPosition.zoom
                TencentMapConverter.interpretMapBuilderParams(mapOptions, true, this@TencentMapController, zoom)
                // encode the current camera position
                result.success(
                    TencentMapConverter.cameraPositionToMap(
                        trackedCameraPosition,
                        cameraMoving
                    )
                )
                return
            }
            "camera#move" -> {
                // The Dart update is converted using density and the current zoom, then applied
                // without animation; camera#animate below differs only in animating.
                moveCamera(TencentMapConverter.toCameraUpdate(map!!, call.argument<Any>("cameraUpdate")!!, density, map!!.cameraPosition.zoom))
                result.success(null)
                return
            }
            "camera#animate" -> {
                animateCamera(TencentMapConverter.toCameraUpdate(map!!, call.argument<Any>("cameraUpdate")!!, density, map!!.cameraPosition.zoom))
                result.success(null)
                return
            }
            "map#screenShot" -> {
                run {
                    // Arguments are x, y, width and height in logical pixels, each scaled by
                    // density; e.g. [10, 20, 100, 50] at density 2.75 gives 27, 55, 275 and 137.
                    // The reply is sent later from the snapshot callback.
                    val data = call.arguments as ArrayList<Number>
                    takeScreenshot(
                        (data[0].toFloat() * density).toInt(),
                        (data[1].toFloat() * density).toInt(),
                        (data[2].toFloat() * density).toInt(),
                        (data[3].toFloat() * density).toInt(),
                        result
                    )
                }
            }
            "map#getVisibleRegion" -> {
                if (map == null) {
                    result.error("Map uninitialized", "getVisibleRegion methodCalled prior to map initialization", null)
                    return
                }
                val projection: Projection = map!!.projection
                // The visible region's bounds are reported in map coordinates.
                val latLngBounds: LatLngBounds = projection.getVisibleRegion().latLngBounds
                result.success(TencentMapConverter.boundsToMap(latLngBounds))
                return
            }
            "map#getScreenCoordinate" -> {
                run {
                    if (map == null) {
                        result.error("Map uninitialized", "getScreenCoordinate methodCalled prior to map initialization", null)
                        return
                    }
                    val latLng: LatLng = TencentMapConverter.toLatLng(call.arguments)
                    val projection: Projection = map!!.getProjection()
                    val screenPosition: Point = projection.toScreenLocation(latLng)
                    // The projection yields device pixels; dividing by density gives logical
                    // pixels for Dart, e.g. 550 at density 2.75 becomes 200, with fractions
                    // truncated.
                    screenPosition.x = (screenPosition.x / density).toInt()
                    screenPosition.y = (screenPosition.y / density).toInt()
                    result.success(TencentMapConverter.pointToMap(screenPosition))
                    return
                }
            }
            "map#getLatLng" -> {
                run {
                    if (map == null) {
                        result.error("Map uninitialized", "getLatLng methodCalled prior to map initialization", null)
                        return
                    }
                    // Logical pixels from Dart are scaled to device pixels for the projection.
                    val point: Point = TencentMapConverter.toPoint(call.arguments)
                    point.x = (point.x * density).toInt()
                    point.y = (point.y * density).toInt()
                    val projection: Projection = map!!.getProjection()
                    val latLng: LatLng = projection.fromScreenLocation(point)
                    result.success(TencentMapConverter.latLngToList(latLng))
                    return
                }
            }
            "markers#update" -> {
                // Removals are applied before additions.
                markerHandler.clear(call.argument("markerIdsToRemove"))
                markerHandler.addMarkers(call.argument("markersToAdd"))
                result.success(null)
                return
            }
            "markers#showInfoWindow" -> {
                // The manager replies to result itself; the !! throws when markerId is missing.
                markerHandler.showInfoWindow(call.argument<String>("markerId")!!.toString(), result)
                return
            }
            "markers#hideInfoWindow" -> {
                markerHandler.hideInfoWindow(call.argument<String>("markerId")!!.toString(), result)
                return
            }
            "markers#isInfoWindowShown" -> {
                markerHandler.isInfoWindowShown(call.argument<String>("markerId")!!.toString(), result)
                return
            }
            "polygons#update" -> {
                // Polygon and circle updates run remove, add, then change, in that order;
                // polylines only remove and add.
                polygonHandler.clear(call.argument("polygonIdsToRemove"))
                polygonHandler.addPolygons(call.argument("polygonsToAdd"))
                polygonHandler.updatePolygons(call.argument("polygonsToChange"))
                result.success(null)
                return
            }
            "polylines#update" -> {
                polylineHandler.clear(call.argument("polylineIdsToRemove"))
                polylineHandler.addPolylines(call.argument("polylinesToAdd"))
                result.success(null)
                return
            }
            "circles#update" -> {
                circleHandler.clearCircles(call.argument("circleIdsToRemove"))
                circleHandler.addCircles(call.argument("circlesToAdd"))
                circleHandler.updateCircles(call.argument("circlesToChange"))
                result.success(null)
                return
            }
            "clusters#update" -> {
                // Removal runs before additions, so clustersToRemoveAll = true replaces the whole
                // set with the clusters added by this same call.
                var removeAll = call.argument<Boolean>("clustersToRemoveAll")
                // A missing flag counts as false, so the default is removal by id.
                if (removeAll == null) removeAll = false
                if (removeAll) {
                    clusterHandler.clearAll()
                } else {
                    clusterHandler.removeClusterMarkers(call.argument("clustersToRemove"))
                }
                clusterHandler.addClusterItems(call.argument("clustersToAdd"))
                var hideInfoWindow = call.argument<Boolean>("hideInfoWindow")
                if (hideInfoWindow == null) hideInfoWindow = false
                if (hideInfoWindow) {
                    clusterHandler.hideSelectedInfoWindow()
                }
                result.success(null)
                return
            }
            "trackplayback#update" -> {
                run {
                    val parameters = call.arguments as Map<String, Any>
                    // An empty map clears the playback markers; any other map replaces the
                    // playback parameters.
                    if (parameters.isNotEmpty()) {
                        trackPlaybackHandler!!.setParameters(parameters)
                    } else {
                        trackPlaybackHandler!!.clearMarkers()
                    }
                    result.success(null)
                }
            }
            "map#setLocationIcon" -> {
                if (map == null) {
                    result.error("Map uninitialized", "setLocationIcon methodCalled prior to map initialization", null)
                    return
                }
                // A null descriptor from the converter makes setLocationIcon fall back to the
                // default dot.
                setLocationIcon(TencentMapConverter.toBitmapDescriptor(call.arguments))
                result.success(null)
                return
            }
            "map#getZoomLevel" -> {
                // This and the query branches below read the map directly and throw if initMap has
                // not run.
                result.success(map!!.cameraPosition.zoom)
            }
            "map#getMinMaxZoomLevels" -> {
                // Replies with a two-element list, minimum first.
                result.success(listOf(map!!.getMinZoomLevel(), map!!.getMaxZoomLevel()))
            }
            "map#isBuildingsEnabled" -> {
                // Buildings and the toolbar have no query here, so Dart receives notImplemented.
                result.notImplemented()
            }
            "map#isScrollGesturesEnabled" -> {
                result.success(map!!.getUiSettings().isScrollGesturesEnabled())
            }
            "map#isRotateGesturesEnabled" -> {
                result.success(map!!.getUiSettings().isRotateGesturesEnabled())
            }
            "map#isTiltGesturesEnabled" -> {
                result.success(map!!.getUiSettings().isTiltGesturesEnabled())
            }
            "map#isZoomGesturesEnabled" -> {
                result.success(map!!.getUiSettings().isZoomGesturesEnabled())
            }
            "map#isMyLocationButtonEnabled" -> {
                result.success(map!!.getUiSettings().isMyLocationButtonEnabled())
            }
            "map#isMapToolbarEnabled" -> {
                result.notImplemented()
            }
            "map#isTrafficEnabled" -> {
                result.success(map!!.isTrafficEnabled())
            }
            "map#isCompassEnabled" -> {
                result.success(map!!.getUiSettings().isCompassEnabled())
            }
            "map#trackPlaybackRestart" -> {
                // The playback control branches call the track-playback manager directly and
                // always reply success(null).
                trackPlaybackHandler!!.restartPlayback()
                result.success(null)
                return
            }
            "map#trackPlaybackStartClose" -> {
                trackPlaybackHandler!!.clearMarkers()
                result.success(null)
                return
            }
            "map#trackPlaybackStart" -> {
                trackPlaybackHandler!!.startPlayback()
                result.success(null)
                return
            }
            else -> result.notImplemented()
        }
    }

    // lifecycle pause timing, synchronize map pause callbacks
    override fun onPause(owner: LifecycleOwner) {
        // Lifecycle events reach the view only once initMap has created it; this observer is added
        // in initMap and removed in dispose.
        super<DefaultLifecycleObserver>.onPause(owner)
        if (mapView != null) mapView!!.onPause()
    }

    // 多边形被点击后的响应
    override fun onPolygonClick(polygon: Polygon?, latLng: LatLng?) {
        // Passes the polygon id, or null when the SDK supplies no polygon; polylines are handled
        // the same way below.
        polygonHandler.onPolygonTap(if (polygon != null) polygon!!.id else null)
    }

    // 线条被点击后的响应
    override fun onPolylineClick(polyline: Polyline?, latLng: LatLng?) {
        polylineHandler.onPolylineTap(if (polyline != null) polyline!!.id else null)
    }

    // lifecycle resume timing, synchronize map resume callbacks
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        if (mapView != null) mapView!!.onResume()
    }

    // lifecycle start timing, synchronize map startup callbacks
    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        if (mapView != null) mapView!!.onStart()
    }

    /**
     * Both camera helpers ignore updates while map is null.
     */
    fun animateCamera(update: CameraUpdate) {
        if (map != null) {
            map!!.animateCamera(update)
        }
    }

    //  map creation logic
    fun initMap(data: Map<*, *>) {
        // agree to the SDK privacy policy before creating the map
        TencentMapInitializer.setAgreePrivacy(true)
        // map creation logic
        mapView = TextureMapView(context)
        mapView!!.onStart()
        mapView!!.onResume()
        // map is assigned only here; after this point the null checks elsewhere pass.
        map = mapView!!.map

        // hide scale view
        map!!.uiSettings.setScaleViewEnabled(false)
        // modify layout of logo view
        map!!.uiSettings.setLogoPosition(0, intArrayOf(
            (35 * density).toInt(),
            (8 * density).toInt()
        )
        )
        // bind feature callbacks
        map!!.setOnMapPoiClickListener(this)
        // This object is registered for every map event it implements, so none of the callbacks
        // above can run before this point.
        map!!.setOnMapLongClickListener(this)
        map!!.setOnMapClickListener(this)
        map!!.setOnCameraChangeListener(this)
        map!!.addTencentMapGestureListener(this)
        map!!.setOnPolylineClickListener(this)
        map!!.setOnPolygonClickListener(this)
        map!!.setOnMarkerClickListener(this)
        map!!.setInfoWindowAdapter(this)
        map!!.setOnInfoWindowClickListener(this)
        map!!.setBuilding3dEffectEnable(true)

        // bind to subroutines of map
        markerHandler.setMap(map!!)
        // All managers are bound to the same map before pendingResult is completed and before the
        // Dart options are interpreted.
        polylineHandler.setMap(map!!)
        polygonHandler.setMap(map!!)
        circleHandler.setMap(map!!)
        clusterHandler.setMap(map!!)
        trackPlaybackHandler!!.setMap(map!!)
        // set callback contents for synchronized flutter calls
        if (pendingResult != null) pendingResult!!.success(null)
        // bind map to lifecycle binder, handle map lifecycle callbacks
        lifecycle.addObserver(this)
        // 应用flutter插件传递的配置
        TencentMapConverter.interpretMapBuilderParams(data, false, this, map!!.cameraPosition.zoom)
        // 初始化定位功能
        enableMyLocation()
        // Must follow enableMyLocation, which creates the style this call changes; null selects
        // the default dot.
        setLocationIcon(null)
    }

    fun moveCamera(update: CameraUpdate) {
        if (map != null) {
            map!!.moveCamera(update)
        }
    }

    private fun fillInfoWindow(marker: Marker?, view: View): View? {
        // A null marker or an empty title yields no info-window view.
        if (marker == null) return null
        if (marker.title.isNullOrEmpty()) return null

        val textViewTitle = view.findViewById<TextView>(ViewIds.custom_info_window_title)
        textViewTitle.text = marker.title
        return view
    }

    /**
     * enable the location function provided by the map
     */
    fun enableMyLocation() {
        // Registers this controller as the location source, so the map drives activate and
        // deactivate. The style is created only on the first call, so an icon set later survives
        // repeated calls.
        map!!.setMyLocationEnabled(true)
        // handler the location update listener
        map!!.setLocationSource(this)
        // allow preset to be passed to this value, default if null is supplied.
        if (null == locationStyle) {
            locationStyle = MyLocationStyle()
            locationStyle!!.myLocationType(1)
            // fill and stroke colors
            locationStyle!!.fillColor(ContextCompat.getColor(context, ColorResources.color_409CC6F5))
                .strokeColor(ContextCompat.getColor(context, ColorResources.color_FFFFFFFF))
        }

        // apply new position icon
        map!!.setMyLocationStyle(locationStyle)
    }

    override fun setCompassEnabled(compassEnabled: Boolean) {
        // This and the setters below are no-ops while map is null.
        map?.uiSettings?.isCompassEnabled = compassEnabled
    }


    override fun setIndoorEnabled(indoorEnabled: Boolean) {
        map?.setIndoorEnabled(indoorEnabled)
    }


    override fun setMapType(mapType: Int) {
        map?.mapType = mapType
    }


    override fun setMyLocationButtonEnabled(myLocationButtonEnabled: Boolean) {
        map?.uiSettings?.isMyLocationButtonEnabled = myLocationButtonEnabled
    }

    override fun setMyLocationEnabled(myLocationEnabled: Boolean) {
        map?.setMyLocationEnabled(myLocationEnabled)
    }

    override fun setRotateGesturesEnabled(rotateGesturesEnabled: Boolean) {
        map?.uiSettings?.isRotateGesturesEnabled = rotateGesturesEnabled
    }


    override fun setScrollGesturesEnabled(scrollGesturesEnabled: Boolean) {
        map?.uiSettings?.isScrollGesturesEnabled = scrollGesturesEnabled
    }


    override fun setTiltGesturesEnabled(tiltGesturesEnabled: Boolean) {
        map?.uiSettings?.isTiltGesturesEnabled = tiltGesturesEnabled
    }


    override fun setTrafficEnabled(trafficEnabled: Boolean) {
        map?.isTrafficEnabled = trafficEnabled
    }


    override fun setZoomControlsEnabled(zoomControlsEnabled: Boolean) {}
    override fun setZoomGesturesEnabled(zoomGesturesEnabled: Boolean) {
        map?.uiSettings?.isZoomGesturesEnabled = zoomGesturesEnabled
    }

    fun createLocationDescriptor(): BitmapDescriptor {
        // Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, since the descriptor
        // is made from a bitmap; the !! throws if the resource cannot be loaded.
        val dot = ContextCompat.getDrawable(context, DrawableResources.blue_dot)!!
        dot.setBounds(0, 0, dot.intrinsicWidth, dot.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(dot.intrinsicWidth, dot.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        dot.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Null when reporting is off or before initMap, and map#update then passes null to the
     * converter instead of a position.
     */
    private val trackedCameraPosition: CameraPosition?
        get() = if (!cameraMoveReporting || map == null) null else map!!.getCameraPosition()

    /**
     * no custom info window contents are provided
     */
    override fun getInfoContents(marker: Marker): View? {
        // ignore this
        return null
    }

    // capture the map and crop the snapshot to the given rectangle
    fun takeScreenshot(x:Int, y:Int, w:Int, h:Int, result: Result){
        if(map != null){
            // The snapshot arrives asynchronously; cropping and the reply happen in the callback.
            map!!.snapshot(
             { bitmap -> sendCroppedScreenshot(x, y, result, w, h, bitmap) },
                Bitmap.Config.ARGB_8888
            )
        }
    }

    /**
     * crops the map snapshot to the given rectangle and returns it as PNG bytes,
     * or null if the origin lies outside the snapshot.
     */
    companion object {
        /**
         * Kept in the companion because it uses only its arguments.
         */
        private fun sendCroppedScreenshot(x:Int, y:Int, result: Result, w:Int, h:Int, bitmap: Bitmap){
            val mapWidth = bitmap.width
            val mapHeight = bitmap.height
            // An origin beyond the snapshot's width or height gets a null reply instead of an
            // image.
            if(x > mapWidth || y > mapHeight){
                result.success(null)
                return
            }

            // The right and bottom edges are clamped to the snapshot: with a 1080-pixel-wide
            // bitmap, x = 900 and w = 300 give an edge of 1200, so the crop is 1080 − 900 = 180
            // wide.
            val rightTopX = x + w
            var rightTopY = y + h
            val croppedBitmap = Bitmap.createBitmap(bitmap, x, y,
                (if(rightTopX<=mapWidth) rightTopX else mapWidth) - x,
                (if(rightTopY<=mapHeight) rightTopY else mapHeight) - y
                )
            // The stream is presized to the raw bitmap size; PNG is lossless and ignores the
            // quality value 100.
            val stream = ByteArrayOutputStream(croppedBitmap.byteCount)
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            result.success(stream.toByteArray())
        }
    }


}
